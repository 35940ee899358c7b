/*
 * Edits or creates one merchant product made of an image and a text description. onActivityCreated
 * sizes the image from the screen width, reads the product from the "bean" argument and, for an
 * existing product, fills the form and loads its image with Picasso. Tapping the image goes
 * through a photo chooser and ClipPictureActivity, whose cropped bytes become a Base64 string. The
 * confirm button sends a CommodityEditRequest and the header's delete path sends a
 * CommodityDeleteRequest; either success resets the form, marks it saved and closes the activity
 * with RESULT_OK.
 */
package com.alvatro.business.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.alvatro.business.activity.ClipPictureActivity;
import com.alvatro.business.activity.WebViewActivity;
import com.alvatro.business.analytics.Analytics;
import com.alvatro.business.bean.CommodityBean;
import com.alvatro.business.request.CommodityDeleteRequest;
import com.alvatro.business.request.CommodityEditRequest;
import com.alvatro.business.request.CommodityListRequest;
import com.alvatro.business.util.DisplayUtil;
import com.alvatro.business.util.KeyboardUtils;
import com.alvatro.business.util.StringUtils;
import com.alvatro.business.util.ToastUtils;
import com.alvatro.business.widget.HeadView;
import com.alvatro.multi.R;

public class CommodityEditFragment
        extends BaseFragment
        implements View.OnClickListener
{

    CommodityBean  commodity;
    /**
     * Image sent with the edit request: the Base64 of the cropped bytes after a new pick, the
     * product's image URL when editing without a new pick, and empty after reset.
     */
    String         imageBase64;
    /**
     * Becomes true only after a successful edit or delete, and makes finishWithResult report
     * RESULT_OK.
     */
    boolean        saved;
    Uri            imageUri;
    ImageView      imageView;
    EditText       descriptionInput;
    Button         submitButton;
    /**
     * Shared progress dialog: shown by submit and by DeleteConfirmListener, and dismissed by both
     * request callbacks.
     */
    ProgressDialog loadingDialog;

    int imageHeight;
    int imageWidth;


    private void initViews()
    {
        imageView = (ImageView) contentView.findViewById(R.id.imgComm);
        descriptionInput = (EditText) contentView.findViewById(R.id.editText);
        submitButton = (Button) contentView.findViewById(R.id.btnAffirm);
        descriptionInput.setTag("");
        submitButton.setOnClickListener(this);
        imageView.setOnClickListener(this);
        // Sizes the view to the values computed in onActivityCreated, which must run before this
        // method.
        imageView.getLayoutParams().height = imageHeight;
        imageView.getLayoutParams().width = imageWidth;
    }

    private void submit()
    {
        // the tag holds the product id, empty for a new product
        String id = descriptionInput.getTag().toString();
        // The image is checked before the description, so when both are missing only the image
        // toast appears.
        if (StringUtils.isEmpty(imageBase64))
        {
            ToastUtils.show(getActivity(), "请添加商品图片");
        }
        else if (StringUtils.isEmpty(descriptionInput.getText().toString()))
        {
            ToastUtils.show(getActivity(), "请添加商品介绍");
        }
        else
        {
            loadingDialog = ProgressDialog.show(getActivity(), null, getString(R.string.loading));
            CommodityEditRequest.create(id, imageBase64, descriptionInput.getText().toString(), this).send();
        }
    }

    final void reset()
    {
        descriptionInput.setTag("");
        descriptionInput.setText("");
        imageView.setImageBitmap(null);
        imageBase64 = "";
    }

    private void cropImage(Intent data)
    {
        try
        {

            // Takes the image source from the result intent and falls back to the stored imageUri
            // when the intent or its data is null. It then asks ClipPictureActivity to crop to the
            // view's size under request code 4. Nothing happens when both sources are null, and
            // failures are only logged.
            Uri uri = null;
            if (data == null || data.getData() == null)
            {
                uri = imageUri;
            }
            else
            {
                uri = data.getData();
            }
            if (uri != null)
            {
                Intent i = new Intent(getActivity(), ClipPictureActivity.class);
                i.setDataAndType(uri, "image/*");
                i.putExtra("outputX", imageWidth);
                i.putExtra("outputY", imageHeight);
                startActivityForResult(i, 4);
            }
        }
        catch (Exception e)
        {

            e.printStackTrace();
        }

    }

    @Override
    protected void loadData()
    {

    }

    public void finishWithResult()
    {
        KeyboardUtils.hideKeyboard(getActivity(), descriptionInput);
        // Without a successful save the activity finishes with whatever result it already has,
        // which is RESULT_CANCELED by default.
        if (saved)
        {
            Intent data = new Intent(getActivity(), WebViewActivity.class);
            getActivity().setResult(Activity.RESULT_OK, data);
        }
        getActivity().finish();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        if (resultCode == Activity.RESULT_OK)
        {
            try
            {
                // 2 and 3 deliver a source image to crop, 4 the cropped bytes
                switch (requestCode)
                {
                    case 2:
                        cropImage(data);
                        break;
                    case 3:
                        cropImage(data);
                        break;
                    case 4:
                        Bundle extras = data.getExtras();
                        if (extras != null)
                        {
                            // The cropped bytes are used twice: decoded for display and
                            // Base64-encoded for upload. A missing byte array throws inside the
                            // try and is only logged.
                            byte[] imageBytes = extras.getByteArray("bitmap");

                            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                            imageView.setImageBitmap(bitmap);
                            imageBase64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                        }
                        break;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }


        }
    }


    @Override
    protected void inflateContent(LayoutInflater inflater)
    {
        contentView = inflater.inflate(R.layout.fragment_commodity_layout, null);
        setShowHeader(true);
        setNeedsLoad(false);
        super.inflateContent(inflater);

    }


    @Override
    public void onRequestError(VolleyError error, Object request)
    {
        super.onRequestError(error, request);
        if (getActivity() != null)
        {
            if (loadingDialog != null && loadingDialog.isShowing())
            {
                loadingDialog.dismiss();
            }

        }
    }

    @Override
    public void onRequestComplete(Object result, Object request, boolean fromCache)
    {
        super.onRequestComplete(result, request, fromCache);
        if (getActivity() != null)
        {
            // The dialog is closed for every request type first; the branches below then tell
            // edit, delete and list replies apart by class.
            if (loadingDialog != null && loadingDialog.isShowing())
            {
                loadingDialog.dismiss();
            }

            if (request instanceof CommodityEditRequest)
            {
                CommodityEditRequest op = (CommodityEditRequest) request;
                if (op.getCode() == 200)
                {
                    ToastUtils.show(getActivity(), R.string.success);
                    // reset runs before finishWithResult so the form is cleared and saved is set
                    // before the activity finishes.
                    reset();
                    saved = true;
                    finishWithResult();

                }
                else
                {
                    ToastUtils.show(getActivity(), op.getMessage());
                }
            }
            else if (request instanceof CommodityDeleteRequest)
            {
                CommodityDeleteRequest op = (CommodityDeleteRequest) request;
                if (op.getCode() == 200)
                {
                    ToastUtils.show(getActivity(), R.string.success);
                    reset();
                    saved = true;
                    finishWithResult();
                }
                else
                {
                    ToastUtils.show(getActivity(), op.getMessage());
                }
            }
            else if (request instanceof CommodityListRequest)
            {
                CommodityListRequest op = (CommodityListRequest) request;
                if (op.getCode() == 200)
                {
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Requires a "bean" argument; the commodity is read before the header and views are set
        // up.
        commodity = (CommodityBean) getArguments().getSerializable("bean");
        // For example, if getScreenWidth returns 1080 and dip2px returns 90, the image is 990 wide
        // and (int)(990 × 0.56) = 554 high.
        imageWidth = DisplayUtil.getScreenWidth(getActivity()) - DisplayUtil.dip2px(getActivity(), 30.0);
        imageHeight = (int) (imageWidth*0.56);
        ((HeadView) headView).setTitle(getString(R.string.edit_merchant_display));
        ((HeadView) headView).setLeftImage(R.drawable.button_back_bg);
        ((HeadView) headView).setRightImage(R.drawable.button_delete_blue_bg);
        ((HeadView) headView).setOnClickListener(new CommodityEditHeadListener(this));
        initViews();

        // A non-empty product id means editing. The id goes into the description's tag for submit
        // and delete, and imageBase64 holds the image URL so that submit's image check passes
        // without a new pick.
        if (!StringUtils.isEmpty(commodity.getMerchantProductId()))
        {
            imageBase64 = commodity.getImageUrlView();
            descriptionInput.setTag(commodity.getMerchantProductId());
            descriptionInput.setText(commodity.getIntroduce());
            // Picasso loads the image at the view's size, centre-crops it and shows the
            // placeholder until it arrives.
            com.squareup.picasso.Picasso.with(getActivity()).load(commodity.getImageUrlView()).resize(imageWidth,imageHeight).centerCrop().placeholder(R.mipmap.uhui_default).into(imageView);
        }
        Analytics.getInstance().onEvent("1003", "14_1_2_0_0");
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.imgComm:
                ToastUtils.showPhotoChooser(getActivity(), new PickImageListener(this));
                break;
            case R.id.btnAffirm:
                submit();
                Analytics.getInstance().onEvent("1003", "14_1_2_0_1");
                KeyboardUtils.hideKeyboard(getActivity(), descriptionInput);
                break;
        }
    }

}
