/*
 * Bean for one profile visitor that fastjson fills. @JSONField maps the server keys userid,
 * facepic and nickname onto camel-case fields, while star and sex map under their own names.
 */
package com.quabera.time2face.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 描述：主页访客（/api/getuserviewlist.php 返回的 val 中的一条）
 */
public class Visitor {

	/**
	 * The Java field names can change freely; parsing depends only on the name given in each
	 * annotation, so editing those strings breaks mapping.
	 */
	@JSONField(name = "userid")
	private String userId;
	@JSONField(name = "facepic")
	private String avatar;
	@JSONField(name = "nickname")
	private String nickName;
	private String star;
	private String sex;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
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
}
