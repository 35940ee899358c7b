/*
 * Shows one fan's profile and lets the merchant look up a fan by phone number. onActivityCreated
 * takes an optional FansInfoBean from the "bean" argument, finds the views, binds what it has,
 * then requests fresh data. onRequestComplete replaces fans with the response and binds again.
 * When loadFans picks which request to send, searchKey, set from the header's search box, takes
 * priority over the current fan's user code. A single onClick handles the header buttons, the
 * letter link and the call button.
 */
package com.alvatro.business.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatro.business.account.AccountManager;
import com.alvatro.business.activity.WebViewActivity;
import com.alvatro.business.analytics.Analytics;
import com.alvatro.business.bean.FansInfoBean;
import com.alvatro.business.net.ApiUrls;
import com.alvatro.business.net.FansInfoRequest;
import com.alvatro.business.util.DisplayUtil;
import com.alvatro.business.util.KeyboardUtils;
import com.alvatro.business.util.StringUtils;
import com.alvatro.business.util.ToastUtils;
import com.alvatro.multi.R;

public class FansInfoFragment extends BaseFragment implements
		View.OnClickListener {

	FansInfoBean fans;
	String searchKey;
	ImageView avatar;
	ImageView sexIcon;
	TextView nameText;
	TextView integralText;
	TextView bIntegralText;
	TextView sexText;
	TextView ageText;
	TextView fansAgeText;
	TextView phoneText;
	TextView emailText;
	TextView addressText;
	EditText searchEdit;
	ImageView clearButton;

	/**
	 * A null fan shows the no-result view and leaves the views as they were.
	 */
	private void bindFans() {
		if (fans == null) {
			showNoResult();
		} else {
			// The avatar is loaded into a square of 123 dp converted to pixels and cropped to fill
			// it, with a default image shown until it arrives.
			int dimen = DisplayUtil.dip2px(getActivity(),
					123.0);
			com.squareup.picasso.Picasso.with(getActivity())
					.load(fans.getHeadImgUrlView())
					.resize(dimen, dimen)
					.centerCrop()
					.placeholder(R.mipmap.uhui_default)
					.into(avatar);
			nameText.setText(fans.getNickName());
			integralText.setText(fans.getIntegral() + "");
			bIntegralText.setText(fans.getIntegralFromMer() + "");
			// Sex "0" shows the first label and the boy icon, any other non-empty value shows the
			// girl icon, and an empty value clears both the icon and the label.
			if (!StringUtils.isEmpty(fans.getSex())) {
				if (fans.getSex().equalsIgnoreCase("0")) {
					sexText.setText("男");
					sexIcon.setImageResource(R.mipmap.boy_icon);
				} else {
					sexText.setText("女");
					sexIcon.setImageResource(R.mipmap.girl_icon);
				}
			} else {
				sexIcon.setImageBitmap(null);
				sexText.setText("");
			}
			ageText.setText(fans.getAge() + "");
			// Fan age is a day count followed by the day suffix, e.g. 30 shows as "30天".
			fansAgeText.setText(fans.getFansAge() + "天");
			phoneText.setText(fans.getTelephone());
			emailText.setText(fans.getEmail());
			addressText.setText(fans.getAddress());
		}
	}

	public static FansInfoFragment newInstance(Bundle args) {
		FansInfoFragment fragment = new FansInfoFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void loadData() {
		loadFans();
	}

	public void initViews() {
		// The search box and the header buttons live in the custom header inflated in
		// inflateContent, so they are looked up in headView, not in contentView.
		searchEdit = (EditText) headView.findViewById(R.id.edSreach);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		avatar = (ImageView) contentView.findViewById(R.id.imgUserIcon);
		sexIcon = (ImageView) contentView.findViewById(R.id.imgSix);
		nameText = (TextView) contentView.findViewById(R.id.tvUserName);
		integralText = (TextView) contentView.findViewById(R.id.tvPIntegral);
		bIntegralText = (TextView) contentView.findViewById(R.id.tvBIntegral);
		sexText = (TextView) contentView.findViewById(R.id.tvSixItem);
		ageText = (TextView) contentView.findViewById(R.id.tvAgeItem);
		fansAgeText = (TextView) contentView.findViewById(R.id.tvFanslItem);
		phoneText = (TextView) contentView.findViewById(R.id.tvTelephoneItem);
		emailText = (TextView) contentView.findViewById(R.id.tvMailItem);
		addressText = (TextView) contentView.findViewById(R.id.tvLocationItme);
		headView.findViewById(R.id.imgRight).setOnClickListener(this);
		headView.findViewById(R.id.imgLift).setOnClickListener(this);
		clearButton = (ImageView) headView.findViewById(R.id.imgClear);
		clearButton.setOnClickListener(this);
		clearButton.setVisibility(View.GONE);
		contentView.findViewById(R.id.tvSendLetter).setOnClickListener(this);
		contentView.findViewById(R.id.btnPhone).setOnClickListener(this);
	}

	public void loadFans() {
		// A typed phone number wins over the shown fan: after a search, loadData reloads by phone
		// rather than by user code. With neither, nothing is sent and the current view stays.
		if (!StringUtils.isEmpty(searchKey)) {
			showLoading();
			FansInfoRequest.byPhone(searchKey,
					this).send();
		} else if (fans != null) {
			showLoading();
			FansInfoRequest
					.byUserCode(fans.getUserCode(),
							this).send();
		}
	}

	@Override
	protected void inflateContent(LayoutInflater inflater) {
		// This fragment supplies its own header layout, set before super.inflateContent together
		// with the content and the flags.
		headView = inflater.inflate(R.layout.head_fans_layout, null);
		contentView = inflater.inflate(R.layout.fragment_fans_info_layout,
				null);
		setShowHeader(true);
		setNeedsLoad(false);
		super.inflateContent(inflater);
	}

	@Override
	public void onRequestError(com.android.volley.VolleyError error, Object request) {
		super.onRequestError(error, request);
		if (getActivity() != null) {
			showNetworkError();
		}
	}

	@Override
	public void onRequestComplete(Object result, Object request, boolean isFromCache) {
		super.onRequestComplete(result, request, isFromCache);
		// Responses that arrive after getActivity() returns null are ignored.
		if (getActivity() != null) {
			FansInfoRequest fansInfoRequest = (FansInfoRequest) request;
			// A null result or any code other than 200 shows the server message and the no-result
			// view, and leaves fans unchanged.
			if (result != null && fansInfoRequest.getCode() == 200) {
				fans = (FansInfoBean) result;
				bindFans();
				showContent();
			} else {
				ToastUtils.show(getActivity(),
						fansInfoRequest.getMessage());
				showNoResult();
			}
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without a "bean" argument, fans stays null, so bindFans shows no result and loadFans
		// sends nothing until a phone search is made.
		if (getArguments()!=null&&getArguments().getSerializable("bean")!=null)
		fans = (FansInfoBean) getArguments().getSerializable("bean");
		initViews();
		bindFans();
		loadFans();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgRight:
			Analytics.getInstance().onEvent("1003", "13_1_0_0_1");
			// The typed text becomes searchKey even when it is empty; an empty key then sends
			// later loadFans calls back to the user-code lookup.
			searchKey = searchEdit.getText().toString();
			if (StringUtils.isEmpty(searchKey)) {
				ToastUtils.show(getActivity(),
						R.string.fans_phone_search_hit);
			} else {
				loadFans();
				// After the search is sent, the soft keyboard is hidden using the window token of
				// the currently focused view.
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), 0);
			}
			break;
		case R.id.imgLift:
			KeyboardUtils.hideKeyboard(getActivity(), null);
			getActivity().finish();
			break;
		case R.id.imgClear:
			searchEdit.setText("");
			break;
		case R.id.tvSendLetter:
			if (fans != null) {
				Intent intent = new Intent(getActivity(),
						WebViewActivity.class);
				Bundle bundle = new Bundle();
				// The letter page URL carries the merchant code and the fan's user code as query
				// parameters and is opened in WebViewActivity under key_web_url.
				String url = ApiUrls.SEND_LETTER_URL + "?merchantCode="
						+ AccountManager.getInstance()
								.getAccount().getMerchantCode();
				bundle.putString("key_web_url", url + "&userCode="
						+ fans.getUserCode());
				intent.putExtras(bundle);
				startActivity(intent);
				Analytics.getInstance().onEvent("1003", "12_1_1_2_0");
			}
			break;
		case R.id.btnPhone:
			// ACTION_CALL dials the fan's telephone directly instead of opening the dialer.
			Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ fans.getTelephone()));
			startActivity(phoneIntent);
			Analytics.getInstance().onEvent("1003", "13_1_0_0_3");
			break;
		default:
			break;
		}
	}

}
