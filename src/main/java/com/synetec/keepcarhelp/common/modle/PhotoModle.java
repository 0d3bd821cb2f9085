/*
 * Serializable holder for one photo's URL, tag name, tag and id. The three-argument constructor
 * leaves imgId null, and the four-argument one fills every field.
 */
package com.synetec.keepcarhelp.common.modle;

import java.io.Serializable;

public class PhotoModle implements Serializable {
	public String imgUrl;
	public String imgTagName;
	public String imgTag;
	public String imgId;

	public PhotoModle() {
	}

	public PhotoModle(String imgUrl, String imgTagName, String imgTag) {
		this.imgUrl = imgUrl;
		this.imgTagName = imgTagName;
		this.imgTag = imgTag;
	}
	/**
	 * The id comes first here, ahead of the three values the shorter constructor takes, so the
	 * argument order differs between the two.
	 */
	public PhotoModle(String imgId,String imgUrl, String imgTagName, String imgTag) {
		this.imgUrl = imgUrl;
		this.imgTagName = imgTagName;
		this.imgTag = imgTag;
		this.imgId=imgId;
	}
}
