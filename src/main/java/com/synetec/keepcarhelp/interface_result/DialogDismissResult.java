/*
 * Callback with a no-argument success handler and a separate failure handler.
 */
package com.synetec.keepcarhelp.interface_result;

public interface DialogDismissResult {

    public void sucess();

    public void onFailure();
}
