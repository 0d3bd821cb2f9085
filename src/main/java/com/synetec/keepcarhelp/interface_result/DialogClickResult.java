/*
 * Two-handler callback, with one handler for the left click and one for the right.
 */
package com.synetec.keepcarhelp.interface_result;

public interface DialogClickResult {

    public void leftClick();

    public void rightClick();
}
