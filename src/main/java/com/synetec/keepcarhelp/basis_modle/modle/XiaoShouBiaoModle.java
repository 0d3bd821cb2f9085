/*
 * Single flat bean carrying the columns of the 销售表 views: each value, including quantities,
 * prices, amounts and dates, is kept as a String behind a private field with a plain getter and
 * setter. The accessors never parse, trim or check their input, so a field holds exactly the text
 * last set, or null if its setter was never called. Any arithmetic or date handling on these
 * values must parse the strings first and cope with null or non-numeric text there.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

/**
 * 销售表 所有entity
 */

public class XiaoShouBiaoModle {

    /**
     * Field order does not follow accessor order below; it has no effect on behavior, since each
     * private field is reached only through its own getter and setter.
     */
    private String prodcode;
    private String prodname;
    private String spec;
    /**
     * qty is text like every other field, so "2" and "2.0" stay distinct strings; compare
     * quantities numerically only after parsing them.
     */
    private String qty;
    private String orprice;
    private String tloamt;
    private String name;
    private String customername;
    private String rowno;
    private String docno;
    private String dates;
    private String cdates;
    private String btname;
    private String mlamt;
    private String billname;
    private String auditname;
    private String auditdate;
    /**
     * amt and tlamt are separate fields with separate accessors; nothing here derives one from the
     * other or keeps them in step.
     */
    private String amt;
    private String username;
    private String tlamt;
    private String tlfamt;
    private String tlqty;
    private String tlbill;
    private String tlpz;
    private String details;
    private String tlorder;
    private String purman;
    private String tlbillnum;
    private String supplyname;
    private String whidname;
    private String remark;
    /**
     * realqty and paperqty are stored independently; no check ties one to the other, so any
     * comparison between them belongs to the caller.
     */
    private String realqty;
    private String paperqty;
    private String chainName;
    private String fitcarname;  //适用车型
    private String featurecodes;//特征
    private String drawingno;  //图号
    /**
     * whname and whidname are independent fields; setting one leaves the other unchanged.
     */
    private String whname;

    private String customernum;//客户编号

    /**
     * tlbehalfamt and behalfamt (below) are separate values; a setter on one does not update the
     * other.
     */
    private String tlbehalfamt;
    private String fqty;
    private String famt;
    private String freightnum;   //物流单号;

    private String freightcompanyname; //物流公司
    private String freightmoney;  //物流费用
    private String freightcode;
    private String addressname;  //交付地址

    private String behalfamt;  //需支付代办费

    private String billcount;  //发票个数

    /**
     * audtitime is a separate field from auditdate, read and written only through getAudtitime and
     * setAudtitime.
     */
    private String audtitime;  //  批准日期

    /**
     * tlfreightamt is not computed from freightmoney or behalfamt; each is stored exactly as set.
     */
    private String tlfreightamt;  //  物流费用（不含代办费）

    /**
     * Returns the stored reference unchanged, or null when setAddressname has never been called.
     */
    public String getAddressname() {
        return addressname;
    }

    /**
     * Accepts any value, including null or an empty string, with no validation.
     */
    public void setAddressname(String addressname) {
        this.addressname = addressname;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getFeaturecodes() {
        return featurecodes;
    }

    public void setFeaturecodes(String featurecodes) {
        this.featurecodes = featurecodes;
    }

    public String getFitcarname() {
        return fitcarname;
    }

    public void setFitcarname(String fitcarname) {
        this.fitcarname = fitcarname;
    }

    /**
     * drawingno is read back exactly as stored, so any case or whitespace in the text is kept.
     */
    public String getDrawingno() {
        return drawingno;
    }

    public void setDrawingno(String drawingno) {
        this.drawingno = drawingno;
    }

    public String getWhname() {
        return whname;
    }

    public void setWhname(String whname) {
        this.whname = whname;
    }

    public String getCustomernum() {
        return customernum;
    }

    public void setCustomernum(String customernum) {
        this.customernum = customernum;
    }

    /**
     * Returns the text as set, e.g. after setTlbehalfamt("10.50") this yields "10.50", not a
     * number.
     */
    public String getTlbehalfamt() {
        return tlbehalfamt;
    }

    public void setTlbehalfamt(String tlbehalfamt) {
        this.tlbehalfamt = tlbehalfamt;
    }

    public String getFreightnum() {
        return freightnum;
    }

    public void setFreightnum(String freightnum) {
        this.freightnum = freightnum;
    }

    public String getBillcount() {
        return billcount;
    }

    public void setBillcount(String billcount) {
        this.billcount = billcount;
    }

    public String getTlfreightamt() {
        return tlfreightamt;
    }

    public void setTlfreightamt(String tlfreightamt) {
        this.tlfreightamt = tlfreightamt;
    }

    public String getAudtitime() {
        return audtitime;
    }

    public void setAudtitime(String audtitime) {
        this.audtitime = audtitime;
    }

    public String getFreightcode() {
        return freightcode;
    }

    public void setFreightcode(String freightcode) {
        this.freightcode = freightcode;
    }

    public String getBehalfamt() {
        return behalfamt;
    }

    public void setBehalfamt(String behalfamt) {
        this.behalfamt = behalfamt;
    }

    public String getFreightcompanyname() {
        return freightcompanyname;
    }

    public void setFreightcompanyname(String freightcompanyname) {
        this.freightcompanyname = freightcompanyname;
    }

    public String getFreightmoney() {
        return freightmoney;
    }

    public void setFreightmoney(String freightmoney) {
        this.freightmoney = freightmoney;
    }

    /**
     * famt and fqty are plain strings; nothing here checks that an amount matches a quantity times
     * a price.
     */
    public String getFamt() {
        return famt;
    }

    public void setFamt(String famt) {
        this.famt = famt;
    }

    public String getFqty() {
        return fqty;
    }

    public void setFqty(String fqty) {
        this.fqty = fqty;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getWhidname() {
        return whidname;
    }

    public void setWhidname(String whidname) {
        this.whidname = whidname;
    }

    public String getPaperqty() {
        return paperqty;
    }

    public void setPaperqty(String paperqty) {
        this.paperqty = paperqty;
    }

    /**
     * Returns null when no real quantity was set; callers that parse it must handle that case.
     */
    public String getRealqty() {
        return realqty;
    }

    public void setRealqty(String realqty) {
        this.realqty = realqty;
    }

    public String getAuditname() {
        return auditname;
    }

    public void setAuditname(String auditname) {
        this.auditname = auditname;
    }

    public String getSupplyname() {
        return supplyname;
    }

    public void setSupplyname(String supplyname) {
        this.supplyname = supplyname;
    }

    public String getTlbillnum() {
        return tlbillnum;
    }

    public void setTlbillnum(String tlbillnum) {
        this.tlbillnum = tlbillnum;
    }

    public String getPurman() {
        return purman;
    }

    public void setPurman(String purman) {
        this.purman = purman;
    }

    public String getTlorder() {
        return tlorder;
    }

    public void setTlorder(String tlorder) {
        this.tlorder = tlorder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuditdate() {
        return auditdate;
    }

    public void setAuditdate(String auditdate) {
        this.auditdate = auditdate;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTlpz() {
        return tlpz;
    }

    public void setTlpz(String tlpz) {
        this.tlpz = tlpz;
    }

    public String getTlbill() {
        return tlbill;
    }

    public void setTlbill(String tlbill) {
        this.tlbill = tlbill;
    }

    public String getTlqty() {
        return tlqty;
    }

    public void setTlqty(String tlqty) {
        this.tlqty = tlqty;
    }

    public String getTlfamt() {
        return tlfamt;
    }

    public void setTlfamt(String tlfamt) {
        this.tlfamt = tlfamt;
    }

    /**
     * The setter for tlamt sits below the chainName accessors; the pair still reads and writes the
     * same field.
     */
    public String getTlamt() {
        return tlamt;
    }

    public String getChainName() {
        return chainName;
    }

    public void setChainName(String chainName) {
        this.chainName = chainName;
    }

    /**
     * Overwrites tlamt outright; a previous value is not combined or summed with the new one.
     */
    public void setTlamt(String tlamt) {
        this.tlamt = tlamt;
    }

    public String getBtname() {
        return btname;
    }

    public void setBtname(String btname) {
        this.btname = btname;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getDocno() {
        return docno;
    }

    public void setDocno(String docno) {
        this.docno = docno;
    }

    public String getCdates() {
        return cdates;
    }

    public void setCdates(String cdates) {
        this.cdates = cdates;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getProdcode() {
        return prodcode;
    }

    public void setProdcode(String prodcode) {
        this.prodcode = prodcode;
    }

    public String getProdname() {
        return prodname;
    }

    public void setProdname(String prodname) {
        this.prodname = prodname;
    }

    /**
     * Returns the text form, e.g. after setQty("3") this yields "3", not an int.
     */
    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getOrprice() {
        return orprice;
    }

    public void setOrprice(String orprice) {
        this.orprice = orprice;
    }

    public String getTloamt() {
        return tloamt;
    }

    public void setTloamt(String tloamt) {
        this.tloamt = tloamt;
    }

    public String getBillname() {
        return billname;
    }

    public void setBillname(String billname) {
        this.billname = billname;
    }

    public String getCustomername() {
        return customername;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public String getMlamt() {
        return mlamt;
    }

    public void setMlamt(String mlamt) {
        this.mlamt = mlamt;
    }

    public String getRowno() {
        return rowno;
    }

    /**
     * Last accessor pair; like the rest, it stores the argument as is, so a null argument clears
     * the row number back to null.
     */
    public void setRowno(String rowno) {
        this.rowno = rowno;
    }
}
