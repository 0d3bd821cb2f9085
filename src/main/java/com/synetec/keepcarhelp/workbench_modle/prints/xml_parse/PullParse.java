/*
 * Turns a print-layout XML stream into a list of XmlParsePrintModle items, one for each Text,
 * BarCode or HorizontalLinePrimitive component found under Pages, DataBand1 and Components that
 * closes as the end-tag rule below requires. xmlParse walks pull-parser events in a single pass
 * and uses string trackers to know which section or component is open, so each property tag is
 * read only in the right context. A component object is created at its start tag and filled from
 * its child tags. It is added to the list when an end tag named after its Name value arrives.
 * Page-level settings (column values, page size, the data band's rectangle) are gathered along the
 * way and copied onto every item once the document ends, and getInstance hands out one shared
 * parser object.
 */
package com.synetec.keepcarhelp.workbench_modle.prints.xml_parse;

import android.util.Xml;

import com.synetec.keepcarhelp.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements XMLParser on Android's pull parser; whatever T the caller asks for, the list holds
 * XmlParsePrintModle objects.
 */
public class PullParse implements XMLParser {

    /**
     * Shared instance, set lazily by getInstance; the class holds no other state, since all parse
     * state lives in local variables of xmlParse.
     */
    public static PullParse pullParse;

    /**
     * Creates the instance on the first call while the field is null and returns that same object
     * afterwards.
     */
    public static PullParse getInstance(){
        if (pullParse == null)
            pullParse = new PullParse();
        return pullParse;
    }

    /**
     * @param is  传入的stream
     * @param <T> 返回的泛型List
     */
    @Override
    public <T> List<T> xmlParse(InputStream is) {
        // Stays null until the START_DOCUMENT event creates it, so a stream that fails before that
        // point makes the method return null.
        List<XmlParsePrintModle> list = null;
        // The component being filled; each Text, BarCode or line start tag replaces it with a
        // fresh object, and property tags write into whichever object is current.
        XmlParsePrintModle xmlParsePrintModle = null;
        XmlPullParser parser = Xml.newPullParser();
        try {
            // UTF-8 is passed as the input encoding, so the parser does not have to detect it.
            parser.setInput(is, "utf-8");
            // The first event is normally START_DOCUMENT, which the loop handles before reading
            // anything else.
            int type = parser.getEventType();


            // Set to "Pages" while a Pages element is open and cleared when it closes; only then
            // are Columns, ColumnWidth and ColumnGaps read.
            String currentPages = null;
            // These three strings track nesting: "Pages", then "DataBand1", then "Components2",
            // then one of "Text", "BarCode" or "HorizontalLinePrimitive" for an open element. A Text
            // element starts only while no element is open; the other kinds check only their own
            // string.
            String currentTageText = null;
            String currentTageBarcode = null;
            String currentTageHorizontalLinePrimitive = null;

            // Page-level values, each keeping the last occurrence read; no component gets them
            // during the loop, and they are copied onto every list item after the document ends.
            String Columns = null;
            String ColumnWidth = null;
            String ColumnGaps = null;
            String PageWidth = null;
            String PageHeight = null;
            // The ClientRectangle read directly inside DataBand1, before its Components element
            // opens; component rectangles go to the model instead.
            String ClientRectangleStart = null;


            // Each branch below that recognises a start tag calls parser.next() itself, then the
            // parser.next() at the bottom advances once more, so the event right after a
            // recognised start tag never reaches this switch.
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        // Created once here; every later add relies on this having run.
                        list = new ArrayList<XmlParsePrintModle>();
                        break;

                    case XmlPullParser.START_TAG:

                        // The branches form one if/else chain, so order decides which wins when a
                        // name fits several; for example ClientRectangle goes to
                        // ClientRectangleStart under DataBand1, to the model inside a Text,
                        // BarCode or line component, and is ignored elsewhere.
                        if (StringUtil.isSame(parser.getName(), "Pages")) {
                            parser.next();
                            // Entering Pages sets all three trackers to "Pages", which is the
                            // state DataBand1 needs in order to be recognised.
                            currentPages = "Pages";

                            currentTageText = "Pages";
                            currentTageBarcode = "Pages";
                            currentTageHorizontalLinePrimitive = "Pages";
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "Columns") &&
                                StringUtil.isSame(currentPages, "Pages")) {
                            // Moving one event on lands on the element's text, so getText returns
                            // its content, e.g. "2" for <Columns>2</Columns>; the same pattern
                            // serves every value tag below.
                            parser.next();
                            Columns = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "ColumnWidth") &&
                                StringUtil.isSame(currentPages, "Pages")) {
                            parser.next();
                            ColumnWidth = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "ColumnGaps") &&
                                StringUtil.isSame(currentPages, "Pages")) {
                            parser.next();
                            ColumnGaps = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "PageWidth")) {
                            // Unlike the column values, PageWidth and PageHeight are read wherever
                            // they appear, whether or not Pages is open.
                            parser.next();
                            PageWidth = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "PageHeight")) {
                            parser.next();
                            PageHeight = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "DataBand1") &&
                                StringUtil.isSame(currentTageText, "Pages")) {
                            parser.next();

                            // Matched only while the trackers read "Pages"; once a DataBand1
                            // closes they become empty, so a later DataBand1 counts only after
                            // another Pages start tag.
                            currentTageText = "DataBand1";
                            currentTageBarcode = "DataBand1";
                            currentTageHorizontalLinePrimitive = "DataBand1";
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "ClientRectangle") &&
                                StringUtil.isSame(currentTageText, "DataBand1")) {
                            // Fires only between DataBand1 and its Components tag, because opening
                            // Components moves the trackers past "DataBand1".
                            parser.next();
                            ClientRectangleStart = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "Components") &&
                                StringUtil.isSame(currentTageText, "DataBand1")) {
                            parser.next();

                            // From here component start tags are accepted; the trackers stay at
                            // "Components2" until DataBand1 closes, even after Components itself
                            // ends.
                            currentTageText = "Components2";
                            currentTageBarcode = "Components2";
                            currentTageHorizontalLinePrimitive = "Components2";
                            break;
                        } else if (StringUtil.isContain(parser.getName(), "Text") &&
                                StringUtil.isSame(currentTageText, "Components2") &&
                                StringUtil.isSame(currentTageBarcode, "Components2") &&
                                StringUtil.isSame(currentTageHorizontalLinePrimitive, "Components2")) {
                            // Reached only when all three trackers read "Components2": checking
                            // the barcode and line trackers too keeps a TextBrush, TextOptions or
                            // Text tag inside an open barcode or line, whose names contain "Text",
                            // from starting a new Text component.
                            xmlParsePrintModle = new XmlParsePrintModle();
                            parser.next();
                            currentTageText = "Text";
                            // printType marks the kind: 1 for text, 2 for barcode, 3 for
                            // horizontal line.
                            xmlParsePrintModle.printType = 1;
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "Brush") &&
                                StringUtil.isSame(currentTageText, "Text")) {
                            // The following tags fill the open Text component and match only while
                            // currentTageText is "Text"; a tag that matches nothing just falls
                            // through to the final break.
                            parser.next();
                            xmlParsePrintModle.Brush = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "ClientRectangle") &&
                                StringUtil.isSame(currentTageText, "Text")) {
                            parser.next();
                            xmlParsePrintModle.ClientRectangle = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "Conditions") &&
                                StringUtil.isSame(currentTageText, "Text")) {
                            parser.next();
                            xmlParsePrintModle.Conditions = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "Font") &&
                                StringUtil.isSame(currentTageText, "Text")) {
                            parser.next();
                            xmlParsePrintModle.Font = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "Guid") &&
                                StringUtil.isSame(currentTageText, "Text")) {
                            parser.next();
                            xmlParsePrintModle.Guid = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "Margins") &&
                                StringUtil.isSame(currentTageText, "Text")) {
                            parser.next();
                            xmlParsePrintModle.Margins = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "Name") &&
                                StringUtil.isSame(currentTageText, "Text")) {
                            parser.next();
                            xmlParsePrintModle.Name = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "Page") &&
                                StringUtil.isSame(currentTageText, "Text")) {
                            parser.next();
                            xmlParsePrintModle.Page = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "Parent") &&
                                StringUtil.isSame(currentTageText, "Text")) {
                            parser.next();
                            xmlParsePrintModle.Parent = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "Text") &&
                                StringUtil.isSame(currentTageText, "Text")) {
                            // Inside a Text component a child named Text holds the printed
                            // content; the start branch above cannot take it because
                            // currentTageText is no longer "Components2".
                            parser.next();
                            xmlParsePrintModle.Text = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "TextBrush") &&
                                StringUtil.isSame(currentTageText, "Text")) {
                            parser.next();
                            xmlParsePrintModle.TextBrush = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "TextOptions") &&
                                StringUtil.isSame(currentTageText, "Text")) {
                            parser.next();
                            xmlParsePrintModle.TextOptions = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "Type") &&
                                StringUtil.isSame(currentTageText, "Text")) {
                            parser.next();
                            xmlParsePrintModle.Type = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "HorAlignment") &&
                                StringUtil.isSame(currentTageText, "Text")) {
                            parser.next();
                            xmlParsePrintModle.HorAlignment = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "VertAlignment") &&
                                StringUtil.isSame(currentTageText, "Text")) {
                            parser.next();
                            xmlParsePrintModle.VertAlignment = parser.getText();
                            break;
                        } else if (StringUtil.isContain(parser.getName(), "BarCode") &&
                                StringUtil.isSame(currentTageBarcode, "Components2")) {
                            // Starts a barcode component; it reuses the shared fields such as
                            // ClientRectangle, Font and Name, while BackColor, BarCodeType,
                            // Module, Code and ForeColor are filled only by the barcode branches.
                            xmlParsePrintModle = new XmlParsePrintModle();
                            parser.next();
                            currentTageBarcode = "BarCode";
                            xmlParsePrintModle.printType = 2;
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "BackColor") &&
                                StringUtil.isSame(currentTageBarcode, "BarCode")) {
                            // Barcode properties match only while currentTageBarcode is "BarCode".
                            parser.next();
                            xmlParsePrintModle.BackColor = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "BarCodeType") &&
                                StringUtil.isSame(currentTageBarcode, "BarCode")) {
                            parser.next();
                            xmlParsePrintModle.BarCodeType = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "Module") &&
                                StringUtil.isSame(currentTageBarcode, "BarCode")) {
                            parser.next();
                            xmlParsePrintModle.Module = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "ClientRectangle") &&
                                StringUtil.isSame(currentTageBarcode, "BarCode")) {
                            parser.next();
                            // A barcode's own rectangle; the earlier ClientRectangle branches need
                            // currentTageText at "DataBand1" or "Text", which it is not while only
                            // a barcode is open.
                            xmlParsePrintModle.ClientRectangle = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "Code") &&
                                StringUtil.isSame(currentTageBarcode, "BarCode")) {
                            parser.next();
                            xmlParsePrintModle.Code = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "Conditions") &&
                                StringUtil.isSame(currentTageBarcode, "BarCode")) {
                            parser.next();
                            xmlParsePrintModle.Conditions = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "Font") &&
                                StringUtil.isSame(currentTageBarcode, "BarCode")) {
                            parser.next();
                            xmlParsePrintModle.Font = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "ForeColor") &&
                                StringUtil.isSame(currentTageBarcode, "BarCode")) {
                            parser.next();
                            xmlParsePrintModle.ForeColor = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "HorAlignment") &&
                                StringUtil.isSame(currentTageBarcode, "BarCode")) {
                            parser.next();
                            xmlParsePrintModle.HorAlignment = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "Name") &&
                                StringUtil.isSame(currentTageBarcode, "BarCode")) {
                            parser.next();
                            xmlParsePrintModle.Name = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "Page") &&
                                StringUtil.isSame(currentTageBarcode, "BarCode")) {
                            parser.next();
                            xmlParsePrintModle.Page = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "Parent") &&
                                StringUtil.isSame(currentTageBarcode, "BarCode")) {
                            parser.next();
                            xmlParsePrintModle.Parent = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "VertAlignment") &&
                                StringUtil.isSame(currentTageBarcode, "BarCode")) {
                            parser.next();
                            xmlParsePrintModle.VertAlignment = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "TextOptions") &&
                                StringUtil.isSame(currentTageBarcode, "BarCode")) {
                            parser.next();
                            xmlParsePrintModle.TextOptions = parser.getText();
                            break;
                        } else if (StringUtil.isContain(parser.getName(), "HorizontalLinePrimitive") &&
                                StringUtil.isSame(currentTageHorizontalLinePrimitive, "Components2")) {
                            // Starts a horizontal line; its properties below match only while
                            // currentTageHorizontalLinePrimitive is "HorizontalLinePrimitive", and
                            // only they fill Color, EndCap and StartCap.
                            xmlParsePrintModle = new XmlParsePrintModle();
                            parser.next();
                            currentTageHorizontalLinePrimitive = "HorizontalLinePrimitive";
                            xmlParsePrintModle.printType = 3;
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "ClientRectangle") &&
                                StringUtil.isSame(currentTageHorizontalLinePrimitive, "HorizontalLinePrimitive")) {
                            parser.next();
                            xmlParsePrintModle.ClientRectangle = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "Color") &&
                                StringUtil.isSame(currentTageHorizontalLinePrimitive, "HorizontalLinePrimitive")) {
                            parser.next();
                            xmlParsePrintModle.Color = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "EndCap") &&
                                StringUtil.isSame(currentTageHorizontalLinePrimitive, "HorizontalLinePrimitive")) {
                            parser.next();
                            xmlParsePrintModle.EndCap = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "Name") &&
                                StringUtil.isSame(currentTageHorizontalLinePrimitive, "HorizontalLinePrimitive")) {
                            parser.next();
                            xmlParsePrintModle.Name = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "Page") &&
                                StringUtil.isSame(currentTageHorizontalLinePrimitive, "HorizontalLinePrimitive")) {
                            parser.next();
                            xmlParsePrintModle.Page = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "Parent") &&
                                StringUtil.isSame(currentTageHorizontalLinePrimitive, "HorizontalLinePrimitive")) {
                            parser.next();
                            xmlParsePrintModle.Parent = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "StartCap") &&
                                StringUtil.isSame(currentTageHorizontalLinePrimitive, "HorizontalLinePrimitive")) {
                            parser.next();
                            xmlParsePrintModle.StartCap = parser.getText();
                            break;
                        } else if (StringUtil.isSame(parser.getName(), "TextOptions") &&
                                StringUtil.isSame(currentTageHorizontalLinePrimitive, "HorizontalLinePrimitive")) {
                            parser.next();
                            xmlParsePrintModle.TextOptions = parser.getText();
                            break;
                        }
                        // Tags that match no branch are ignored, but the loop still visits their
                        // children one event at a time.
                        break;
                    case XmlPullParser.END_TAG:

                        if (StringUtil.isSame(parser.getName(), "Pages")) {
                            // Clearing the flag stops later Columns, ColumnWidth and ColumnGaps
                            // tags from overwriting the values already read.
                            currentPages = "";
                        }
                        if (StringUtil.isSame(parser.getName(), "DataBand1")) {
                            // Empty trackers match none of the guards above, so no further data
                            // band rectangle or component is read until a new Pages start tag
                            // resets them.
                            currentTageText = "";
                            currentTageBarcode = "";
                            currentTageHorizontalLinePrimitive = "";
                        }
                        // A component ends at the end tag whose name equals its Name value, e.g. a
                        // Text101 element whose Name child reads Text101, while one tracker still
                        // shows an open component; with no model or no Name the comparison uses an
                        // empty name, so such a component is not added.
                        if (StringUtil.isSame(parser.getName(),!(xmlParsePrintModle==null)&&!StringUtil.isEmpty(xmlParsePrintModle.Name) ? xmlParsePrintModle.Name : "") &&
                                (StringUtil.isSame(currentTageText,"Text") ||
                                        StringUtil.isSame(currentTageBarcode,"BarCode") ||
                                        StringUtil.isSame(currentTageHorizontalLinePrimitive,"HorizontalLinePrimitive"))) {
                            // Putting all trackers back to "Components2" lets the next sibling
                            // component start.
                            currentTageText = "Components2";
                            currentTageBarcode = "Components2";
                            currentTageHorizontalLinePrimitive = "Components2";
                            // The object is added by reference; the next component start assigns a
                            // new object, so the stored item is no longer written to.
                            list.add(xmlParsePrintModle);
                        }
                        break;
                }
                type = parser.next();
            }

            // list is null when no START_DOCUMENT was seen; otherwise each item gets the same
            // page-level values.
            for (int i = 0; list != null && i < list.size(); i++) {
                XmlParsePrintModle xmlParsePrintModleTemp = list.get(i);
                // An empty or "0" column count becomes "1"; e.g. "0" gives "1", while "3" stays
                // "3".
                xmlParsePrintModleTemp.Columns = (StringUtil.isEmpty(Columns) || StringUtil.isSame(Columns, "0")) ? "1" : Columns;
                xmlParsePrintModleTemp.ColumnWidth = ColumnWidth;
                xmlParsePrintModleTemp.ColumnGaps = ColumnGaps;
                xmlParsePrintModleTemp.PageWidth = PageWidth;
                xmlParsePrintModleTemp.PageHeight = PageHeight;
                xmlParsePrintModleTemp.ClientRectangleStart = ClientRectangleStart;
            }

        } catch (XmlPullParserException e) {
            // Errors are only printed: the list built so far is returned, and since the copy loop
            // above is skipped, its items carry no page-level values.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Unchecked cast: the elements are XmlParsePrintModle whatever T is, so a caller expecting
        // another type gets a ClassCastException when it reads an element.
        return (List<T>) list;
    }


}
