/*
 * Stand-alone static helpers: hiding the soft keyboard, reading this app's version from the
 * PackageManager, checking whether another package is installed, comparing the version against the
 * fetched config, and rendering text as a QR bitmap with ZXing. Package lookups turn
 * NameNotFoundException into a default value ("", 0 or false) instead of throwing.
 */
package com.alvatro.business.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alvatro.business.common.UhuiApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** Keyboard, package and version helpers. */
public class KeyboardUtils {
    /** Hides the soft keyboard from view, or from the focused view of the activity when view is null. */
    public static void hideKeyboard(Activity activity, View view) {
        // Falls back in two steps, first the focused view and then the decor view, so there is
        // always a view whose window token can be passed.
        if (view == null) {
            view = activity.getCurrentFocus();
        }
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when the fetched config names a newer version code than this app's. */
    public static boolean hasNewVersion() {
        // Example: the config says 12 and the installed code is 11, so this returns true; if the
        // lookup fails, the installed code reads 0 and any positive config code counts as newer.
        return UhuiApplication.getInstance().getConfig().getVersionCode()
                > getVersionCode(UhuiApplication.getAppContext());
    }

    /** A black-on-white QR code of text. */
    public static Bitmap createQRCode(String text, int width, int height) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        // One ARGB int per pixel in row-major order: pixel (x, y) sits at y * width + x, the
        // layout createBitmap expects with width as the stride.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
