/*
 * Holds one stock row from an inventory query, with warehouse, price, quantity and amount. Numbers
 * stay as formatted strings: fqty carries four decimals, and famt can be negative or contain
 * thousands separators, as in "10,000.00". Parsing it with Double.parseDouble therefore needs the
 * commas removed first, or it throws NumberFormatException.
 */
package com.synetec.keepcarhelp.modle;

/**
 * [{"prodid":"30283","series_type":"3","stkid":"5459","code":"21414624","whname":"配件仓","fprice":"100.00","fqty":"100.0000","defaultimage":"","enablesell":"1","name":"","whid":"D1111","famt":"10,000.00"},
 * {"prodid":"30283","series_type":"3","stkid":"5454","code":"21414624","whname":"配件仓","fprice":"85.00","fqty":"193.0000","defaultimage":"","enablesell":"1","name":"","whid":"000","famt":"-4.71"},
 * {"prodid":"30283","series_type":"3","stkid":"5456","code":"21414624","whname":"sdfghsda","fprice":"20.00","fqty":"23.0000","defaultimage":"","enablesell":"1","name":"","whid":"003","famt":"8.75"},
 * {"prodid":"30283","series_type":"3","stkid":"5457","code":"21414624","whname":"仓库二","fprice":"12.00","fqty":"4.0000","defaultimage":"","enablesell":"1","name":"","whid":"002","famt":"10.33"},
 * {"prodid":"30283","series_type":"3","stkid":"5458","code":"21414624","whname":"仓库一","fprice":"12.00","fqty":"9.0000","defaultimage":"","enablesell":"1","name":"","whid":"002","famt":"5.00"},
 * {"prodid":"30283","series_type":"3","stkid":"5453","code":"21414624","whname":"配件仓","fprice":"10.00","fqty":"0.0000","defaultimage":"","enablesell":"0","name":"","whid":"000","famt":"-16.67"},
 * {"prodid":"30283","series_type":"3","stkid":"5455","code":"21414624","whname":"sdfghsda","fprice":"23.00","fqty":"24.0000","defaultimage":"","enablesell":"1","name":"","whid":"003","famt":"5.71"}]
 *.
 */
public class InventoryQueryTempModle {

    public String code; //产品编号
    /**
     * In the sample rows for a single prodid, every stkid differs while whid repeats, as with two
     * rows sharing whid 002. So stkid, not whid, tells those rows apart.
     */
    public String stkid; //供应商id
    public String fitcarname;
    public String whname; //仓库名称
    public String series_type;
    /**
     * fprice and dis_fprice are separate fields, and neither is derived from the other here.
     */
    public String fprice; //售价
    public String fqty; //库存数量
    public String defaultimage; //缩略图
    public String prodid; //产品id
    /**
     * A string flag. In the sample it is "0" for the row whose fqty is 0.0000 and "1" for every
     * other row.
     */
    public String enablesell;
    public String name; //名称
    public String drawingno; //号码
    public String whid; //仓库编号
    public String featurecodes;
    public String spec; //属性
    public String famt; //总金额
    public String vendorid;
    public String dis_fprice;
    public String addressname;

}
