/*
 * Lists business districts for the city of the logged-in account. onActivityCreated reads the
 * account, sets up the header, list and adapter, then sends the request; the reply fills the
 * adapter and chooses between the content and empty views.
 */
package com.alvatro.business.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.alvatro.business.account.AccountManager;
import com.alvatro.business.adapter.BussAreaAdapter;
import com.alvatro.business.bean.AccountBean;
import com.alvatro.business.bean.BussAreaBean;
import com.alvatro.business.request.BussAreaRequest;
import com.alvatro.business.widget.HeadView;
import com.alvatro.multi.R;

import java.util.List;

public class BusinessDistrictFragment extends BaseFragment {

	ListView listView;

	List<BussAreaBean> districts;

	BussAreaAdapter adapter;

	AccountBean account;

	private void loadDistricts() {

		// Relies on account having been read in onActivityCreated. No loading view is shown before
		// sending, so the content view stays visible while the request runs.
		BussAreaRequest.create(account.getCityCode(), this).send();
	}

	@Override
	protected void loadData() {
		loadDistricts();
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
			// Errors show the empty view, not the network-error view, and only while the list is
			// still empty.
			if (adapter.getCount() <= 0) {
				showNoResult();
			}
		}
	}

	@Override
	public void onRequestComplete(Object result, Object requester, boolean fromCache) {
		super.onRequestComplete(result, requester, fromCache);
		if (getActivity() != null) {
			BussAreaRequest bussAreaRequest = (BussAreaRequest) requester;
			if (bussAreaRequest.getCode() == 200 && result != null) {
				districts = (List<BussAreaBean>) result;
				// Only a non-empty 200 reply replaces the adapter data; otherwise the previous
				// rows stay and decide the state below.
				if (districts != null && districts.size() > 0) {
					adapter.setAreas(districts);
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
		account = AccountManager.getInstance().getAccount();
		((HeadView) headView).setTitle(getString(R.string.business_district));
		((HeadView) headView).setLeftImage(R.drawable.button_back_bg);
		((HeadView) headView).setOnClickListener(new DistrictHeadListener(this));
		listView = (ListView) contentView.findViewById(R.id.listview);
		adapter = new BussAreaAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DistrictItemClickListener(this));
		loadDistricts();
	}

}
