/*
 * Builds the home screen: a self-advancing banner pager, four merchant counters and a menu grid.
 * onActivityCreated sets up the title, then the pager with its adapter, dot indicator,
 * SliderHandler and touch listener, then the grid. Only after that does it send AdvertiseRequest
 * and MerchantInfoRequest, whose replies land in onRequestComplete and need all of those objects.
 * Banner replies go to setBanners, and merchant replies fill the counters and the grid's message
 * flag. needRefresh, set by HomeGridClickListener, makes the next onResume reload the merchant
 * numbers.
 */
package com.alvatro.business.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.alvatro.business.adapter.BannerPagerAdapter;
import com.alvatro.business.adapter.MenuGridAdapter;
import com.alvatro.business.bean.MerchantNumInfoBean;
import com.alvatro.business.bean.SliderBean;
import com.alvatro.business.common.UhuiApplication;
import com.alvatro.business.net.AdvertiseRequest;
import com.alvatro.business.net.MerchantInfoRequest;
import com.alvatro.business.request.RequestCallback;
import com.alvatro.business.util.DisplayUtil;
import com.alvatro.business.widget.ViewPagerDot;
import com.alvatro.multi.R;

import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener, RequestCallback {
    View rootView;
    private ViewPagerDot bannerDot;
    TextView titleText;
    TextView fansCountText, salesCountText, visitCountText, praiseText;

    GridView gridView;
    MenuGridAdapter gridAdapter;

    private ViewPager viewPager = null;
    BannerPagerAdapter bannerAdapter;//轮播图

    /**
     * Cleared on every onResume, so setting it once triggers at most one reload.
     */
    boolean needRefresh;//下一次进入主页时是否需要刷新
    /**
     * Static, so the width measured by the latest onActivityCreated is shared by all instances.
     */
    static int screenWidth = 0;
    /**
     * scrollBanner and setBanners both remove message 1 before scheduling it 8000 ms ahead, so
     * these paths keep a single pending scroll.
     */
    SliderHandler sliderHandler;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_layout, null);
        return rootView;
    }

    private void initViews() {
        fansCountText = (TextView) rootView.findViewById(R.id.tvfenxs);
        salesCountText = (TextView) rootView.findViewById(R.id.tvyinxs);
        visitCountText = (TextView) rootView.findViewById(R.id.tvyueds);
        praiseText = (TextView) rootView.findViewById(R.id.tvhaops);

        gridView = (GridView) rootView.findViewById(R.id.gridView);
        gridAdapter = new MenuGridAdapter(getActivity());
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new HomeGridClickListener(this));
    }

    @Override
    public void onRequestError(VolleyError error, Object request) {

    }

    @Override
    public void onRequestComplete(Object response, Object request, boolean isCache) {
        // Replies that arrive after detachment are dropped, and a null response changes nothing.
        if (getActivity() != null) {
            if (request instanceof AdvertiseRequest) {
                if (response != null) {
                    // This unchecked cast takes an AdvertiseRequest reply to be a list of
                    // SliderBean.
                    List<SliderBean> beans = (List<SliderBean>) response;
                    setBanners(beans);
                }
            } else if (request instanceof MerchantInfoRequest) {
                if (response != null) {
                    MerchantNumInfoBean numInfoBean = (MerchantNumInfoBean) response;
                    fansCountText.setText(numInfoBean.getFansCount());
                    salesCountText.setText(numInfoBean.getSalesCount());
                    visitCountText.setText(numInfoBean.getVisitCount());
                    praiseText.setText(numInfoBean.getPraisePercent() + "%");

                    gridAdapter.setHasMessage(numInfoBean.isHasMessage());
                    gridAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Advances one page and wraps to the first: with 5 items, page 4 goes to 0 and page 2 goes to
     * 3. Each call then restarts the 8-second wait.
     */
    public void scrollBanner() {
        if (viewPager != null) {
            int itemCount = viewPager.getAdapter().getCount();
            int position = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(position >= itemCount ? 0 : position, true);
            sliderHandler.removeMessages(1);
            sliderHandler.sendEmptyMessageDelayed(1, 8000);
        }
    }

    /**
     * Loads the slides with looping enabled and rebinds the dot indicator to the adapter's loop
     * setting. With more than one page it starts on item 1, then restarts the auto-scroll timer.
     */
    public void setBanners(List<SliderBean> beans){
        bannerAdapter.setSlides(beans, true);
        bannerDot.bindViewPager(viewPager, bannerAdapter.loop);// 设置指示器
        bannerAdapter.notifyDataSetChanged();

        if (bannerAdapter.getCount() > 1) {
            viewPager.setCurrentItem(1);
        }

        sliderHandler.removeMessages(1);
        sliderHandler.sendEmptyMessageDelayed(1, 8000);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        screenWidth = DisplayUtil.getScreenWidth(getActivity());
        titleText = (TextView) rootView.findViewById(R.id.headText);
        postTitleUpdate();

        rootView.findViewById(R.id.tvLeft).setOnClickListener(this);

        //-------slider---------
        viewPager = (ViewPager) rootView.findViewById(R.id.recommend_pager);
        bannerDot = (ViewPagerDot) rootView.findViewById(R.id.details_dot);
        bannerAdapter = new BannerPagerAdapter(getActivity());
        viewPager.setAdapter(bannerAdapter);
        viewPager.setMinimumHeight(bannerAdapter.bannerHeight);

        viewPager.getLayoutParams().height = bannerAdapter.bannerHeight;
        viewPager.setOffscreenPageLimit(1);
        // Created before the requests below, because setBanners and scrollBanner use it.
        sliderHandler = new SliderHandler(this);
        viewPager.setOnTouchListener(new SliderTouchListener(this));
        //-------slider---------

        initViews();

        AdvertiseRequest.create("/advertise/queryAdvertise", this).send();
        loadMerchantInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // needRefresh starts false, so the first resume after creation does not repeat the load
        // already sent from onActivityCreated.
        if(needRefresh){
            loadMerchantInfo();
        }
        needRefresh = false;
    }

    public void loadMerchantInfo(){
        if (getActivity() != null) {
            MerchantInfoRequest.create(this).send();
        }
    }

    /**
     * HomeTitleRunnable sets the title 1000 ms later and checks again that the fragment is
     * attached and the account has a category name.
     */
    public void postTitleUpdate() {
        if (getActivity() != null) {
            UhuiApplication.postOnMainDelayed(new HomeTitleRunnable(this), 1000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLeft:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // Opens the backup server address with ACTION_VIEW, leaving the choice of app to
                // the system.
                intent.setData(Uri.parse(UhuiApplication.getBackupServerUrl()));
                startActivity(intent);
                break;

        }
    }
}
