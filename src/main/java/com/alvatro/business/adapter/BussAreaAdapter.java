/*
 * List adapter showing each business area's name in a choose_item_layout row, reusing rows through
 * a BussAreaViewHolder kept in the view tag.
 */
package com.alvatro.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvatro.business.bean.BussAreaBean;
import com.alvatro.multi.R;

import java.util.ArrayList;
import java.util.List;

public class BussAreaAdapter extends BaseAdapter {
	List<BussAreaBean> areas;
	Context context;

	public BussAreaAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the contents of the adapter's own list with a copy of areaList; the adapter does
	 * not notify the list view, so rows refresh only after notifyDataSetChanged is called.
	 */
	public void setAreas(List<BussAreaBean> areaList) {
		if (areas == null) {
			areas = new ArrayList<BussAreaBean>();
		}
		areas.clear();
		areas.addAll(areaList);
	}

	@Override
	public int getCount() {
		// Before the first setAreas the list is null and the count is 0.
		return areas == null ? 0 : areas.size();
	}

	@Override
	public Object getItem(int position) {
		return areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BussAreaViewHolder holder;
		if (convertView == null) {
			holder = new BussAreaViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.choose_item_layout, null);
			holder.textView = (TextView) convertView.findViewById(R.id.textView);
			convertView.setTag(holder);
		}else{
			holder = (BussAreaViewHolder) convertView.getTag();
		}
		holder.textView.setText(areas.get(position).getBussAreaName());
		return convertView;
	}

}
