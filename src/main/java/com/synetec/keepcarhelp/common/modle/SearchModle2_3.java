/*
 * A plain holder of six strings for one found part, with a getter and a setter for each and no
 * logic.
 */
package com.synetec.keepcarhelp.common.modle;

/**
 * A part found by the part search: the texts that can be printed on a picture.
 */
public class SearchModle2_3 {

	/**
	 * Every field starts null, and each getter returns whatever was last set, null included, so
	 * callers that print these texts get null for any field never set.
	 */
	private String name;
	private String code;
	private String spec;
	private String drawingno;
	private String fitcarname;
	private String featurecodes;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getDrawingno() {
		return drawingno;
	}

	public void setDrawingno(String drawingno) {
		this.drawingno = drawingno;
	}

	public String getFitcarname() {
		return fitcarname;
	}

	public void setFitcarname(String fitcarname) {
		this.fitcarname = fitcarname;
	}

	public String getFeaturecodes() {
		return featurecodes;
	}

	public void setFeaturecodes(String featurecodes) {
		this.featurecodes = featurecodes;
	}
}
