/*
 * Plain public-field holder for one company's address, image URL, name, second-level domain and
 * telephone.
 */
package com.synetec.keepcarhelp.common.modle;

public class GetCompanyByRidAndCid {
	public String addressinfo;
	public String companyimageUrl;
	public String companyname;
	public String secondleveldomain;
	public String telephone;

}
