/*
 * Builds its children in code: a padded name TextView above a vertical area list. bindCity must
 * run each time the row is reused. It clears the old area rows and, only when the city is
 * selected, builds one clickable TextView per area, so unselected rows hold no area views.
 */
package com.alvatro.business.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatro.business.bean.CityAreaBean;
import com.alvatro.business.bean.CityBean;
import com.alvatro.business.util.DisplayUtil;

/**
 * A row of the city list: the city's name and, while selected, its areas; tapping an area reports
 * it to the CitySelectCallback.
 */
public class CityView extends LinearLayout {
    final TextView nameView;
    final LinearLayout areaLayout;
    final int pad;

    public CityView(Context context) {
        this(context, null);
    }

    public CityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 12 dp in pixels, used for the name padding and, doubled on the left, to indent the area
        // rows.
        pad = DisplayUtil.dip2px(context, 12);
        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        nameView.setTextColor(Color.BLACK);
        nameView.setPadding(pad, pad, pad, pad);
        addView(nameView);
        areaLayout = new LinearLayout(context);
        areaLayout.setOrientation(VERTICAL);
        addView(areaLayout);
    }

    public void bindCity(CityBean city, boolean selected, final CitySelectCallback callback) {
        nameView.setText(city.getCityName());
        // Cleared first so a rebound row never keeps the areas of the city it showed before.
        areaLayout.removeAllViews();
        areaLayout.setVisibility(selected ? VISIBLE : GONE);
        if (selected) {
            for (final CityAreaBean area : city.getCityAreaList()) {
                TextView areaView = new TextView(getContext());
                areaView.setText(area.getCityAreaName());
                areaView.setPadding(pad * 2, pad, pad, pad);
                areaView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each listener keeps the final area from its own loop pass, so a tap
                        // reports that row's area.
                        callback.onCitySelected(area);
                    }
                });
                areaLayout.addView(areaView);
            }
        }
    }
}
