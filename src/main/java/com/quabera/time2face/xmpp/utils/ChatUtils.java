/*
 * Builds chat display text and status-bar alerts: formatDate turns a message time into a short
 * label relative to now, and setNotification posts one alert for an incoming ChatMessage. The
 * alert's content line depends on the message type, and saved sound and vibration settings decide
 * its defaults. setNotification stores the NotificationManager in the shared static field before
 * calling setLatestEventInfo, which reads that field to register a channel, so the helper must
 * only run after that assignment.
 */
package com.quabera.time2face.xmpp.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.quabera.time2face.R;
import com.quabera.time2face.activities.chat.MessageActivity;
import com.quabera.time2face.models.ChatMessage;
import com.quabera.time2face.utils.SharedpreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ChatUtils {

	/**
	 * Assigned on each setNotification call; null until the first one.
	 */
	public static NotificationManager manager = null;

	/**
	 * 格式化时间
	 * 
	 * @param time
	 * @return
	 */
	public static String formatDate(Date time) {
		String datestr;

		Calendar currentTime = Calendar.getInstance();
		Calendar messageTime = Calendar.getInstance();
		currentTime.setTime(new Date());
		messageTime.setTime(time);

		SimpleDateFormat formater = new SimpleDateFormat();

		// Compares year and day-of-year with now: a 09:05 message from today yields 09:05, one
		// from the previous day yields 昨天09:05, and anything older or on a later day gets the full
		// yyyy-MM-dd HH:mm form.
		if (currentTime.get(Calendar.YEAR) == messageTime.get(Calendar.YEAR)
				&& currentTime.get(Calendar.DAY_OF_YEAR) == messageTime
						.get(Calendar.DAY_OF_YEAR)) {
			formater.applyPattern("HH:mm");
			datestr = formater.format(time);
		} else {
			// Shifting the current calendar back one day makes the second comparison match
			// yesterday, even across a year boundary.
			currentTime.add(Calendar.DATE, -1);
			if (currentTime.get(Calendar.YEAR) == messageTime
					.get(Calendar.YEAR)
					&& currentTime.get(Calendar.DAY_OF_YEAR) == messageTime
							.get(Calendar.DAY_OF_YEAR)) {
				formater.applyPattern("HH:mm");
				datestr = "昨天" + formater.format(time);
			} else {
				formater.applyPattern("yyyy-MM-dd HH:mm");
				datestr = formater.format(time);
			}
		}

		return datestr;
	}

	/**
	 * 消息通知栏
	 * 
	 * @param context
	 * @param chatMessage
	 */
	@SuppressWarnings("deprecation")
	public static void setNotification(Context context,
			ChatMessage chatMessage) {

		manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 设置通知状态栏信息
		Notification notification = new Notification();
		notification.icon = R.drawable.face_logo;// 设置显示在手机最上边的状态图标
		notification.tickerText = context
				.getString(R.string.push_you_have_a_new_message);
		notification.flags = Notification.FLAG_AUTO_CANCEL;// 通知属性:自动消失

		// Sound is assigned and vibration is OR-ed in, so both settings combine into the defaults
		// passed on to the builder.
		if (SharedpreferenceUtil.isNotifySound(context)) {
			notification.defaults = Notification.DEFAULT_SOUND;// 通知属性:铃声
		}

		if (SharedpreferenceUtil.isNotifyVibrate(context)) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;// 通知属性:振动
		}

		notification.audioStreamType = Notification.STREAM_DEFAULT;// 使用默认的声音播放类型
		Intent intents = new Intent(context, MessageActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intents, PendingIntent.FLAG_UPDATE_CURRENT);

		// Type 1 is checked first, and the face test runs before type 2, so a type 2 message whose
		// text contains face is shown with the 【表情】 label.
		if ("1".equals(chatMessage.getType())) {
			notification = setLatestEventInfo(notification, context,
					chatMessage.getSenderNickname() + "给你发来一条信息", "【图片】",
					pendingIntent);
		} else {
			if (chatMessage.getMessage().contains("face")) {
				notification = setLatestEventInfo(notification, context, chatMessage
						.getSenderNickname() + "给你发来一条信息", "【表情】", pendingIntent);
			} else if ("2".equals(chatMessage.getType())) {
				notification = setLatestEventInfo(notification, context, chatMessage
						.getSenderNickname() + "给你发来一条信息", "【语音】", pendingIntent);
			} else {
				notification = setLatestEventInfo(notification, context, chatMessage
						.getSenderNickname()
						+ "给你发来一条信息", chatMessage.getMessage(), pendingIntent);
			}
		}
		// The fixed id 1 makes each new alert replace the previous one rather than stack.
		manager.notify(1, notification);
	}

	/** Notification.setLatestEventInfo is gone from the platform: the same title, text and intent through a Builder */
	private static Notification setLatestEventInfo(Notification n, Context context, CharSequence title, CharSequence text, PendingIntent intent) {
		Notification.Builder builder = new Notification.Builder(context).setSmallIcon(n.icon).setTicker(n.tickerText)
				.setAutoCancel(true).setDefaults(n.defaults).setContentTitle(title).setContentText(text).setContentIntent(intent);
		// From API 26 a notification needs a channel; the chat channel is registered through the
		// static manager on every call.
		if (android.os.Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new android.app.NotificationChannel("chat", context.getString(R.string.push_you_have_a_new_message), NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId("chat");
		}
		return builder.build();
	}
}
