/*
 * Hosts a FeedbackFragment: onCreate inflates the shared activity_content layout and replaces its
 * content container with a new instance, passing no extras along.
 */
package com.alvatro.business.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alvatro.business.fragment.FeedbackFragment;
import com.alvatro.multi.R;

public class FeedbackActivity extends FragmentActivity {
    FeedbackFragment feedbackFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        this.feedbackFragment = new FeedbackFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, feedbackFragment).commit();
    }

}
