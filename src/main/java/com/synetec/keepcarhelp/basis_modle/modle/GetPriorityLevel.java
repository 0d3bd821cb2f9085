/*
 * One id and name pair, both Strings, so ids keep leading zeros as text.
 */
package com.synetec.keepcarhelp.basis_modle.modle;

/*
{"Ret":1,"Msg":"Success","Code":"100","Data":[{"id":"002","name":"普通"},
{"id":"003","name":"紧急"}]}
*/
public class GetPriorityLevel {
    public String id;
    public String name;

}
