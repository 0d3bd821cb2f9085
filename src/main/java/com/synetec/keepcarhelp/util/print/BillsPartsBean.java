package com.synetec.keepcarhelp.util.print;

import java.io.Serializable;

/**
 * One part line of a printed bill: code, name, quantity and unit price (as text, printed as is).
 */
public class BillsPartsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String code;
    public String name;
    public String number;
    public String price;
}
