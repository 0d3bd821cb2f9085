/*
 * Callback that passes an int position on success, or signals failure without data.
 */
package com.synetec.keepcarhelp.interface_result;

public interface PopupSelectPositionResult {
    public void sucess(int pos);

    public void failue();
}
