/*
 * Callback that passes one string on success, or signals failure with no value.
 */
package com.synetec.keepcarhelp.interface_result;

public interface BarcodeStringResult {
    public void sucess(String type);

    public void failue();
}
