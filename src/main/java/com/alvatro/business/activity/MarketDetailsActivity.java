/*
 * Hosts a MarketPublishFragment for one market entry and feeds it images picked in activities it
 * starts. launch passes an optional entry as the "data" extra, onCreate forwards any extras to the
 * fragment, and onActivityResult gives the fragment either a path list from the result's "data"
 * extra or tells it to load the shared selection.
 */
package com.alvatro.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alvatro.business.bean.MarketInfoBean;
import com.alvatro.business.fragment.MarketPublishFragment;
import com.alvatro.multi.R;

import java.util.ArrayList;

public class MarketDetailsActivity extends FragmentActivity {
    MarketPublishFragment marketDetailsFragment;

    /**
     * Opens the entry given as "data", or a new one for null; from an Activity the result comes
     * back under MainTabActivity.marketRequestCode.
     */
    public static void launch(Context context, MarketInfoBean bean) {
        Intent intent = new Intent(context, MarketDetailsActivity.class);
        if (bean != null) {
            intent.putExtra("data", bean);
        }
        // Only an Activity can receive a result, so any other context starts the screen without a
        // request code.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, MainTabActivity.marketRequestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Results with extras carry a list under "data", and a missing list passes null to
            // setImages; a result without extras, such as ImageChooseActivity returns, makes the
            // fragment load the selection itself.
            if (data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                @SuppressWarnings("unchecked")
                ArrayList imagePaths = bundle.getParcelableArrayList("data");
                marketDetailsFragment.setImages(imagePaths);
            } else {
                marketDetailsFragment.loadSelectedImages();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        // Any extras at all, not only "data", pick the args factory; without extras a blank
        // fragment is made.
        if (getIntent() != null && getIntent().getExtras() != null) {
            marketDetailsFragment = MarketPublishFragment.newInstanceWithArgs(getIntent().getExtras());
        } else {
            marketDetailsFragment = MarketPublishFragment.newInstance();
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.content, marketDetailsFragment).commit();

    }

}
