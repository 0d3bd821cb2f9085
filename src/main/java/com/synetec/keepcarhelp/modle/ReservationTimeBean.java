/*
 * Holds one reservation time slot: start, end, capacity and state as strings, plus a selection
 * flag that starts false.
 */
package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

public class ReservationTimeBean implements Serializable {
    public String id;
    public String starttime;
    public String endtime;
    public String maxcount;
    public String state;
    public boolean isSelect = false;
}
