/*
 * Feeds the home grid from two fixed parallel arrays of icon and label resources, one cell per
 * index. The badge on the messages cell follows hasMessage, set from outside through
 * setHasMessage.
 */
package com.alvatro.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatro.multi.R;

/**
 * The six home entries, in the order HomeGridClickListener handles them: send coupon, markets,
 * fans, reputation, messages, user home page. The messages entry carries the new-message dot.
 */
public class MenuGridAdapter extends BaseAdapter {
    /**
     * Same order as LABELS; getCount uses LABELS, so an ICONS entry must exist for every label.
     */
    static final int[] ICONS = {
            android.R.drawable.ic_menu_send, android.R.drawable.ic_menu_agenda,
            android.R.drawable.ic_menu_myplaces, android.R.drawable.btn_star_big_on,
            android.R.drawable.ic_dialog_email, android.R.drawable.ic_menu_view
    };
    static final int[] LABELS = {
            R.string.send_coupons, R.string.extra_menu_market, R.string.extra_menu_fans,
            R.string.extra_menu_reputation, R.string.extra_menu_message, R.string.user_home_page
    };
    /**
     * Index of the messages entry in both arrays.
     */
    static final int MESSAGE_POSITION = 4;

    Context context;
    boolean hasMessage;

    public MenuGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not redraw; notifyDataSetChanged must follow for the badge to change.
     */
    public void setHasMessage(boolean hasMessage) {
        this.hasMessage = hasMessage;
    }

    @Override
    public int getCount() {
        return LABELS.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the label's string resource id.
        return LABELS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_menu_grid, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.item_menu_icon)).setImageResource(ICONS[position]);
        ((TextView) convertView.findViewById(R.id.item_menu_label)).setText(LABELS[position]);
        // Shown only on the messages cell while hasMessage is true; every other cell hides it,
        // recycled ones included.
        convertView.findViewById(R.id.item_menu_badge).setVisibility(
                hasMessage && position == MESSAGE_POSITION ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
