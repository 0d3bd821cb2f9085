/*
 * Per-request flag recording that the single automatic retry has been used.
 */
package com.synetec.keepcarhelp.util.okhttp;

public class ReloadBean {
        public boolean isReload = false;
}
