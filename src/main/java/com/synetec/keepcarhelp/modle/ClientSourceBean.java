package com.synetec.keepcarhelp.modle;

public class ClientSourceBean {

    /**
     * Customer source option, as in the sample list below.
     */
    public String id;
    public String name; //客户来源集合
    /**{"allsource":[
     {"id":"5", "name":"102"},
     {"id":"7", "name":"来电"},
     {"id":"8", "name":"网络"},
     {"id":"10", "name":"POS端"},
     {"id":"11", "name":"1111"}]
     }*/
}
