/*
 * List adapter for coupons held by reference in the caller's list. Each row shows quantity counts
 * when a total is set, the discount or amount by coupon type, and the range, terms and validity
 * dates.
 */
package com.alvatro.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvatro.business.bean.CouponInfoBean;
import com.alvatro.multi.R;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
	Context context;
	List<CouponInfoBean> coupons;

	/**
	 * 代金券列表
	 * 
	 * @param context
	 * @param coupons
	 */
	public CouponAdapter(Context context, List<CouponInfoBean> coupons) {
		this.context = context;
		this.coupons = coupons;
	}

	@Override
	public int getCount() {
		// coupons is not null-checked, so the list given to the constructor must not be null.
		return coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponViewHolder holder;
		if (convertView == null) {
			holder = new CouponViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.coupon_list_item_layout, null);
			holder.rightLayout = convertView.findViewById(R.id.rlRight);
			holder.totalView = (TextView) convertView.findViewById(R.id.tvTotal);
			holder.surplusView = (TextView) convertView
					.findViewById(R.id.tvSurplus);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tvContent);
			holder.rangeView = (TextView) convertView.findViewById(R.id.tvRange);
			holder.termsView = (TextView) convertView.findViewById(R.id.tvTerms);
			holder.validityView = (TextView) convertView.findViewById(R.id.tvValidityPeriod);
			holder.availableView = (TextView) convertView.findViewById(R.id.tvShow_available);
			holder.availableZView = (TextView) convertView.findViewById(R.id.tvShow_available_z);
			convertView.setTag(holder);
		} else {
			holder = (CouponViewHolder) convertView.getTag();
		}

		CouponInfoBean coupon = coupons.get(position);
		// With a total, the right panel shows total and remaining, e.g. 100 total and 30 collected
		// shows 70; without one the panel is hidden and the availability label moves to
		// availableZView.
		if (coupon.getTotalCount() > 0) {
			holder.rightLayout.setVisibility(View.VISIBLE);
			holder.totalView.setText(coupon.getTotalCount() + "");

			int surplus = coupon.getTotalCount() - coupon.getCollectCount();
			holder.surplusView.setText(surplus + "");

			holder.availableView.setText(R.string.show_available);
			holder.availableZView.setText("");
		} else {
			holder.rightLayout.setVisibility(View.GONE);
			holder.availableZView.setText(R.string.show_available);
			holder.availableView.setText("");
		}

		// Type "1" is a discount shown with 折; any other type is shown as a whole amount in 元.
		if (coupon.getCouponType().equalsIgnoreCase("1")) {//1折扣券
			int content = (int) coupon.getCouponContent();
			// Values less than 0.1 above the whole number print without decimals: 8.0 and 8.05
			// show 8折, while 8.5 shows 8.5折.
			if (coupon.getCouponContent() < content + 0.1) {
				holder.contentView.setText((int) coupon.getCouponContent()
						+ "折");
			} else {
				holder.contentView.setText(coupon.getCouponContent() + "折");
			}

		} else {//2满减券
			// The amount is truncated, so 20.9 shows 20元.
			holder.contentView.setText((int) coupon.getCouponContent() + "元");
		}
		
		holder.rangeView.setText(coupon.getCouponRange());
		holder.termsView.setText(coupon.getCouponTerms());
		// Start and end dates are joined with a dash after the validity label.
		holder.validityView.setText("有效期："+coupon.getStartDate()+"—"+coupon.getEndDate());
		return convertView;
	}

}
