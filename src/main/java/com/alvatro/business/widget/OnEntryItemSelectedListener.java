/*
 * ToastUtils.showPhotoChooser passes the tapped row's position straight through.
 */
package com.alvatro.business.widget;

/** The entry picked in a list dialog, by index (photo chooser: 0 gallery, 1 camera). */
public interface OnEntryItemSelectedListener {
    void onItemSelected(int index);
}
