/*
 * Caches the text views and right layout of a CouponAdapter row; the adapter argument is not kept.
 */
package com.alvatro.business.adapter;

import android.view.View;
import android.widget.TextView;

class CouponViewHolder {
    View rightLayout;
    TextView totalView, surplusView, contentView, rangeView, termsView, validityView,
            availableView, availableZView;

    CouponViewHolder(CouponAdapter adapter) {
    }
}
