/*
 * Holds one tracking step: a station text and a time string.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

public class RouteInfo {


    public String AcceptStation;
    public String AcceptTime;
}
