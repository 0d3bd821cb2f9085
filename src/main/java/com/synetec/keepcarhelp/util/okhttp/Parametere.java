/*
 * One key/value pair in a request's parameter list, built by Param.setParameter.
 */
package com.synetec.keepcarhelp.util.okhttp;

public class Parametere {

    public String Key;
    public Object Value;

    public Parametere(){}
    public Parametere(String key,Object mvalue){
        this.Key = key;
        this.Value = mvalue;
    }
}
