/*
 * Shows images in a full-screen pager, in one of two modes set by the "source" argument. With
 * "source_camera" it shows the single photo at FileUtils.photoFile with a complete button. With
 * "source_web" it pages through the "data" list from the arguments, starting at "position", with a
 * delete button and a counter in the title. Head taps go to ImageBrowseHeadClickListener and page
 * changes to ImagePageChangeListener, both of which read this fragment's fields; finishBrowse
 * returns the web list to the caller.
 */
package com.alvatro.business.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvatro.business.activity.MarketDetailsActivity;
import com.alvatro.business.adapter.ImagePagerAdapter;
import com.alvatro.business.bean.ImageBean;
import com.alvatro.business.util.FileUtils;
import com.alvatro.business.widget.HeadView;
import com.alvatro.multi.R;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowseFragment extends Fragment {
    HeadView headView;
    ViewPager viewPager;
    ImagePagerAdapter adapter;
    View rootView;
    /**
     * Mode string from the arguments; it is compared case-insensitively here and in the head
     * listener.
     */
    String source;
    int position;
    /**
     * Set only on the web path, from the arguments; finishBrowse hands this same list back.
     */
    List<ImageBean> images;

    public static ImageBrowseFragment newInstance(Bundle bundle) {
        ImageBrowseFragment fragment = new ImageBrowseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Wraps the captured photo file as one ImageBean, using its path for both the full image and
     * the thumbnail; if the file field is not set, the exception is printed and the pager stays
     * empty.
     */
    private void addCapturedImage(Bundle bundle) {
        try {
            List<ImageBean> lists = new ArrayList<ImageBean>();
            ImageBean bean = new ImageBean();
            bean.setImageUrl(FileUtils.photoFile.getPath());
            bean.setThumbnailView(FileUtils.photoFile.getPath());
            lists.add(bean);
            adapter.setImages(lists);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_image_browse_layout, null);
        return rootView;
    }

    /**
     * Takes a 1-based page number; 0 is shown as 1, and an empty list shows 0. With five images,
     * pager index 2 arrives as 3 and reads "(3/5)".
     */
    public void updateTitle(int position){
        int p = position == 0 ? 1 : position;
        int current = images.size() == 0 ? 0 : p;
        headView.setTitle(getString(R.string.picture_title) + "(" + current + "/" + images.size() + ")");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        headView = (HeadView) rootView.findViewById(R.id.head);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        adapter = new ImagePagerAdapter(getActivity());
        viewPager.setAdapter(adapter);
        // A missing "source" argument yields null and this call throws, so every caller of
        // newInstance must set it.
        source = getArguments().getString("source");
        if (source.equalsIgnoreCase("source_camera")) {
            headView.setTitle(getString(R.string.picture_title));
            addCapturedImage(getArguments());
            headView.setRightText(getString(R.string.complete));
            headView.setLeftImage(R.drawable.button_back_bg);
        } else if (source.equalsIgnoreCase("source_web")) {
            headView.titleView.setTextColor(getResources().getColor(R.color.white));
            headView.setLeftImage(R.drawable.button_back_white_bg);
            images = getArguments().getParcelableArrayList("data");
            // Local value read from the arguments; it sets the pager's starting page and the first
            // title.
            int position = getArguments().getInt("position");
            adapter.setImages(images);
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(position);
            headView.setHeadrootBackgroundColor(Color.parseColor("#8b8b8b"));
            headView.setRightImage(R.drawable.button_delete_bg);

            // The pager index is 0-based, so 1 is added for the title.
            updateTitle(position+1);
        }
        headView.setOnClickListener(new ImageBrowseHeadClickListener(this));
        viewPager.setOnPageChangeListener(new ImagePageChangeListener(this));
    }

    public void finishBrowse(){
        if(source.equalsIgnoreCase("source_web")){
            Intent intent = new Intent(getActivity(), MarketDetailsActivity.class);
            Bundle bundle = new Bundle();
            // The list came from getParcelableArrayList, which returns an ArrayList, so the cast
            // holds.
            bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) images);
            intent.putExtras(bundle);
            // The caller gets RESULT_OK with the list under "data"; in camera mode no result is
            // set, so the caller sees a cancel.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
        getActivity().finish();
    }
}
