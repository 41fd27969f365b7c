package com.quabera.time2face.entity;

import java.io.Serializable;

/**
 * 描述：约会信息（约会广场、好友约会列表等接口返回的 val 中的一条），也作为 "data"/"date" extra 在页面间传递
 */
public class AppointEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String dateid;
	private String userid;
	private String nickname;
	private String facepic;
	private String facetime;
	private String star;
	private String sex;
	private String astro;
	private String iscamera;
	private String datetime;
	private String datetype;
	private String location;
	private String latitude;
	private String longitude;
	private String lampnum;
	private String isbuy;
	private String needsex;
	private String dianpingid;
	private String dianpingurl;
	private String detail;
	private String price;
	private String rating;
	private String regions;
	private String distance;
	private String bbsnum;
	private String hitnum;
	private String inputdate;
	private String joinid;
	private String kiloToMe;

	public String getDateid() {
		return dateid;
	}

	public void setDateid(String dateid) {
		this.dateid = dateid;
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

	public String getFacetime() {
		return facetime;
	}

	public void setFacetime(String facetime) {
		this.facetime = facetime;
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

	public String getAstro() {
		return astro;
	}

	public void setAstro(String astro) {
		this.astro = astro;
	}

	public String getIscamera() {
		return iscamera;
	}

	public void setIscamera(String iscamera) {
		this.iscamera = iscamera;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getDatetype() {
		return datetype;
	}

	public void setDatetype(String datetype) {
		this.datetype = datetype;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLampnum() {
		return lampnum;
	}

	public void setLampnum(String lampnum) {
		this.lampnum = lampnum;
	}

	public String getIsbuy() {
		return isbuy;
	}

	public void setIsbuy(String isbuy) {
		this.isbuy = isbuy;
	}

	public String getNeedsex() {
		return needsex;
	}

	public void setNeedsex(String needsex) {
		this.needsex = needsex;
	}

	public String getDianpingid() {
		return dianpingid;
	}

	public void setDianpingid(String dianpingid) {
		this.dianpingid = dianpingid;
	}

	public String getDianpingurl() {
		return dianpingurl;
	}

	public void setDianpingurl(String dianpingurl) {
		this.dianpingurl = dianpingurl;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getRegions() {
		return regions;
	}

	public void setRegions(String regions) {
		this.regions = regions;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getBbsnum() {
		return bbsnum;
	}

	public void setBbsnum(String bbsnum) {
		this.bbsnum = bbsnum;
	}

	public String getHitnum() {
		return hitnum;
	}

	public void setHitnum(String hitnum) {
		this.hitnum = hitnum;
	}

	public String getInputdate() {
		return inputdate;
	}

	public void setInputdate(String inputdate) {
		this.inputdate = inputdate;
	}

	public String getJoinid() {
		return joinid;
	}

	public void setJoinid(String joinid) {
		this.joinid = joinid;
	}

	public String getKiloToMe() {
		return kiloToMe;
	}

	public void setKiloToMe(String kiloToMe) {
		this.kiloToMe = kiloToMe;
	}
}
