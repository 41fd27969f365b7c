/*
 * Holds one chat message as a mutable bean: each getter and setter returns or stores its field
 * unchanged, with no checks, so the int codes take any value and the strings may be null.
 */
package com.quabera.time2face.xmpp.bean;

/**
 * 描述：发出的一条聊天消息的内容
 */
public class MessageBean {

	/** 0 文字，1 图片，2 语音 */
	private int chattype;
	private String content;
	/** 1 收到，2 发出 */
	private int way;
	/**
	 * Kept as text; nothing here parses or formats it.
	 */
	private String date;
	private String facepic;
	private String senderName;
	private String senderId;
	private String receiveId;
	private String ownerId;

	public int getChattype() {
		return chattype;
	}

	public void setChattype(int chattype) {
		this.chattype = chattype;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getWay() {
		return way;
	}

	public void setWay(int way) {
		this.way = way;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getFacepic() {
		return facepic;
	}

	public void setFacepic(String facepic) {
		this.facepic = facepic;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getReceiveId() {
		return receiveId;
	}

	public void setReceiveId(String receiveId) {
		this.receiveId = receiveId;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}
}
