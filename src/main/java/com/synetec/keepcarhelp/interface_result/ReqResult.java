/*
 * Callback that delivers a list of objects plus one extra object, or signals failure.
 */
package com.synetec.keepcarhelp.interface_result;

import java.util.List;

public interface ReqResult {
    public void sucess(List<Object> array, Object obja);

    public void failue();
}
