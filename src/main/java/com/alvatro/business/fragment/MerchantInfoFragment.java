/*
 * Edits the merchant account taken from AccountManager. onActivityCreated finds the views and
 * fills them from the account. Picker activities started from onClick return through
 * onActivityResult, with codes 5 to 7 for category, city and business zone, and 2 to 4 for the
 * logo crop and upload. Saving runs as a chain: the header calls collectInput, then a
 * LocationRequest is sent, its completion sends a SaveMerchantRequest with the coordinates, and a
 * 200 answer stores the account and finishes. Leaving goes through onExit, which compares the
 * views with the account.
 */
package com.alvatro.business.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.android.volley.VolleyError;
import com.alvatro.business.account.AccountManager;
import com.alvatro.business.activity.BusinessAreaActivity;
import com.alvatro.business.activity.CategoryActivity;
import com.alvatro.business.activity.CityActivity;
import com.alvatro.business.analytics.Analytics;
import com.alvatro.business.bean.AccountBean;
import com.alvatro.business.bean.BCategoryBean;
import com.alvatro.business.bean.BussAreaBean;
import com.alvatro.business.bean.CityAreaBean;
import com.alvatro.business.bean.LocationBean;
import com.alvatro.business.net.ApiResponse;
import com.alvatro.business.net.LocationRequest;
import com.alvatro.business.net.SaveMerchantRequest;
import com.alvatro.business.request.RequestCallback;
import com.alvatro.business.util.BitmapUtil;
import com.alvatro.business.util.DisplayUtil;
import com.alvatro.business.util.KeyboardUtils;
import com.alvatro.business.util.StringUtils;
import com.alvatro.business.util.ToastUtils;
import com.alvatro.business.widget.CircleImageView;
import com.alvatro.business.widget.HeadView;
import com.alvatro.multi.R;

import java.util.List;

public class MerchantInfoFragment extends Fragment implements View.OnClickListener, RequestCallback {
	
	/**
	 * Inflated in onCreateView. Every lookup in initViews goes through it, so initViews must run
	 * after onCreateView.
	 */
	View rootView;
	HeadView headView;
	CircleImageView logoView;
	ConfirmDialog discardDialog;
	EditText merchantNameEdit, majorEdit, contactPhoneEdit;
	EditText telephoneEdit, detailAddressEdit, websiteEdit, introEdit;
	TextView categoryView, addressView, businessZoneView;
	EditText unitEdit, contactWayEdit;
	
	/**
	 * Set in onActivityCreated. collectInput and the picker results in onActivityResult write into
	 * this object directly.
	 */
	AccountBean account;
	/**
	 * Read by cropImage when a picture result carries no uri of its own.
	 */
	Uri photoUri;
	/**
	 * Opened by HeadClickListener when a save starts. It is closed by the save request's error or
	 * completion.
	 */
	ProgressDialog progressDialog;
	
	public static MerchantInfoFragment newInstance() {
		return new MerchantInfoFragment();
	}
	
	/**
	 * Finds each view in rootView and wires it. The header goes to HeadClickListener, and the logo
	 * and the three picker text views go to this fragment's onClick. The plain edit fields get no
	 * listener.
	 */
	private void initViews() {
		headView = (HeadView)rootView.findViewById(R.id.head);
		headView.setOnClickListener(new HeadClickListener(this));
		headView.setTitle(getString(R.string.merchant_info));
		headView.setLeftImage(R.drawable.button_back_bg);
		headView.setRightText(getString(R.string.complete));
		logoView = (CircleImageView)rootView.findViewById(R.id.imgUserLogo);
		logoView.setOnClickListener(this);
		logoView.setBorderWidth(1);
		logoView.setBorderColorResource(R.color.blue);
		merchantNameEdit = (EditText)rootView.findViewById(R.id.etMerchantName);
		majorEdit = (EditText)rootView.findViewById(R.id.etMajor);
		detailAddressEdit = (EditText)rootView.findViewById(R.id.etDetailAddress);
		telephoneEdit = (EditText)rootView.findViewById(R.id.etmerchantTelephone);
		contactPhoneEdit = (EditText)rootView.findViewById(R.id.etContactPhone);
		websiteEdit = (EditText)rootView.findViewById(R.id.etMerchantLinnet);
		introEdit = (EditText)rootView.findViewById(R.id.etIntro);
		unitEdit = (EditText)rootView.findViewById(R.id.etUnit);
		contactWayEdit = (EditText)rootView.findViewById(R.id.etContactWay);
		categoryView = (TextView)rootView.findViewById(R.id.tvCategory);
		categoryView.setOnClickListener(this);
		addressView = (TextView)rootView.findViewById(R.id.tvAddressInfo);
		addressView.setOnClickListener(this);
		businessZoneView = (TextView)rootView.findViewById(R.id.tvBusiness_dis);
		businessZoneView.setOnClickListener(this);
	}
	
	/**
	 * The stored address has the form "region/detail". For "A B/12 Road", the region view shows "A
	 * B" and the detail field shows "12 Road". Without exactly one slash, the detail field keeps
	 * its layout text.
	 */
	private void fillViews() {
		if(!StringUtils.isEmpty(account.getLogoImage())) {
			// A logo url is loaded scaled inside 100dp square; with no url, the default icon is
			// shown.
			int avatarSize = DisplayUtil.dip2px(getActivity(), 100.0);
			Picasso.with(getActivity()).load(account.getLogoImage())
			.resize(avatarSize, avatarSize).centerInside().into(logoView);
		} else {
			logoView.setImageResource(R.mipmap.user_icon_default);
		}
		merchantNameEdit.setText(account.getMerchantName());
		majorEdit.setText(account.getMajorBusiness());
		String temp = account.getAddress();
		if(!StringUtils.isEmpty(temp)) {
			String datas[] = temp.split("/");
			if(datas.length == 2) {
				detailAddressEdit.setText(datas[1]);
			}
			addressView.setText(datas[0]);
		}
		categoryView.setText(account.getCategoryName());
		businessZoneView.setText(account.getBusinessZone());
		telephoneEdit.setText(account.getPhone());
		contactPhoneEdit.setText(account.getTelephone());
		websiteEdit.setText(account.getWebsite());
		introEdit.setText(account.getMerchantIntro());
		unitEdit.setText(account.getSubordinateUnit());
		contactWayEdit.setText(account.getContactWay());
	}
	
	/**
	 * Checks the fields in a fixed order and stops at the first failure with a toast, returning
	 * false. Each field that passes is written into the account as it is checked, so a later
	 * failure leaves the earlier values in it. Only the unit and contact way are copied without a
	 * check.
	 */
	final boolean collectInput() {
		if(StringUtils.isEmpty(merchantNameEdit.getText().toString())) {
			ToastUtils.show(getActivity(), getString(R.string.merchant_info_null));
			return false;
		} else {
			account.setMerchantName(merchantNameEdit.getText().toString());
		}
		if(StringUtils.isEmpty(majorEdit.getText().toString())) {
			ToastUtils.show(getActivity(), getString(R.string.merchant_info_null));
			return false;
		} else {
			account.setMajorBusiness(majorEdit.getText().toString());
		}
		// Only checked for text here. The category id and name were already stored by result case
		// 5.
		if(StringUtils.isEmpty(categoryView.getText().toString())) {
			ToastUtils.show(getActivity(), getString(R.string.merchant_info_null));
			return false;
		}
		if(StringUtils.isEmpty(detailAddressEdit.getText().toString())) {
			ToastUtils.show(getActivity(), getString(R.string.merchant_info_null));
			return false;
		} else {
			// Rebuilds the address from its stored region and the typed detail, so "A B/old" with
			// the detail "new" becomes "A B/new". With no stored address, nothing is written,
			// because the region comes from the city picker.
			String curAddress = account.getAddress();
			if(!StringUtils.isEmpty(curAddress)) {
				String datas[] = curAddress.split("/");
				account.setAddress(datas[0] + "/" + detailAddressEdit.getText().toString());
			}
		}
		// Checked only; result case 7 stores the zone in the account.
		if(StringUtils.isEmpty(businessZoneView.getText().toString())) {
			ToastUtils.show(getActivity(), getString(R.string.merchant_info_area_null));
			return false;
		}
		// The contact phone field must also pass isPhoneNumber. It is stored with setTelephone,
		// while the telephone field below goes to setPhone, matching how fillViews reads them.
		if(StringUtils.isEmpty(contactPhoneEdit.getText().toString()) || !StringUtils.isPhoneNumber(contactPhoneEdit.getText().toString())) {
			ToastUtils.show(getActivity(), getString(R.string.merchant_info_null));
			return false;
		} else {
			account.setTelephone(contactPhoneEdit.getText().toString());
		}
		if(StringUtils.isEmpty(telephoneEdit.getText().toString())) {
			ToastUtils.show(getActivity(), getString(R.string.input_phone_error_hint));
			return false;
		} else {
			account.setPhone(telephoneEdit.getText().toString());
		}
		String website = websiteEdit.getText().toString();
		if(!StringUtils.isEmpty(website)) {
			if(!StringUtils.isUrl(website.toLowerCase())) {
				ToastUtils.show(getActivity(), getString(R.string.webnet_hint));
				return false;
			} else {
				if(website.toLowerCase().indexOf("http://") == -1 && website.toLowerCase().indexOf("https://") == -1) {
					website = "http://" + website;
				}
				account.setWebsite(website);
			}
		}
		if(StringUtils.isEmpty(introEdit.getText().toString())) {
			ToastUtils.show(getActivity(), getString(R.string.merchant_info_null));
			return false;
		} else {
			account.setMerchantIntro(introEdit.getText().toString());
		}
		account.setSubordinateUnit(unitEdit.getText().toString());
		account.setContactWay(contactWayEdit.getText().toString());
		return true;
	}
	
	/**
	 * Compares each view with the account, ignoring case, and returns true at the first
	 * difference. An empty view never counts as a change, except the detail address. A view with
	 * text counts as a change when the account value is null, because equalsIgnoreCase(null) is
	 * false.
	 */
	private boolean hasUnsavedChanges() {
		if(!StringUtils.isEmpty(merchantNameEdit.getText().toString()) && 
				!merchantNameEdit.getText().toString().equalsIgnoreCase(account.getMerchantName())) {
			return true;
		}
		if(!StringUtils.isEmpty(majorEdit.getText().toString()) && 
				!majorEdit.getText().toString().equalsIgnoreCase(account.getMajorBusiness())) {
			return true;
		}
		if(!StringUtils.isEmpty(categoryView.getText().toString()) && 
				!categoryView.getText().toString().equalsIgnoreCase(account.getCategoryName())) {
			return true;
		}
		// The address is rebuilt as in collectInput. With a stored "A B/12 Road", a detail of "12
		// road" counts as unchanged, while an empty detail gives "A B/" and counts as a change.
		// With no stored address, any typed detail counts.
		String curAddress = account.getAddress();
		if(!StringUtils.isEmpty(curAddress)) {
			String datas[] = curAddress.split("/");
			curAddress = datas[0] + "/" + detailAddressEdit.getText().toString();
			if(!curAddress.equalsIgnoreCase(account.getAddress())) {
				return true;
			}
		} else if(!StringUtils.isEmpty(detailAddressEdit.getText().toString())) {
			return true;
		}
		if(!StringUtils.isEmpty(businessZoneView.getText().toString()) && 
				!businessZoneView.getText().toString().equalsIgnoreCase(account.getBusinessZone())) {
			return true;
		}
		if(!StringUtils.isEmpty(contactPhoneEdit.getText().toString()) && 
				!contactPhoneEdit.getText().toString().equalsIgnoreCase(account.getTelephone())) {
			return true;
		}
		if(!StringUtils.isEmpty(telephoneEdit.getText().toString()) && 
				!telephoneEdit.getText().toString().equalsIgnoreCase(account.getPhone())) {
			return true;
		}
		String website = websiteEdit.getText().toString();
		if(!StringUtils.isEmpty(website) && !website.equalsIgnoreCase(account.getWebsite())) {
			return true;
		}
		if(!StringUtils.isEmpty(introEdit.getText().toString()) && 
				!introEdit.getText().toString().equalsIgnoreCase(account.getMerchantIntro())) {
			return true;
		}
		if(!StringUtils.isEmpty(unitEdit.getText().toString()) && 
				!unitEdit.getText().toString().equalsIgnoreCase(account.getSubordinateUnit())) {
			return true;
		}
		if(!StringUtils.isEmpty(contactWayEdit.getText().toString()) && 
				!contactWayEdit.getText().toString().equalsIgnoreCase(account.getContactWay())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Handles results of request codes 2 and 3. When the result has no intent or no uri in it, the
	 * picture is read from photoUri.
	 */
	private void cropImage(Intent data) {
		try {
			Uri uri;
			if(data == null || data.getData() == null) {
				uri = photoUri;
			} else {
				uri = data.getData();
			}
			if(uri != null) {
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setType("image/");
		        // If no activity answers the crop action, the method returns and the logo stays as
		        // it is.
		        List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(intent, 0);
		        int size = list.size();
				if (size == 0) {
					return;
				} else {
					// Asks for a square crop scaled to 100dp on each side. The bitmap comes back
					// inline under "data" in the result extras, which case 4 reads.
					intent.setDataAndType(uri, "image/*");
					intent.putExtra("crop", "true");
					intent.putExtra("scale", true);
					intent.putExtra("scaleUpIfNeeded", true);
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX",DisplayUtil.dip2px(getActivity(), 100.0));
					intent.putExtra("outputY", DisplayUtil.dip2px(getActivity(), 100.0));
					intent.putExtra("return-data", true);
					if (size >= 1) {
						// The first matching activity is targeted by its component, so no chooser
						// appears. Its result comes back with request code 4.
						Intent newIntent = new Intent(intent);
						ResolveInfo res = list.get(0);
						newIntent.setComponent(new ComponentName(
								res.activityInfo.packageName,
								res.activityInfo.name));
						startActivityForResult(newIntent, 4);
					}
				}
			}
		} catch (Exception e) {
			// Any exception is only printed, and the logo keeps its current image.
			e.printStackTrace();
		}
	}
	
	/**
	 * Finishes at once when nothing changed. Otherwise it asks through ConfirmDialog, whose views
	 * exist only after show(). Leaving drops what was not saved from the shared account.
	 */
	public void onExit() {
		if(!hasUnsavedChanges()) {
			// Input that a failed check wrote into the account is dropped too.
			AccountManager.getInstance().discardEdits();
			KeyboardUtils.hideKeyboard(getActivity(), null);
			getActivity().finish();
		} else {
			// A new dialog is built on each exit attempt.
			discardDialog = new ConfirmDialog(getActivity());
			discardDialog.show();
			discardDialog.contentView.setText("是否放弃修改？");
			// Only the confirm view gets a listener here; ConfirmDialog wires its own cancel view.
			discardDialog.confirmView.setOnClickListener(new DiscardClickListener(this));
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, the layout's own root layout_ attributes are not applied.
		rootView = inflater.inflate(R.layout.fragment_account_info_layout, null);
		return rootView;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves the account and the views as they were.
		if(resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
			case 2:
				cropImage(data);
				break;
			case 3:
				cropImage(data);
				break;
			case 4:
				// Case 4 is the crop result. The bitmap is shown at once, then Base64-encoded and
				// uploaded with the account ticket.
				Bundle extras = data.getExtras();
				if(extras != null) {
					Bitmap bmp = extras.getParcelable("data");
					logoView.setImageBitmap(bmp);
					String encode = Base64.encodeToString(BitmapUtil.toBytes(bmp), Base64.DEFAULT);
					// On code 200, onRequestComplete takes the new logo value from the result.
					new ApiResponse(account.getTicket(), encode, "/merchant/setLogo", this).send();
				}
				break;
			case 5:
				BCategoryBean category = (BCategoryBean)data.getSerializableExtra("category");
				// The category is stored in the account at once, so collectInput only has to see
				// text in the view.
				account.setCategoryID(category.getCategoryID());
				account.setCategoryName(category.getCategoryName());
				categoryView.setText(category.getCategoryName());
				break;
			case 6:
				CityAreaBean city = (CityAreaBean)data.getSerializableExtra("city");
				account.setCityCode(city.getRegionCode());
				String curAddress = account.getAddress();
				// A new city replaces the region and keeps any stored detail, so "A B/12 Road"
				// with the city "C D" becomes "C D/12 Road". The detail, category and zone views
				// are then cleared, so collectInput refuses to save until they are filled again.
				String newAddress = city.getParentName() + " " + city.getCityAreaName();
				if(!StringUtils.isEmpty(curAddress)) {
					String datas[] = curAddress.split("/");
					if(datas.length == 2) {
						newAddress += "/" + datas[1];
					}
				}
				account.setAddress(newAddress);
				addressView.setText(city.getParentName() + " " + city.getCityAreaName());
				detailAddressEdit.setText("");
				categoryView.setText("");
				businessZoneView.setText("");
				break;
			case 7:
				BussAreaBean area = (BussAreaBean)data.getSerializableExtra("area");
				// The zone name and id go into the account at once; collectInput only checks the
				// view.
				account.setBusinessZone(area.getBussAreaName());
				account.setBussAreaId(area.getBussAreaId());
				businessZoneView.setText(area.getBussAreaName());
				break;
			}
		}
	}
	
	@Override
	public void onRequestError(VolleyError error, Object request) {
		// Only errors of a SaveMerchantRequest are handled here.
		if(request instanceof SaveMerchantRequest) {
			// The null and isShowing check lets this run even when no progress dialog was opened.
			if(progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			ToastUtils.show(getActivity(), getString(R.string.merchant_info_save_error));
		}
	}

	@Override
	public void onRequestComplete(Object result, Object request, boolean isCache) {
		// Dispatches on the type of the finished request. The location and save branches are the
		// second and third steps of the save chain.
		if(request instanceof ApiResponse) {
			ApiResponse res = (ApiResponse)request;
			// The upload counts only with code 200 and a result. The new logo value goes to both
			// this account and AccountManager.
			if(res.getCode() == 200 && result != null) {
				String logo = result.toString();
				ToastUtils.show(getActivity(), getString(R.string.avatar_upload_success));
				account.setLogoImage(logo);
				AccountManager.getInstance().updateLogo(logo);
			} else {
				ToastUtils.show(getActivity(), getString(R.string.avatar_upload_fail));
			}
		} else if(request instanceof LocationRequest) {
			// With no location in the result, the save still goes ahead at 0.0, 0.0.
			Double lng = 0.0;
			Double lat = 0.0;
			if(result != null) {
				// A non-null result is cast to LocationBean, and its longitude and latitude go
				// into the save request.
				LocationBean bean = (LocationBean)result;
				lng = bean.getLng();
				lat = bean.getLat();
			} 
			new SaveMerchantRequest(account, lng, lat, this).send();
		} else if(request instanceof SaveMerchantRequest) {
			progressDialog.dismiss();
			SaveMerchantRequest res = (SaveMerchantRequest)request;
			if(res.getCode() == 200) {
				ToastUtils.show(getActivity(), getString(R.string.merchant_info_save_ok));
				// Only a 200 answer persists the account and finishes. Any other code keeps the
				// screen and the edits for another try.
				AccountManager.getInstance().saveAccount(account);
				getActivity().finish();
			} else {
				ToastUtils.show(getActivity(), getString(R.string.merchant_info_save_error));
			}
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The account must be set before fillViews reads it. onActivityCreated runs after
		// onCreateView, so rootView exists by then.
		account = AccountManager.getInstance().getAccount();
		initViews();
		fillViews();
	}
	
	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch(v.getId()) {
		case R.id.imgUserLogo:
			ToastUtils.showPhotoChooser(getActivity(), new PhotoChooseListener(this));
			Analytics.getInstance().onEvent("1003", "14_2_0_1_0");
			break;
		case R.id.tvCategory:
			// The category and zone pickers need a city code, which comes from the account or from
			// result case 6. The city picker is always open.
			if(StringUtils.isEmpty(account.getCityCode())) {
				ToastUtils.show(getActivity(), "请先选择地区信息");
			} else {
				Intent categoryIntent = new Intent(getActivity(), CategoryActivity.class);
				bundle = new Bundle();
				// CategoryActivity gets the city code under the key "regionCode".
				bundle.putString("regionCode", account.getCityCode());
				categoryIntent.putExtras(bundle);
				startActivityForResult(categoryIntent, 5);
			}
			break;
		case R.id.tvAddressInfo:
			Intent city = new Intent(getActivity(), CityActivity.class);
			startActivityForResult(city, 6);
			break;
		case R.id.tvBusiness_dis:
			if(StringUtils.isEmpty(account.getCityCode())) {
				ToastUtils.show(getActivity(), getString(R.string.address_info_hit));
			} else {
				Intent busi = new Intent(getActivity(), BusinessAreaActivity.class);
				startActivityForResult(busi, 7);
			}
			break;
		}
	}
}
