/*
 * Paging block for a request, defaulting to page 1 of 10 items.
 */
package com.synetec.keepcarhelp.util.okhttp;

public class Pager {
   public int  PageIndex = 1;//第几页
   public int PageSize = 10;//每页个数

}
