/*
 * Holds a single alert text string, which is null until assigned.
 */
package com.synetec.keepcarhelp.modle;

public class SpeechBroadcastModle {
    public String alert;
}
