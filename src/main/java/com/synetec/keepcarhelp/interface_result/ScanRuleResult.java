/*
 * Plate scan callback that reports a camera id with its plate string, or a plate failure.
 */
package com.synetec.keepcarhelp.interface_result;

public interface ScanRuleResult {

    public void failue_plate();

    public void sucess_plate(int cameraId, String plate);
}
