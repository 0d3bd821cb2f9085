/*
 * Serializable holder for a printer's network IP and port, both strings with preset defaults.
 */
package com.synetec.keepcarhelp.workbench_modle.prints;

import java.io.Serializable;

public class PrinterBean implements Serializable {

    public String ip = "192.168.0.200";
    public String port = "9100";

}
