/*
 * Serializable record of a warning text with its date and mileage.
 */
package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

public class WarnListModle implements Serializable {
    public String dates;
    public String mile;
    public String warnStr;
}
