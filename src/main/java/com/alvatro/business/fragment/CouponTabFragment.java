/*
 * Hosts two CouponListFragment pages under a radio group, with a header whose buttons depend on
 * the type argument. Type 0, which is also used when no arguments are given, shows the
 * send-coupons and out-of-date buttons; any other type shows a back button. Pages are added to the
 * activity's fragment manager under the tags "0" and "1" and switched by showPage, which
 * RadioChangeListener calls. Results from the send-coupon activity are passed to both pages.
 */
package com.alvatro.business.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.RadioGroup;

import com.alvatro.business.activity.MainTabActivity;
import com.alvatro.business.activity.SendCouponActivity;
import com.alvatro.business.analytics.Analytics;
import com.alvatro.business.bean.CouponInfoBean;
import com.alvatro.business.widget.HeadView;
import com.alvatro.multi.R;

public class CouponTabFragment extends BaseFragment {
	RadioGroup radioGroup;
	/**
	 * Index 0 is the page for radio button 1 and index 1 is the page for radio button 2. Both are
	 * created with the tab's type as their statusType.
	 */
	CouponListFragment[] pages = new CouponListFragment[2];
	int type = 0;

	@Override
	protected void loadData() {
	}

	public static CouponTabFragment newInstance() {
		CouponTabFragment fragment = new CouponTabFragment();
		return fragment;
	}

	public static CouponTabFragment newInstanceWithArgs(Bundle bundle) {
		CouponTabFragment fragment = new CouponTabFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	public void openSendCoupon() {
		Intent intent = new Intent(getActivity(), SendCouponActivity.class);
		// The result returns through onActivityResult() below with the same request code.
		startActivityForResult(intent, MainTabActivity.sendCouponRequestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK
				&& requestCode == MainTabActivity.sendCouponRequestCode) {
			CouponInfoBean coupon = (data != null && data
					.getSerializableExtra("data") != null) ? (CouponInfoBean) data
					.getSerializableExtra("data") : null;
			// Both pages get the deleted coupon because it may be listed in either one. A null
			// coupon makes each of them reload. pages is filled in onActivityCreated().
			pages[0].removeCoupon(coupon);
			pages[1].removeCoupon(coupon);
		}
	}

	/**
	 * The page on screen, as chosen by the radio group; null until onActivityCreated made the pages.
	 */
	public CouponListFragment getSelectedPage() {
		return pages[radioGroup != null && radioGroup.getCheckedRadioButtonId() == R.id.radioButton2 ? 1 : 0];
	}

	@Override
	protected void inflateContent(LayoutInflater inflater) {
		setShowHeader(true);
		setNeedsLoad(false);
		contentView = inflater.inflate(R.layout.fragment_coupon_tab_layout,
				null);
		super.inflateContent(inflater);
	}

	public void showPage(int index) {
		// Each page is added to the fragment container only once and is found again by its tag, so
		// repeated tab switches do not stack copies.
		if (index == 0 && getActivity().getSupportFragmentManager().findFragmentByTag("0") == null) {
			getActivity().getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_content_coupon, pages[index], index + "")
					.commit();
		} else if (index == 1 && getActivity().getSupportFragmentManager().findFragmentByTag("1") == null) {
			getActivity().getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_content_coupon, pages[index], index + "")
					.commit();
		}
		// The chosen page is shown and the other one hidden, e.g. showPage(1) shows pages[1] and
		// hides pages[0].
		getActivity().getSupportFragmentManager().beginTransaction().show(pages[index]).commit();
		getActivity().getSupportFragmentManager().beginTransaction().hide(pages[index == 0 ? 1 : 0]).commit();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null)
			type = bundle.getInt("type");
		if (type == 0) {
			((HeadView) headView).setTitle(getString(R.string.home_yhj));
			((HeadView) headView).setLeftText(getString(R.string.send_coupons));
			((HeadView) headView).setRightText(getString(R.string.out_date));
			((HeadView) headView).setOnClickListener(new SendCouponHeadListener(this));
		} else {
			((HeadView) headView).setTitle(getString(R.string.out_date));
			((HeadView) headView).setLeftImage(R.drawable.button_back_bg);
			((HeadView) headView).setOnClickListener(new BackHeadListener(this));
		}
		// Both pages must exist before showPage(0), which also refers to pages[1]. After a
		// recreation the activity has restored them under their tags; only a missing one is made.
		pages[0] = (CouponListFragment) getActivity().getSupportFragmentManager().findFragmentByTag("0");
		pages[1] = (CouponListFragment) getActivity().getSupportFragmentManager().findFragmentByTag("1");
		// Page 0 lists coupons of type 1 and page 1 lists coupons of type 0.
		if (pages[0] == null) pages[0] = CouponListFragment.newInstance(1, type);
		if (pages[1] == null) pages[1] = CouponListFragment.newInstance(0, type);
		showPage(0);
		// showPage(0) is called directly for the first page, so the first-tab analytics event is
		// logged just below rather than through RadioChangeListener.
		radioGroup = (RadioGroup) contentView.findViewById(R.id.radioGrop);
		radioGroup.setOnCheckedChangeListener(new RadioChangeListener(this));
		// This event matches the one RadioChangeListener logs for radio button 1 with the same
		// type.
		if (type == 0)
			Analytics.getInstance().onEvent("1003", "11_0_0_0_2");
		else
			Analytics.getInstance().onEvent("1003", "11_0_0_0_4");
	}
}
