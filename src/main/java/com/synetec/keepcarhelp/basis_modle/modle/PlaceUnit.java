package com.synetec.keepcarhelp.basis_modle.modle;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID.
 */
public class PlaceUnit implements Serializable {
    //机构数据
    //    id	机构id
    //    name	机构名称（科室）
    //    py	拼音

    public String id ;
    public String name ;
    public String py ;

}
