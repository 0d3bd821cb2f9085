/*
 * Serializable print-style record: an int image value, name, info text and a selected flag, set
 * directly or through the four-argument constructor.
 */
package com.synetec.keepcarhelp.workbench_modle.prints;

import java.io.Serializable;

public class PrinterStyleBean implements Serializable {

    public int image;
    public String name;
    public String info;
    public boolean isSelect;

    public PrinterStyleBean( ) {
    }

    public PrinterStyleBean(String name, String info, int image, boolean isSelect) {
        this.image = image;
        this.name = name;
        this.info = info;
        this.isSelect = isSelect;
    }
}
