package com.quabera.time2face.entity;

/**
 * 描述：约会详情页第4个加入者（api/getdatejoinlist.php 返回的 val 中的一条）
 */
public class AppointEntity4 {

	private String joinid;
	private String userid;
	private String seat;
	private String nickname;
	private String star;
	private String sex;
	private String isanonymous;
	private String facepic;
	private String iscamera;
	private String joinnum;

	public String getJoinid() {
		return joinid;
	}

	public void setJoinid(String joinid) {
		this.joinid = joinid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getSeat() {
		return seat;
	}

	public void setSeat(String seat) {
		this.seat = seat;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getIsanonymous() {
		return isanonymous;
	}

	public void setIsanonymous(String isanonymous) {
		this.isanonymous = isanonymous;
	}

	public String getFacepic() {
		return facepic;
	}

	public void setFacepic(String facepic) {
		this.facepic = facepic;
	}

	public String getIscamera() {
		return iscamera;
	}

	public void setIscamera(String iscamera) {
		this.iscamera = iscamera;
	}

	public String getJoinnum() {
		return joinnum;
	}

	public void setJoinnum(String joinnum) {
		this.joinnum = joinnum;
	}
}
