/*
 * Static helpers used from many screens: short and long toasts, a fixed hint toast, an endless
 * spin for a loading image, an update dialog that opens the config's download URL with
 * ACTION_VIEW, and a two-item dialog that reports the picked index to an
 * OnEntryItemSelectedListener. None of them keeps state; each call builds a new toast, animation
 * or dialog.
 */
package com.alvatro.business.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.alvatro.business.common.UhuiApplication;
import com.alvatro.business.widget.OnEntryItemSelectedListener;

/** Toasts and the small dialogs shown from several screens. */
public class ToastUtils {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /** Coupons need a merchant name; this asks the user to fill in the shop details first. */
    public static void showMerchantInfoHint(Context context) {
        show(context, "请先完善商户信息");
    }

    /** Spins the image forever until its animation is cleared. */
    public static void startLoadingAnimation(ImageView imageView) {
        // Pivots at 0.5 of the view's own width and height, so the image spins about its centre;
        // 1000 ms per turn with a linear interpolator keeps the speed steady with no easing at
        // each repeat.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(rotate);
    }

    /** Offers the new version; confirming opens the download URL of the fetched config. */
    public static void showUpdateDialog(final Context context) {
        new AlertDialog.Builder(context).setTitle("发现新版本").setMessage("是否下载更新？")
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The URL is read when the button is tapped, not when the dialog opens, so
                        // it uses the config as it stands at that moment.
                        String url = UhuiApplication.getInstance().getConfig().getDownloadUrl();
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }).setNegativeButton("以后再说", null).show();
    }

    /** Gallery (index 0) or camera (index 1). */
    public static void showPhotoChooser(Context context, final OnEntryItemSelectedListener listener) {
        new AlertDialog.Builder(context).setItems(new String[] { "从相册选择", "拍照" },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog closes itself once an item is tapped, then the listener
                        // receives the item's position.
                        listener.onItemSelected(which);
                    }
                }).show();
    }
}
