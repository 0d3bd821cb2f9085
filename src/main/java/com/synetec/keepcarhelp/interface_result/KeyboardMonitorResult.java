/*
 * Callback that passes a barcode string on success, or signals failure without data.
 */
package com.synetec.keepcarhelp.interface_result;

/**
 *
 * 键盘监控接口
 */
public interface KeyboardMonitorResult {

    public void sucess(String barcode);

    public void failue();
}
