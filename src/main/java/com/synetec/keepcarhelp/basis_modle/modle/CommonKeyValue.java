/*
 * Pairs an id with a value. The only constructor stores both as given.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

/**
 * 通用键值对
 */
public class CommonKeyValue {
    public String id;
    public String value;

    public CommonKeyValue(String id,String value) {
        this.id=id;
        this.value=value;
    }
}
