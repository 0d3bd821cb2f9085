/*
 * Serializable product record of fifteen public String fields plus one boolean, isSelect, which
 * starts false; numeric values such as retailprice and fqty are held as text and must be parsed.
 */
package com.synetec.keepcarhelp_storeclerk.workbench_modle.modle;

import java.io.Serializable;

public class ProdInfoModle implements Serializable {
    public String id;
    public String barcode;
    public String name;
    public String code;
    public String spec;
    public String whid;
    public String addressname;
    public String storename;
    public String cansale;
    public String fitcarname;
    public String defaultimage;
    public String drawingno;
    public String featurecodes;
    public String retailprice;
    public String fqty;
    public boolean isSelect;
}
