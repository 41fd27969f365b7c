package com.quabera.time2face.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * @ClassName ToastUtil
 * @Description 吐司工具类
 */
public class ToastUtil extends Toast{

	public ToastUtil(Context context) {
		super(context);
	}

	/**
	 * 吐司提示
	 * @param context 上下文
	 * @param msg 提示内容
	 */
	public static void showShort(Context context,String msg){
		Toast.makeText(context, msg,Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 吐司提示
	 * @param context 上下文
	 * @param msg 提示内容
	 */
	public static void showLong(Context context,String msg){
		Toast.makeText(context, msg,Toast.LENGTH_LONG).show();
	}
}
