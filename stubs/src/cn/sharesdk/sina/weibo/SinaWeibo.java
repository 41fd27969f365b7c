/*
 * Stand-in for the ShareSDK social sharing library, which no registry serves: the Sina Weibo
 * platform, which shares like any other platform of the stand-in.
 */
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	public SinaWeibo(Context context) {
		super(context, NAME);
	}

	/** Weibo share parameters: those of every platform. */
	public static class ShareParams extends Platform.ShareParams {
	}
}
