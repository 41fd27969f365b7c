/*
 * Shows the comment thread for one date, identified by the "dateid" extra, and lets the user post
 * new comments or replies to it. Every onResume fetches the list from getdatebbslist. That
 * callback stores the parsed rows in list and messages handler, which binds a fresh
 * DiscussAdapter. Tapping a row records that commenter's user id in replyid and prefills the
 * input. The tv_ok button posts the trimmed text with dateid and replyid, and a successful post
 * triggers a refetch.
 */
package com.quabera.time2face.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.quabera.time2face.R;
import com.quabera.time2face.adapters.DiscussAdapter;
import com.quabera.time2face.entity.DiscussEntity;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.entity.SuccessResult;
import com.quabera.time2face.utils.ToastUtil;
import com.quabera.time2face.utils.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * @ClassName: DiscussActivity 
 * @Description: 评论界面
 *
 */
public class DiscussActivity extends BaseActivity implements View.OnClickListener {
	private View mBtnTitleBarBack;
	private ListView listView_discuss;
	private DiscussAdapter discussadapter;
	/**
	 * Rows from the last successful fetch; the item click listener indexes it by position, which
	 * matches the adapter because handler builds the adapter from this same list.
	 */
	private List<DiscussEntity> list;
	private TextView discuss_tv_ok, discuss_theme;
	private CharSequence temp;
	final int MAX_LENGTH = 155;// 最多能输入多少字
	int Rest_Length = MAX_LENGTH;
	private EditText pl_writeinfo;
	InputMethodManager imm;
	private DiscussEntity de;
	private String dateid = null;
	/**
	 * User id of the comment being replied to, set by a row tap and cleared after each send; it
	 * stays null when the user sends without tapping a row.
	 */
	private String replyid = null;
	/**
	 * Trimmed input captured in onClick just before getForDiscussWrite copies it into the request.
	 */
	private String content = null;
	private String name = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discuss);
		// Keeps the keyboard hidden when the screen opens; it comes up only after a row tap,
		// through loadWindow.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		this.imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));

		// dateid keys both the fetch and the post requests, while name is only logged here.
		dateid = getIntent().getStringExtra("dateid");
		name = getIntent().getStringExtra("name");
		Log.e("", "namenamename==" + name);
		Log.e("", "dateiddateid==" + dateid);
		init();

	}

	/**
	 * 
	 * @Description: 切换软键盘的显示
	 */
	private void loadWindow() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 
	 * @Description: 初始化控件
	 */
	public void init() {

		this.pl_writeinfo = ((EditText) findViewById(R.id.pl_writeinfo));
		imm.hideSoftInputFromWindow(this.pl_writeinfo.getWindowToken(), 0);
		this.discuss_theme = ((TextView) findViewById(R.id.discuss_theme));
		this.discuss_tv_ok = ((TextView) findViewById(R.id.tv_ok));
		mBtnTitleBarBack = ((View) findViewById(R.id.view_back));
		this.listView_discuss = ((ListView) findViewById(R.id.listView_discuss));
		this.discuss_theme.setText("约会评论");

		this.discuss_tv_ok.setOnClickListener(this);
		this.mBtnTitleBarBack.setOnClickListener(this);

		this.listView_discuss
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position indexes list directly, which lines up because the adapter is
						// built from this list and no header rows are added.
						de = (DiscussEntity) list.get(position);
						replyid = de.getUserid();
						// The reply prefix stays in the field, so it is sent as part of the
						// comment text unless the user deletes it.
						pl_writeinfo.setText("回复 " + de.getNickname() + ":");
						pl_writeinfo.setSelection(pl_writeinfo.getText()
								.toString().length());
						Log.e("", "getBbsid==" + de.getBbsid());
						Log.e("", "getUserid==" + de.getUserid());
						Log.e("", "getNickname==" + de.getNickname());
						// Toggles the soft keyboard so the user can type the reply straight away.
						loadWindow();
					}
				});

	}

	@Override
	protected void onResume() {
		// Refetching on every resume keeps the list current after returning from other screens,
		// and the first fetch also runs here, after onCreate.
		getForDiscuss();

		super.onResume();
	}

	/**
	 * 
	 * @Description: 获取已经存在的约会评论信息
	 */
	private void getForDiscuss() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("dateid", dateid);
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(DiscussActivity.this, "/api/getdatebbslist.php?", params,
				new HttpUtil.CallbackListener() {

					@Override
					public void onSuccess(JSONObject result) {
						if (null != result) {
							list = new ArrayList<DiscussEntity>();
							SuccessResult<DiscussEntity> parseObject = JSON
									.parseObject(
											JSON.toJSONString(result),
											new TypeReference<SuccessResult<DiscussEntity>>() {
											});
							// The JSON is re-read into SuccessResult<DiscussEntity>, and its val
							// replaces the fresh list from above; when val is null no message is
							// sent and the list view keeps its previous adapter.
							list = parseObject.val;
							if (null != list) {
								Message msg = Message.obtain();
								msg.what = 0;
								// Adapter work goes through handler, whose no-argument constructor
								// binds it to the looper of the thread that built the activity,
								// the main thread.
								handler.sendMessage(msg);
							}
						}
					}

					@Override
					public void onFailed(FailureResult result) {
						ToastUtil.showShort(DiscussActivity.this, result.msg);
					}

					@Override
					public void onConnectionFaild() {
						ToastUtil.showShort(DiscussActivity.this, "服务器异常");
					}
				});

	}

	/**
	 * @Description: 发表约会评论，成功后重新获取评论列表
	 */
	private void getForDiscussWrite() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("dateid", dateid);
		// replyid is copied into the map synchronously, so onClick can clear it right after this
		// call returns without changing the request.
		params.put("replyid", replyid);
		params.put("content", content);
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(DiscussActivity.this, "/api/adddatebbs.php?", params,
				new HttpUtil.CallbackListener() {

					@Override
					public void onSuccess(JSONObject result) {
						Log.e("", "发送==" + "成功！！！！！！！！！！！");
						// A successful post triggers a full refetch so the new comment appears in
						// the list.
						getForDiscuss();
					}

					@Override
					public void onFailed(FailureResult result) {
						ToastUtil.showShort(DiscussActivity.this, result.msg);
					}

					@Override
					public void onConnectionFaild() {
						ToastUtil.showShort(DiscussActivity.this, "服务器异常");
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回事件
		case R.id.view_back:
			finish();
			setAimation(2);
			break;
		case R.id.tv_ok:
			imm.hideSoftInputFromWindow(this.pl_writeinfo.getWindowToken(), 0);
			// Trimming means input of only spaces counts as empty and shows the toast instead of
			// posting.
			this.content = this.pl_writeinfo.getText().toString().trim();
			pl_writeinfo.setSelection(content.length());
			if (content.length() > 0) {
				getForDiscussWrite();
				// Clearing replyid and the field after posting means the next comment is not a
				// reply unless another row is tapped.
				replyid = null;
				pl_writeinfo.setText("");
				Log.e("", "走没走==content！！！！！！！！！！！==" + content);
				Log.e("", "走没走==" + "成功！！！！！！！！！！！");
			} else {
				ToastUtil.showShort(this, "发送内容不能为空");
			}
			break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A new adapter is built from the current list on each fetch rather than updating
				// the old one.
				discussadapter = new DiscussAdapter(DiscussActivity.this, list);
				listView_discuss.setAdapter(discussadapter);
				discussadapter.notifyDataSetChanged();
				break;

			default:
				break;
			}

		}
	};
}
