/*
 * Shows the about screen: a header with a title and a back button, the app name followed by the
 * version name from KeyboardUtils, and two entries that start a phone call or open
 * FeedbackActivity, each logging an analytics event. The layout is inflated in inflateContent and
 * wired up in onActivityCreated, which relies on contentView and headView already being in place.
 */
package com.alvatro.business.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alvatro.business.activity.FeedbackActivity;
import com.alvatro.business.analytics.Analytics;
import com.alvatro.business.util.KeyboardUtils;
import com.alvatro.business.widget.HeadView;
import com.alvatro.multi.R;

public class AboutFragment
        extends BaseFragment
        implements View.OnClickListener
{
    @Override
    protected void loadData()
    {

    }

    @Override
    protected void inflateContent(LayoutInflater inflater)
    {
        // contentView and the header and load flags are set before delegating to the base
        // implementation.
        contentView = inflater.inflate(R.layout.fragment_about_layout, null);
        setShowHeader(true);
        setNeedsLoad(false);
        super.inflateContent(inflater);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        ((HeadView) headView).setTitle(getString(R.string.guanyuwomen));
        ((HeadView) headView).setLeftImage(R.drawable.button_back_bg);
        ((HeadView) headView).setOnClickListener(new AboutHeadListener(this));
        TextView tvVersionName = (TextView) contentView.findViewById(R.id.tvVersionName);
        // For example, an app name "X" and a version name "1.2" give the label "X 1.2".
        tvVersionName.setText(getString(R.string.app_name) + " " + KeyboardUtils.getVersionName(getActivity()));
        contentView.findViewById(R.id.tvHotLine).setOnClickListener(this);
        contentView.findViewById(R.id.tvfeedback).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tvHotLine:
                // ACTION_CALL places the call directly instead of opening the dialer, which on
                // Android needs the CALL_PHONE permission.
                final Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:0000000000"));
                startActivity(call);
                Analytics.getInstance().onEvent("1003", "14_3_0_3_0");
                break;

            case R.id.tvfeedback:
                final Intent it = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(it);
                Analytics.getInstance().onEvent("1003", "14_4_0_1_0");
                break;
        }
    }
}
