/*
 * Shows one coupon's details and lets the merchant delete it. The coupon comes from the "data"
 * argument. onActivityCreated reads that bean, sets up the header with a CouponHeadListener, then
 * calls initViews and bindData in that order, because bindData writes to the views that initViews
 * looks up. Deletion is sent with this fragment as the callback. onRequestComplete then either
 * returns the same bean to the caller with RESULT_OK and finishes, or shows the server message.
 */
package com.alvatro.business.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alvatro.business.bean.CouponInfoBean;
import com.alvatro.business.net.RemoveCouponRequest;
import com.alvatro.business.util.StringUtils;
import com.alvatro.business.util.ToastUtils;
import com.alvatro.business.widget.HeadView;
import com.alvatro.multi.R;

public class CouponInfoFragment extends BaseFragment {
	TextView validityText;
	TextView availableText;
	TextView availableZeroText;
	TextView termsText;
	TextView remarkText;
	TextView addressText;
	TextView phoneText;
	CouponInfoBean coupon;
	View rightLayout;
	TextView totalText;
	TextView surplusText;
	TextView contentText;
	TextView rangeText;

	@Override
	protected void loadData() {
	}

	/**
	 * Expects a bundle holding a CouponInfoBean under "data", which onActivityCreated casts and
	 * binds.
	 */
	public static CouponInfoFragment newInstance(Bundle bundle) {
		CouponInfoFragment fragment = new CouponInfoFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	public void initViews() {
		contentView.findViewById(R.id.item_root).setBackgroundColor(
				getResources().getColor(R.color.common_bg));
		rightLayout = contentView.findViewById(R.id.rlRight);
		totalText = (TextView) contentView.findViewById(R.id.tvTotal);
		surplusText = (TextView) contentView.findViewById(R.id.tvSurplus);
		contentText = (TextView) contentView.findViewById(R.id.tvContent);
		rangeText = (TextView) contentView.findViewById(R.id.tvRange);
		termsText = (TextView) contentView.findViewById(R.id.tvTerms);
		validityText = (TextView) contentView
				.findViewById(R.id.tvValidityPeriod);
		availableText = (TextView) contentView
				.findViewById(R.id.tvShow_available);
		availableZeroText = (TextView) contentView
				.findViewById(R.id.tvShow_available_z);
		remarkText = (TextView) contentView.findViewById(R.id.tvRemark);
		addressText = (TextView) contentView
				.findViewById(R.id.tvMerchantAddress);
		phoneText = (TextView) contentView.findViewById(R.id.tvMerchantTelephone);
	}

	public void bindData() {
		// A positive total count shows the total and remaining panel and puts the availability
		// label in one text view. Otherwise the panel is gone, the label moves to the other view,
		// and the unused view is blanked.
		if (coupon.getTotalCount() > 0) {
			rightLayout.setVisibility(View.VISIBLE);
			totalText.setText(coupon.getTotalCount() + "");
			// Remaining is total minus collected, e.g. 50 total and 12 collected shows 38.
			int v = coupon.getTotalCount() - coupon.getCollectCount();
			surplusText.setText(v + "");
			availableText.setText(R.string.show_available);
			availableZeroText.setText("");
		} else {
			rightLayout.setVisibility(View.GONE);
			availableZeroText.setText(R.string.show_available);
			availableText.setText("");
		}
		if (coupon.getCouponType().equalsIgnoreCase("1")) {
			// discount: whole values are shown without decimals
			int i = (int) coupon.getCouponContent();
			// Values less than 0.1 above their integer part print as the integer: 8.05 gives i = 8
			// and 8.05 < 8.1, so it shows "8折"; 8.5 fails the test and shows "8.5折".
			if (coupon.getCouponContent() < i + 0.1) {
				contentText.setText((int)coupon.getCouponContent() + "折");
			} else {
				contentText.setText(coupon.getCouponContent() + "折");
			}
		} else {
			// Other coupon types show the amount truncated to an integer, so 20.9 shows as "20元".
			contentText.setText((int) coupon.getCouponContent() + "元");
		}
		rangeText.setText(coupon.getCouponRange());
		termsText.setText(coupon.getCouponTerms());
		validityText.setText("有效期：" + coupon.getStartDate() + "—"
				+ coupon.getEndDate());
		remarkText.setText(StringUtils.isEmpty(coupon.getRemark()) ? "" : coupon
				.getRemark());
		// Slashes in the address are shown as spaces, e.g. "A/B" shows as "A B".
		addressText.setText(StringUtils.isEmpty(coupon.getMerChantAdress()) ? "" : coupon
				.getMerChantAdress().replace("/", " "));
		phoneText.setText(coupon.getMerchantPhone());
	}

	@Override
	protected void inflateContent(LayoutInflater inflater) {
		// The layout and the header and load flags are set before super.inflateContent runs; no
		// load is needed because loadData does nothing here.
		contentView = inflater.inflate(R.layout.fragment_coupon_info_layout,
				null);
		setShowHeader(true);
		setNeedsLoad(false);
		super.inflateContent(inflater);
	}

	@Override
	public void onRequestComplete(Object result, Object request, boolean isFromCache) {
		super.onRequestComplete(result, request, isFromCache);
		// When getActivity() returns null, the response is dropped and nothing is shown or finished.
		if (getActivity() != null) {
			RemoveCouponRequest removeCouponRequest = (RemoveCouponRequest) request;
			if (removeCouponRequest.getCode() == 200) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The deleted bean goes back under the same "data" key that the list screens read
				// in onActivityResult to drop it from their lists.
				bundle.putSerializable("data", coupon);
				intent.putExtras(bundle);
				getActivity().setResult(Activity.RESULT_OK,
						intent);
				getActivity().finish();
			} else {
				ToastUtils.show(getActivity(),
						removeCouponRequest.getMessage());
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		coupon = (CouponInfoBean) getArguments().getSerializable("data");
		((HeadView) headView).setTitle(getString(R.string.title_coupon_info));
		((HeadView) headView).setLeftImage(R.drawable.button_back_bg);
		((HeadView) headView).setRightImage(R.drawable.button_delete_blue_bg);
		((HeadView) headView).setOnClickListener(new CouponHeadListener(this));
		initViews();
		bindData();
	}
}
