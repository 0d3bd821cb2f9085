package com.synetec.keepcarhelp_professiona.workbench_modle.modle;

import com.synetec.keepcarhelp.modle.PicUrlHttpOrFileModle;
import com.synetec.keepcarhelp.modle.WarnListModle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新的检测表传参
 */
public class PhotoDetectionWithoutCheckParmtModle implements Serializable {
	/**
	 * Lists start empty rather than null, so callers can add to them without a null check.
	 */
	public String id;//mid
	public String dates;//时间
	public String mile;//多少公里巡检
	public String projectid;//distinctProdId 项目id
	public String projectname;//projectName 项目名称
	public String title;//title 		正常
	public String childid;// areasid 大id
	public String detailid;//ares id
	public String detailname;//ares name
 	public String name;// name 安全细节
 	
 	public String types;// ImgType
 	public String resurl;// imgUrl ImgUrl

	public List<Object> mListPhenomenon = new ArrayList<>();//现象集合
	public List<Object> mListPhenomenonProject = new ArrayList<>();//检测项目集合
	public List<PicUrlHttpOrFileModle> mListPic = new ArrayList<>();//图片集合

	public String standards;// ImgType 标准信息,如果是轮胎为标准信息,如果不是标准信息就为部位
	public boolean isCheckPhenomenon;//是否选中现象
	public String phenomenon;//现象
	public String checkdetailId;// id
	public String remark;// 备注
	public String repairId;// repairId
	public List<WarnListModle> mListWarn = new ArrayList<>();
}
