/*
 * Lazily created singleton for session-wide state: the current user, an outgoing bounty amount,
 * cookies and a Volley ImageLoader. Only the user is persisted. setUser writes it as JSON to
 * private SharedPreferences, and getUser falls back to that copy when the in-memory field is null.
 * The user therefore survives a process restart, while the other fields return to their defaults.
 */
package com.quabera.time2face.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.ImageLoader;
import com.quabera.time2face.entity.ContactUser;

import java.util.List;

import org.apache.http.cookie.Cookie;

public class ModelContext {
	public static final String TAG = "ModelContext";
	private static ModelContext instance;

	private ContactUser user;
	private int bountyOutMoney = 0;
	private List<Cookie> cookies;
	private ImageLoader mImageLoader;

	private ModelContext() {
	}

	public static ModelContext getInstance() {
		if (instance == null) {
			instance = new ModelContext();
		}

		return instance;
	}

	/**
	 * When the field is null, each call parses the stored JSON into a new ContactUser and does not
	 * cache it in the field. It returns null if nothing was ever stored or the last setUser call
	 * was given null.
	 */
	public ContactUser getUser(Context context) {
		if (user != null) {
			return user;
		} else {
			SharedPreferences sp = context.getSharedPreferences(TAG,
					Context.MODE_PRIVATE);
			String json = sp.getString("user_json", null);
			if (json != null) {
				Log.d(TAG, "Get user from preferences");
				return JSON.parseObject(json, ContactUser.class);
			} else {
				return null;
			}
		}
	}

	public void setUser(Context context, ContactUser user) {
		this.user = user;
		SharedPreferences sp = context.getSharedPreferences(TAG,
				Context.MODE_PRIVATE);
		if (user != null) {
			// commit writes synchronously, so the stored copy is saved before setUser returns.
			sp.edit().putString("user_json", JSON.toJSONString(user)).commit();
		} else {
			// Passing null to putString removes the key, so a later getUser on a fresh instance
			// returns null.
			sp.edit().putString("user_json", null).commit();
		}
	}

	public String getUserId(Context context) {
		return getUser(context).getUserid();
	}

	/**
	 * 获取投出的悬赏金
	 * @return
	 */
	public int getBountyOutMoney() {
		return bountyOutMoney;
	}

	/**
	 * 设置投出的悬赏金
	 * 
	 * @param bountyOutMoney
	 */
	public void setBountyOutMoney(int bountyOutMoney) {
		this.bountyOutMoney = bountyOutMoney;
	}

	/**
	 * 获取Volly
	 * 
	 * @return ImageLoader
	 */
	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	/**
	 * 设置Volly
	 * 
	 * @param imageLoader
	 */
	public void setImageLoader(ImageLoader imageLoader) {
		mImageLoader = imageLoader;
	}

	/**
	 * 获取Cookis
	 * 
	 * @return List<Cookie>
	 */
	public List<Cookie> getCookies() {
		return cookies;
	}

	/**
	 * 设置Cookis
	 * 
	 * @param cookies
	 */
	public void setCookies(List<Cookie> cookies) {
		this.cookies = cookies;
	}

}
