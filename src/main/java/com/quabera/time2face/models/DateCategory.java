/*
 * Bean for one date category with its comma-separated second level, plus UI state: the list of
 * split sub-items, which entry is selected and whether it is expanded.
 */
package com.quabera.time2face.models;

import java.util.List;

/**
 * 描述：约会分类（api/getcategorieslist.php 返回的 val 中的一条）。
 * secondArr 为逗号分隔的二级分类，空表示没有二级分类；subItems 由调用者从 secondArr 拆分得到。
 */
public class DateCategory {

	private String title;
	private String secondArr;
	/**
	 * Not derived from secondArr here; setSecondArr leaves it unchanged, so the two can disagree
	 * until the caller sets both, and it stays null until set.
	 */
	private List<String> subItems;
	/** ≥ 0：选中的二级分类下标；-1：选中了该分类本身；-2：未选中（默认值，必须 ≤ -2） */
	private int selection = -2;
	/**
	 * false by default, so every category starts collapsed.
	 */
	private boolean expand;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSecondArr() {
		return secondArr;
	}

	public void setSecondArr(String secondArr) {
		this.secondArr = secondArr;
	}

	public List<String> getSubItems() {
		return subItems;
	}

	public void setSubItems(List<String> subItems) {
		this.subItems = subItems;
	}

	public int getSelection() {
		return selection;
	}

	public void setSelection(int selection) {
		this.selection = selection;
	}

	public boolean isExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}
}
