/*
 * Stand-in for the recognition SDK's developer-code holder (the licence key the app hands to the
 * recognition engine). The stand-in carries no key: the field is empty, and the stand-in engine
 * (RecogService) refuses every key anyway, so nothing is recognised.
 */
package com.kernal.passport.sdk.utils;

public class Devcode {

    /** No key is provided. */
    public static final String devcode = "";

    private Devcode() {
    }
}
