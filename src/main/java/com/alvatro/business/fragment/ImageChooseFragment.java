/*
 * Shows a grid of images for picking, filled from a device-wide scan. onActivityCreated registers
 * with AppInitializer and starts scanImages; the result arrives in onImagesLoaded, which refills
 * folders and allImages in place and calls reload. reload fills the grid through loadImages, then
 * builds or refreshes the folder popup through initPopup, whose row taps go to
 * ImageChooseDirItemClickListener. The bottom bar and the head are handled by
 * ImageChooseTogglePopupListener and ImageChooseHeadClickListener, which read this fragment's
 * fields directly.
 */
package com.alvatro.business.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatro.business.adapter.FolderAdapter;
import com.alvatro.business.adapter.ImageGridAdapter2;
import com.alvatro.business.bean.ImageFloderBean;
import com.alvatro.business.loader.AppInitializer;
import com.alvatro.business.observer.ImageLoadCallback;
import com.alvatro.business.util.DisplayUtil;
import com.alvatro.business.widget.HeadView;
import com.alvatro.multi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageChooseFragment extends Fragment implements ImageLoadCallback {
    /**
     * The same list instance is handed to FolderAdapter, so it is changed in place, never
     * reassigned.
     */
    List<ImageFloderBean> folders = new ArrayList<ImageFloderBean>();
    /**
     * Full paths of every scanned image; the grid adapter is built around this same list.
     */
    List<String> allImages = new ArrayList<String>();
    /**
     * Bare file names from the folder picked in the popup, shown with currentDir's path as prefix.
     */
    List<String> dirImages;
    ImageGridAdapter2 imageAdapter;
    TextView dirNameText;
    TextView countText;
    RelativeLayout bottomLayout;
    HeadView headView;
    private GridView gridView;
    View rootView;
    private int screenHeight;
    PopupWindow popupWindow;
    View popupView;
    FolderAdapter folderAdapter;
    File currentDir;

    public static ImageChooseFragment newInstance(Bundle bundle) {
        ImageChooseFragment fragment = new ImageChooseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initViews() {
        headView = (HeadView) rootView.findViewById(R.id.head);
        headView.setTitle(getString(R.string.picture_title));
        headView.setLeftImage(R.drawable.button_back_bg);
        headView.setRightText(getString(R.string.complete));
        gridView = (GridView) rootView.findViewById(R.id.id_gridView);
        dirNameText = (TextView) rootView.findViewById(R.id.id_choose_dir);
        countText = (TextView) rootView.findViewById(R.id.id_total_count);
        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.id_bottom_ly);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_image_choose_layout, null);
        initViews();
        return rootView;
    }

    private void loadImages() {
        // With no images only a toast shows and the grid gets no adapter; reload still builds the
        // popup afterwards.
        if (allImages.size() <= 0) {
            Toast.makeText(getActivity(), getString(R.string.image_no_data), Toast.LENGTH_SHORT).show();
        } else {
            // Adds an "all images" entry at index 0, using the total count and the first image as
            // cover, unless one is already there, so repeated loads do not stack entries.
            if (!folders.get(0).getName().equalsIgnoreCase(getString(R.string.all_image))) {
                ImageFloderBean imageFloderBean = new ImageFloderBean();
                imageFloderBean.setCount(allImages.size());
                imageFloderBean.setFirstImagePath(allImages.get(0));
                imageFloderBean.setName(getString(R.string.all_image));
                folders.add(0, imageFloderBean);
            }
            // Slots left under a limit of six: with "num" 2 the grid allows 4 more picks, and a
            // missing "num" reads 0, which allows 6.
            int remainCount = 6 - getArguments().getInt("num");
            // The adapter is built once around the allImages list itself; a later reload shows
            // all images again, as the count and folder name below do.
            if (imageAdapter == null) {
                imageAdapter = new ImageGridAdapter2(getActivity(), allImages, "", remainCount);
                gridView.setAdapter(imageAdapter);
            } else {
                imageAdapter.setData(allImages, "");
                // folderAdapter exists here, because initPopup creates it right after the first
                // loadImages that built imageAdapter.
                folderAdapter.setSelectedIndex(0);
                dirNameText.setText(R.string.all_image);
                imageAdapter.notifyDataSetChanged();
            }
            countText.setText(allImages.size() + getString(R.string.zhang));
        }
    }

    @Override
    public void onImagesLoaded(List<ImageFloderBean> loadedFolders, List<String> loadedImages) {
        // Cleared and refilled rather than replaced, so both adapters keep seeing the same lists.
        folders.clear();
        allImages.clear();
        folders.addAll(loadedFolders);
        allImages.addAll(loadedImages);
        reload();
    }

    public void reload() {
        loadImages();
        // Runs after loadImages, so the popup lists folders with the "all images" entry already in
        // place.
        initPopup();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        screenHeight = DisplayUtil.getScreenHeight(getActivity());
        AppInitializer.getInstance().registerObserver(this);
        bottomLayout.setOnClickListener(new ImageChooseTogglePopupListener(this));
        headView.setOnClickListener(new ImageChooseHeadClickListener(this));
        AppInitializer.getInstance().scanImages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops scan callbacks once the fragment is destroyed; registration began in
        // onActivityCreated.
        AppInitializer.getInstance().unregisterObserver(this);
    }

    public void initPopup(){
        if (popupWindow == null) {
            popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_list_layout, null);
            // The popup takes 70% of the screen height, so 1344 px on a 1920 px screen.
            int popupHeight = (int) (screenHeight * 0.7);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ListView listView = (ListView) popupView.findViewById(R.id.listview);
            folderAdapter = new FolderAdapter(getActivity(), folders);
            listView.setAdapter(folderAdapter);
            listView.setOnItemClickListener(new ImageChooseDirItemClickListener(this));
        } else {
            // Later reloads keep the popup and only refresh its rows from the refilled folders
            // list.
            folderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Closes the popup and restores full window alpha, undoing the 0.3 dim set when it opened.
     */
    final void dismissPopup(){
        popupWindow.dismiss();
        WindowManager.LayoutParams lp1 = getActivity().getWindow().getAttributes();
        lp1.alpha = 1.0f;
        getActivity().getWindow().setAttributes(lp1);
    }
}
