/*
 * Serializable holder for search conditions: name and key filters, a time range, a page and a
 * second range pair.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

import java.io.Serializable;

/**
 * 所有搜索界面的公用搜索条件集合
 *
 */
public class SaveSearchModel implements Serializable
{
	private static final long serialVersionUID = 1L;
	public String nameStr;//联系人搜索条件，联系人名称查询条件
	public String keyStr;//业务员
	public String startimeStr;//开始时间
	public String endtimeStr;//结束时间
	/**
	 * The page is a String, so callers parse it before computing offsets, for example "3".
	 */
	public String  pag;//第几页
	public String startJianQu;//简清
	public String endJianQu;//简清
}
