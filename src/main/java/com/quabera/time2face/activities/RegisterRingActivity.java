/*
 * A screen over a transparent background that offers the twelve zodiac signs as TextViews. Tapping
 * any of them passes that view's text to the static searchResultListener and closes the screen. If
 * no listener is set, a tap just closes it.
 */
package com.quabera.time2face.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quabera.time2face.R;

/**
 * 星座选择
 */
public class RegisterRingActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_baiyang;
	private TextView tv_jinniu;
	private TextView tv_shuangzi;
	private TextView tv_juxie;
	private TextView tv_shizi;
	private TextView tv_chunv;
	private TextView tv_tianping;
	private TextView tv_tianxie;
	private TextView tv_sheshou;
	private TextView tv_moxie;
	private TextView tv_shuiping;
	private TextView tv_shuangyu;
	/**
	 * Implemented by RegisterPersonalInfoActivity, which receives the label exactly as it is
	 * shown.
	 */
	public interface SearchResultListener {
		public void getResult(String name);
	}
	/**
	 * Static so the caller can register itself before starting this activity; the caller also
	 * clears it when destroyed.
	 */
	public static SearchResultListener searchResultListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the title feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addointmentthree_showring_dialog);
		// Makes the window background transparent so that the choices show over the previous
		// screen.
		setActivityBackgroundColor(getResources().getColor(R.color.transparent_new));
		initViews();
	}

	private void initViews() {
		tv_baiyang = (TextView ) findViewById(R.id.tv_baiyang);
		tv_jinniu = (TextView) findViewById(R.id.tv_jinniu);
		tv_shuangzi = (TextView) findViewById(R.id.tv_shuangzi);
		tv_juxie = (TextView) findViewById(R.id.tv_juxie);
		tv_shizi = (TextView) findViewById(R.id.tv_shizi);
		tv_chunv = (TextView) findViewById(R.id.tv_chunv);
		tv_tianping = (TextView) findViewById(R.id.tv_tianping);
		tv_tianxie = (TextView) findViewById(R.id.tv_tianxie);
		tv_sheshou = (TextView) findViewById(R.id.tv_sheshou);
		tv_moxie = (TextView) findViewById(R.id.tv_moxie);
		tv_shuiping = (TextView) findViewById(R.id.tv_shuiping);
		tv_shuangyu = (TextView) findViewById(R.id.tv_shuangyu);
		
		tv_baiyang.setOnClickListener(this);
		tv_jinniu.setOnClickListener(this);
		tv_shuangzi.setOnClickListener(this);
		tv_juxie.setOnClickListener(this);
		tv_shizi.setOnClickListener(this);
		tv_chunv.setOnClickListener(this);
		tv_tianping.setOnClickListener(this);
		tv_tianxie.setOnClickListener(this);
		tv_sheshou.setOnClickListener(this);
		tv_moxie.setOnClickListener(this);
		tv_shuiping.setOnClickListener(this);
		tv_shuangyu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Without a listener the choice has nowhere to go, so the screen closes without reporting
		// anything.
		if (searchResultListener == null) {
			finish();
			return;
		}
		switch (v.getId()) {
		case R.id.tv_baiyang:
			Log.i("UIname",tv_baiyang +":" +tv_baiyang.getText().toString());
			// Each branch forwards the view's text, then finishes; this first branch also logs the
			// view and its text.
			searchResultListener.getResult(tv_baiyang.getText().toString());
			finish();
			break;
		case R.id.tv_jinniu:
			searchResultListener.getResult(tv_jinniu.getText().toString());
			finish();
			break;
		case R.id.tv_shuangzi:
			searchResultListener.getResult(tv_shuangzi.getText().toString());
			finish();
			break;
		case R.id.tv_juxie:
			searchResultListener.getResult(tv_juxie.getText().toString());
			finish();
			break;
		case R.id.tv_shizi:
			searchResultListener.getResult(tv_shizi.getText().toString());
			finish();
			break;
		case R.id.tv_chunv:
			searchResultListener.getResult(tv_chunv.getText().toString());
			finish();
			break;
		case R.id.tv_tianping:
			searchResultListener.getResult(tv_tianping.getText().toString());
			finish();
			break;
		case R.id.tv_tianxie:
			searchResultListener.getResult(tv_tianxie.getText().toString());
			finish();
			break;
		case R.id.tv_sheshou:
			searchResultListener.getResult(tv_sheshou.getText().toString());
			finish();
			break;
		case R.id.tv_moxie:
			searchResultListener.getResult(tv_moxie.getText().toString());
			finish();
			break;
		case R.id.tv_shuiping:
			searchResultListener.getResult(tv_shuiping.getText().toString());
			finish();
			break;
		case R.id.tv_shuangyu:
			searchResultListener.getResult(tv_shuangyu.getText().toString());
			finish();
			break;
		default:
			break;
		}
	}
}
