/*
 * Field-only record for one stock item, covering identity and codes, price tiers, stock and
 * warehouse data, shelf and display flags, and car fitment. Every field is a String with no
 * default, so counts, prices and flags stay null until set. Any code that compares or calculates
 * with them must parse them first. The trailing comment on a field gives its meaning in the item
 * data.
 */
package com.synetec.keepcarhelp.modle;

public class Workbench_stockInfoModle {

    public String id;//": "参照id",
    public String code;//": "编号",
    public String name;//": "名称",
    public String pycode;//": "拼音",
    public String fitcarname;//": "适用车型",
    public String spec;//": "规格型号",
    /**
     * The stock total is text, and an unset value is null rather than zero, so check for null
     * before parsing it.
     */
    public String stocknum;//": "总库存",//原
    public String defaultimage;//": "默认主图",
    public String batchnumber;//": "最小批量",
    /**
     * The price fields are independent strings, and nothing in this class keeps them ordered
     * against each other.
     */
    public String retailprice;//": "零售价",
    public String batchprice;//": "团购价",
    public String lowerlimit;//": "最低售价",
    public String limitprice;
    public String protectqualitydate;//": "保修期",
    public String createdate;//": "创建时间",
    public String farmodle;//": "放大镜配置",
    public String addressname;//": "货位名称",//原
    /**
     * This flag and the others, such as isupflag, isdelete, isoutofstk, isanti and isonlineshow,
     * hold their digit as text, so test them by string equality.
     */
    public String image_style;//": "是否显示主图列表 1：是,0:否",
    public String isupflag;//": "是否上架，0:下架,1:上架",
    public String englishname;//": "英文名称",
    public String byname;//": "商品别名",
    public String isdelete;//": "0有效,1无效",
    public String packnumber;//": "包装量",
    public String modifydate;//": "修改时间",
    public String remark;//": "备注",
    public String nametreeid;//": "分类treeId",
    public String standbyprice1;//": "通用价",
    public String standbyprice2;//": "备用价",
    public String standbyprice3;//": "备用价",
    public String drawingnumbers;//": "属性code",
    public String creator;//": "创建人员",
    public String tags;//": "图片id",
    public String isoutofstk;//": "是否断货,0:否,1:是",
    public String drawingno;//": "图号",
    public String weight;//": "重量",
    public String isanti;//": "是否开启分批配货 1：是,0:否",
    public String counterclaimprice;//": "公司采购价",
    public String isonlineshow;//": "是否显示在线商城 1：是,0:否",
    public String standardnumber;//": "安全库存量",
    public String aliases1;//": "分类一",
    public String common;//": "汽车品牌名称",
    public String volume;//": "体积",
    public String upperlimit;//": "最高售价",
    public String consultprice;//": "门店价",
    public String platformcode;//": "平台代码",
    public String transferprice;//": "成本价",
    public String unitname;//": "单位",
    public String modifyer;//": "修改人员",
    public String whid;//": "货仓Id",//原
    public String firstpurtime;//": "是不是初次采购时间",
    public String stkid;
    public String categoryid;
    public String kind;
    public String colorid;
    public String colorname;
    public String defaultcarname;
    public String defaultcarpycode;
    public String copyid;
    public String enginename;
    public String imgurls;
    public String carcode;
    public String carname;
    public String aliases2;
    public String partid;
    public String sallargeprice;
    public String categoryname;
    public String supplyid;
    public String supplyname;
    public String brandname;
    public String typename;
    public String barcode;
    public String refersname;
    public String referscode;
    public String wholesaleprice;
    public String kidndid;
    public String featurecodes;
    public String wbcode;//条形码

}
