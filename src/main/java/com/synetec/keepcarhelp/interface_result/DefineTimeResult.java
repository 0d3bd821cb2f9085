/*
 * Callback that delivers a start and end time string pair, or signals failure.
 */
package com.synetec.keepcarhelp.interface_result;

public interface DefineTimeResult {
    public void sucess(String startTime,String endTime);

    public void failue();
}
