/*
 * Lets the user withdraw part of their cash balance to either a phone-number account or an Alipay
 * account, chosen by the paytype extra. onCreate reads the cached user's balance, shows the
 * matching account field and picks a default amount of 10 when the balance allows it. The three
 * amount buttons then set money to 10, 30 or 50 if the balance covers it, recoloring the buttons
 * through setBug_color. The confirm button checks the account text and the amount, then posts them
 * to the server. On success the cached balance is reduced by the withdrawn amount and the screen
 * closes.
 */
package com.quabera.time2face.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.entity.ContactUser;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.models.ModelContext;
import com.quabera.time2face.utils.ToastUtil;
import com.quabera.time2face.utils.http.HttpUtil;

import java.util.HashMap;

public class MyWithDrawcashActivity extends BaseActivity implements View.OnClickListener  {

	public Intent intent;
	private EditText timedialog_et;
	private EditText timedialog_zhifubao;
	public TextView timedialog_haoma;
	public TextView timedialog_one;
	public TextView timedialog_three;
	public TextView timedialog_seven;
	public TextView timedialog_ok;
	/**
	 * Balance available to withdraw, parsed once in onCreate; it is not refreshed after a
	 * successful withdrawal because the screen closes at that point.
	 */
	public int outmoney;
	/**
	 * Selected withdrawal amount: 0 until a choice is made, then 10, 30 or 50; any value below 10
	 * blocks submission.
	 */
	public int money;
	public ContactUser user;
	
	public String paytype = null;
	/**
	 * Account text sent to the server, taken from whichever field matches paytype; for paytype 1
	 * it holds the phone-number field's text despite the name.
	 */
	public String alipay = null;
	public String paymoney = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.withdrawcash);
		
		intent = getIntent();
		paytype = intent.getStringExtra("paytype");
		
		user = ModelContext.getInstance().getUser(mContext);
		// parseInt needs the formatted balance to be plain integer text; a decimal string such as
		// 12.5 would throw NumberFormatException.
		outmoney = Integer.parseInt(user.getFormatoutmoney());
		Log.e("", "getAlipay==" + user.getAlipay());
		Log.e("", "getMoney==" + user.getFormatoutmoney());
		Log.e("", "getUsername==" + user.getUsername());
		
		timedialog_one = (TextView) findViewById(R.id.timedialog_one);
		timedialog_three = (TextView) findViewById(R.id.timedialog_three);
		timedialog_seven = (TextView) findViewById(R.id.timedialog_seven);
		timedialog_ok = (TextView) findViewById(R.id.timedialog_ok);
		timedialog_haoma = (TextView) findViewById(R.id.tv_haoma);
		timedialog_et = (EditText) findViewById(R.id.relative_edittextid);
		timedialog_zhifubao = (EditText) findViewById(R.id.relative_zhifubao);
		
		// Only the last character of paytype is checked: ending in 1 shows the phone field
		// prefilled with the username, and ending in 2 hides the number label and shows the Alipay
		// field with any stored account.
		if (paytype.endsWith("1")) {
			timedialog_et.setVisibility(View.VISIBLE);
			timedialog_zhifubao.setVisibility(View.GONE);
			timedialog_et.setText(user.getUsername());
		} else if (paytype.endsWith("2")) {
			timedialog_haoma.setVisibility(View.GONE);
			timedialog_et.setVisibility(View.GONE);
			timedialog_zhifubao.setVisibility(View.VISIBLE);
			if (user.getAlipay() != null) {
				timedialog_zhifubao.setText(user.getAlipay());
			}
		}
		
		//点击事件 
		timedialog_one.setOnClickListener(this);
		timedialog_three.setOnClickListener(this);
		timedialog_seven.setOnClickListener(this);
		timedialog_ok.setOnClickListener(this);
		
		//按钮颜色
		if (outmoney < 10) {
			// With less than 10 available, money keeps its default of 0, so the confirm button
			// looks disabled and a later submit fails the money < 10 check.
			timedialog_ok.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
		} else {
			money = 10;
			timedialog_ok.setBackgroundResource(R.drawable.bg_btn_style_1_normal);
		}
		
		//第一个 按钮为黄色 
		setBug_color(money, timedialog_one, timedialog_three, timedialog_seven);
	}

	//设置按钮背景颜色
	private void setColor_yel(TextView tv) {
		tv.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.button_dateyel));
	}

	private void setColor_gray(TextView tv) {
		tv.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.button_dategray));
	}
	
	//设置按钮背景颜色
	public void setBug_color(int date, TextView textView, TextView textView2,TextView textView3) 
	{
		// Highlights the button whose range holds date: 10–29 the first, 30–49 the second, 50 and
		// up the third; anything below 10, such as the 0 left when the balance is too low, also
		// highlights the first.
		if (30 > date && date >= 10) {
			setColor_yel(textView);
			setColor_gray(textView2);
			setColor_gray(textView3);

		} else if (50 > date && date >= 30) {
			setColor_gray(textView);
			setColor_yel(textView2);
			setColor_gray(textView3);

		} else if (date >= 50) {
			setColor_gray(textView);
			setColor_gray(textView2);
			setColor_yel(textView3);

		} else {
			setColor_yel(textView);
			setColor_gray(textView2);
			setColor_gray(textView3);
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.timedialog_one:
				// Each amount applies only when the balance covers it; with outmoney 40, tapping
				// 50 leaves money and the colors unchanged.
				if (outmoney >= 10) {
				money = 10;
				setBug_color(10,timedialog_one, timedialog_three, timedialog_seven);
				timedialog_ok.setBackgroundResource(R.drawable.bg_btn_style_1_normal);
			}
			break;
		case R.id.timedialog_three:
			if (outmoney >= 30) 
			{
				money = 30;
				setBug_color(30, timedialog_one, timedialog_three,timedialog_seven);
				timedialog_ok.setBackgroundResource(R.drawable.bg_btn_style_1_normal);
			}
			break;
		case R.id.timedialog_seven:
			if (outmoney >= 50) {
				money = 50;
				setBug_color(50, timedialog_one, timedialog_three,timedialog_seven);
				timedialog_ok.setBackgroundResource(R.drawable.bg_btn_style_1_normal);
			}
			break;
		case R.id.timedialog_ok:
			shouldEstablishEnable();
			break;
		default:
			break;
		}
	}

	
	//提交信息
	private void shouldEstablishEnable() 
	{
		// Reads the account from the field that onCreate made visible for this paytype.
		if (paytype.endsWith("1")) {
			alipay = timedialog_et.getText().toString();
		} else if (paytype.endsWith("2")) {
			alipay = timedialog_zhifubao.getText().toString();
		}
		
		// An empty account shows a prompt naming the missing phone number or Alipay account and
		// stops before any request is made.
		if (TextUtils.isEmpty(alipay)) {
			if (paytype.endsWith("1")) {
				ToastUtil.showShort(this, "手机号码不能为空！");
			} else if (paytype.endsWith("2")) {
				ToastUtil.showShort(this, "支付宝账号不能为空！");
			}
			return;
		}
		
		// Catches the case where the balance was under 10 and no amount was ever set.
		if (money < 10) {
			ToastUtil.showShort(this, "账户余额不足");
			return;
		}
		
		getWithDrawcash();
		
	}
	
	private void getWithDrawcash() {
		
		// Clears the stored bounty-out amount before the request; only the success callback sets
		// it to the withdrawn money.
		ModelContext.getInstance().setBountyOutMoney(0);
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("paytype", paytype);
		hm.put("alipay", alipay);
		hm.put("money", money+"");
		HttpUtil http = new HttpUtil();
		http.post(this, "/api/adduserpay.php?", hm,
				new HttpUtil.CallbackListener() {
					@Override
					public void onSuccess(JSONObject toString) {
						Log.e("", "toString ==" + toString.toString());
						ToastUtil.showShort(MyWithDrawcashActivity.this,
									"提现成功，坐等收钱吧亲，么么哒！");
						ModelContext.getInstance().setBountyOutMoney(money);
						// Subtracts the withdrawn amount from the cached balance, e.g. 40 − 30
						// leaves 10, and the next line stores the updated user back into
						// ModelContext.
						user.setFormatoutmoney(String.valueOf(outmoney - money));
						ModelContext.getInstance().setUser(mContext, user);
						finish();
					}

					@Override
					public void onFailed(FailureResult result) {
						// Every server-side failure is shown as insufficient balance, whatever the
						// FailureResult carries.
						ToastUtil.showShort(MyWithDrawcashActivity.this,
								"账户余额不足");
					}

					@Override
					public void onConnectionFaild() {
						ToastUtil.showShort(MyWithDrawcashActivity.this, "服务器异常");
					}
				});
	}
	
	/** 
	* 监听返回键，按下时关闭页面
	*/  
	@Override  
	public boolean onKeyDown(int keyCoder, KeyEvent event) {  
		
		// Back finishes the screen here, and the key is still passed on to the base handling
		// afterwards.
		if(keyCoder == KeyEvent.KEYCODE_BACK){  
			finish();
		}  
		return super.onKeyDown(keyCoder, event);  
	}    
	
}
