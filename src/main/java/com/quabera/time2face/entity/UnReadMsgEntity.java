/*
 * Getter/setter bean for one system message: subject, content, sender name and picture, time and
 * two flags. All values are strings, and two fields carry data other than their names suggest.
 */
package com.quabera.time2face.entity;

/**
 * 描述：系统消息（getmessagelist 返回的 val 中的一条；currentuserid 存放 messageid，time 存放 inputdate）
 */
public class UnReadMsgEntity {

	/**
	 * Callers that look up or mark a message must treat this value as the message id, not as a
	 * user id.
	 */
	private String currentuserid;
	private String subject;
	private String content;
	private String facepic;
	private String fromname;
	private String time;
	/**
	 * Both flags are strings, not booleans; test their values with equals.
	 */
	private String istop;
	private String isread;

	public String getCurrentuserid() {
		return currentuserid;
	}

	public void setCurrentuserid(String currentuserid) {
		this.currentuserid = currentuserid;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFacepic() {
		return facepic;
	}

	public void setFacepic(String facepic) {
		this.facepic = facepic;
	}

	public String getFromname() {
		return fromname;
	}

	public void setFromname(String fromname) {
		this.fromname = fromname;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIstop() {
		return istop;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

	public String getIsread() {
		return isread;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}
}
