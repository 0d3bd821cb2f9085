/*
 * Serializable record for one child category entry. Its first six fields match the keys of the
 * JSON sample above one for one.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

import java.io.Serializable;

/*
[{"id":"80","categoryname":"火花塞","code":"2-010101","pycode":"hhs","cpy":"h","wbcode":""},{"id":"79","categoryname":"传感器","code":"2-010102","pycode":"cgq","cpy":"c","wbcode":""},{"id":"78","categoryname":"仪表及警告","code":"2-010103","pycode":"ybjjg","cpy":"y","wbcode":""},{"id":"77","categoryname":"其他火花塞配件","code":"2-010104","pycode":"qthhspj","cpy":"q","wbcode":""},{"id":"231","categoryname":"test1","code":"6-test1","pycode":"test1","cpy":"t","wbcode":""}]
* */
public class ChildrenClassfic implements Serializable{
    public String id;

    public String categoryname;

    public String code;

    public String pycode;

    public String cpy;

    public String wbcode;
	/**
	 * cid and name do not appear in the sample above. They keep Java's default null unless
	 * something assigns them, so readers must allow for null here.
	 */
	public String cid;
	public String name;


}
