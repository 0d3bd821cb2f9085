/*
 * Declares the app's push-message permission name as a string constant.
 */
package com.synetec.keepcarhelp_storeclerk;

public final class Manifest
{
    public static final class permission
    {
        public static final String JPUSH_MESSAGE = "com.synetec.keepcarhelp_storeclerk.permission.JPUSH_MESSAGE";
    }
}
