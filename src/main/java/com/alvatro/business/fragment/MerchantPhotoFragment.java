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

/**
 * Edits store photos. The header slot picks, crops and uploads one image at a time, and tapping a
 * list row asks to delete that image.
 */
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

	boolean imageChanged;

	ProgressDialog progressDialog5;

	int selectedIndex;

	@Override
	public void e(Bundle savedInstanceState) {
		super.e(savedInstanceState);

		// Slot width is screen width minus a margin, and height is 0.38 of it. For example, 1080 -
		// 60 = 1020 gives a height of 387 after truncation.
		imageWidth = (int) (DisplayUtil.getScreenWidth(c()) - d()
				.getDimension(R.dimen.merchant_img_marg));
		imageHeight = (int) (imageWidth * 0.38);

		((HeadView) headView).setTitle(a(R.string.edit_store_photos));
		((HeadView) headView).setLeftImage(R.drawable.button_back_bg);
		((HeadView) headView).setOnClickListener(new HeadViewClickListener() {

			@Override
			public void onSecondaryClick(View view) {
			}

			@Override
			public void onPrimaryClick(View view) {
				finishEdit();
			}
		});

		initViews();

		new ImageListRequest(this).execute();

		Analytics.getInstance().onEvent("1003", "14_1_1_0_0");
	}

	private void initViews() {
		headerView = LayoutInflater.from(c()).inflate(
				R.layout.merchant_header_layout, null);

		photoView = (ImageView) headerView.findViewById(R.id.imgMerchantImg);
		photoView.getLayoutParams().height = imageHeight;
		photoView.getLayoutParams().width = imageWidth;

		photoView.setOnClickListener(this);

		headerView.findViewById(R.id.btnAffirm).setOnClickListener(this);

		listView = (ListView) contentView.findViewById(R.id.listview);
		// The header shifts list positions by one, which PhotoItemClickListener subtracts. It is
		// added before setAdapter, as older ListView versions require.
		listView.addHeaderView(headerView);

		adapter = new ImageAdapter(c(), images, imageHeight, imageWidth);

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

	/**
	 * At most 6 images are allowed, counted by the adapter. An upload also needs a cropped image,
	 * because imageBase64 is empty until a crop result arrives.
	 */
	private void submit() {
		if (adapter.getCount() >= 6) {
			ToastUtils.showLong(c(), "最多添加6张店面图片");
		} else if (StringUtils.isEmpty(imageBase64)) {
			ToastUtils.show(c(), "请添加店面图片");
		} else {
			progressDialog5 = ProgressDialog.show(

					c(), null, a(R.string.loading));

			UploadImageRequest.create(
					imageBase64, this).execute();
		}
	}

	@Override
	public void onError(com.android.volley.ab error, Object request) {
		super.onError(error, request);

		if (c() != null) {
			if (progressDialog5 != null
					&& progressDialog5.isShowing()) {
				progressDialog5.dismiss();
			}
		}
	}

	@Override
	public void onResponse(Object response, Object request, boolean isCache) {
		super.onResponse(response, request, isCache);

		if (c() != null) {
			if (progressDialog5 != null
					&& progressDialog5.isShowing()) {
				progressDialog5.dismiss();
			}

			if (request instanceof UploadImageRequest) {

				if (((UploadImageRequest) request).getResultCode() == 200) {
					images.add(0, (ImageBean) response);

					adapter.notifyDataSetChanged();
					ToastUtils.show(c(), R.string.success);
					photoView
							.setImageResource(R.mipmap.tian_jia_zhao_pian);

					// imageChanged makes finishEdit return RESULT_OK. Clearing imageBase64 blocks
					// submitting the same image twice.
					imageChanged = true;
					imageBase64 = "";
				} else {
					ToastUtils.show(c(), R.string.fail);
				}
			} else if (request instanceof ImageListRequest) {
				if (((ImageListRequest) request).getResponseCode() == 200) {
					images.clear();
					images.addAll((List<ImageBean>) response);

					adapter.notifyDataSetChanged();
				}
			} else if (request instanceof DeleteImageRequest) {
				if (((DeleteImageRequest) request).getResultCode() == 200) {
					// selectedIndex was set by PhotoItemClickListener when the delete was
					// confirmed.
					images.remove(selectedIndex);
					adapter.notifyDataSetChanged();
					ToastUtils.show(c(), R.string.success);
					imageChanged = true;
				} else {
					ToastUtils.show(c(), R.string.fail);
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
			ToastUtils.showPhotoChooser(c(), new OnEntryItemSelectedListener() {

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
		// Request code 3 marks a gallery pick in the result handler below.
		a(intent, 3);
	}

	private void startFromCamera() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// Kept in a field because startClip falls back to it when the result intent is null.
		this.cameraUri = Uri.fromFile(FileUtils.getCameraFile());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		a(intent, 2);

	}

	private void startClip(Intent data) {
		try {
			tempUri = Uri.fromFile(FileUtils.getClipFile());

			Uri uri = null;

			// camera results come back without data, use the saved capture uri
			if (data == null) {
				uri = cameraUri;
			} else {
				uri = data.getData();
			}

			if (uri != null) {
				Intent intent = new Intent(c(),
						ClipPictureActivity.class);
				intent.setDataAndType(uri, "image/*");
				// The crop output matches the header slot size.
				intent.putExtra("outputX", imageWidth);
				intent.putExtra("outputY", imageHeight);
				a(intent, 4);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void a(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled pick, are ignored.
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
						// The same cropped bytes are shown and kept as Base64, with flag 0 meaning
						// DEFAULT, for submit.
						imageBase64 = Base64.encodeToString(bytes, 0);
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

	public void finishEdit() {
		// The result is set only when an image was uploaded or deleted during this screen.
		if (imageChanged) {
			Intent intent = new Intent(c(),
					WebViewActivity.class);
			c().setResult(Activity.RESULT_OK, intent);
		}

		c().finish();
	}
}
