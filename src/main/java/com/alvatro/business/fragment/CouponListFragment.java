/*
 * Lists coupons of one type and status in a pull-to-refresh paged list, ten per request. The
 * coupons list is both the adapter's data and the paging offset. fetchData asks for items starting
 * at coupons.size(), onDataLoaded appends or replaces them, and page is kept equal to the list
 * size. removeCoupon is called by the tab fragment or by onActivityResult after a deletion; it
 * drops one entry locally or reloads from the start.
 */
package com.alvatro.business.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.alvatro.business.activity.MainTabActivity;
import com.alvatro.business.adapter.CouponAdapter;
import com.alvatro.business.bean.CouponInfoBean;
import com.alvatro.business.bean.CouponListBean;
import com.alvatro.business.net.CouponListRequest;
import com.alvatro.business.util.ToastUtils;
import com.alvatro.business.widget.OnRefreshListener;
import com.alvatro.business.widget.PullRefreshLayout;
import com.alvatro.multi.R;

import java.util.ArrayList;
import java.util.List;

public class CouponListFragment extends PagedListFragment implements
		OnRefreshListener {
	List<CouponInfoBean> coupons = new ArrayList<CouponInfoBean>();

	PullRefreshLayout refreshLayout;
	int type = 1;
	int statusType;

	@Override
	protected void loadData() {
		fetchData();
	}

	/**
	 * type and statusType go into the arguments and are read back in onActivityCreated. The tab
	 * fragment passes 1 or 0 as type and its own tab type as statusType.
	 */
	public static CouponListFragment newInstance(int type, int statusType) {
		CouponListFragment fragment = new CouponListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putInt("statusType", statusType);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void fetchData() {
		CouponListRequest.create(type, statusType, coupons.size(), 10, this).send();
	}

	@Override
	public void onRefresh() {
		// The spinner is stopped at once and the list is cleared, so the next request starts at
		// offset 0.
		refreshLayout.setRefreshing(false);
		coupons.clear();
		page = 0;
		fetchData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK
				&& requestCode == MainTabActivity.sendCouponRequestCode) {
			CouponInfoBean coupon = (data != null && data
					.getSerializableExtra("data") != null) ? (CouponInfoBean) data
					.getSerializableExtra("data") : null;
			removeCoupon(coupon);
		}
	}

	@Override
	protected void inflateContent(LayoutInflater inflater) {
		setShowHeader(false);
		setNeedsLoad(false);
		layoutId = R.layout.normal_pull_listview_layout;
		super.inflateContent(inflater);
	}

	@Override
	public void onRequestError(com.android.volley.VolleyError error, Object request) {
		super.onRequestError(error, request);
		if (getActivity() != null && coupons.size() == 0) {
			showNetworkError();
		}
	}

	public void removeCoupon(CouponInfoBean coupon) {
		if (getActivity() != null) {
			if (coupon != null) {
				// Only the first coupon with a matching id, compared ignoring case, is removed.
				// Breaking right after the removal keeps the for-each loop from continuing over a
				// modified list.
				for (CouponInfoBean item : coupons) {
					if (coupon.getCouponId().equalsIgnoreCase(
							item.getCouponId())) {
						coupons.remove(item);
						break;
					}
				}
				adapter.notifyDataSetChanged();
			} else {
				// With no coupon in the result, every entry is dropped and the list is fetched
				// again from offset 0.
				coupons.clear();
				page = 0;
				fetchData();
				return;
			}
			page = coupons.size();
			if (page == 0) {
				showNoResult();
			}
		}
	}

	@Override
	public void onDataLoaded(Object result, Object request) {
		if (request instanceof CouponListRequest) {
			CouponListRequest couponListRequest = (CouponListRequest) request;
			if (couponListRequest.getCode() == 200) {
				CouponListBean couponList = (CouponListBean) result;
				// A response marked first replaces the list instead of adding to it, e.g. the
				// reply to a refresh.
				if (couponList.isLast())
					setNoMoreData(true);
				else
					setNoMoreData(false);
				if (couponList.isFirst())
					coupons.clear();
				coupons.addAll(couponList.getContents());
				adapter.notifyDataSetChanged();
				page = coupons.size();
			} else {
				ToastUtils.show(getActivity(),
						couponListRequest.getMessage());
			}
		}
		// Runs for any request type and any response code, so the empty view follows the list size
		// alone.
		if (coupons.size() == 0) {
			showNoResult();
		} else {
			showContent();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refreshLayout = (PullRefreshLayout) contentView
				.findViewById(R.id.pull_view_main);
		refreshLayout.setOnRefreshListener(this);
		Bundle bundle = getArguments();
		this.type = bundle.getInt("type");
		statusType = bundle.getInt("statusType");
		adapter = new CouponAdapter(getActivity(), coupons);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CouponItemClickListener(this));
		fetchData();
	}
}
