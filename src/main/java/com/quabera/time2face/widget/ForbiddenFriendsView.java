/*
 * Holds one of two row layouts for a blocked-user list, chosen by the constructor flag. True
 * inflates listitem_platform_blacklist with an avatar, and false inflates forbiddenfriends_twoitem
 * with number and info text. Only the chosen layout's views are created, so the other layout's
 * setters and getter work on null.
 */
package com.quabera.time2face.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabera.time2face.R;

import frame.imgtools.ImgShowUtil;

/**封装了视图的封禁2个条item*/
public class ForbiddenFriendsView implements View.OnClickListener{
	private TextView phoneuserinfo_tv;//个人信息
	private TextView num_tv;//条目的序号
	private ImageView head_iv;//头像
	private Button jiejin_btn1;//解禁按钮
	private Button jiejin_btn2;
	private String position;//条目的标号
	private Context context;
	private String banid;//用户id
	private View view1;
	private View view2;
	
	public ForbiddenFriendsView(Context context,boolean falg){
		// Both init and setListener branch on the same flag, so the button that gets the listener
		// is always inside the inflated layout.
		if(falg){
			init(context);
		}else{
			init2(context);
		}
		this.context=context;
		setListener(falg);
	}
	
	private void init(Context context){
		
		view1=LayoutInflater.from(context).inflate(R.layout.listitem_platform_blacklist, null);
		head_iv=(ImageView)view1.findViewById(R.id.head_iv);
		jiejin_btn1=(Button)view1.findViewById(R.id.jiejin_btn);
	}
	
	private void init2(Context context){
		view2=LayoutInflater.from(context).inflate(R.layout.forbiddenfriends_twoitem, null);
		num_tv=(TextView)view2.findViewById(R.id.num_tv);
		phoneuserinfo_tv=(TextView)view2.findViewById(R.id.phoneuserinfo_tv);
		jiejin_btn2=(Button)view2.findViewById(R.id.jiejin_btn);
	}
	
	private void setListener(boolean falg){
		if(falg){
			jiejin_btn1.setOnClickListener(this);
		}else{
			jiejin_btn2.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	/**设置用户id*/
	public void setBanid(String banid){
		this.banid=banid;
	}
	
	/**设置条目的位置*/
	public void setPosition(String position){
		this.position=position;
	}
	
	/**
	 * Needs falg false; with true, num_tv is null and this throws NullPointerException, as does
	 * setPhoneuserinfo.
	 */
	public void setNum(String textnum){
		num_tv.setText(textnum);
	}
	
	public void setPhoneuserinfo(String textinfo){
		phoneuserinfo_tv.setText(textinfo);
	}

	/**
	 * Needs falg true, because head_iv exists only in the first layout; loading is handed to
	 * ImgShowUtil with url for both arguments and 50.
	 */
	public void setHead(String url ){
		ImgShowUtil imgs=new ImgShowUtil(url, url);
		imgs.setCoverDownCompress(head_iv, 50);
	}
	
	
	/**
	 * Null when constructed with false, while getView2 is null when constructed with true.
	 */
	public View getView1(){
		return view1;
	}
	
	public View getView2(){
		return view2;
	}
}
