/*
 * Pairs a label text with whether its position is the selected one. Both values are given at
 * construction but stay public and mutable.
 */
package com.synetec.keepcarhelp.modle;

public class ProdSelectMyHvModel {
    public boolean isSelect;//当前是选中，对应的当前角标为true
    public String str_message;//当前角标的内容

    public ProdSelectMyHvModel(boolean isSelect, String str_message) {
        this.isSelect = isSelect;
        this.str_message = str_message;
    }
}
