/*
 * A serializable holder for an insurance company's id and name, plus the insurance and yearly
 * inspection expiry strings.
 */
package com.synetec.keepcarhelp_professiona.workbench_modle.modle;

import java.io.Serializable;

public class InsuranceInformationParmtModle implements Serializable{
	/*
	 * 客户接待的保险信息传参
	 */
	//保险公司id
	public String insuranceCompanyId;
	//保险公司名称
	public String insuranceCompany;
	//保险到期
	public String insuranceExpire;
	//年审到期
	public String yearlyInspectionExpire;
}
