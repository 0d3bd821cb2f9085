/*
 * Pairs a business-card recognition position label with a structured ItemTel phone entry.
 */
package com.synetec.keepcarhelp.login.bean;

// 名片识别电话实体

public class BusinessCardRecognitionTel {
    public String position;
    public ItemTel item;
}
