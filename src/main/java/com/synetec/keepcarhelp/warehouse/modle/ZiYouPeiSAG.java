/*
 * Serializable carrier of name and id strings plus guiGe, tuHao, bianMa and keId, with most fields
 * private behind getters and setters. The serialVersionUID is pinned at 1. Accessors store and
 * return values unchanged. Nothing links a name field to the id field beside it, so callers must
 * set both themselves.
 */
package com.synetec.keepcarhelp.warehouse.modle;

import java.io.Serializable;

public class ZiYouPeiSAG implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Each Name field and its neighbouring Id field are independent: setting one never clears or
	 * updates the other.
	 */
	private String peiName;
	private String peiId;
	private String cheName;
	private String cheId;
	private String canDiName;
	private String canDiId;
	private String cangName;
	private String cangId;
	private String gongName;
	private String gongId;
	private String mengName;
	private String mengId;
	private String guiGe; // 规格

	private String tuHao;
	private String bianMa;

	/**
	 * Has no getter or setter, so it is read and written only as a public field.
	 */
	public String stkid;
	/**
	 * Public and also exposed through getIsGuoLv and setIsGuoLv, so direct access and the
	 * accessors read and write the same field.
	 */
	public String isGuoLv;// 是否经过过滤

	/**
	 * Stands apart from the name/id fields and is reached only through getKeId and setKeId.
	 */
	private String keId;

	public String getGuiGe() {
		return guiGe;
	}

	public void setGuiGe(String guiGe) {
		this.guiGe = guiGe;
	}

	public String getTuHao() {
		return tuHao;
	}

	public void setTuHao(String tuHao) {
		this.tuHao = tuHao;
	}

	public String getBianMa() {
		return bianMa;
	}

	public void setBianMa(String bianMa) {
		this.bianMa = bianMa;
	}

	public String getKeId() {
		return keId;
	}

	public void setKeId(String keId) {
		this.keId = keId;
	}

	public String getIsGuoLv() {
		return isGuoLv;
	}

	public void setIsGuoLv(String isGuoLv) {
		this.isGuoLv = isGuoLv;
	}

	public String getPeiName() {
		return peiName;
	}

	public void setPeiName(String peiName) {
		this.peiName = peiName;
	}

	public String getPeiId() {
		return peiId;
	}

	public void setPeiId(String peiId) {
		this.peiId = peiId;
	}

	public String getCheName() {
		return cheName;
	}

	public void setCheName(String cheName) {
		this.cheName = cheName;
	}

	public String getCheId() {
		return cheId;
	}

	public void setCheId(String cheId) {
		this.cheId = cheId;
	}

	public String getCanDiName() {
		return canDiName;
	}

	public void setCanDiName(String canDiName) {
		this.canDiName = canDiName;
	}

	public String getCanDiId() {
		return canDiId;
	}

	public void setCanDiId(String canDiId) {
		this.canDiId = canDiId;
	}

	public String getCangName() {
		return cangName;
	}

	public void setCangName(String cangName) {
		this.cangName = cangName;
	}

	public String getCangId() {
		return cangId;
	}

	public void setCangId(String cangId) {
		this.cangId = cangId;
	}

	public String getGongName() {
		return gongName;
	}

	public void setGongName(String gongName) {
		this.gongName = gongName;
	}

	public String getGongId() {
		return gongId;
	}

	public void setGongId(String gongId) {
		this.gongId = gongId;
	}

	public String getMengName() {
		return mengName;
	}

	public void setMengName(String mengName) {
		this.mengName = mengName;
	}

	public String getMengId() {
		return mengId;
	}

	public void setMengId(String mengId) {
		this.mengId = mengId;
	}

}
