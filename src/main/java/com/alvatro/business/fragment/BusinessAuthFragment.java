/*
 * Screen for uploading a photo for verification. Tapping the photo area or the preview opens a
 * photo chooser, and the picked image is decoded into bitmap and previewed. The upload button
 * opens a dialog and posts UploadDelayTask 100 ms later. The request result arrives in
 * onRequestComplete: on code 200 the saved account gets identity "2" and the activity closes,
 * otherwise a failure toast is shown.
 */
package com.alvatro.business.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.alvatro.business.account.AccountManager;
import com.alvatro.business.analytics.Analytics;
import com.alvatro.business.bean.AccountBean;
import com.alvatro.business.common.UhuiApplication;
import com.alvatro.business.net.ApiResponse;
import com.alvatro.business.util.BitmapUtil;
import com.alvatro.business.util.ToastUtils;
import com.alvatro.business.widget.HeadView;
import com.alvatro.multi.R;

public class BusinessAuthFragment extends BaseFragment implements View.OnClickListener {

	View photoLayout;

	Bitmap bitmap;

	ImageView imageView;

	Uri imageUri;

	ProgressDialog uploadDialog;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1 and 2 are handled alike; cancelled results and other codes are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
			case 2:
				loadImage(data);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void inflateContent(LayoutInflater inflater) {
		// contentView is set before calling super, so BaseFragment.onCreateView places it in the
		// layout; the header is turned on and no load is requested.
		contentView = inflater.inflate(R.layout.fragment_authentication_layout, null);
		setShowHeader(true);
		setNeedsLoad(false);
		super.inflateContent(inflater);
	}

	@Override
	public void onRequestError(VolleyError volleyError, Object requester) {
		// After the base class closes its dialog and toasts, the upload dialog is closed and an
		// upload-failure toast follows.
		super.onRequestError(volleyError, requester);
		if (getActivity() != null) {
			if (uploadDialog != null && uploadDialog.isShowing()) {
				uploadDialog.dismiss();
			}
			ToastUtils.show(getActivity(), getString(R.string.yingye_upload_fail));
		}
	}

	@Override
	public void onRequestComplete(Object result, Object requester, boolean fromCache) {
		super.onRequestComplete(result, requester, fromCache);
		if (getActivity() != null) {
			if (uploadDialog != null && uploadDialog.isShowing()) {
				uploadDialog.dismiss();
			}
			// The status code is read from the requester object, cast to ApiResponse.
			ApiResponse responseBean = (ApiResponse) requester;
			int code = responseBean.getCode();
			if (code == 200) {
				ToastUtils.show(getActivity(), getString(R.string.yingye_upload_success));
				AccountBean account = AccountManager.getInstance().getAccount();
				// Only the cached account is changed here; saveAccount stores it before the
				// activity finishes.
				account.setIsIdentity("2");
				AccountManager.getInstance().saveAccount(account);
				getActivity().finish();
			} else {
				ToastUtils.show(getActivity(), getString(R.string.yingye_upload_fail));
			}

		}
	}

	public void loadImage(Intent data) {
		// Any exception while decoding is printed and swallowed, leaving the previous preview and
		// the photo prompt as they were.
		try {
			Uri uri = null;
			// When the result Intent is null or holds no uri, the stored imageUri is used instead.
			if (data == null || data.getData() == null) {
				uri = imageUri;
			} else {
				uri = data.getData();
			}
			if (uri != null) {
				// Only the latest decoded bitmap is kept. The previous one is recycled once the new
				// one has been decoded, so a failed decode leaves it in place.
				Bitmap decoded = BitmapUtil.decodeUri(getActivity(), uri, 0, 0);
				if (bitmap != null) {
					bitmap.recycle();
				}
				bitmap = decoded;
				imageView.setImageBitmap(bitmap);
				// The prompt layout is not made visible again in this class, so later picks go
				// through the preview image.
				photoLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView, so headView, a HeadView because showHeader is true, and
		// contentView already exist.
		super.onActivityCreated(savedInstanceState);
		((HeadView) headView).setTitle(getString(R.string.renzheng));
		((HeadView) headView).setLeftImage(R.drawable.button_back_bg);
		((HeadView) headView).setOnClickListener(new BusinessAuthHeadListener(this));
		photoLayout = contentView.findViewById(R.id.llPhoto);
		photoLayout.setOnClickListener(this);
		imageView = (ImageView) contentView.findViewById(R.id.imgTian);
		imageView.setOnClickListener(this);
		contentView.findViewById(R.id.btnUpload).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llPhoto:
		case R.id.imgTian:
			ToastUtils.showPhotoChooser(getActivity(), new PhotoChooseListener(this));
			break;
		case R.id.btnUpload:
			// Upload is ignored until a picture has been decoded; the dialog opened here is closed
			// by either request callback.
			if (bitmap != null) {

				uploadDialog = ProgressDialog.show(getActivity(), null, getString(R.string.loading));
				UhuiApplication.postOnMainDelayed(new UploadDelayTask(this), 100L);
				/** 营业执照认证埋点统计 **/
				Analytics.getInstance().onEvent("1003", "14_6_0_0_1");
			}
			break;
		default:
			break;
		}
	}

}
