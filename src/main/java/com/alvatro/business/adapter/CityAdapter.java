/*
 * List adapter of cities in which each row is a CityView bound with its CityBean, a selected flag
 * and the shared CitySelectCallback. The row at selectedPosition is bound as selected, and each
 * row gets a CityClickListener carrying its position.
 */
package com.alvatro.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvatro.business.bean.CityBean;
import com.alvatro.business.widget.CitySelectCallback;
import com.alvatro.business.widget.CityView;
import com.alvatro.multi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表
 * 
 */
public class CityAdapter extends BaseAdapter {
    List<CityBean> cities;
    /**
     * -1 means no city is selected, so every row binds as unselected.
     */
    int selectedPosition = -1;
    Context context;
    CitySelectCallback callback;

    public CityAdapter(Context context, CitySelectCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Copies cityList into the adapter's own list; selectedPosition is left as it was, so it keeps
     * pointing at an index of the new list.
     */
    public void setCities(List<CityBean> cityList) {
        if (cities == null) {
            cities = new ArrayList<>();
        }
        cities.clear();
        cities.addAll(cityList);
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        if (convertView == null) {
            holder = new CityViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.city_choose_item_layout, null);
            holder.cityView = (CityView) convertView
                    .findViewById(R.id.cityView);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        CityBean city=cities.get(position);
        if(selectedPosition==position){
        	holder.cityView.bindCity(city, true,callback);
        }else{
        	holder.cityView.bindCity(city, false,callback);
        }
        // A new listener is set on every bind because recycled rows change position.
        holder.cityView.setOnClickListener(new CityClickListener(this,position));
        return convertView;
    }
}
