/*
 * Two-string bean for an article's content and its share link; either stays null until set.
 */
package com.quabera.time2face.entity;

/**
 * 描述：文章内容及分享链接（getarticleinfo 返回）
 */
public class Share {

	private String content;
	private String shareurl;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}
}
