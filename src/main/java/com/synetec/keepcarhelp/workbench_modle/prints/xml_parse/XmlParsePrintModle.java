/*
 * Holds one printable component read by PullParse: its own element properties, plus page-level
 * layout values that PullParse copies identically onto every item of one parse.
 */
package com.synetec.keepcarhelp.workbench_modle.prints.xml_parse;

public class XmlParsePrintModle {

    public String Columns;
    public String ColumnWidth;
    public String ColumnGaps;
    public String PageWidth;
    public String PageHeight;
    public String ClientRectangleStart;

    public String Brush;
    public String ClientRectangle;
    public String Conditions;
    public String Font;
    public String Guid;
    public String Margins;//0,0,0,0
    public String Name;//Text101
    public String Page;//Page2
    public String Parent;
    public String Text;//内容
    public String TextBrush;
    public String TextOptions;

    public String Type;
    public String HorAlignment;
    public String VertAlignment;

    public String BackColor;
	public String BarCodeType;
	public String Module;
	public String Code;
	public String ForeColor;

    public String Color;
    public String EndCap;
    public String StartCap;

	/**
	 * 1 for text, 2 for barcode, 3 for horizontal line, set when PullParse opens the component.
	 */
	public int printType;
}
