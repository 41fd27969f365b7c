/*
 * Wraps an inflated mypicture_item layout for a picture row: it exposes setters for the rank and
 * count text, loads the picture through ImgShowUtil and returns the inflated layout for display.
 */
package com.quabera.time2face.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabera.time2face.R;

import frame.imgtools.ImgShowUtil;

/**封装了图片条目的视图*/
public class MyPictureitem extends RelativeLayout {
	private TextView paihang_tv;
	private TextView zhishu_tv;
	private ImageView fengmian_iv;//封面
	private ImageView picture_iv;
	private Context context;
	private RelativeLayout rl;
	
	public MyPictureitem(Context context){
		super(context);
		this.context=context;
		initView();
	}
	
	private void initView(){
		// Inflated with no parent and not added to this RelativeLayout, so callers must place
		// getView() themselves; adding this object alone shows nothing of the layout.
		rl=(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.mypicture_item, null);
		picture_iv=(ImageView) rl.findViewById(R.id.picture_iv);
		fengmian_iv=(ImageView) rl.findViewById(R.id.fengmian_iv);
		zhishu_tv=(TextView) rl.findViewById(R.id.zhishu_tv);
		paihang_tv=(TextView) rl.findViewById(R.id.paihang_tv);
	}
	
	public ImageView getFengmianiv(){
		return fengmian_iv;
	}
	
	public void setKaopunum(String paihang,String num){
		paihang_tv.setText(paihang);
		zhishu_tv.setText(num);
		
	}
	
	public void setPicture(String url){
		// ImgShowUtil receives url for both arguments and loads into picture_iv with 320.
		ImgShowUtil imgs=new ImgShowUtil(url, url);
		imgs.setCoverDownCompress(picture_iv, 320);
	}

	
	
	public RelativeLayout getView(){
		return rl;
	}
}
