/*
 * Minimal product reference holding only an id and a name, both Strings.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

public class DtProducts {
    /*{"id":"891","name":"新款丰田汉兰达奇瑞VW-GM沃尔沃观景蓝光鱼眼天擎强监俱乐部"}*/
    public String id;
    public String name;
}
