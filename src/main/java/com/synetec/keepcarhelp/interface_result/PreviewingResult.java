/*
 * Callback that passes an int refresh tag on success, or signals failure.
 */
package com.synetec.keepcarhelp.interface_result;

/**
 * 上下拉刷新接口
 */
public interface PreviewingResult {

    public void sucess(int refreshtag);

    public void failue();
}
