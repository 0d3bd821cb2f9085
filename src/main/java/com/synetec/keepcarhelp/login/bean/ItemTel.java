package com.synetec.keepcarhelp.login.bean;

// 名片识别电话实体

public class ItemTel {
    /**
     * Phone category. It can carry several values at once.
     */
    public String type;  //Types of phone numbers, including WORK, HOME, VOICE, FAX, MSG, CELL, PAGER, BBS, MODEM, CAR, ISDN, VIDEO, PREF, etc., can have multiple values;
    /**
     * Expected to be digits only, without dashes, brackets or spaces.
     */
    public String number; // Numbers must be trimmed, can not have any non-symbols, such as "-" and "()" and any space. The number may contain " "and and the expect field
}
