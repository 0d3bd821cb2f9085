/*
 * Holds one reconciliation line whose nine properties are private Strings. They are read and
 * written only through plain getters and setters.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

/*
{"amt":"39.14","paidamt":"0.00","name":"默认",
"cdates":"2017-02-21 13:41:31","billcode":"xsfh231-20170221-000001",
"creatername":"默认","dates":"2017-02-21","paymentname":"现结","rowno":"1"}*/

public class KeDuiZhangInfoModle {
    /**
     * Amounts and dates are all Strings, for example amt "39.14" and paidamt "0.00" from the
     * sample above. Any arithmetic or date comparison needs parsing by the caller first.
     */
    private String amt,paidamt,name,cdates,billcode,creatername,dates,paymentname,rowno;

    /**
     * Each accessor below returns or stores its field unchanged, with no validation and nulls
     * passed through.
     */
    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getPaidamt() {
        return paidamt;
    }

    public void setPaidamt(String paidamt) {
        this.paidamt = paidamt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCdates() {
        return cdates;
    }

    public void setCdates(String cdates) {
        this.cdates = cdates;
    }

    public String getBillcode() {
        return billcode;
    }

    public void setBillcode(String billcode) {
        this.billcode = billcode;
    }

    public String getCreatername() {
        return creatername;
    }

    public void setCreatername(String creatername) {
        this.creatername = creatername;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getPaymentname() {
        return paymentname;
    }

    public void setPaymentname(String paymentname) {
        this.paymentname = paymentname;
    }

    /**
     * rowno is text, so sorting by it as a String puts "10" before "2"; parse it before ordering
     * rows.
     */
    public String getRowno() {
        return rowno;
    }

    public void setRowno(String rowno) {
        this.rowno = rowno;
    }
}
