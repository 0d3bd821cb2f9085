/*
 * Callback that passes one string on success, or signals failure without data.
 */
package com.synetec.keepcarhelp.interface_result;

public interface CarKeyboardResult {

    public void sucess(String str);

    public void failue();
}
