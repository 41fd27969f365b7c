/*
 * Base profile that other entities extend, serializable so it can be passed whole through Java
 * serialization. Five fields are protected so subclasses read them directly, as
 * ContactFriend.toString does. The rest are private and reached only through accessors, which
 * subclasses may override, as ContactUser does for the two money format values. All values except
 * the picture list are strings.
 */
package com.quabera.time2face.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：用户信息
 */
public class User implements Serializable {

    /**
     * Protected so subclasses can read and write these without the accessors; a change here
     * affects ContactFriend.toString.
     */
    protected String nickname;
    protected String star;
    protected String userid;
    protected String facepic;
    protected List<MypictureEntity> mypictures;
    /**
     * Private fields; subclasses that redeclare a same-named field, as ContactUser does, get a
     * separate field rather than this one.
     */
    private String sex;
    private String facetime;
    private String iscamera;
    private String astro;
    private String province;
    private String city;
    private String formatnum;
    private String formatmoney;
    private String formatoutmoney;
    private String formatlimitnum;
    private String datesquarenum;
    private String articlenum;
    private String contactdatenum;
    
    

    public String getContactdatenum() {
		return contactdatenum;
	}

	public void setContactdatenum(String contactdatenum) {
		this.contactdatenum = contactdatenum;
	}

	public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getFacetime() {
        return facetime;
    }

    public void setFacetime(String facetime) {
        this.facetime = facetime;
    }

    public String getIscamera() {
        return iscamera;
    }

    public void setIscamera(String iscamera) {
        this.iscamera = iscamera;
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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFacepic() {
        return facepic;
    }

    public void setFacepic(String facepic) {
        this.facepic = facepic;
    }

    /**
     * Returns and stores the list reference itself, so changes a caller makes to that list show up
     * in this object.
     */
    public List<MypictureEntity> getMypictures() {
        return mypictures;
    }

    public void setMypictures(List<MypictureEntity> mypictures) {
        this.mypictures = mypictures;
    }

    public String getAstro() {
        return astro;
    }

    public void setAstro(String astro) {
        this.astro = astro;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getFormatnum() {
        return formatnum;
    }

    public void setFormatnum(String formatnum) {
        this.formatnum = formatnum;
    }

    /**
     * ContactUser overrides this getter and its setter, so on a ContactUser instance this field is
     * not read or written through them.
     */
    public String getFormatmoney() {
        return formatmoney;
    }

    public void setFormatmoney(String formatmoney) {
        this.formatmoney = formatmoney;
    }

    public String getFormatoutmoney() {
        return formatoutmoney;
    }

    public void setFormatoutmoney(String formatoutmoney) {
        this.formatoutmoney = formatoutmoney;
    }

    public String getFormatlimitnum() {
        return formatlimitnum;
    }

    public void setFormatlimitnum(String formatlimitnum) {
        this.formatlimitnum = formatlimitnum;
    }

    /**
     * Counts such as these are strings, so a caller has to parse them before doing arithmetic.
     */
    public String getDatesquarenum() {
        return datesquarenum;
    }

    public void setDatesquarenum(String datesquarenum) {
        this.datesquarenum = datesquarenum;
    }

    public String getArticlenum() {
        return articlenum;
    }

    public void setArticlenum(String articlenum) {
        this.articlenum = articlenum;
    }

	
}
