/*
 * Listener that takes an item position, a no-value notice, and a string value.
 */
package com.synetec.keepcarhelp.interface_result;

public interface HandleFullDialogItemClickEvent {

    public void itemclick(int pos);

    public void noValueListenener();
    
    public void setValue(String value);
}
