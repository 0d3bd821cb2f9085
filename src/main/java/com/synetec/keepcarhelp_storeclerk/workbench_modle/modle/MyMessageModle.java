/*
 * Serializable holder of five public String fields; count is text, not a number.
 */
package com.synetec.keepcarhelp_storeclerk.workbench_modle.modle;

import java.io.Serializable;

public class MyMessageModle implements Serializable{
	public String title;
	public String typename;
	public String content;
	public String count;
	public String createdate;
}
