/*
 * Chat message that serves three uses: fastjson fills it from the JSON val through the @JSONField
 * names, ORMLite stores it in chat_message, and as a Serializable it travels in Intents and inside
 * ChatItem's last_message column. Fields without @JSONField (userId, peerId, way, sentStatus) are
 * set by the caller after parsing, unless the JSON carries keys of the same names.
 */
package com.quabera.time2face.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * 描述：一条聊天消息。
 * 由聊天消息 JSON 的 val 解析而来（fromuserid、touserid、content、chattype、audiotime、
 * inputdate、dates、fromnickname、fromfacepic），存入本地数据库，并随广播在 Intent 中传递。
 * dates 为要显示的时间标题，为 null 时不显示。
 */
@DatabaseTable(tableName = "chat_message")
public class ChatMessage implements Serializable {

	/**
	 * Shared by Intent extras and the serialized last_message column of ChatItem; changing it
	 * makes previously stored copies fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Generated by ORMLite on insert and readable only through getId; it is 0 for a message that
	 * has not been saved.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	/** 当前登录用户 */
	@DatabaseField(columnName = "user_id", index = true)
	private String userId;

	/** 聊天对象 */
	@DatabaseField(columnName = "peer_id", index = true)
	private String peerId;

	@JSONField(name = "fromuserid")
	@DatabaseField(columnName = "sender")
	private String sender;

	@JSONField(name = "touserid")
	@DatabaseField(columnName = "receiver")
	private String receiver;

	@JSONField(name = "fromnickname")
	@DatabaseField(columnName = "sender_nickname")
	private String senderNickname;

	@JSONField(name = "fromfacepic")
	@DatabaseField(columnName = "sender_avatar")
	private String senderAvatar;

	/** 文字内容，或图片、语音的路径/URL */
	@JSONField(name = "content")
	@DatabaseField(columnName = "message")
	private String message;

	/** "0" 文字，"1" 图片，"2" 语音 */
	@JSONField(name = "chattype")
	@DatabaseField(columnName = "type")
	private String type;

	/** 1 收到，2 发出 */
	@DatabaseField(columnName = "way")
	private int way;

	/** 语音时长（秒） */
	@DatabaseField(columnName = "audiotime")
	private int audiotime;

	/** 1 已发送，2 发送失败 */
	@DatabaseField(columnName = "sent_status")
	private int sentStatus;

	/** 消息时间 */
	@JSONField(name = "inputdate", format = "yyyy-MM-dd HH:mm:ss")
	@DatabaseField(columnName = "date")
	private Date date;

	/** 显示的时间标题 */
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@DatabaseField(columnName = "dates")
	private Date dates;

	public int getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPeerId() {
		return peerId;
	}

	public void setPeerId(String peerId) {
		this.peerId = peerId;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getSenderNickname() {
		return senderNickname;
	}

	public void setSenderNickname(String senderNickname) {
		this.senderNickname = senderNickname;
	}

	public String getSenderAvatar() {
		return senderAvatar;
	}

	public void setSenderAvatar(String senderAvatar) {
		this.senderAvatar = senderAvatar;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getWay() {
		return way;
	}

	public void setWay(int way) {
		this.way = way;
	}

	public int getAudiotime() {
		return audiotime;
	}

	public void setAudiotime(int audiotime) {
		this.audiotime = audiotime;
	}

	public int getSentStatus() {
		return sentStatus;
	}

	public void setSentStatus(int sentStatus) {
		this.sentStatus = sentStatus;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Date getDates() {
		return dates;
	}

	public void setDates(Date dates) {
		this.dates = dates;
	}
}
