/*
 * Serializable line of a combo: a referenced item's id, code and name, with work time and labour
 * price held as text.
 */
package com.synetec.keepcarhelp.modle;

import java.io.Serializable;

public class Worbench_ComboInfoModle implements Serializable {

    public String id;//": "主键id"
    public String tp;//": "类型"
    public String refid;//": "食品id"
    public String refcode;//": "食品编号"
    public String refname;//": "食品名称"
    public String worktime;//": "时长"
    public String workprice;//": "手工费"

}
