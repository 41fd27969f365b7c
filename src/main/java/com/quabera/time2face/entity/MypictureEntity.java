/*
 * Describes one stored picture with all-string fields for id, type, two file values, flags and
 * input date, read and written through plain accessors.
 */
package com.quabera.time2face.entity;

/**
 * 描述：图片实体
 */
public class MypictureEntity {
    
    /**
     * The type codes are strings, the same type as filetype, so a comparison with it needs equals
     * rather than ==.
     */
    public static final String TYPE_PERSONAL_IMAGE = "1";
    public static final String TYPE_CAR_IMAGE = "2";
    
	private String fileid;
	private String filetype;
	private String file;
	/**
	 * Kept beside file as a second file value; nothing here derives one from the other.
	 */
	private String file_s;
	private String iscamera;
	private String isface;
	private String inputdate;
	
	
	
	public String getFileid() {
		return fileid;
	}
	public void setFileid(String fileid) {
		this.fileid = fileid;
	}
	public String getFiletype() {
		return filetype;
	}
	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}
	public String getFile() {
		return file;
	}
	public void setFile(String file) {
		this.file = file;
	}
	public String getIscamera() {
		return iscamera;
	}
	public void setIscamera(String iscamera) {
		this.iscamera = iscamera;
	}
	public String getIsface() {
		return isface;
	}
	public void setIsface(String isface) {
		this.isface = isface;
	}
	public String getInputdate() {
		return inputdate;
	}
	public void setInputdate(String inputdate) {
		this.inputdate = inputdate;
	}
	public String getFile_s() {
		return file_s;
	}
	public void setFile_s(String file_s) {
		this.file_s = file_s;
	}

	
}
