/*
 * Caches the text view of a CategoryAdapter row; the adapter argument is not kept.
 */
package com.alvatro.business.adapter;

import android.widget.TextView;

class CategoryViewHolder {
    TextView textView;

    CategoryViewHolder(CategoryAdapter adapter) {
    }
}
