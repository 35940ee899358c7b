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

/**
 * Two coupon pages: index 0 lists type 1 and index 1 lists type 0. Both use this fragment's type
 * as their statusType.
 */
public class CouponTabFragment extends BaseFragment {
	RadioGroup radioGroup;
	CouponListFragment[] pages = new CouponListFragment[2];
	/**
	 * 0 gives the main header with send and out-date actions. Any other value gives the out-date
	 * header with a back button.
	 */
	int type = 0;

	@Override
	protected void loadData() {
	}

	public static CouponTabFragment newInstance() {
		CouponTabFragment fragmnet = new CouponTabFragment();
		return fragmnet;
	}

	public static CouponTabFragment newInstanceWithArgs(Bundle bundle) {
		CouponTabFragment fragmnet = new CouponTabFragment();
		fragmnet.b(bundle);
		return fragmnet;
	}

	public void openSendCoupon() {
		Intent intent = new Intent(c(), SendCouponActivity.class);
		// The result returns through a() below with the same request code.
		a(intent, MainTabActivity.sendCouponRequestCode);
	}

	@Override
	public void a(int requestCode, int resultCode, Intent data) {
		super.a(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK
				&& requestCode == MainTabActivity.sendCouponRequestCode) {
			CouponInfoBean coupon = (data != null && data
					.getSerializableExtra("data") != null) ? (CouponInfoBean) data
					.getSerializableExtra("data") : null;
			// Both pages get the deleted coupon because it may be listed in either one. A null
			// coupon makes each of them reload. pages is filled in e().
			pages[0].removeCoupon(coupon);
			pages[1].removeCoupon(coupon);
		}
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
		// A page is added only when the lookup for its index string returns null, so repeated
		// calls do not add it twice.
		if (index == 0 && c().f().a("0") == null) {
			c().f().a()
					.a(R.id.fragment_content_coupon, pages[index], index + "")
					.a();
		} else if (index == 1 && c().f().a("1") == null) {
			c().f().a()
					.a(R.id.fragment_content_coupon, pages[index], index + "")
					.a();
		}
		c().f().a().b(pages[index]).a();
		c().f().a().a(pages[index == 0 ? 1 : 0]).a();
	}

	@Override
	public void e(Bundle savedInstanceState) {
		super.e(savedInstanceState);
		Bundle bundle = b();
		// Without arguments, type stays 0 and the main coupon view is shown.
		if (bundle != null)
			type = bundle.getInt("type");
		if (type == 0) {
			((HeadView) headView).setTitle(a(R.string.home_yhj));
			((HeadView) headView).setLeftText(a(R.string.send_coupons));
			((HeadView) headView).setRightText(a(R.string.out_date));
			((HeadView) headView).setOnClickListener(new SendCouponHeadListener(this));
		} else {
			((HeadView) headView).setTitle(a(R.string.out_date));
			((HeadView) headView).setLeftImage(R.drawable.button_back_bg);
			((HeadView) headView).setOnClickListener(new BackHeadListener(this));
		}
		// Both pages must exist before showPage(0), which also refers to pages[1].
		pages[0] = CouponListFragment.newInstance(1, type);
		pages[1] = CouponListFragment.newInstance(0, type);
		showPage(0);
		radioGroup = (RadioGroup) contentView.findViewById(R.id.radioGrop);
		radioGroup.setOnCheckedChangeListener(new RadioChangeListener(this));
		if (type == 0)
			Analytics.getInstance().onEvent("1003", "11_0_0_0_2");
		else
			Analytics.getInstance().onEvent("1003", "11_0_0_0_4");
	}
}
