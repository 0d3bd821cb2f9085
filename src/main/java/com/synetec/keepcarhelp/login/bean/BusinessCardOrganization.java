package com.synetec.keepcarhelp.login.bean;

/**
 * 名片识别组织
 *//*
"organization": [
        {
        "position": "HandbagHolder",
        "item": {
        "name": "深圳市XXXX有限公司"
        }
        },*/
public class BusinessCardOrganization {

    /**
     * Label position as returned by card recognition. The item holds the organization name.
     */
    public String position; //Position of the label, including: - ""Invalid - "ParentInfo" ",
    public OrganizationBean item;
}
