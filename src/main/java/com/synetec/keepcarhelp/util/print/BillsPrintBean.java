package com.synetec.keepcarhelp.util.print;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 单据打印: what a printed bill (receipt) shows. id and docno also go into the QR code printed
 * under it; printNums is the number of copies (1 unless changed in the print dialog).
 */
public class BillsPrintBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    /** 单号 */
    public String docno;
    public String companyName;
    public String companyTel;
    public String customerName;
    /** 送货方式 */
    public String delivery;
    /** 结算方式 */
    public String settlement;
    public String remark;
    /** 合计 */
    public String tatalPrice;
    /** 折让 */
    public String discountPrice;
    /** 应收 */
    public String receivablePrice;
    /** The shop's note printed at the foot of the bill. */
    public String merchantRemark;
    public List<BillsPartsBean> parts = new ArrayList<>();
    public int printNums = 1;
}
