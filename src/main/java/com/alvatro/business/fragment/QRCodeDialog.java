/*
 * Shows a merchant card with a logo, name, address and QR code. Each is read from AccountManager's
 * account when the dialog is first created. The sizes are converted from dp once in the
 * constructor: 50dp for the logo and 215dp for each side of the QR image.
 */
package com.alvatro.business.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.alvatro.business.account.AccountManager;
import com.alvatro.business.bean.AccountBean;
import com.alvatro.business.net.ApiUrls;
import com.alvatro.business.util.DisplayUtil;
import com.alvatro.business.util.KeyboardUtils;
import com.alvatro.business.util.StringUtils;
import com.alvatro.business.widget.CircleImageView;
import com.alvatro.multi.R;

public class QRCodeDialog extends Dialog {

	Context context;
	int qrSize, logoSize;

	public QRCodeDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
		logoSize = DisplayUtil.dip2px(this.context, 50.0);
		qrSize = DisplayUtil.dip2px(this.context, 215.0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_qrcode_layout);
		// Any exception is only printed. Views after the failing step keep their layout defaults.
		try {
			CircleImageView logo = (CircleImageView) findViewById(R.id.imgUserLogo);
			AccountBean account = AccountManager.getInstance().getAccount();
			// A logo url is loaded center-cropped to logoSize on both sides, with a placeholder
			// shown meanwhile. Without a url, the default icon is shown.
			if (!StringUtils.isEmpty(account.getLogoImage())) {
				Picasso.with(context).load(account.getLogoImage()).resize(logoSize, logoSize).centerCrop().placeholder(R.mipmap.banner_default).into(logo);
			} else {
				logo.setImageResource(R.mipmap.user_icon_default);
			}
			TextView name = (TextView) findViewById(R.id.tvShopName);
			// A merchant with no name set is shown by its merchant code.
			name.setText(StringUtils.isEmpty(account.getMerchantName()) ? account.getMerchantCode() : account.getMerchantName());
			TextView address = (TextView) findViewById(R.id.tvAddress);
			// The stored address has the form "region/detail"; the slash is shown as a space. A
			// merchant without an address gets an empty line.
			address.setText(StringUtils.isEmpty(account.getAddress()) ? "" : account.getAddress().replace("/", " "));
			ImageView code = (ImageView) findViewById(R.id.imgQRCode);
			// The QR bitmap encodes the base url from ApiUrls with a fixed suffix. It is drawn at
			// qrSize pixels square.
			code.setImageBitmap(KeyboardUtils.createQRCode(ApiUrls.getBaseUrl() + "2", qrSize, qrSize));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
