/*
 * Hosts an ImageChooseFragment and relays results from activities started with request codes 1 and
 * 2. A successful request 1 opens ImageBrowseActivity marked as camera source; its success,
 * request 2, makes the camera photo's path the only entry of FileUtils' shared selection and
 * returns RESULT_OK.
 */
package com.alvatro.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alvatro.business.fragment.ImageChooseFragment;
import com.alvatro.business.util.FileUtils;
import com.alvatro.multi.R;

public class ImageChooseActivity extends FragmentActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                Intent intent = new Intent(this, ImageBrowseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("source", "source_camera");
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
            } else if (requestCode == 2) {
                // Cleared first so only the camera photo remains; FileUtils.photoFile must already
                // be set.
                FileUtils.selectedPaths.clear();
                String path = FileUtils.photoFile.getPath();
                FileUtils.selectedPaths.add(path);
                // The result intent carries no extras; the chosen path travels only through
                // FileUtils.selectedPaths.
                Intent cData = new Intent(this, MarketDetailsActivity.class);
                setResult(RESULT_OK, cData);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        // A new choose session empties the shared static selection left from earlier use.
        FileUtils.selectedPaths.clear();
        Bundle bundle = getIntent().getExtras();
        ImageChooseFragment imageChooseFragment = ImageChooseFragment.newInstance(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, imageChooseFragment).commit();
    }

}
