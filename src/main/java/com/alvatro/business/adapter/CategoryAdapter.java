/*
 * List adapter showing each category's name in a choose_item_layout row, reusing inflated rows
 * through a CategoryViewHolder stored in the row's tag.
 */
package com.alvatro.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvatro.business.bean.BCategoryBean;
import com.alvatro.multi.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {
	List<BCategoryBean> categories;
	Context context;

	public CategoryAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Copies categoryList into the adapter's own list, replacing earlier entries; the adapter does
	 * not notify the list, so rows refresh only after notifyDataSetChanged.
	 */
	public void setCategories(List<BCategoryBean> categoryList) {
		if (categories == null) {
			categories = new ArrayList<BCategoryBean>();
		}
		categories.clear();
		categories.addAll(categoryList);
	}

	@Override
	public int getCount() {
		// Before the first setCategories the list is null, so the count is 0.
		return categories == null ? 0 : categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder;
		if (convertView == null) {
			holder = new CategoryViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.choose_item_layout, null);
			holder.textView = (TextView) convertView.findViewById(R.id.textView);
			convertView.setTag(holder);
		}else{
			holder = (CategoryViewHolder) convertView.getTag();
		}
		holder.textView.setText(categories.get(position).getCategoryName());
		return convertView;
	}

}
