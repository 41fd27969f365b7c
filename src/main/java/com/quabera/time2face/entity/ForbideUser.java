/*
 * Getter/setter bean for one blacklisted user, holding ids, several name fields and a picture as
 * plain strings with no validation.
 */
package com.quabera.time2face.entity;

/**
 * 描述：黑名单用户（平台黑名单 getbanlist / 手机黑名单 getmobilebanlist 返回的 val 中的一条）
 */
public class ForbideUser {

	private String banid;
	private String userid;
	private String nickname;
	private String name;
	private String username;
	private String facepic;
	/**
	 * Set only through setSortLetters; nothing here derives it from the name fields, so it stays
	 * null until a caller fills it in, and a sorter that reads it must handle null.
	 */
	private String sortLetters;

	public String getBanid() {
		return banid;
	}

	public void setBanid(String banid) {
		this.banid = banid;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getFacepic() {
		return facepic;
	}

	public void setFacepic(String facepic) {
		this.facepic = facepic;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
