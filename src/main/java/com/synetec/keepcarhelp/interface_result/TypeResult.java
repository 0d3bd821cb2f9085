/*
 * Callback that delivers a TypeModel on success, or signals failure without data.
 */
package com.synetec.keepcarhelp.interface_result;

import com.synetec.keepcarhelp.modle.TypeModel;

public interface TypeResult {
    public void sucess(TypeModel typtModel);

    public void failue();
}
