package com.quabera.time2face.activities;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.entity.AppointEntity1;
import com.quabera.time2face.entity.AppointEntity2;
import com.quabera.time2face.entity.AppointEntity3;
import com.quabera.time2face.entity.AppointEntity4;
import com.quabera.time2face.entity.AppointEntity5;
import com.quabera.time2face.entity.AppointEntity6;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.utils.ToastUtil;
import com.quabera.time2face.utils.http.HttpUtil;
import java.util.HashMap;

public class AppointmentSixActivity extends BaseActivity implements
		View.OnClickListener {

	AppointEntity1 ae1;
	AppointEntity2 ae2;
	AppointEntity3 ae3;
	AppointEntity4 ae4;
	AppointEntity5 ae5;
	AppointEntity6 ae6;

	public void viewMess1()
	{
		 Intent in1 = new Intent(AppointmentSixActivity.this, 
					PersonalHomePageActivity.class);
		if(ae1 !=null&&ae1.getSeat().endsWith("1"))
		{
			if(!ae1.getIsanonymous().endsWith("1"))
			{
				in1.putExtra("user_id", ae1.getUserid());
				startActivity(in1);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae2 !=null&&ae2.getSeat().endsWith("1"))
		{
			if(!ae2.getIsanonymous().endsWith("1"))
			{
				in1.putExtra("user_id", ae2.getUserid());
				startActivity(in1);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae3 !=null&&ae3.getSeat().endsWith("1"))
		{
			if(!ae3.getIsanonymous().endsWith("1"))
			{
				in1.putExtra("user_id", ae3.getUserid());
				startActivity(in1);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae4 !=null&&ae4.getSeat().endsWith("1"))
		{
			if(!ae4.getIsanonymous().endsWith("1"))
			{
				in1.putExtra("user_id", ae4.getUserid());
				startActivity(in1);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae5 !=null&&ae5.getSeat().endsWith("1"))
		{
			if(!ae5.getIsanonymous().endsWith("1"))
			{
				in1.putExtra("user_id", ae5.getUserid());
				startActivity(in1);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae6 !=null&&ae6.getSeat().endsWith("1"))
		{
			if(!ae6.getIsanonymous().endsWith("1"))
			{
				in1.putExtra("user_id", ae6.getUserid());
				startActivity(in1);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}
	}
	public void viewMess2()
	{
		Intent in2 = new Intent(AppointmentSixActivity.this, 
				PersonalHomePageActivity.class);
		if(ae1 !=null&&ae1.getSeat().endsWith("2"))
		{
			if(!ae1.getIsanonymous().endsWith("1"))
			{
				in2.putExtra("user_id", ae1.getUserid());
				startActivity(in2);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae2 !=null&&ae2.getSeat().endsWith("2"))
		{
			if(!ae2.getIsanonymous().endsWith("1"))
			{
				in2.putExtra("user_id", ae2.getUserid());
				startActivity(in2);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae3 !=null&&ae3.getSeat().endsWith("2"))
		{
			if(!ae3.getIsanonymous().endsWith("1"))
			{
				in2.putExtra("user_id", ae3.getUserid());
				startActivity(in2);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae4 !=null&&ae4.getSeat().endsWith("2"))
		{
			if(!ae4.getIsanonymous().endsWith("1"))
			{
				in2.putExtra("user_id", ae4.getUserid());
				startActivity(in2);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae5 !=null&&ae5.getSeat().endsWith("2"))
		{
			if(!ae5.getIsanonymous().endsWith("1"))
			{
				in2.putExtra("user_id", ae5.getUserid());
				startActivity(in2);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae6 !=null&&ae6.getSeat().endsWith("2"))
		{
			if(!ae6.getIsanonymous().endsWith("1"))
			{
				in2.putExtra("user_id", ae6.getUserid());
				startActivity(in2);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}
	}
	public void viewMess3()
	{
		Intent in3 = new Intent(AppointmentSixActivity.this, 
				PersonalHomePageActivity.class);
		if(ae1 !=null&&ae1.getSeat().endsWith("3"))
		{
			if(!ae1.getIsanonymous().endsWith("1"))
			{
				in3.putExtra("user_id", ae1.getUserid());
				startActivity(in3);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae2 !=null&&ae2.getSeat().endsWith("3"))
		{
			if(!ae2.getIsanonymous().endsWith("1"))
			{
				in3.putExtra("user_id", ae2.getUserid());
				startActivity(in3);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae3 !=null&&ae3.getSeat().endsWith("3"))
		{
			if(!ae3.getIsanonymous().endsWith("1"))
			{
				in3.putExtra("user_id", ae3.getUserid());
				startActivity(in3);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae4 !=null&&ae4.getSeat().endsWith("3"))
		{
			if(!ae4.getIsanonymous().endsWith("1"))
			{
				in3.putExtra("user_id", ae4.getUserid());
				startActivity(in3);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae5 !=null&&ae5.getSeat().endsWith("3"))
		{
			if(!ae5.getIsanonymous().endsWith("1"))
			{
				in3.putExtra("user_id", ae5.getUserid());
				startActivity(in3);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae6 !=null&&ae6.getSeat().endsWith("3"))
		{
			if(!ae6.getIsanonymous().endsWith("1"))
			{
				in3.putExtra("user_id", ae6.getUserid());
				startActivity(in3);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}
	}
	public void viewMess4()
	{
		Intent in4 = new Intent(AppointmentSixActivity.this, 
				PersonalHomePageActivity.class);
		if(ae1 !=null&&ae1.getSeat().endsWith("4"))
		{
			if(!ae1.getIsanonymous().endsWith("1"))
			{
				in4.putExtra("user_id", ae1.getUserid());
				startActivity(in4);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae2 !=null&&ae2.getSeat().endsWith("4"))
		{
			if(!ae2.getIsanonymous().endsWith("1"))
			{
				in4.putExtra("user_id", ae2.getUserid());
				startActivity(in4);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae3 !=null&&ae3.getSeat().endsWith("4"))
		{
			if(!ae3.getIsanonymous().endsWith("1"))
			{
				in4.putExtra("user_id", ae3.getUserid());
				startActivity(in4);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae4 !=null&&ae4.getSeat().endsWith("4"))
		{
			if(!ae4.getIsanonymous().endsWith("1"))
			{
				in4.putExtra("user_id", ae4.getUserid());
				startActivity(in4);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae5 !=null&&ae5.getSeat().endsWith("4"))
		{
			if(!ae5.getIsanonymous().endsWith("1"))
			{
				in4.putExtra("user_id", ae5.getUserid());
				startActivity(in4);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae6 !=null&&ae6.getSeat().endsWith("4"))
		{
			if(!ae6.getIsanonymous().endsWith("1"))
			{
				in4.putExtra("user_id", ae6.getUserid());
				startActivity(in4);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}
	}
	public void viewMess5()
	{
		Intent in5 = new Intent(AppointmentSixActivity.this, 
				PersonalHomePageActivity.class);
		if(ae1 !=null&&ae1.getSeat().endsWith("5"))
		{
			if(!ae1.getIsanonymous().endsWith("1"))
			{
				in5.putExtra("user_id", ae1.getUserid());
				startActivity(in5);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae2 !=null&&ae2.getSeat().endsWith("5"))
		{
			if(!ae2.getIsanonymous().endsWith("1"))
			{
				in5.putExtra("user_id", ae2.getUserid());
				startActivity(in5);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae3 !=null&&ae3.getSeat().endsWith("5"))
		{
			if(!ae3.getIsanonymous().endsWith("1"))
			{
				in5.putExtra("user_id", ae3.getUserid());
				startActivity(in5);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae4 !=null&&ae4.getSeat().endsWith("5"))
		{
			if(!ae4.getIsanonymous().endsWith("1"))
			{
				in5.putExtra("user_id", ae4.getUserid());
				startActivity(in5);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae5 !=null&&ae5.getSeat().endsWith("5"))
		{
			if(!ae5.getIsanonymous().endsWith("1"))
			{
				in5.putExtra("user_id", ae5.getUserid());
				startActivity(in5);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae6 !=null&&ae6.getSeat().endsWith("5"))
		{
			if(!ae6.getIsanonymous().endsWith("1"))
			{
				in5.putExtra("user_id", ae6.getUserid());
				startActivity(in5);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}
	}
	public void viewMess6()
	{
		Intent in6 = new Intent(AppointmentSixActivity.this, 
				PersonalHomePageActivity.class);
		if(ae1 !=null&&ae1.getSeat().endsWith("6"))
		{
			if(!ae1.getIsanonymous().endsWith("1"))
			{
				in6.putExtra("user_id", ae1.getUserid());
				startActivity(in6);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae2 !=null&&ae2.getSeat().endsWith("6"))
		{
			if(!ae2.getIsanonymous().endsWith("1"))
			{
				in6.putExtra("user_id", ae2.getUserid());
				startActivity(in6);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae3 !=null&&ae3.getSeat().endsWith("6"))
		{
			if(!ae3.getIsanonymous().endsWith("1"))
			{
				in6.putExtra("user_id", ae3.getUserid());
				startActivity(in6);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae4 !=null&&ae4.getSeat().endsWith("6"))
		{
			if(!ae4.getIsanonymous().endsWith("1"))
			{
				in6.putExtra("user_id", ae4.getUserid());
				startActivity(in6);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae5 !=null&&ae5.getSeat().endsWith("6"))
		{
			if(!ae5.getIsanonymous().endsWith("1"))
			{
				in6.putExtra("user_id", ae5.getUserid());
				startActivity(in6);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae6 !=null&&ae6.getSeat().endsWith("6"))
		{
			if(!ae6.getIsanonymous().endsWith("1"))
			{
				in6.putExtra("user_id", ae6.getUserid());
				startActivity(in6);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}
	}
	private String dateid=null;
	
	private String contentinfo=null;
	/**
	 * 发送聊天信息
	 */
	private void getForDiscussWrite() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("dateid", dateid);
		params.put("content", contentinfo);
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, "/api/adddatebbs.php?", params,
				new HttpUtil.CallbackListener() {

					@Override
					public void onSuccess(JSONObject result) {
						Log.e("", "发送==成功！！！！！！！！！！！");
						getForDiscuss();
					}

					@Override
					public void onFailed(FailureResult result) {
						ToastUtil.showShort(AppointmentSixActivity.this,
								result.msg);
					}

					@Override
					public void onConnectionFaild() {
						ToastUtil.showShort(AppointmentSixActivity.this,
								"服务器异常");

					}
				});

	}
	private void getDateInfos()  {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("dateid", dateid);
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, "api/getdatejoinlist.php", params,
				new HttpUtil.CallbackListener() {

					@Override
					public void onSuccess(JSONObject result) {
						getForDiscuss();
						Log.e("", "arr.size()===="+result.toString().length());
						if (result != null) {
							// a short response carries no join list
							if(result.toString().length()>25)
							{
								JSONArray arr = result
										.getJSONArray("val");
								Log.e("", "arr.size()===="+arr.size());
								for (int i=0;i<arr.size();i++) {
									JSONObject object=arr.getJSONObject(i);
									if(i==0)
									{
										ae1 = new AppointEntity1();
										ae1.setJoinid(object.getString("joinid"));
										ae1.setUserid(object.getString("userid"));
										ae1.setSeat(object.getString("seat"));
										ae1.setNickname(object.getString("nickname"));
										ae1.setStar(object.getString("star"));
										ae1.setSex(object.getString("sex"));
										ae1.setIsanonymous(object.getString("isanonymous"));
										ae1.setFacepic(object.getString("facepic"));
										ae1.setIscamera(object.getString("iscamera"));
										ae1.setJoinnum(object.getString("joinnum"));
										Message msg = Message.obtain();
										msg.what=1;
										handler.sendMessage(msg);
									}else if(i==1)
									{
										ae2 = new AppointEntity2();
										ae2.setJoinid(object.getString("joinid"));
										ae2.setUserid(object.getString("userid"));
										ae2.setSeat(object.getString("seat"));
										ae2.setNickname(object.getString("nickname"));
										ae2.setStar(object.getString("star"));
										ae2.setSex(object.getString("sex"));
										ae2.setIsanonymous(object.getString("isanonymous"));
										ae2.setFacepic(object.getString("facepic"));
										ae2.setIscamera(object.getString("iscamera"));
										ae2.setJoinnum(object.getString("joinnum"));
										Message msg = Message.obtain();
										msg.what=2;
										handler.sendMessage(msg);
										Log.e("", "list == 222222");
									}else if(i==2)
									{
										ae3 = new AppointEntity3();
										ae3.setJoinid(object.getString("joinid"));
										ae3.setUserid(object.getString("userid"));
										ae3.setSeat(object.getString("seat"));
										ae3.setNickname(object.getString("nickname"));
										ae3.setStar(object.getString("star"));
										ae3.setSex(object.getString("sex"));
										ae3.setIsanonymous(object.getString("isanonymous"));
										ae3.setFacepic(object.getString("facepic"));
										ae3.setIscamera(object.getString("iscamera"));
										ae3.setJoinnum(object.getString("joinnum"));
										Message msg = Message.obtain();
										msg.what=3;
										handler.sendMessage(msg);
									}else if(i==3)
									{
										ae4 = new AppointEntity4();
										ae4.setJoinid(object.getString("joinid"));
										ae4.setUserid(object.getString("userid"));
										ae4.setSeat(object.getString("seat"));
										ae4.setNickname(object.getString("nickname"));
										ae4.setStar(object.getString("star"));
										ae4.setSex(object.getString("sex"));
										ae4.setIsanonymous(object.getString("isanonymous"));
										ae4.setFacepic(object.getString("facepic"));
										ae4.setIscamera(object.getString("iscamera"));
										ae4.setJoinnum(object.getString("joinnum"));
										Message msg = Message.obtain();
										msg.what=4;
										handler.sendMessage(msg);
									}else if(i==4)
									{
										ae5 = new AppointEntity5();
										ae5.setJoinid(object.getString("joinid"));
										ae5.setUserid(object.getString("userid"));
										ae5.setSeat(object.getString("seat"));
										ae5.setNickname(object.getString("nickname"));
										ae5.setStar(object.getString("star"));
										ae5.setSex(object.getString("sex"));
										ae5.setIsanonymous(object.getString("isanonymous"));
										ae5.setFacepic(object.getString("facepic"));
										ae5.setIscamera(object.getString("iscamera"));
										ae5.setJoinnum(object.getString("joinnum"));
										Message msg = Message.obtain();
										msg.what=8;
										handler.sendMessage(msg);
									}else if(i==5)
									{
										ae6 = new AppointEntity6();
										ae6.setJoinid(object.getString("joinid"));
										ae6.setUserid(object.getString("userid"));
										ae6.setSeat(object.getString("seat"));
										ae6.setNickname(object.getString("nickname"));
										ae6.setStar(object.getString("star"));
										ae6.setSex(object.getString("sex"));
										ae6.setIsanonymous(object.getString("isanonymous"));
										ae6.setFacepic(object.getString("facepic"));
										ae6.setIscamera(object.getString("iscamera"));
										ae6.setJoinnum(object.getString("joinnum"));
										Message msg = Message.obtain();
										msg.what=9;
										handler.sendMessage(msg);
									}
									
					            }
							}else {
								Message msg = Message.obtain();
								msg.what=10;
								handler.sendMessage(msg);
							}
							
						}

					}

					@Override
					public void onFailed(FailureResult result) {
						ToastUtil.showShort(AppointmentSixActivity.this,
								result.msg);
					}

					@Override
					public void onConnectionFaild() {
						ToastUtil.showShort(AppointmentSixActivity.this,
								"连接失败");

					}
				});

	}
}
