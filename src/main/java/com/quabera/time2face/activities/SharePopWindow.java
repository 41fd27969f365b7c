/*
 * A popup menu that shares a title, a brief text, a picture and a link to Sina Weibo, WeChat or
 * WeChat Moments through ShareSDK. The constructor stores the content, and init tints the panel
 * and wires the three icons to onClick. onClick builds ShareParams for the tapped icon, makes this
 * object the platform listener, starts the share and hides the popup. The SDK callbacks post
 * MSG_ACTION_CCALLBACK through UIHandler to handleMessage with arg1 set to 1, 2 or 3;
 * handleMessage shows a status notification, and a delayed MSG_CANCEL_NOTIFY removes it.
 */
package com.quabera.time2face.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.quabera.time2face.R;
import com.quabera.time2face.entity.ContactUser;
import com.quabera.time2face.models.ModelContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SharePopWindow extends PopupWindow implements View.OnClickListener,
		PlatformActionListener, Handler.Callback {

	public static String TEST_IMAGE;

	// 图片存储
	private static final String FILE_NAME = "/share_pic.jpg";
	private int heigth;
	private int width;

	private Context mContext;
	private View mListView;
	private Button mBtn;

	private static final int MSG_TOAST = 1;
	private static final int MSG_ACTION_CCALLBACK = 2;
	private static final int MSG_CANCEL_NOTIFY = 3;
	private String picture, Shareurl, title, brief;

	/**
	 * The fields must be set before init runs, because init reads mListView and mContext.
	 */
	public SharePopWindow(Context context, View view, int heigth, int width,
			String title, String brief, String picture, String Shareurl) {
		super(view, heigth, width);
		mContext = context;
		mListView = view;
		this.heigth = heigth;
		this.width = width;
		this.title = title;
		this.brief = brief;
		this.picture = picture;
		this.Shareurl = Shareurl;
		init();
	}

	public void init() {
		setFocusable(true);
		// A background drawable, together with focusability, lets a touch outside the popup or the
		// back key dismiss it.
		setBackgroundDrawable(new BitmapDrawable());

		// 判断男女
		LinearLayout share_ct = (LinearLayout) mListView
				.findViewById(R.id.share_ct);

		ContactUser user = ModelContext.getInstance().getUser(mContext);
		// A sex value ending in "0" picks the women colour and anything else picks the men colour;
		// getSex() must not return null, or endsWith throws.
		if (user.getSex().endsWith("0")) {
			share_ct.setBackgroundColor(mContext.getResources().getColor(
					R.color.women_color));
		} else {
			share_ct.setBackgroundColor(mContext.getResources().getColor(
					R.color.men_color));
		}

		// 微博
		ImageView shareImageView = (ImageView) mListView
				.findViewById(R.id.share_img);
		shareImageView.setOnClickListener(this);

		// 微信
		ImageView shareImageView1 = (ImageView) mListView
				.findViewById(R.id.share_img1);
		shareImageView1.setOnClickListener(this);

		// 微信朋友圈
		ImageView shareImageView3 = (ImageView) mListView
				.findViewById(R.id.share_img3);
		shareImageView3.setOnClickListener(this);
	}

	// 显示此菜单
	public void show(View parent, int gravity, int xoff, int yoff) {
		// The offsets are measured from the position that gravity selects inside the parent's
		// window.
		showAtLocation(parent, gravity, xoff, yoff);
	}

	// 隐藏此菜单
	public void hide() {
		// This guard means hide can be called when the popup is already dismissed.
		if (isShowing()) {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// An id that matches no case does nothing and leaves the popup open.
		switch (v.getId()) {
		case R.id.share_img:// 微博
			// Weibo gets its own ShareParams type, with the link on the title and no share type
			// set.
			Platform.ShareParams SinaWeiboSp = new SinaWeibo.ShareParams();
			SinaWeiboSp.setTitle(title);
			SinaWeiboSp.setTitleUrl(Shareurl); // 标题的超链接
			// For example, brief "Hi" and Shareurl "u" give the text "Hi更多精彩：u".
			SinaWeiboSp.setText(brief + "更多精彩：" + Shareurl);
			SinaWeiboSp.setImageUrl(picture);

			Platform sinaWeibo = ShareSDK.getPlatform(mContext, SinaWeibo.NAME);
			sinaWeibo.setPlatformActionListener(this);
			sinaWeibo.share(SinaWeiboSp);

			// The popup closes right after the share starts; the result comes later as a
			// notification.
			hide();
			break;

		case R.id.share_img1:// 微信
			Platform.ShareParams params = new Platform.ShareParams();
			// The webpage share type makes the two WeChat targets post a link card to Shareurl;
			// their parameters are identical and only the platform name differs.
			params.setShareType(Platform.SHARE_WEBPAGE);
			params.setTitle(title);
			params.setText(brief + "更多精彩：" + Shareurl);
			params.setImageUrl(picture);
			params.setUrl(Shareurl);

			Platform platform = ShareSDK.getPlatform(mContext, "Wechat");
			platform.setPlatformActionListener(this);
			platform.share(params);

			hide();
			break;

		case R.id.share_img3:// 微信朋友圈
			Platform.ShareParams params2 = new Platform.ShareParams();
			params2.setShareType(Platform.SHARE_WEBPAGE);
			params2.setTitle(title);
			params2.setText(brief + "更多精彩：" + Shareurl);
			params2.setImageUrl(picture);
			params2.setUrl(Shareurl);

			Platform platform2 = ShareSDK.getPlatform(mContext,
					"WechatMoments");
			platform2.setPlatformActionListener(this);
			platform2.share(params2);

			hide();
			break;
		}

	}

	/**
	 * Only non-system packages are checked, and the loop stops at the first exact package-name
	 * match. A system app with that name therefore yields false.
	 */
	public static boolean isApkInstall(Context context, String packageName) {

		boolean mIsAppExist = false;
		List<PackageInfo> array = new ArrayList<PackageInfo>();
		PackageManager pManager = context.getPackageManager();
		List<PackageInfo> paklist = pManager.getInstalledPackages(0);
		for (int i = 0; i < paklist.size(); i++) {
			PackageInfo pak = (PackageInfo) paklist.get(i);
			if ((pak.applicationInfo.flags & pak.applicationInfo.FLAG_SYSTEM) <= 0) {
				if (packageName.equals(pak.packageName)) {
					mIsAppExist = true;
					break;
				}
				;
			}
		}
		return mIsAppExist;
	}

	/**
	 * This runs on the UI thread for every message posted with this object as callback, and it
	 * always returns false.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {

		case MSG_TOAST: {
			String text = String.valueOf(msg.obj);
			Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
		}
			break;

		case MSG_ACTION_CCALLBACK: {
			// arg1 codes 1, 2 and 3 mean complete, error and cancel; any other value shows
			// nothing. Each notification is removed after 2000 ms.
			switch (msg.arg1) {
			case 1: {
				// 成功
				showNotification(2000, "分享完成");
			}
				break;
			case 2: {
				// 失败
				showNotification(2000, "分享失败");
			}
				break;
			case 3: {
				// 取消
				showNotification(2000, "取消分享");
			}
				break;
			}
		}
			break;

		case MSG_CANCEL_NOTIFY: {
			// obj carries the NotificationManager and arg1 carries the id, both set by
			// showNotification.
			NotificationManager nm = (NotificationManager) msg.obj;
			if (nm != null) {
				nm.cancel(msg.arg1);
			}
		}
			break;
		}
		return false;
	}

	private String buildTransaction(final String type) {
		// For example, type "img" gives "img" followed by the current millisecond time, and null
		// gives the time alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		// Routing through UIHandler means the toast and notification code in handleMessage runs on
		// the UI thread.
		UIHandler.sendMessage(msg, this);
	}

	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();

		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		// Unlike the other callbacks, obj holds the Throwable; handleMessage reads only arg1 for
		// this message.
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}

	// 通知栏
	private void showNotification(long cancelTime, String text) {
		try {
			Context app = mContext.getApplicationContext();
			NotificationManager nm = (NotificationManager) app
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// The id is fixed (165191050), so each new notification replaces the last one; the
			// cancel clears any that is still showing.
			final int id = Integer.MAX_VALUE / 13 + 1;
			nm.cancel(id);

			long when = System.currentTimeMillis();
			Notification notification = new Notification(R.drawable.ic_launcher,
					text, when);
			PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent(),
					0);
			notification.setLatestEventInfo(app, "sharesdk test", text, pi);
			// With FLAG_AUTO_CANCEL, a tap on the notification removes it.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			nm.notify(id, notification);

			// Every caller passes 2000, so the notification is cancelled two seconds later through
			// handleMessage.
			if (cancelTime > 0) {
				Message msg = new Message();
				msg.what = MSG_CANCEL_NOTIFY;
				msg.obj = nm;
				msg.arg1 = id;
				UIHandler.sendMessageDelayed(msg, cancelTime, this);
			}
		} catch (Exception e) {
			// Any failure while building the notification is printed and then ignored.
			e.printStackTrace();
		}
	}
}
