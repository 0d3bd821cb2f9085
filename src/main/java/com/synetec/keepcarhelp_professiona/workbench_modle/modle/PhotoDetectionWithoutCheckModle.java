package com.synetec.keepcarhelp_professiona.workbench_modle.modle;

import java.io.Serializable;

/**
 * 详细的照片检测表
 */
public class PhotoDetectionWithoutCheckModle implements Serializable {

	/**
	 * Both repairid and repairId exist; Java names are case-sensitive, so they are separate fields
	 * and setting one leaves the other unset.
	 */
	public String repairid;// 关键检测计划表id不是检测表

	public String repairId;
	public String myCarCode;// countid显示那个头
	/**
	 * Holds the text "1" or "0", not a boolean, so compare it as a string.
	 */
	public String isimage;// 1拍照,0不拍照
	public String name;// 详细检测内容名字

	public String isexc;// 没用不用解析
	public String types;// 信息类型
	public String standards;// 标准信息如果是轮胎为标准信息如果不是标准信息就为部位
	public String id;// 检测详细id
	public String picFile;// 图片本地路径没有就为空
	public String picHttp;// 图片服务器地址
	public String screenFile;// 截屏图片路径没有就为不待
	public String screenHttp;// 截屏上传服务器的路径
	public String resurl;
	// 选中状态
	public boolean isCheckLv;
	/**
	 * Separate from isCheckLv; the two selection flags are not kept in sync here.
	 */
	public boolean isCheckHlv;
	public String mid; // id表中id
	public String screenPicStr;// 返回的截屏图片如jpg
	public String checkdetailId;// 这个不是签名的检测表id
	public String planId;
	

	public String checkname;// 检测名称
	
}
