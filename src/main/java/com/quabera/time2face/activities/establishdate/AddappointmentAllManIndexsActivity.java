/*
 * Shows a web page whose address arrives in the intent extra "dianpingurl". A WebViewClient keeps
 * link navigation inside this view. The back control closes the screen with a slide-out animation.
 */
package com.quabera.time2face.activities.establishdate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quabera.time2face.R;
import com.quabera.time2face.activities.BaseActivity;

/**
 * The layout comes from getContentViewID, not from a setContentView call in this class.
 */
public class AddappointmentAllManIndexsActivity extends BaseActivity {
	private WebView webview;
	private View addappointmentthree_rela_titlebackthree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webview = (WebView) findViewById(R.id.wv_webview);
		webview.setWebViewClient(new WebViewClient());
		addappointmentthree_rela_titlebackthree = (View) findViewById(R.id.addappointmentthree_rela_titlebackthree);
		Intent intent = getIntent();
		// An intent without extras or without "dianpingurl" throws a NullPointerException here.
		String dianpingurl = intent.getExtras().get("dianpingurl").toString();
		webview.loadUrl(dianpingurl);
		// These settings are applied after loadUrl has been called on the same view.
		webview.getSettings().setDefaultTextEncodingName("utf-8");
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		addappointmentthree_rela_titlebackthree
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						finish();
						AddappointmentAllManIndexsActivity.this
								.overridePendingTransition(
										android.R.anim.slide_in_left,
										android.R.anim.slide_out_right);
					}
				});
	}

	@Override
	protected int getContentViewID() {
		return R.layout.addpointmentthree_indexsdialog;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
