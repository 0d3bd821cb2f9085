/*
 * Serializable pair of date and mileage strings, without any warning text.
 */
package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

public class WarnListParamtModle implements Serializable {

    public String dates;
    public String mile;
}
