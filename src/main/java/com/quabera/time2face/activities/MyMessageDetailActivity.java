/*
 * Shows one message: the sender's avatar, name and date, plus its HTML body rendered in a WebView,
 * and turns taps on links inside that HTML into screens of the app. initial() reads every value
 * from intent extras, copies the global session cookie into the WebView cookie store, loads the
 * HTML and installs a WebViewClient that passes each clicked URL to handleUrlClick. handleUrlClick
 * tests the URL for keywords in a fixed order and starts the first matching activity or a WeChat
 * Moments share. ShareSDK is started in onCreate after initial() and stopped in onDestroy, so
 * shares from link clicks happen while it is running.
 */
package com.quabera.time2face.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.establishdate.EstablishDateFirstGenderActivity;
import com.quabera.time2face.entity.AppointEntity;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.entity.ForbideUser;
import com.quabera.time2face.entity.MyJoindateUserEntity;
import com.quabera.time2face.entity.SuccessResult;
import com.quabera.time2face.global.Global;
import com.quabera.time2face.models.ModelContext;
import com.quabera.time2face.utils.ToastUtil;
import com.quabera.time2face.utils.http.HttpUtil;
import com.quabera.time2face.widget.AsyncImageView3;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.cookie.Cookie;

@SuppressLint("JavascriptInterface")
public class MyMessageDetailActivity extends BaseActivity{
	private WebView mWebMessage;
	private TextView mymessage_item_date, mymessage_item_name;
	private AsyncImageView3 mymessage_item_headpath;
	private View mymessage_rela_titlebackid;
	/**
	 * 二级页面的html
	 */
	private String  content, facepic,inputdate, fromname, currentuserid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initial();
		ShareSDK.initSDK(this);
	}

	@Override
	protected void onDestroy() {
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initial() {
		// Raw HTML for the message body, rendered as-is at the loadDataWithBaseURL call below.
		content = getIntent().getStringExtra("content");
		facepic = getIntent().getStringExtra("facepic");
		inputdate = getIntent().getStringExtra("inputdate");
		fromname = getIntent().getStringExtra("fromname");
		//取得当前登录用户的userid
		currentuserid= getIntent().getStringExtra("currentuserid");
		
		mymessage_rela_titlebackid = findViewById(R.id.view_back);
		mymessage_item_headpath = (AsyncImageView3) findViewById(R.id.iv_bible_avatar);
		mymessage_item_date = (TextView) findViewById(R.id.tv_time);
		mymessage_item_name = (TextView) findViewById(R.id.mymessage_item_headnameid);
		mWebMessage = (WebView) findViewById(R.id.mymessage_item_wb);
		mymessage_item_headpath.asyncLoadBitmapFromUrl(facepic,true);
		mymessage_item_date.setText(inputdate);
		mymessage_item_name.setText(fromname);

		// The session cookie is rebuilt as a "name=value; domain=..." string so WebView requests
		// carry the same login as the app's HTTP client; with no cookie the WebView gets none.
		Cookie sessionCookie = Global.cookie;
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		if (sessionCookie != null) {
			cookieManager.removeSessionCookie();
			String cookieString = sessionCookie.getName() + "=" + sessionCookie.getValue() + "; domain=" + sessionCookie.getDomain();

			// Blocks the UI thread for 100 ms between clearing the old session cookies and setting
			// the new one, since this runs inside onCreate.
			SystemClock.sleep(100);

			cookieManager.setCookie("http://www.app.example/",cookieString );
			CookieSyncManager.getInstance().sync();
		}		
		// A null base URL means relative links in the HTML are not resolved against the site, so
		// handleUrlClick sees them as written.
		mWebMessage.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		WebSettings webSettings = mWebMessage.getSettings();
		webSettings.setTextSize(WebSettings.TextSize.SMALLER);
		mWebMessage.getSettings().setJavaScriptEnabled(true);
		
		WebViewClient webClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d(TAG, "shouldOverrideUrlLoading url: " + url);
				// Returning true keeps the WebView from loading the URL itself; false, for
				// unmatched or empty URLs, lets it load normally.
				return handleUrlClick(url);
			}

			@Override
			public void onLoadResource(WebView webView, String url) {
				Log.d(TAG, "onLoadResource: " + url);
			}

		};
		mWebMessage.setWebViewClient(webClient);
		mymessage_rela_titlebackid.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				// Called after finish() so the closing screen slides out to the right.
				MyMessageDetailActivity.this.overridePendingTransition(android.R.anim.slide_in_left,  
                        android.R.anim.slide_out_right);  
			}
		});
	}
	
	/**
	 * Branch order matters: "datelist" also matches "datelist2", so the first branch excludes it
	 * and the later datelist2 branch handles it; only the first matching branch runs.
	 */
	private boolean handleUrlClick(String url) {	
		boolean isHandle = false;
		if (TextUtils.isEmpty(url)) {
			return isHandle;
		}
		if (url.contains("datelist") && !url.contains("datelist2")) {
			Intent intent1 = new Intent();
			intent1.setClass(this, EstablishedDatesActivity.class);
			startActivity(intent1);
			isHandle = true;
		}else if (url.contains("userinfo")) {
			Intent intent = new Intent();
			intent.setClass(this, PersonalHomePageActivity.class);
			//用正则表达式 筛出最后数字的 userid
			String pattern = "[0-9]+$";
			Pattern pat = Pattern.compile(pattern);
			Matcher mat = pat.matcher(url);
			boolean rs = mat.find();
			if(rs){
				intent.putExtra("user_id", mat.group(0));
				startActivity(intent);
			}else{
				complain("找不到该用户");
			}
			// Marked handled even when no id was found, so the WebView never navigates to a
			// userinfo link.
			isHandle = true;
		}else if (url.contains("datesuccess")) {
			Intent intent1 = new Intent();
			intent1.setClass(this, MyappointmentSuccessactivity.class);
			MyJoindateUserEntity me = new MyJoindateUserEntity();
			// The date id is everything from character index 22 onward, so the URL must carry
			// exactly 22 characters before the id; a shorter URL makes substring throw.
			me.setDateid(url.substring(22));
			intent1.putExtra("date", "2");
			intent1.putExtra("me", me);
			startActivity(intent1);
	
			isHandle = true;
		}else if (url.contains("dateformatinfo")) {
			Intent intent = new Intent();
			intent.setClass(this, BountydetailsActivity.class);
			// Same fixed-offset scheme as above, with the format id starting at index 25.
			intent.putExtra("formatid", url.substring(25));
			startActivity(intent);
	
			isHandle = true;
		}else if (url.contains("datelist2")) {
			Intent intent = new Intent();
			intent.setClass(this, MyReceivedActivity.class);
			startActivity(intent);

			isHandle = true;
		}else if (url.contains("dateinfo")) {
			Intent intent1 = new Intent(this, AppointmentSixActivity.class);
			AppointEntity ae = new AppointEntity();
			// Date id starts at index 19 of the URL.
			ae.setDateid(url.substring(19));
			intent1.putExtra("data", ae);
			startActivity(intent1);
	
			isHandle = true;
		}else if (url.contains("datesponsor")) {
			Intent intent = new Intent();
			intent.setClass(this, EstablishDateFirstGenderActivity.class);
			startActivity(intent);

			isHandle = true;
		}else if (url.contains("userphotos")) {
			Intent intent = new Intent();
			intent.setClass(this, PersonalHomePageActivity.class);
			// Opens the logged-in user's own home page; nothing from the URL is used.
			intent.putExtra("user_id", ModelContext.getInstance().getUserId(mContext));
			startActivity(intent);

			isHandle = true;
		}else if (url.contains("datesquare")) {
			Intent intent = new Intent();
			intent.setClass(this, DateSquareActivity.class);
			startActivity(intent);

			isHandle = true;
		}else if (url.contains("sharehongbao")) {
			String Content = "";
				try {
					// After percent-decoding, the share title is the text after the first '|';
					// with no '|', indexOf gives -1, so the whole decoded URL becomes the title,
					// e.g. "...sharehongbao|Hi" gives "Hi".
					Content = URLDecoder.decode(url,"utf-8");
					Content = Content.substring(Content.indexOf("|")+1,Content.length());
				} catch (UnsupportedEncodingException e) {

					// On a decode failure the title stays an empty string and the share still goes
					// ahead.
					Log.e(TAG, "decode error."+e);
				}
			String picture = "http://www.app.example/images/sharehongbao.png";
			// The shared link identifies the red packet by the current user's id.
			String Shareurl = "http://www.app.example/api/getsharehongbao.php?hongbaoid="+ModelContext.getInstance().getUserId(mContext);
			
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle(Content);
			sp.setImageUrl(picture);
			sp.setUrl(Shareurl);
			// Shares a webpage card to WeChat Moments through ShareSDK, which onCreate must have
			// initialised.
			Platform weixinFriend = ShareSDK.getPlatform(mContext,
			"WechatMoments");
			weixinFriend.share(sp);
			isHandle = true;
		}
		return isHandle;
	}
	
	/**
	 * Posts the message id to the read-message endpoint; a failure shows the server's message, and
	 * a connection error shows a fixed server-error text, both as short toasts.
	 */
	private void getIsReads(String messageid){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("messageid", messageid);
		
		HttpUtil httpUtil = new HttpUtil();
		String path = "/api/readmessage.php?";

		httpUtil.post(this, path, params, new HttpUtil.CallbackListener() {

			@Override
			public void onSuccess(JSONObject data) {

				if (data != null) {
					SuccessResult<ForbideUser> result = JSON.parseObject(JSON.toJSONString(data),  
				            new TypeReference<SuccessResult<ForbideUser>>() {});  		
				}
			
			}

			@Override
			public void onFailed(FailureResult result) {
				ToastUtil.showShort(MyMessageDetailActivity.this,
						result.msg);
			}

			@Override
			public void onConnectionFaild() {
				ToastUtil.showShort(MyMessageDetailActivity.this,
						"服务器异常");
			}
			
		});
	
	}
	
	@Override
	protected int getContentViewID() {
		return R.layout.mymessage_detail;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen with the same slide-out transition as the title-bar back
		// view, then still passes the event to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			this.overridePendingTransition(android.R.anim.slide_in_left,  
		            android.R.anim.slide_out_right);  
	    }
		return super.onKeyDown(keyCode, event);
	}


}
