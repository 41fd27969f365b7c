/*
 * Shows the comments on one bounty date, named by the "formatid" intent extra, and posts new ones.
 * onResume fetches the list with getForDiscuss. Its callback stores the parsed entries in list and
 * sends message 0 to handler, which rebuilds the adapter from that list. Tapping a comment sets
 * replyid to its author and prefills the input box. The OK button sends content, formatid and
 * replyid through getForDiscussWrite, whose success fetches the whole list again.
 */
package com.quabera.time2face.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.quabera.time2face.R;
import com.quabera.time2face.adapters.BountyDiscussAdapter;
import com.quabera.time2face.entity.DiscussEntity;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.entity.SuccessResult;
import com.quabera.time2face.utils.ToastUtil;
import com.quabera.time2face.utils.http.HttpUtil;
import com.quabera.time2face.utils.http.HttpUtil.CallbackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BountyDiscussActivity extends BaseActivity implements
		OnClickListener {

	private ListView listView_discuss;
	
	private EditText pl_writeinfo;
	private TextView discuss_theme;
	private TextView discuss_tv_ok;
	private View mBtnTitleBarBack;
	
	/**
	 * Used to hide the keyboard at start-up and after pressing OK.
	 */
	InputMethodManager imm;
	
	private List<DiscussEntity> list;
	private BountyDiscussAdapter discussadapter;
	private DiscussEntity de;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discuss);
		// Starts with the keyboard hidden even though the input box is on screen.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// 隐藏键盘
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Sent as the "formatid" parameter by both requests; it is null if the extra is absent.
		formatid = getIntent().getStringExtra("formatid");
		Log.e("", "formatid==" + formatid);
		init();

	}

	/**
	 * Toggles the soft keyboard so the user can type straight after tapping a comment to reply.
	 */
	private void loadWindow() {
		/* 切换输入法 */
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void init() {
		pl_writeinfo = (EditText) findViewById(R.id.pl_writeinfo);
		imm.hideSoftInputFromWindow(pl_writeinfo.getWindowToken(), 0);
		discuss_theme = (TextView) findViewById(R.id.discuss_theme);
		discuss_tv_ok = (TextView) findViewById(R.id.tv_ok);
		mBtnTitleBarBack = findViewById(R.id.view_back);
		listView_discuss = (ListView) findViewById(R.id.listView_discuss);

		discuss_theme.setText("约会评论");
		discuss_tv_ok.setOnClickListener(this);
		mBtnTitleBarBack.setOnClickListener(this);
		listView_discuss.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Positions match list because the adapter is built from the same list.
				de = list.get(position);
				// The author of the tapped comment becomes the reply target for the next post;
				// onClick clears it after sending.
				replyid = de.getUserid();
				pl_writeinfo.setText("回复" + " " + de.getNickname() + ":");
				// Puts the cursor after the prefilled reply prefix.
				pl_writeinfo.setSelection(pl_writeinfo.getText().toString()
						.length());

				Log.e("", "getBbsid==" + de.getBbsid());
				Log.e("", "getUserid==" + de.getUserid());
				Log.e("", "getNickname==" + de.getNickname());

				loadWindow();

			}
		});

	}

	
	private CharSequence temp;
	final int MAX_LENGTH = 155; // 最大字数
	int Rest_Length = MAX_LENGTH;
	
	@Override
	protected void onResume() {
		// Fetches on every return to the foreground, including the first one after onCreate.
		getForDiscuss();

		super.onResume();
	}

	/**
	 * Handles every message in dispatchMessage on the thread that created it. Message 0 replaces
	 * the adapter with a new one over the current list.
	 */
	private Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				discussadapter = new BountyDiscussAdapter(
						BountyDiscussActivity.this, list);
				listView_discuss.setAdapter(discussadapter);
				discussadapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};
	private String formatid = null;
	private String replyid = null;
	private String content = null;

	private void getForDiscuss() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("formatid", formatid);
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, "api/getdateformatbbslist.php?", params, new CallbackListener() {
			@Override
			public void onSuccess(JSONObject result) {
				if (result != null) {
					list = new ArrayList<DiscussEntity>();
					// Round-trips the response through JSON text to get a typed SuccessResult; a
					// null val leaves the adapter showing the previous list.
					SuccessResult<DiscussEntity> ses = JSON.parseObject(JSON.toJSONString(result), new TypeReference<SuccessResult<DiscussEntity>>() {});
					list = ses.val;
					if (list != null) {
						Message msg = Message.obtain();
						msg.what = 0;
						handler.sendMessage(msg);
					}
				}
			}

			@Override
			public void onFailed(FailureResult result) {
				ToastUtil.showShort(BountyDiscussActivity.this, result.msg);
			}

			@Override
			public void onConnectionFaild() {
				ToastUtil.showShort(BountyDiscussActivity.this, "服务器异常");
			}
		});
	}

	private void getForDiscussWrite() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("formatid", formatid);
		params.put("replyid", replyid);
		params.put("content", content);
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, "/api/adddateformatbbs.php?", params, new CallbackListener() {
			@Override
			public void onSuccess(JSONObject result) {
				Log.e("", "发送==成功！！！！！！！！！！！");
				// After a successful post the whole list is fetched again rather than the new
				// entry being added locally.
				getForDiscuss();
			}

			@Override
			public void onFailed(FailureResult result) {
				ToastUtil.showShort(BountyDiscussActivity.this, result.msg);
			}

			@Override
			public void onConnectionFaild() {
				ToastUtil.showShort(BountyDiscussActivity.this, "服务器异常");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_back:
			finish();
			setAimation(2);
			break;
		case R.id.tv_ok:
			imm.hideSoftInputFromWindow(pl_writeinfo.getWindowToken(), 0);
			// Trimmed, so text made only of whitespace counts as empty and is rejected.
			content = pl_writeinfo.getText().toString().trim();
			pl_writeinfo.setSelection(content.length());
			if (content.length() > 0) {
				// The parameters are copied into the request map during this call, so clearing
				// replyid and the box afterwards does not change what is sent.
				getForDiscussWrite();
				// Resetting replyid makes the next post a top-level comment unless another item is
				// tapped.
				replyid = null;
				pl_writeinfo.setText("");
				Log.e("", "走没走==content！！！！！！！！！！！" + "==" + content);
				Log.e("", "走没走==成功！！！！！！！！！！！");

			} else {
				ToastUtil.showShort(BountyDiscussActivity.this, "发送内容不能为空");
			}
			break;
		}
	}

}
