package com.synetec.keepcarhelp.modle;

public class ClientTypeBean {
    public String id;
    /**
     * Customer type option. The sample list below repeats the same name under ids 4 and 5.
     */
    public String name;//A:会员客户,S:VIP客户,D:钻石客户,B:保险与协议,SS:专修厂,F:中级经销商

    /**{"alltype":[
     {"id":"1", "name":"会员客户"},
     {"id":"2", "name":"VIP客户"},
     {"id":"3", "name":"钻石客户"},
     {"id":"4", "name":"中级经销商"},
     {"id":"5", "name":"中级经销商"},
     {"id":"6", "name":"高级经销商"},
     {"id":"7", "name":"保险与协议"},
     {"id":"8", "name":"专修厂"}
     ]}*/}
