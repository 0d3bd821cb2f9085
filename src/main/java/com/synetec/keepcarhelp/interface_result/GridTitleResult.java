/*
 * Callback that passes one string back on success, or reports failure.
 */
package com.synetec.keepcarhelp.interface_result;

public interface GridTitleResult {

    public void sucess(String back);

    public void onFailure();
}
