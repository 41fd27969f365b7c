/*
 * Getter/setter bean for one comment: its id, the poster's id, nickname and picture, the text and
 * the input date. Every value is held as a raw string, with no parsing, trimming or null checks.
 */
package com.quabera.time2face.entity;

/**
 * 描述：约会评论（getdatebbslist / getdateformatbbslist 返回的 val 中的一条）
 */
public class DiscussEntity {

	private String bbsid;
	private String userid;
	private String nickname;
	private String facepic;
	private String content;
	/**
	 * Kept as the text it arrives as; a caller that compares or sorts comments by time must parse
	 * it first.
	 */
	private String inputdate;

	public String getBbsid() {
		return bbsid;
	}

	public void setBbsid(String bbsid) {
		this.bbsid = bbsid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getFacepic() {
		return facepic;
	}

	public void setFacepic(String facepic) {
		this.facepic = facepic;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getInputdate() {
		return inputdate;
	}

	public void setInputdate(String inputdate) {
		this.inputdate = inputdate;
	}
}
