/*
 * Totals for one order as Strings, with quantity, amount, detail count and two adjustment amounts.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

/*{
          "tlamt": "200.00",
          "details": "1",
          "autamt": "0.00",
          "decamt": "0.00",
          "tlqty": "1.00"
         },*/
public class OrderDetail {
    public String tlqty;
    public String tlamt;
    public String details;
    public String autamt;
    public String decamt;

	/**
	 * docno and submitremark are not in the sample above, so they stay null unless assigned.
	 */
	public String docno;
	public String submitremark;
}
