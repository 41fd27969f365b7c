/*
 * Stand-in for the ShareSDK social sharing library, which no registry serves: init/stop and the
 * platform lookup by name. It keeps the last share it was handed (platform name and parameters),
 * readable by tests through getLastSharePlatform()/getLastShareParams().
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;

public class ShareSDK {

	private static Platform lastPlatform;
	private static Platform.ShareParams lastParams;
	private static int shareCount;

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	/** The platform of that name ("SinaWeibo", "Wechat", "WechatMoments", ...). */
	public static Platform getPlatform(Context context, String name) {
		if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo(context);
		}
		return new Platform(context, name);
	}

	static synchronized void recordShare(Platform platform, Platform.ShareParams params) {
		lastPlatform = platform;
		lastParams = params;
		shareCount++;
	}

	/** The platform of the last share, or null. */
	public static synchronized Platform getLastSharePlatform() {
		return lastPlatform;
	}

	/** The parameters of the last share, or null. */
	public static synchronized Platform.ShareParams getLastShareParams() {
		return lastParams;
	}

	/** How many shares were handed over since the last clear. */
	public static synchronized int getShareCount() {
		return shareCount;
	}

	/** Forgets the shares kept so far. */
	public static synchronized void clearLastShare() {
		lastPlatform = null;
		lastParams = null;
		shareCount = 0;
	}
}
