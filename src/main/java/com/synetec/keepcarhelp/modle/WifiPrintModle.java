/*
 * Printer entry holding its address, name, port as text, and a selection flag.
 */
package com.synetec.keepcarhelp.modle;

public class WifiPrintModle {
    public String ip;
    public String name;
    public String port;
    public boolean isSelect;
}
