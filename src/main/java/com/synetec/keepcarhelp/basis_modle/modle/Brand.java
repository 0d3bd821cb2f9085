/*
 * Plain serializable record of brand fields. All are public Strings and there are no methods, so
 * callers read and write the fields directly.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

import java.io.Serializable;

public class Brand implements Serializable{
    public String alias;

    public String factoryname;

    public String id;

    public String imepycode;

    public String logo;

    public String name;

    public String nameen;

    public String shortname;
}
