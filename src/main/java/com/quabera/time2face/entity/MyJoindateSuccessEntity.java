/*
 * Getter/setter bean for a successful date: the date's own details, then the same three facts (id,
 * nickname, picture) for each of the two people. All values are strings, set one by one and never
 * checked.
 */
package com.quabera.time2face.entity;

/**
 * 描述：约会成功信息（getdateinfo 返回的发起者与加入者）
 */
public class MyJoindateSuccessEntity {

	private String dateid;
	private String datetime;
	private String location;
	/**
	 * Held as a string like every field here; numeric use needs parsing by the caller.
	 */
	private String lampnum;
	private String dianpingid;
	/**
	 * This userid, nickname and facepic group describes one side of the date; the join-prefixed
	 * group below holds the same three items for the other side, so code that shows both must read
	 * the matching getter of each group.
	 */
	private String userid;
	private String nickname;
	private String facepic;
	private String joinuserid;
	private String joinnickname;
	private String joinfacepic;

	public String getDateid() {
		return dateid;
	}

	public void setDateid(String dateid) {
		this.dateid = dateid;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLampnum() {
		return lampnum;
	}

	public void setLampnum(String lampnum) {
		this.lampnum = lampnum;
	}

	public String getDianpingid() {
		return dianpingid;
	}

	public void setDianpingid(String dianpingid) {
		this.dianpingid = dianpingid;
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

	public String getJoinuserid() {
		return joinuserid;
	}

	public void setJoinuserid(String joinuserid) {
		this.joinuserid = joinuserid;
	}

	public String getJoinnickname() {
		return joinnickname;
	}

	public void setJoinnickname(String joinnickname) {
		this.joinnickname = joinnickname;
	}

	public String getJoinfacepic() {
		return joinfacepic;
	}

	public void setJoinfacepic(String joinfacepic) {
		this.joinfacepic = joinfacepic;
	}
}
