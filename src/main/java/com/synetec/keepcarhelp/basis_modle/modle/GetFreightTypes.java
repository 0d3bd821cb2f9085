package com.synetec.keepcarhelp.basis_modle.modle;

/*
{
"Ret":1,
"Msg":"Success",
"Code":"100",
"Data":[
{id: 2, "name": "物流配送"},
{id: 3, "name": "客户自取"},
{id: 4, "name": "无需运费"},

]
}*/

public class GetFreightTypes {
	/**
	 * The sample sends id as a bare number, but it is held as a String.
	 */
	public String id;
	public String name;

}
