/*
 * Base for screens that stack a content view, an optional header and sort bar, and loading, empty
 * and network-error views in one RelativeLayout, showing one of them at a time. onCreateView first
 * calls inflateContent, so a subclass can set contentView and its flags. It then builds the
 * layout, adding the header, sort bar, content and each state view that already exists, with every
 * state view placed below the header and sort bar. The show methods all go through showState,
 * which only toggles visibility; the empty and error views are inflated on first use. As request
 * callback it closes progressDialog when a request ends and, on error, toasts a network message.
 */
package com.alvatro.business.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.alvatro.business.common.IdGenerator;
import com.alvatro.business.observer.ObserverRegistry;
import com.alvatro.business.request.RequestCallback;
import com.alvatro.business.util.ToastUtils;
import com.alvatro.business.widget.HeadView;
import com.alvatro.multi.R;

public abstract class BaseFragment extends Fragment implements RequestCallback {

	ProgressDialog progressDialog;

	protected View progressView;

	protected View networkErrorView;

	protected View noResultView;

	TextView noResultText;

	/**
	 * State codes passed to showState; any other value leaves every view unchanged.
	 */
	protected final int STATE_NETWORK_ERROR = 0;

	protected final int STATE_LOADING = 1;

	protected final int STATE_EMPTY = 2;
	
	protected final int STATE_CONTENT = 3;
	
	protected final int STATE_HIDDEN = 4;

	protected View contentView;
	
	protected RelativeLayout contentLayout;
	
	protected View headView;
	
	View sortView;
	
	/**
	 * Pixel heights of the header and sort bar, summed into the top margin of the content and
	 * state views; each stays 0 until its bar is added.
	 */
	int headHeight;
	
	int sortHeight;
	
	/**
	 * Read by onCreateView only after inflateContent has run, so a subclass that sets it from
	 * inflateContent still takes effect.
	 */
	protected boolean showHeader = true;
	
	protected boolean needsLoad = true;
	
	protected boolean isRefreshable = true;
	
	ImageView loadingImage;
	
	ImageView loadingImage2;
	
	/**
	 * The add methods place a state view with createContentParams and do nothing until
	 * onCreateView has created contentLayout.
	 */
	protected void addProgressView(){
		if(contentLayout != null){
			contentLayout.addView(progressView, createContentParams());
		}
	}
	
	protected void addNoResultView(){
		if(contentLayout != null){
			contentLayout.addView(noResultView, createContentParams());
		}
	}
	
	protected void addNetworkErrorView(){
		if(contentLayout != null){
			contentLayout.addView(networkErrorView, createContentParams());
		}
	}
	
	/**
	 * Fills the parent but pushes the top edge down by header plus sort bar height; a 48 px header
	 * and a 40 px sort bar give a top margin of 88 px, and with neither the view starts at 0.
	 */
	protected RelativeLayout.LayoutParams createContentParams(){
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		params.setMargins(0, headHeight+sortHeight, 0, 0);
		return params;
	}

	/**
	 * 显示网络错误
	 */
	public void showNetworkError() {
		if (getActivity() != null) {
			// Inflated on first use and attached once, and again to each new view. Later calls only
			// switch visibility. If contentLayout is still null, it is attached with the next view.
			if (networkErrorView == null) {
				networkErrorView = LayoutInflater.from(getActivity()).inflate(
						R.layout.network_invalid_layout, null);
				networkErrorView.findViewById(R.id.rlrefresh).setOnClickListener(
						new RefreshLayoutClickListener(this));
				networkErrorView.findViewById(R.id.tvrefresh).setOnClickListener(
						new RefreshTextClickListener(this));
				addNetworkErrorView();
			}
			showState(STATE_NETWORK_ERROR);
		}
	}

	/**
	 * 显示没有结果
	 */
	public void showNoResult() {
		// Skipped while detached, since inflating needs the activity; otherwise it works like
		// showNetworkError, with both the message and the image clickable.
		if (getActivity() != null) {
			if (noResultView == null) {
				noResultView = LayoutInflater.from(getActivity()).inflate(
						R.layout.search_no_result_layout, null);
				noResultText = (TextView) noResultView
						.findViewById(R.id.no_result);
				noResultText.setOnClickListener(new NoResultTextClickListener(this));
				noResultView.findViewById(R.id.no_result_img).setOnClickListener(
						new NoResultImageClickListener(this));
				addNoResultView();
			}
			showState(STATE_EMPTY);
		}
	}
	
	/**
	 * 显示正在加载中
	 */
	public void showLoading() {
		// Needs no inflation: the progress view comes from inflateContent and is attached in
		// onCreateView.
		showState(STATE_LOADING);
	}
	
	/**
	 * 显示隐藏
	 */
	public void showHidden() {
		showState(STATE_HIDDEN);
	}
	
	public void showContent() {
		showState(STATE_CONTENT);
		// Clearing the flag after the switch marks the data as loaded once content is on screen.
		needsLoad = false;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Paired with unregisterObserver in onDestroyView().
		ObserverRegistry.getInstance().registerObserver(this);
		// Runs before contentLayout exists, so the contentView and showHeader a subclass sets
		// there are seen by the steps below.
		inflateContent(inflater);
		contentLayout = new RelativeLayout(getActivity());
		contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		contentLayout.setBackgroundResource(R.color.common_bg);
		// Each layout takes the next value of the shared counter as its id.
		contentLayout.setId(IdGenerator.nextId++);
		contentLayout.setPadding(0, 0, 0, 0);
		if(showHeader){
			headHeight = (int)getResources().getDimension(R.dimen.head_height);
			// A headView set earlier, by a subclass or a previous view, is reused; only when none
			// exists is a new HeadView created.
			if(headView == null){
				headView = new HeadView(getActivity());
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					headHeight);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			contentLayout.addView(headView, params);
		}
		if(sortView != null){
			// The sort bar sits directly under the header, with the header height as its top
			// margin.
			addSortView(sortView, headHeight);
		}
		if(contentView != null){
			contentLayout.addView(contentView, createContentParams());
		}
		if(progressView != null){
			addProgressView();
		}
		// Empty and error views made for an earlier view are attached to this one too.
		if(noResultView != null){
			addNoResultView();
		}
		if(networkErrorView != null){
			addNetworkErrorView();
		}
		// Without a contentView the assembled layout is not returned, and the default Fragment
		// view is used instead.
		return contentView==null? super.onCreateView(inflater,container,savedInstanceState) : contentLayout;
	}
	
	/**
	 * Creates the progress view with its two animated images, hidden. Overrides must call it,
	 * because showState uses loadingImage and loadingImage2 whenever progressView is set.
	 */
	protected void inflateContent(LayoutInflater inflater){
		progressView = inflater.inflate(R.layout.progress_layout, null);
		loadingImage = ((ImageView)progressView.findViewById(R.id.loadingAnim));
		loadingImage2 = ((ImageView)progressView.findViewById(R.id.loadingAnim2));
		progressView.setVisibility(View.GONE);
	}
	
	/**
	 * 创建排序头
	 */
	public void addSortView(View view,int top){
		// Before onCreateView the call is ignored, leaving sortView unset and sortHeight at 0;
		// afterwards sortView is kept and re-added by each later onCreateView.
		if(contentLayout != null){
			sortHeight = (int)getResources().getDimension(R.dimen.sort_height);
			sortView = view;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					sortHeight);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			params.setMargins(0, top, 0, 0);
			contentLayout.addView(sortView, params);
		}
	}

	@Override
	public void onRequestError(VolleyError volleyError, Object requester) {
		if (getActivity() != null) {
			// Either outcome of a request closes the progress dialog if it is showing; an error
			// also toasts a generic network message. Both are skipped once the fragment is
			// detached.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			ToastUtils.show(getActivity(),
					getString(R.string.network_connection_msg));
		}
	}

	@Override
	public void onRequestComplete(Object result, Object requester, boolean fromCache) {
		if (getActivity() != null) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
	
	/**
	 * Each case makes one of the content, progress, empty and error views visible and hides the
	 * rest, except STATE_HIDDEN, which hides all four; views not yet created are skipped. Only
	 * STATE_LOADING starts the two loading animations, and every other case clears them before
	 * hiding the progress view.
	 */
	protected void showState(int state){
		switch (state){
			case STATE_CONTENT:{
				if(contentView != null){
					contentView.setVisibility(View.VISIBLE);
				}
				if(progressView != null){
					loadingImage.clearAnimation();
					loadingImage2.clearAnimation();
					progressView.setVisibility(View.GONE);
				}
				if(networkErrorView != null){
					networkErrorView.setVisibility(View.GONE);
				}
				if(noResultView != null){
					noResultView.setVisibility(View.GONE);
				}
				break;
			}
			case STATE_HIDDEN:{
				if(contentView != null){
					contentView.setVisibility(View.GONE);
				}
				if(progressView != null){
					loadingImage.clearAnimation();
					loadingImage2.clearAnimation();
					progressView.setVisibility(View.GONE);
				}
				if(networkErrorView != null){
					networkErrorView.setVisibility(View.GONE);
				}
				if(noResultView != null){
					noResultView.setVisibility(View.GONE);
				}
				break;
			}
			case STATE_LOADING:{
				if(contentView != null){
					contentView.setVisibility(View.GONE);
				}
				if(progressView != null){
					progressView.setVisibility(View.VISIBLE);
					ToastUtils.startLoadingAnimation(loadingImage);
					ToastUtils.startLoadingAnimation(loadingImage2);
				}
				if(networkErrorView != null){
					networkErrorView.setVisibility(View.GONE);
				}
				if(noResultView != null){
					noResultView.setVisibility(View.GONE);
				}
				break;
			}
			case STATE_EMPTY:{
				if(contentView != null){
					contentView.setVisibility(View.GONE);
				}
				if(progressView != null){
					loadingImage.clearAnimation();
					loadingImage2.clearAnimation();
					progressView.setVisibility(View.GONE);
				}
				if(networkErrorView != null){
					networkErrorView.setVisibility(View.GONE);
				}
				if(noResultView != null){
					noResultView.setVisibility(View.VISIBLE);
				}
				break;
			}
			case STATE_NETWORK_ERROR:{
				if(contentView != null){
					contentView.setVisibility(View.GONE);
				}
				if(progressView != null){
					loadingImage.clearAnimation();
					loadingImage2.clearAnimation();
					progressView.setVisibility(View.GONE);
				}
				if(networkErrorView != null){
					networkErrorView.setVisibility(View.VISIBLE);
				}
				if(noResultView != null){
					noResultView.setVisibility(View.GONE);
				}
				break;
			}
		}
	}
	
	/**
	 * Only has an effect before onCreateView reads it, so it is set from inflateContent.
	 */
	public void setShowHeader(boolean showHeader){
		this.showHeader = showHeader;
	}
	
	public void setNeedsLoad(boolean needsLoad){
		this.needsLoad = needsLoad;  
	}

	/**
	 * 加载数据
	 */
	protected abstract void loadData();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// Also removes the registration made in onCreateView, and frees the kept header, sort bar
		// and state views from the discarded layout, so that a new view can take them.
		super.onDestroyView();
		ObserverRegistry.getInstance().unregisterObserver(this);
		contentLayout.removeAllViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
