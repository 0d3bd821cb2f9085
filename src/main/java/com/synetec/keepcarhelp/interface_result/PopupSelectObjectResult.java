/*
 * Callback that passes an untyped Object on success, or signals failure without data.
 */
package com.synetec.keepcarhelp.interface_result;

public interface PopupSelectObjectResult {
    public void sucess(Object obje);

    public void failue();
}
