/*
 * Hosts an ImageBrowseFragment created from the launching intent's extras and routes the first
 * back press to the fragment's finishBrowse.
 */
package com.alvatro.business.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.alvatro.business.fragment.ImageBrowseFragment;
import com.alvatro.multi.R;

public class ImageBrowseActivity extends FragmentActivity {
    ImageBrowseFragment imageBrowseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        imageBrowseFragment = ImageBrowseFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.content, imageBrowseFragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true keeps the activity from finishing on its own, so the fragment must end
        // the screen; held-key repeats and all other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            imageBrowseFragment.finishBrowse();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
