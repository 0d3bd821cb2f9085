/*
 * Holds one TableEnquiryOrderDetail reference in a public field, set by the constructor and
 * readable or replaceable by any caller.
 */
package com.synetec.keepcarhelp.basis_modle;

import com.synetec.keepcarhelp.basis_modle.modle.TableEnquiryOrderDetail;

public class OtherView {
	
	public TableEnquiryOrderDetail tableEnquiryOrderDetail ;
	
	public OtherView(TableEnquiryOrderDetail tableEnquiryOrderDetail){
		this.tableEnquiryOrderDetail = tableEnquiryOrderDetail;
	}
}
