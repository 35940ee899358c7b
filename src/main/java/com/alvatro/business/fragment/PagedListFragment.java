/*
 * Base for paged lists that load more rows when the user scrolls to the bottom. inflateContent
 * builds the list with a footer kept 1 dp tall and expanded while a page loads. Footer status 2
 * marks a fetch in flight: the scroll trigger, loadData and requestData start one only when the
 * status is not 2 and noMoreData is false. While attached, both request callbacks reset the status
 * to 0 and collapse the footer. Subclasses implement fetchData, receive results in onDataLoaded
 * and advance page.
 */
package com.alvatro.business.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.alvatro.business.util.DisplayUtil;
import com.alvatro.business.util.ToastUtils;
import com.alvatro.business.widget.FooterView;
import com.alvatro.multi.R;

public abstract class PagedListFragment extends BaseFragment implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	protected ListView listView;

	protected BaseAdapter adapter;

	protected FooterView footerView;

	protected AbsListView.LayoutParams footerWrapParams;

	protected AbsListView.LayoutParams footerHiddenParams;

	protected int layoutId;

	protected int offset = 0;
	
	protected int limit = 0;

	protected int page = 0;

	private boolean noMoreData = false;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	public void showFooterAndFetch() {
		footerView.setStatus(2);
		footerView.setLayoutParams(footerWrapParams);
		fetchData();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The ListView count includes the footer, so with 20 rows the count is 21, and stopping
		// with position 20 visible asks for the next page.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& footerView.getStatus() != 2
				&& !noMoreData) {
			showFooterAndFetch();
		}
	}

	@Override
	protected void loadData() {
		if(footerView.getStatus() != 2 && !noMoreData){
			showLoading();
			footerView.setStatus(2);
			fetchData();
		}
	}
	
	public void requestData(){
		if(footerView.getStatus() != 2 && !noMoreData){
			// Only the first page covers the list with the loading view; later pages keep the rows
			// visible.
			if(page == 0){
				showLoading();
			}
			footerView.setStatus(2);
			fetchData();
		}
	}

	/**
	 * 获取数据
	 */
	public abstract void fetchData();

	@Override
	protected void inflateContent(LayoutInflater inflater) {
		super.inflateContent(inflater);
		if (layoutId == 0) {
			layoutId = R.layout.normal_listview_layout;
		}
		contentView = inflater.inflate(layoutId, null);
		listView = (ListView) contentView.findViewById(R.id.listview);
		footerView = new FooterView(getActivity());
		footerWrapParams = new AbsListView.LayoutParams(
				DisplayUtil.getScreenWidth(getActivity()),
				AbsListView.LayoutParams.WRAP_CONTENT);
		footerHiddenParams = new AbsListView.LayoutParams(
				DisplayUtil.getScreenWidth(getActivity()), DisplayUtil.dip2px(getActivity(), 1.0));
		// The footer starts collapsed to 1 dp rather than removed, so it stays in the list to be
		// expanded later.
		footerView.setLayoutParams(footerHiddenParams);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		// Added here, before any adapter is set; on platforms before KitKat, ListView requires
		// footers to be added before setAdapter.
		listView.addFooterView(footerView);
	}

	@Override
	public void onRequestError(VolleyError volleyError, Object requester) {
		if (getActivity() != null) {
			super.onRequestError(volleyError, requester);
			footerView.setStatus(0);
			footerView.setLayoutParams(footerHiddenParams);
			// A first-page failure replaces the list with the network-error view; a failure on a
			// later page keeps the loaded rows and shows a toast.
			if (page == 0) {
				showNetworkError();
			} else {
				if (getActivity() != null) {
					ToastUtils.show(getActivity(),
							getString(R.string.network_connection_msg));
				}
			}
		}
	}

	@Override
	public void onRequestComplete(Object result, Object requester, boolean fromCache) {
		if (getActivity() != null) {
			super.onRequestComplete(result, requester, fromCache);
			footerView.setStatus(0);
			footerView.setLayoutParams(footerHiddenParams);
			// Content is shown before onDataLoaded, so a subclass may still switch to another
			// state from there.
			showContent();
			onDataLoaded(result, requester);
		}
	}

	/**
	 * 数据加载完成
	 */
	public abstract void onDataLoaded(Object result, Object requester);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Once true, scrolling, loadData and requestData start no more fetches until it is reset.
	 */
	public void setNoMoreData(boolean noMoreData) {
		this.noMoreData = noMoreData;
	}

}
