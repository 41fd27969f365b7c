/*
 * ORMLite-mapped row for one conversation in the chat list. It stores the other party's name and
 * picture, a full copy of the last message, the unread count and the time used to order
 * conversations. The userId and otherId columns are indexed for lookups of one user's
 * conversations.
 */
package com.quabera.time2face.models;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 描述：会话列表中的一项：当前用户与一个聊天对象的会话，记录最后一条消息及未读数。
 */
@DatabaseTable(tableName = "chat_item")
public class ChatItem {

	/**
	 * ORMLite assigns this on insert; there is no getter, so rows are found by userId and otherId.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	/** 当前登录用户 */
	@DatabaseField(columnName = "user_id", index = true)
	private String userId;

	/** 聊天对象 */
	@DatabaseField(columnName = "other_id", index = true)
	private String otherId;

	@DatabaseField(columnName = "other_nickname")
	private String otherNickname;

	@DatabaseField(columnName = "other_facepic")
	private String otherFacepic;

	/** 最后一条消息（整条保存，不依赖消息表中的记录） */
	@DatabaseField(columnName = "last_message", dataType = DataType.SERIALIZABLE)
	private ChatMessage lastMessage;

	/**
	 * An int, so a new item starts at 0 until set.
	 */
	@DatabaseField(columnName = "unread_num")
	private int unreadNum;

	/** 最后一条消息的时间 */
	@DatabaseField(columnName = "update_date")
	private Date date;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOtherId() {
		return otherId;
	}

	public void setOtherId(String otherId) {
		this.otherId = otherId;
	}

	public String getOtherNickname() {
		return otherNickname;
	}

	public void setOtherNickname(String otherNickname) {
		this.otherNickname = otherNickname;
	}

	public String getOtherFacepic() {
		return otherFacepic;
	}

	public void setOtherFacepic(String otherFacepic) {
		this.otherFacepic = otherFacepic;
	}

	public ChatMessage getLastMessage() {
		return lastMessage;
	}

	public void setLastMessage(ChatMessage lastMessage) {
		this.lastMessage = lastMessage;
	}

	public int getUnreadNum() {
		return unreadNum;
	}

	public void setUnreadNum(int unreadNum) {
		this.unreadNum = unreadNum;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
