/*
 * Shows the signed-in merchant's profile and settings menu, and keeps it in step with
 * AccountManager. When the activity is created it registers as an observer, draws the cached
 * account and requests a fresh one. onAccountRefresh redraws on the main thread, or defers the
 * redraw to onResume through needsRefresh. A menu tap in onClick opens a screen and logs an
 * analytics event, sends a config request whose result reaches onRequestComplete, or opens a
 * confirm dialog for cache clearing or logout. Observer registration lasts until onDestroy.
 */
package com.alvatro.business.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.android.volley.VolleyError;
import com.alvatro.business.activity.AboutActivity;
import com.alvatro.business.activity.AccountInfoActivity;
import com.alvatro.business.activity.AuthenticationActivity;
import com.alvatro.business.activity.ChangePasswordActivity;
import com.alvatro.business.activity.ChangePhoneActivity;
import com.alvatro.business.activity.FeedbackActivity;
import com.alvatro.business.activity.MainTabActivity;
import com.alvatro.business.analytics.Analytics;
import com.alvatro.business.bean.AccountBean;
import com.alvatro.business.bean.ConfigBean;
import com.alvatro.business.common.UhuiApplication;
import com.alvatro.business.account.AccountManager;
import com.alvatro.business.observer.AccountObserver;
import com.alvatro.business.net.AccountResponse;
import com.alvatro.business.request.ConfigRequest;
import com.alvatro.business.request.RequestCallback;
import com.alvatro.business.util.DisplayUtil;
import com.alvatro.business.util.KeyboardUtils;
import com.alvatro.business.util.StringUtils;
import com.alvatro.business.util.ToastUtils;
import com.alvatro.business.widget.CircleImageView;
import com.alvatro.business.widget.HeadView;
import com.alvatro.multi.R;

/**
 * 个人中心页面
 */
public class AccountFragment extends Fragment implements View.OnClickListener, AccountObserver, RequestCallback {
	/**
	 * Inflated once in onCreateView; every lookup in initViews and refreshView goes through it, so
	 * those must run after onCreateView.
	 */
	View rootView;
	HeadView headView;

	CircleImageView avatarView;
	LinearLayout starLayout;
	TextView authStatusText;
	TextView shopNameText;
	TextView categoryText;
	TextView integralText;

	TextView majorText;
	TextView tradeAreaText;
	TextView addressText;
	TextView phoneText;
	TextView websiteText;
	TextView versionText;
	/**
	 * Account last drawn: set from AccountManager in onActivityCreated, replaced on each
	 * onAccountRefresh, and read by refreshView and updateAuthStatus.
	 */
	AccountBean account;
	/**
	 * Labels for identity status codes, loaded in onActivityCreated and indexed by the parsed
	 * isIdentity value; index 0 also serves an empty code.
	 */
	String[] authStatusArray;
	/**
	 * Set only by the check-update tap; both request callbacks dismiss it if it is still showing.
	 */
	ProgressDialog loadingDialog;
	/**
	 * Set when onAccountRefresh arrives off the main thread. onResume then runs the deferred refresh,
	 * since views may only be touched on the main thread.
	 */
	Boolean needsRefresh = false;

	/**
	 * Takes no arguments; all state comes from AccountManager once the activity exists.
	 */
	public static AccountFragment newInstance() {
		AccountFragment fragment = new AccountFragment();
		return fragment;
	}

	/**
	 * Caches the profile views and wires the menu rows to onClick; the certification row is wired
	 * later in refreshView, and only while certification is still open.
	 */
	private void initViews() {
		headView = (HeadView) rootView.findViewById(R.id.head);
		headView.setTitle(getString(R.string.home_me));
		headView.setLeftText(getString(R.string.user_home_page));
		headView.setOnClickListener(new UserHomeClickListener(this));
		avatarView = (CircleImageView) rootView.findViewById(R.id.imgUserLogo);
		starLayout = (LinearLayout) rootView.findViewById(R.id.star_level);
		authStatusText = (TextView) rootView.findViewById(R.id.authentication);
		shopNameText = (TextView) rootView.findViewById(R.id.tvShopName);
		categoryText = (TextView) rootView.findViewById(R.id.tvCategory);
		integralText = (TextView) rootView.findViewById(R.id.tvIntegral);
		majorText = (TextView) rootView.findViewById(R.id.tvMajor);
		tradeAreaText = (TextView) rootView.findViewById(R.id.tvTradeArea);
		addressText = (TextView) rootView.findViewById(R.id.tvAddress);
		phoneText = (TextView) rootView.findViewById(R.id.tvTelephone);
		websiteText = (TextView) rootView.findViewById(R.id.tvLinnet);
		rootView.findViewById(R.id.tvGuanyuwomen).setOnClickListener(this);
		rootView.findViewById(R.id.tvCheckUpdate).setOnClickListener(this);
		rootView.findViewById(R.id.tvFeedbook).setOnClickListener(this);
		rootView.findViewById(R.id.tvClearCache).setOnClickListener(this);
		rootView.findViewById(R.id.tvChangePassword).setOnClickListener(this);
		rootView.findViewById(R.id.btnLogout).setOnClickListener(this);
		rootView.findViewById(R.id.tvBinding_cell_phone).setOnClickListener(this);
		rootView.findViewById(R.id.tvShare).setOnClickListener(this);
		rootView.findViewById(R.id.rlUserItme).setOnClickListener(this);
		rootView.findViewById(R.id.imgQRCode).setOnClickListener(this);
		versionText = (TextView) rootView.findViewById(R.id.tvVersionName);
		avatarView.setBorderWidth(1);
		avatarView.setBorderColorResource(R.color.blue);
	}

	/**
	 * Uses the isIdentity code directly as an array index: "2" shows authStatusArray[2], and an
	 * empty code shows entry 0. It runs inside refreshView's try block, so a code that does not
	 * parse or falls outside the array ends that refresh with the stack trace printed.
	 */
	private void updateAuthStatus() {
		if (!StringUtils.isEmpty(account.getIsIdentity())) {
			int status = Integer.parseInt(account.getIsIdentity());
			authStatusText.setText(authStatusArray[status]);
		} else {
			authStatusText.setText(authStatusArray[0]);
		}
	}

	/**
	 * Without a new version it shows the installed version name and a toast; otherwise it marks
	 * the row as updatable in blue and opens the update dialog.
	 */
	private void updateVersion() {
		if (!KeyboardUtils.hasNewVersion()) {
			versionText.setText("当前版本" + KeyboardUtils.getVersionName(getActivity()));
			ToastUtils.show(getActivity(),
					getString(R.string.update_later));

		} else {
			versionText.setText("可更新");
			versionText.setTextColor(getResources().getColor(R.color.blue));
			ToastUtils.showUpdateDialog(getActivity());
		}
	}

	/**
	 * Rebuilds five star views from scratch; stars at an index at or above level switch to the
	 * gray image, and the rest keep the layout's default. For level 3, stars 0 to 2 keep the
	 * default and 3 and 4 turn gray; level 0 or less greys all five, and 5 or more greys none.
	 */
	private void updateStars(int level) {
		starLayout.removeAllViews();
		int padding = DisplayUtil.dip2px(getActivity(), 3.0);
		for (int i = 0; i < 5; i++) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			// Inflated without a parent, so the item layout's own layout params are dropped and
			// addView applies the LinearLayout defaults.
			ImageView imageView = (ImageView) inflater.inflate(R.layout.star_item_layout, null);
			imageView.setPadding(0, 0, padding, 0);
			if (i >= level) {
				imageView.setImageResource(R.mipmap.star_small_gray);
			}
			starLayout.addView(imageView);
		}
	}

	/**
	 * Pushes every account field into the views: an empty text field shows blank, and an empty
	 * shop name shows a prompt to name the shop. A null account changes nothing. The body sits in
	 * a try block, so any failure prints the stack trace and leaves the remaining views as they
	 * were.
	 */
	public void refreshView() {
		try {
			if (account != null) {
				if (!StringUtils.isEmpty(account.getLogoImage())) {
					int size = DisplayUtil.dip2px(getActivity(), 100.0);
					// The logo is scaled to a 100 dp square, centered inside, before Picasso loads
					// it into the avatar.
					Picasso.with(getActivity()).load(account.getLogoImage()).resize(size, size).centerInside().into(avatarView);
				} else {
					avatarView.setImageResource(R.mipmap.user_icon_default);
				}
				integralText.setText(account.getIntegral());
				categoryText.setText(StringUtils.isEmpty(account.getCategoryName()) ? "" : account.getCategoryName());
				shopNameText.setText(StringUtils.isEmpty(account.getMerchantName()) ? "快快取个店名吧" : account.getMerchantName());
				updateAuthStatus();
				updateStars(account.getAverageScore());
				majorText.setText(StringUtils.isEmpty(account.getMajorBusiness()) ? "" : account.getMajorBusiness());
				tradeAreaText.setText(StringUtils.isEmpty(account.getBusinessZone()) ? "" : account.getBusinessZone());
				// Slashes in the stored address become spaces, so "A/B/C" shows as "A B C".
				addressText.setText(StringUtils.isEmpty(account.getAddress()) ? "" : account.getAddress().replace("/", " "));
				phoneText.setText(StringUtils.isEmpty(account.getPhone()) ? "" : account.getPhone());
				websiteText.setText(StringUtils.isEmpty(account.getWebsite()) ? "" : account.getWebsite());

				// Compares the version code in the application's stored config with the installed
				// one; any difference, higher or lower, shows the updatable label.
				if (UhuiApplication.getInstance().getConfig().getVersionCode() == KeyboardUtils.getVersionCode(getActivity())) {
					versionText.setText("当前版本" + KeyboardUtils.getVersionName(getActivity()));
				} else {
					versionText.setText("可更新");
					versionText.setTextColor(getResources().getColor(R.color.blue));
				}
				// An empty code, "0" or "3" leaves certification open: the row is clickable and
				// the status label is hidden. Any other code, such as "1" or "2", disables the
				// row, hides its arrow and shows the status.
				if (StringUtils.isEmpty(account.getIsIdentity()) || account.getIsIdentity().equalsIgnoreCase("0") || account.getIsIdentity().equalsIgnoreCase("3")) {
					rootView.findViewById(R.id.tvRenheng).setOnClickListener(this);
					rootView.findViewById(R.id.tvRenheng).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.tvRenzhengstate).setVisibility(View.GONE);
					rootView.findViewById(R.id.tvRenheng).setEnabled(true);
				} else {
					rootView.findViewById(R.id.imgArrow).setVisibility(View.GONE);
					TextView authStatus = (TextView) rootView.findViewById(R.id.tvRenzhengstate);
					// Copies the label that updateAuthStatus set earlier in this method, so that
					// call must stay above this block.
					authStatus.setText(authStatusText.getText());
					authStatus.setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.tvRenheng).setEnabled(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_account_layout, null);
		initViews();
		return rootView;
	}

	@Override
	public void onRequestError(VolleyError error, Object requestData) {
		// Callbacks can arrive after the fragment has left its activity; getString would then
		// throw, so the whole body is skipped.
		if (getActivity() != null) {
			ToastUtils.show(getActivity(), getString(R.string.network_connection_msg));
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	/**
	 * Empty: this fragment draws only from onAccountRefresh.
	 */
	@Override
	public void onAccountUpdated(AccountBean account) {

	}

	@Override
	public void onRequestComplete(Object result, Object request, boolean fromCache) {
		// The request object, not the result, decides which response this is.
		if (getActivity() != null) {
			if (request instanceof AccountResponse) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				AccountResponse accountResponse = (AccountResponse) request;
				// A 200 code makes AccountManager log the account out. Any other code shows the
				// server message.
				if (accountResponse.getCode() == 200) {
					AccountManager.getInstance().logout();
				} else {
					ToastUtils.show(getActivity(), accountResponse.getMessage());
				}
			} else if (request instanceof ConfigRequest) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				ConfigRequest configRequest = (ConfigRequest) request;
				// Only a 200 code stores the new config and updates the version row; the dialog is
				// dismissed either way, and any other code leaves the row unchanged with no
				// message.
				if (configRequest.getCode() == 200) {
					UhuiApplication.getInstance().setConfig((ConfigBean) result);
					updateVersion();
				}
			}
		}
	}

	@Override
	public void onAccountLogout(AccountBean account) {

	}

	@Override
	public void onAccountRefresh(AccountBean account) {
		// The account is stored before the thread check, so the deferred refreshView in onResume
		// draws the newest one.
		if (getActivity() != null) {
			this.account = account;
			if (Looper.myLooper() == Looper.getMainLooper()) {
				refreshView();
			} else {
				needsRefresh = true;
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// Registering before the request lets the fresh account reach onAccountRefresh;
			// onDestroy removes the registration.
			AccountManager.getInstance().registerObserver(this);
			// Loaded before the refreshView below, which indexes it through updateAuthStatus.
			authStatusArray = getResources().getStringArray(R.array.authentication);
			account = AccountManager.getInstance().getAccount();
			AccountManager.getInstance().requestAccount(account.getTicket());
			if (account != null && account.getIsIdentity().equalsIgnoreCase("2")) {
				AccountManager.getInstance().requestAccount(account.getTicket());
			}
			// Draws the cached account at once, before any refresh arrives.
			refreshView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume runs on the main thread, so the redraw deferred from a background
		// onAccountRefresh can happen here.
		if (needsRefresh) {
			needsRefresh = false;
			refreshView();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AccountManager.getInstance().unregisterObserver(this);
	}

	@Override
	public void onClick(View view) {
		// Each case opens its screen, logs an analytics event, or both; the literal event codes
		// pass to Analytics unchanged.
		switch (view.getId()) {
			case R.id.rlUserItme:
				startActivity(new Intent(getActivity(), AccountInfoActivity.class));
				Analytics.getInstance().onEvent("1003", "14_2_0_0_0");
				break;
			case R.id.imgQRCode:
				new QRCodeDialog(getActivity()).show();
				break;
			case R.id.tvRenheng:
				startActivity(new Intent(getActivity(), AuthenticationActivity.class));
				Analytics.getInstance().onEvent("1003", "14_6_0_0_0");
				break;
			case R.id.tvShare:
				// After logging, the share row asks the host to refresh its main view; the host
				// must be a MainTabActivity, or the cast throws.
				Analytics.getInstance().onEvent("1003", "14_3_0_1_0");
				((MainTabActivity) getActivity()).refreshMainRoot();

				break;
			case R.id.tvChangePassword:
				startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
				Analytics.getInstance().onEvent("1003", "14_5_0_0_0");
				break;
			case R.id.tvBinding_cell_phone:
				startActivity(new Intent(getActivity(), ChangePhoneActivity.class));
				break;
			case R.id.tvCheckUpdate:
				// The progress dialog is dismissed by onRequestComplete or onRequestError.
				loadingDialog = ProgressDialog.show(getActivity(), null, getString(R.string.loading));
				// Caching is turned off, so the check goes to the network rather than answering
				// from the Volley cache.
				ConfigRequest configRequest = ConfigRequest.create(AccountFragment.this);
				configRequest.setShouldCache(false);
				configRequest.send();
				Analytics.getInstance().onEvent("1003", "14_0_0_0_3");
				break;
			case R.id.tvFeedbook:
				startActivity(new Intent(getActivity(), FeedbackActivity.class));
				Analytics.getInstance().onEvent("1003", "14_4_0_2_0");
				break;
			case R.id.tvClearCache:
				// Clearing happens only when the confirm button is pressed, in
				// ClearCacheConfirmListener, which also gets the dialog.
				ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
				confirmDialog.show();
				confirmDialog.contentView.setText("是否清除缓存？");
				confirmDialog.confirmView.setOnClickListener(new ClearCacheConfirmListener(this, confirmDialog));
				break;
			case R.id.tvGuanyuwomen:
				startActivity(new Intent(getActivity(), AboutActivity.class));
				Analytics.getInstance().onEvent("1003", "14_3_0_0_0");
				break;
			case R.id.btnLogout:
				// Logout also waits for confirmation, which LogoutClickListener handles.
				ConfirmDialog confirmDialog2 = new ConfirmDialog(getActivity());
				confirmDialog2.show();
				confirmDialog2.contentView.setText(R.string.logout_hit);
				confirmDialog2.confirmView.setOnClickListener(new LogoutClickListener(this, confirmDialog2));
				break;
		}

	}
}
