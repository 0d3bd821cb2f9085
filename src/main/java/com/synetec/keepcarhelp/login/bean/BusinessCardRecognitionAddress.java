/*
 * Pairs a business-card recognition position label with a structured ItemAddress.
 */
package com.synetec.keepcarhelp.login.bean;

public class BusinessCardRecognitionAddress {
    public String position;
    public ItemAddress item;
}
