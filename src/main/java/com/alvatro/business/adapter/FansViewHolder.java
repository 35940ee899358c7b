/*
 * Caches the avatar and text views of a FansAdapter row; the adapter argument is not kept.
 */
package com.alvatro.business.adapter;

import android.widget.TextView;

import com.alvatro.business.widget.CircleImageView;

class FansViewHolder {
    CircleImageView avatarView;
    TextView nameView, sexView, ageView, integralView, fansAgeView;

    FansViewHolder(FansAdapter adapter) {
    }
}
