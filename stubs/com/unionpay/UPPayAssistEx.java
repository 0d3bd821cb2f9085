/*
 * Stand-in for the UnionPay payment plugin helper. There is no plugin to install: the call
 * installs nothing and answers false (not installed); nothing is downloaded or sent.
 */
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    private UPPayAssistEx() {
    }

    /** Would install the UnionPay payment plugin; none is available, so false. */
    public static boolean installUPPayPlugin(Context context) {
        return false;
    }
}
