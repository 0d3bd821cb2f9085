package com.synetec.keepcarhelp.login.bean;

/**
 * Organization name from card recognition.
 */
public class OrganizationBean {

       /* "organization": {
            "name": "深圳市XXXX有限公司"   //录入名称(并以unicode表示)
        }*/

    public String name;

}
