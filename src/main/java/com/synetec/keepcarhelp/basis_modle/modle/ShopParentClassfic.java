/*
 * One top-level category as id, name and a short code, matching the sample above.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

/*
[{"cid":"66","categoryname":"电器系统（进口）","cpy":"d"},
{"cid":"83","categoryname":"底盘系统","cpy":"d"},
{"cid":"61","categoryname":"发动系统（国产）","cpy":"f"},
{"cid":"62","categoryname":"发动系统（进口）","cpy":"f"},
{"cid":"73","categoryname":"辅助系统","cpy":"f"},
{"cid":"64","categoryname":"传动系统（进口）","cpy":"c"}]
*/

public class ShopParentClassfic
{
	/**
	 * ChildrenClassfic declares fields with these same names, cid, categoryname and cpy, alongside
	 * its own child fields.
	 */
	public String cid;
	public String categoryname;
	public String cpy;
}
