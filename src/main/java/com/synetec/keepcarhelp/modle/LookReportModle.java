package com.synetec.keepcarhelp.modle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 *
 * 质检报告列表
 *
 *
 */

public class LookReportModle implements Serializable{

    /**
     * Inspection report row.
     */
    public String platenumber; // 车牌号码
    public String dates;
    public String docno;
    public String checkid; // 质检员id
    public String checkname; // 质检员姓名
    public String receiver; // 接车员id
    public String receivername; // 接车员姓名
    public String mile; // 公里数
    public String detailname; // 具体名称
    public String detailid; // 具体id
    public String remark; // 备注
    public String bullet; // 车型名字
    public String entrydate; // 进入时间
    public String bulletimg; // 车型图片
    public String entrymile; // 进厂公里数
    public String yichang; // 异常问题
    public String standards; // 异常事件

    public String projects; ////质检项目详情字段：质检明细Id,检测描述,检测说明,质检项目id
    public String msgCount; // 留言总数
    public String c;
    /**
     * Initialised empty, so it is never null on a new instance.
     */
    public List<LookReportModle> msgList = new ArrayList<LookReportModle>();
    /**
     * Marks a pinned report.
     */
    public boolean istop; // 是否置顶
}
