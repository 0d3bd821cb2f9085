/*
 * Callback that reports a project count on success, or failure with no data.
 */
package com.synetec.keepcarhelp.interface_result;

public interface AddProjectNumsResult {

    public void sucess(int pro_nums);

    public void failue();
}
