package com.alvatro.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.alvatro.business.fragment.WebViewFragment;
import com.alvatro.multi.R;

public class WebViewActivity extends FragmentActivity {

	WebViewFragment fragment;

	/**
	 * 启动WebViewActivity
	 * 
	 * @param context
	 *          context
	 */
	public static void launch(Context context, String title, String url) {
		// These extra keys must match the ones read from the bundle that onCreate hands to
		// WebViewFragment.newInstance.
		Intent intent = new Intent();
		intent.setClass(context, WebViewActivity.class);
		intent.putExtra("key_web_url", url);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);

		// The whole extras bundle is passed to the fragment unchanged. After a recreation it
		// replaces the restored fragment, so one web view shows and takes the back key.
		fragment = WebViewFragment.newInstance(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press is always consumed, and the fragment decides whether to go back or
		// finish.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			fragment.goBackOrFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
