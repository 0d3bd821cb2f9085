/*
 * Plate callback with three outcomes: a plate string, an OkHttp call error with a message, or a
 * failure message.
 */
package com.synetec.keepcarhelp.interface_result;

import okhttp3.Call;

public interface PlateResult {
    void onSuccess(String plate);

    void onError(Call call, String msg);

    void onFailure(String msg);
}
