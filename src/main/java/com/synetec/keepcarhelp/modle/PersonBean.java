/*
 * Carries a person's name, pinyin, id and phone, with a selection flag that starts false.
 */
package com.synetec.keepcarhelp.modle;

public class PersonBean{
	
	

	public String name;
	
	public String pinYin;// 姓名对应的拼音
	
	public String firstPinYin;// 拼音的首字母

	public String id;
	public String tel;

	public boolean isSelect = false;
}
