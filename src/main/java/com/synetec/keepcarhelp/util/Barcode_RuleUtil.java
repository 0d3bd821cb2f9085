/*
 * Classifies a scanned code string and extracts an identifier, reporting through ScanRuleResult:
 * type 1 from a cNum= parameter, type 2 from a c= parameter, or failure.
 */
package com.synetec.keepcarhelp.util;

import android.content.Context;

import com.synetec.keepcarhelp.interface_result.ScanRuleResult;

public class Barcode_RuleUtil {
	public static Barcode_RuleUtil barcode_ruleUtil=null;
	
	public static Barcode_RuleUtil getInstence(){
		if (barcode_ruleUtil==null) {
			barcode_ruleUtil = new Barcode_RuleUtil();
		}
		return barcode_ruleUtil;
	}
	public void  getPlateScanNum(Context context, String scanResult, ScanRuleResult scanRuleResult){
		
		
			// Only the "http" test is case-insensitive; "a=mc" is matched against the original
			// string.
			String idScan = scanResult.toLowerCase();
			//判断二维码类型  主要判断是否是本公司二维码
			if(idScan.contains("http")&&scanResult.contains("a=mc")){
				
				
			}else{
				
				scanRuleResult.failue_plate();
				return;
			}
			
			
			if(scanResult.contains("cId")){
				
				int cIdSize = scanResult.indexOf("cId");
				int cNumSize = scanResult.indexOf("cNum=");
				// When cId is present but cNum= is not, the method returns without calling either
				// callback.
				if (cNumSize==-1) {
				return;
				}
				//cNum= 在 cId 之前时截取两者之间的部分，否则截取到末尾
				if (cNumSize<cIdSize) {
					idScan = scanResult.substring(scanResult.indexOf("cNum=")+"cNum=".length() , scanResult.indexOf("cId"));
				}else {
					idScan = scanResult.substring(scanResult.indexOf("cNum=")+"cNum=".length() , scanResult.length());
				}
				scanRuleResult.sucess_plate(1, idScan);
				return;
			}
			
			// This is checked only after cId, so a string containing both goes down the type 1
			// path.
			if(scanResult.contains("c=")){
				
				idScan = scanResult.substring(scanResult.indexOf("c=")+"c=".length() , scanResult.length());
			
				scanRuleResult.sucess_plate(2, idScan);
				return;
			}
	
			scanRuleResult.failue_plate();
			return;
		
	}
}
