/*
 * Caches the text view of a BussAreaAdapter row; the adapter argument is not kept.
 */
package com.alvatro.business.adapter;

import android.widget.TextView;

class BussAreaViewHolder {
    TextView textView;

    BussAreaViewHolder(BussAreaAdapter adapter) {
    }
}
