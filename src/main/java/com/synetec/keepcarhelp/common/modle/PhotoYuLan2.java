/*
 * A plain holder of four strings for one picture, all null until their setters run, with no
 * behaviour of its own.
 */
package com.synetec.keepcarhelp.common.modle;

/**
 * One picture of a preview list: its id, its address and its label (imgtag code and imgtagname).
 */
public class PhotoYuLan2 {

	/**
	 * imgtag and imgtagname are stored independently; nothing here keeps them in step.
	 */
	private String id;
	private String imgurl;
	private String imgtag;
	private String imgtagname;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getImgtag() {
		return imgtag;
	}

	public void setImgtag(String imgtag) {
		this.imgtag = imgtag;
	}

	public String getImgtagname() {
		return imgtagname;
	}

	public void setImgtagname(String imgtagname) {
		this.imgtagname = imgtagname;
	}
}
