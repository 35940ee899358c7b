/*
 * Shows fans in a grid that loads further pages as the list grows. loadNextPage sends a
 * FansListRequest starting at the adapter's current data size. The loading flag keeps a second
 * request from being sent until the first one completes or fails. Responses marked first replace
 * the list, and isLast tells the adapter there is no more to load.
 */
package com.alvatro.business.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.GridView;

import com.alvatro.business.adapter.FansAdapter;
import com.alvatro.business.bean.FansBean;
import com.alvatro.business.bean.FansInfoBean;
import com.alvatro.business.net.FansListRequest;
import com.alvatro.business.request.RequestCallback;
import com.alvatro.business.util.ToastUtils;
import com.alvatro.multi.R;

import java.util.ArrayList;
import java.util.List;

public class FansListFragment extends BaseFragment implements RequestCallback {
	GridView gridView;

	List<FansInfoBean> fans = new ArrayList<FansInfoBean>();
	FansAdapter adapter;
	Boolean loading = false;

	@Override
	protected void loadData() {
		loadNextPage();
	}

	public void loadNextPage() {
		if (!loading) {
			// The full-screen loading view appears only for the first page; later pages load
			// behind the visible grid.
			if (adapter.getDataSize() == 0) {
				showLoading();
			}
			loading = true;
			FansListRequest fansListRequest = FansListRequest.create(
					adapter.getDataSize(), this);
			fansListRequest.send();
		}
	}

	@Override
	protected void inflateContent(LayoutInflater inflater) {
		contentView = inflater.inflate(R.layout.fragment_fans_list_layout, null);
		setShowHeader(false);
		setNeedsLoad(false);
		super.inflateContent(inflater);
	}

	@Override
	public void onRequestError(com.android.volley.VolleyError error, Object request) {
		// Only a failed list request clears the flag, and the error view shows only when nothing
		// was loaded before.
		if (request instanceof FansListRequest)
			loading = false;
		ToastUtils
				.show(getActivity(),
						R.string.network_connection_msg);
		if (adapter.getDataSize() > 0)
			showContent();
		else
			showNetworkError();
	}

	@Override
	public void onRequestComplete(Object result, Object request, boolean isFromCache) {
		// Exceptions raised while handling a response are printed and go no further.
		try {
			if (request instanceof FansListRequest) {
				loading = false;
				FansListRequest fansListRequest = (FansListRequest) request;
				if (fansListRequest.getCode() == 200) {
					FansBean fansList = (FansBean) result;
					if (fansList.isFirst()) {
						fans.clear();
					}
					adapter.setNoMore(fansList.isLast());
					fans.addAll(fansList.getContents());
					adapter.notifyDataSetChanged();
				} else {
					ToastUtils.showLong(getActivity(),
							fansListRequest.getMessage());
				}
			}
			if (adapter.getDataSize() > 0)
				showContent();
			else
				showNoResult();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		gridView = (GridView) contentView.findViewById(R.id.gridview);
		adapter = new FansAdapter(getActivity(), fans);
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(new FansScrollListener(this));
		gridView.setOnItemClickListener(new FansItemClickListener(this));
		// The first page is requested here, after the adapter exists, because loadNextPage reads
		// its data size.
		loadNextPage();
	}
}
