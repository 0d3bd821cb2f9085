/*
 * Single-method callback that receives a code string and a values string, with no failure path.
 */
package com.synetec.keepcarhelp.interface_result;

public interface ResultCallback2 {
    public void sucess(String Code, String values);
}
