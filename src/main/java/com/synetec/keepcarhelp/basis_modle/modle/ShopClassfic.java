/*
 * One shop menu category with id, name and parent id Strings.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

/*
[{"menuid":"364","menuname":"引擎系统","parentid":"534"},
{"menuid":"1127","menuname":"冷却系统","parentid":"534"}]
*/
public class ShopClassfic {
    public String menuid;
    public String menuname;
    public String parentid;
}
