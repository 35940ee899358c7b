/*
 * Lets the user manage store photos in a list loaded by ImageListRequest, under a header that
 * holds a preview image and a confirm button. Tapping the preview offers gallery or camera, and
 * both results pass through ClipPictureActivity, which crops them to the preview size; the cropped
 * bytes are kept as Base64 until submit sends UploadImageRequest. Tapping a row leads through
 * PhotoItemClickListener and PhotoDeleteClickListener to a DeleteImageRequest. onRequestComplete
 * dispatches on the request type, updates images and the adapter on code 200, and sets
 * imageChanged so that finishEdit reports RESULT_OK to the calling activity.
 */
package com.alvatro.business.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.alvatro.business.activity.ClipPictureActivity;
import com.alvatro.business.activity.WebViewActivity;
import com.alvatro.business.adapter.ImageAdapter;
import com.alvatro.business.analytics.Analytics;
import com.alvatro.business.bean.ImageBean;
import com.alvatro.business.net.DeleteImageRequest;
import com.alvatro.business.net.ImageListRequest;
import com.alvatro.business.net.UploadImageRequest;
import com.alvatro.business.util.DisplayUtil;
import com.alvatro.business.util.FileUtils;
import com.alvatro.business.util.StringUtils;
import com.alvatro.business.util.ToastUtils;
import com.alvatro.business.widget.HeadView;
import com.alvatro.business.widget.HeadViewClickListener;
import com.alvatro.business.widget.OnEntryItemSelectedListener;
import com.alvatro.multi.R;

import java.util.ArrayList;
import java.util.List;

public class MerchantPhotoFragment extends BaseFragment implements
		OnClickListener {

	ImageView photoView;

	ListView listView;

	ImageAdapter adapter;

	List<ImageBean> images = new ArrayList<ImageBean>();

	Uri cameraUri;

	Uri tempUri;

	int imageWidth;

	int imageHeight;

	View headerView;

	String imageBase64;

	/**
	 * Set after each successful upload or delete; finishEdit sets a result only when it is true.
	 */
	boolean imageChanged;

	ProgressDialog loadingDialog;

	/**
	 * Index into images of the row chosen for deletion; PhotoItemClickListener writes it and the
	 * delete success branch reads it.
	 */
	int selectedIndex;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The preview width is the screen width minus the merchant_img_marg dimension, and the
		// height is 0.38 of that width: a 1080-pixel screen with a 40-pixel margin gives 1040 by
		// 395 after truncation.
		imageWidth = (int) (DisplayUtil.getScreenWidth(getActivity()) - getResources()
				.getDimension(R.dimen.merchant_img_marg));
		imageHeight = (int) (imageWidth * 0.38);

		((HeadView) headView).setTitle(getString(R.string.edit_store_photos));
		((HeadView) headView).setLeftImage(R.drawable.button_back_bg);
		((HeadView) headView).setOnClickListener(new HeadViewClickListener() {

			@Override
			public void onRightClick(View view) {
			}

			@Override
			public void onLeftClick(View view) {
				finishEdit();
			}
		});

		initViews();

		// The photo list is requested once here, since loadData is empty and needsLoad is off.
		new ImageListRequest(this).send();

		Analytics.getInstance().onEvent("1003", "14_1_1_0_0");
	}

	private void initViews() {
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.merchant_header_layout, null);

		photoView = (ImageView) headerView.findViewById(R.id.imgMerchantImg);
		photoView.getLayoutParams().height = imageHeight;
		photoView.getLayoutParams().width = imageWidth;

		photoView.setOnClickListener(this);

		headerView.findViewById(R.id.btnAffirm).setOnClickListener(this);

		listView = (ListView) contentView.findViewById(R.id.listview);
		// As a header it shifts every list position by one, which PhotoItemClickListener subtracts
		// again.
		listView.addHeaderView(headerView);

		adapter = new ImageAdapter(getActivity(), images, imageHeight, imageWidth);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new PhotoItemClickListener(this));
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void inflateContent(LayoutInflater inflater) {
		contentView = inflater.inflate(R.layout.fragment_merchant_img_layout,
				null);

		setShowHeader(true);
		setNeedsLoad(false);
		super.inflateContent(inflater);
	}

	private void submit() {
		// The count limit of 6 is checked first, so it blocks uploads even when a cropped image is
		// ready.
		if (adapter.getCount() >= 6) {
			ToastUtils.showLong(getActivity(), "最多添加6张店面图片");
		} else if (StringUtils.isEmpty(imageBase64)) {
			ToastUtils.show(getActivity(), "请添加店面图片");
		} else {
			loadingDialog = ProgressDialog.show(

					getActivity(), null, getString(R.string.loading));

			UploadImageRequest.create(
					imageBase64, this).send();
		}
	}

	@Override
	public void onRequestError(com.android.volley.VolleyError error, Object request) {
		super.onRequestError(error, request);

		if (getActivity() != null) {
			if (loadingDialog != null
					&& loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	@Override
	public void onRequestComplete(Object response, Object request, boolean isCache) {
		super.onRequestComplete(response, request, isCache);

		if (getActivity() != null) {
			if (loadingDialog != null
					&& loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}

			if (request instanceof UploadImageRequest) {

				if (((UploadImageRequest) request).getCode() == 200) {
					// The new photo goes to the front; imageBase64 is cleared below, so submit
					// asks for a new image before another upload.
					images.add(0, (ImageBean) response);

					adapter.notifyDataSetChanged();
					ToastUtils.show(getActivity(), R.string.success);
					photoView
							.setImageResource(R.mipmap.tian_jia_zhao_pian);

					imageChanged = true;
					imageBase64 = "";
				} else {
					ToastUtils.show(getActivity(), R.string.fail);
				}
			} else if (request instanceof ImageListRequest) {
				if (((ImageListRequest) request).getCode() == 200) {
					images.clear();
					images.addAll((List<ImageBean>) response);

					adapter.notifyDataSetChanged();
				}
			} else if (request instanceof DeleteImageRequest) {
				if (((DeleteImageRequest) request).getCode() == 200) {
					// This relies on images being unchanged since the row was tapped, because
					// selectedIndex was computed then.
					images.remove(selectedIndex);
					adapter.notifyDataSetChanged();
					ToastUtils.show(getActivity(), R.string.success);
					imageChanged = true;
				} else {
					ToastUtils.show(getActivity(), R.string.fail);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAffirm:
			submit();
			Analytics.getInstance().onEvent("1003", "14_1_1_0_1");
			break;

		case R.id.imgMerchantImg:
			ToastUtils.showPhotoChooser(getActivity(), new OnEntryItemSelectedListener() {

				@Override
				public void onItemSelected(int index) {
					if (index == 0) {
						startFromGallery();
					} else {
						startFromCamera();
					}
				}
			});
			break;

		default:
			break;
		}
	}

	private void startFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);

		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// Request codes: 3 for gallery, 2 for camera and 4 for crop; onActivityResult sends 2 and
		// 3 to startClip.
		startActivityForResult(intent, 3);
	}

	private void startFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The capture URI is kept in a field because the camera result may not carry it, and
		// startClip falls back to it.
		this.cameraUri = Uri.fromFile(FileUtils.getCameraFile());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(intent, 2);

	}

	private void startClip(Intent data) {
		try {
			tempUri = Uri.fromFile(FileUtils.getClipFile());

			Uri uri = null;

			// camera results come back without data or without its uri, use the saved capture uri
			if (data == null || data.getData() == null) {
				uri = cameraUri;
			} else {
				uri = data.getData();
			}

			if (uri != null) {
				Intent intent = new Intent(getActivity(),
						ClipPictureActivity.class);
				intent.setDataAndType(uri, "image/*");
				// The crop output size is the preview size, so the bytes returned under request
				// code 4 fit the header image.
				intent.putExtra("outputX", imageWidth);
				intent.putExtra("outputY", imageHeight);
				startActivityForResult(intent, 4);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not RESULT_OK are ignored, which leaves the current preview and
		// imageBase64 as they were.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 2:
			case 3:
				try {
					startClip(data);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case 4:
				try {
					Bundle bundle = data.getExtras();

					if (bundle != null) {
						byte[] bytes = bundle.getByteArray("bitmap");

						Bitmap bitmap = BitmapFactory.decodeByteArray(
								bytes, 0, bytes.length);
						photoView.setImageBitmap(bitmap);
						// The same cropped bytes are shown and kept as Base64 for submit.
						imageBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			default:
				break;
			}
		}
	}

	/**
	 * When nothing changed, no result is set, so the caller gets the Activity default of
	 * RESULT_CANCELED.
	 */
	public void finishEdit() {
		if (imageChanged) {
			Intent intent = new Intent(getActivity(),
					WebViewActivity.class);
			getActivity().setResult(Activity.RESULT_OK, intent);
		}

		getActivity().finish();
	}
}
