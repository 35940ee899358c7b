/*
 * Lists business categories for the region given in the "regionCode" argument. onActivityCreated
 * sets up the header, list and adapter, then sends the request; the reply fills the adapter and
 * chooses between the content and empty views.
 */
package com.alvatro.business.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.alvatro.business.adapter.CategoryAdapter;
import com.alvatro.business.bean.BCategoryBean;
import com.alvatro.business.request.BusinessCategoryRequest;
import com.alvatro.business.widget.HeadView;
import com.alvatro.multi.R;

import java.util.List;

public class BusinessCategoryFragment extends BaseFragment {

	CategoryAdapter adapter;

	List<BCategoryBean> categories;

	ListView listView;

	String regionCode;

	private void loadCategories() {
		// The loading view stays up until a callback switches to content or to the empty view.
		showLoading();
		BusinessCategoryRequest.create(regionCode, this).send();
	}

	@Override
	protected void loadData() {
		loadCategories();
	}

	@Override
	protected void inflateContent(LayoutInflater inflater) {
		contentView = inflater.inflate(R.layout.normal_listview_choose_layout, null);
		setShowHeader(true);
		setNeedsLoad(false);
		super.inflateContent(inflater);
	}

	@Override
	public void onRequestError(VolleyError volleyError, Object requester) {
		super.onRequestError(volleyError, requester);
		if (getActivity() != null) {
			// A failed request shows the empty view only when nothing is listed yet; categories
			// loaded earlier stay on screen.
			if (adapter.getCount() <= 0) {
				showNoResult();
			}
		}
	}

	@Override
	public void onRequestComplete(Object result, Object requester, boolean fromCache) {
		super.onRequestComplete(result, requester, fromCache);
		if (getActivity() != null) {
			BusinessCategoryRequest businessCategoryRequest = (BusinessCategoryRequest) requester;
			if (businessCategoryRequest.getCode() == 200 && result != null) {
				categories = (List<BCategoryBean>) result;
				// A 200 reply with an empty list keeps whatever the adapter held before, so the
				// state chosen below depends on the adapter count, not on this reply.
				if (categories != null && categories.size() > 0) {
					adapter.setCategories(categories);
					adapter.notifyDataSetChanged();
				}
			}
			if (adapter.getCount() <= 0) {
				showNoResult();
			} else {
				showContent();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((HeadView) headView).setTitle(getString(R.string.business_category));
		((HeadView) headView).setLeftImage(R.drawable.button_back_bg);
		((HeadView) headView).setOnClickListener(new CategoryHeadListener(this));
		listView = (ListView) contentView.findViewById(R.id.listview);
		adapter = new CategoryAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CategoryItemClickListener(this));
		// Requires the fragment to have been given arguments containing "regionCode".
		regionCode = getArguments().getString("regionCode");
		loadCategories();
	}

}
