/*
 * Builds label-printer command streams and sends them either through a bound print service or over
 * a direct network socket. Product label copies are collected one at a time into the shared list
 * mProdceTemp. Each time the count reaches the column count of the first layout element, one row
 * is drawn from the parsed layout list and sent, then the list is cleared; a partial last row is
 * sent at the end. A separate path lays out a sales bill on one page of computed height. The
 * isFirst field puts a home command only on a run's first page.
 */
package com.synetec.keepcarhelp.workbench_modle.prints;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Base64;
import android.widget.Toast;

import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;
import com.gprinter.command.GpUtils;
import com.gprinter.command.LabelCommand;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.basis_modle.modle.Produce;
import com.synetec.keepcarhelp.util.DialogUtil;
import com.synetec.keepcarhelp.util.MyDoubleUtil;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.print.BillsPartsBean;
import com.synetec.keepcarhelp.util.print.BillsPrintBean;
import com.synetec.keepcarhelp.workbench_modle.prints.xml_parse.XmlParsePrintModle;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WifiPrintStyleUtil {
    private Context context;
    /**
     * Created on the thread that constructs this object and bound to that thread's Looper, so the
     * object must be built on a Looper thread such as the main thread; connection-failure toasts
     * are posted through it to run there.
     */
    private Handler handler = new Handler();
    /**
     * Replaced with a new connection on every network send, which is opened and closed within that
     * one call.
     */
    private WifiPrinterUtil printerUtils;
    /**
     * Holds the label copies of the row being filled: the batch loops add one entry per printed
     * copy, the two page senders read it, and the batch loop clears it after each send.
     */
    List<Produce> mProdceTemp = new ArrayList<>();
    /**
     * Created on the first showLoadDialog call and reused afterwards.
     */
    private Dialog loadDialog;

    /**
     * True until the first page of a run is built; the page builders add the home command only
     * while it is true and then clear it, so later rows of the same run are not homed again.
     */
    boolean isFirst;

    public WifiPrintStyleUtil(Context context) {
        this.context = context;
    }

    //通过网络端口打印商品标签（后台线程）
    public void printCodeYD(final ArrayList<Produce> data, PrinterBean printerBean, boolean isFirst, List<XmlParsePrintModle> xmlParsePrintModles){
        // Kept in the field because setOnlyPrintYD reads the flag from there, not from a
        // parameter.
        this.isFirst = isFirst;
        // All batching runs on a new thread, since every row opens a socket; connection-failure
        // messages go back through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Counts every copy across all products, not products, so the row breaks fall
                // between copies.
                int labelCount = 0;
                for (Produce info : data) {
                    for (int i = 0; i < info.printNumber; i++) {
                        labelCount++;
                        mProdceTemp.add(info);
                        // The row size is Columns of the first layout element, or 1 without a
                        // layout. With Columns 3 and two products printing 2 copies each, copy 3
                        // triggers a send of the first three copies and copy 4 waits for the final
                        // flush.
                        if (isDivisibleBy(labelCount,xmlParsePrintModles!=null && xmlParsePrintModles.size()!=0 ? MyDoubleUtil.parseInt(xmlParsePrintModles.get(0).Columns) : 1)) {
                            setOnlyPrintYD(printerBean,xmlParsePrintModles);
                            mProdceTemp.clear();
                        }
                    }

                }
                // Sends the leftover partial row; with Columns 3 and 4 copies this is the single
                // fourth copy.
                if (labelCount > 0 && mProdceTemp.size() > 0) {
                    setOnlyPrintYD(printerBean,xmlParsePrintModles);
                    mProdceTemp.clear();
                }
            }
        }).start();
    }

    //通过GpService打印商品标签
    public void printCode(int printId, final GpService mGpService, ArrayList<Produce> data, boolean isFirst, List<XmlParsePrintModle> xmlParsePrintModles) {
        // Same batching as printCodeYD but run synchronously on the calling thread; setOnlyPrint
        // shows a Toast directly, so the caller must be on a Looper thread.
        this.isFirst = isFirst;
        int labelCount = 0;
        for (Produce info : data) {
            for (int i = 0; i < info.printNumber; i++) {
                labelCount++;
                mProdceTemp.add(info);
                // A row is sent each time the copy count is a multiple of the first element's
                // Columns (1 when there is no layout).
                if (isDivisibleBy(labelCount,xmlParsePrintModles!=null && xmlParsePrintModles.size()!=0 ? MyDoubleUtil.parseInt( xmlParsePrintModles.get(0).Columns) : 1)) {
                    setOnlyPrint(printId,mGpService,xmlParsePrintModles);
                    mProdceTemp.clear();
                }
            }

        }
        // Flushes the copies of an unfinished last row.
        if (labelCount > 0 && mProdceTemp.size() > 0) {
            setOnlyPrint(printId,mGpService,xmlParsePrintModles);
            mProdceTemp.clear();
        }
    }

    /**
     * Draws every copy now in mProdceTemp side by side as one page, using the first layout element
     * for page size, gap and column count, then sends the page through the service as Base64 text.
     */
    public void setOnlyPrint(int printId, final GpService mGpService,List<XmlParsePrintModle> xmlParsePrintModles) {
        XmlParsePrintModle xmlParsePrintModle;
        if (xmlParsePrintModles!=null && xmlParsePrintModles.size()!=0) {
            xmlParsePrintModle = xmlParsePrintModles.get(0);
        }else {
            xmlParsePrintModle = new XmlParsePrintModle();
        }
        // Page size and column gap are layout values scaled by 10; a PageWidth of "5" gives 50.
        Float width = (MyDoubleUtil.parseFloat(xmlParsePrintModle.PageWidth) * 10);
        Float height = (MyDoubleUtil.parseFloat(xmlParsePrintModle.PageHeight) * 10);
        Float LRInterval = (MyDoubleUtil.parseFloat(xmlParsePrintModle.ColumnGaps) * 10);
        Float interval = 2.0f;
        LabelCommand tsc = new LabelCommand();
        // The page width gets one column gap added, so PageWidth "5" and ColumnGaps "0.2" give a
        // size of 52 by the scaled height.
        tsc.addSize((int)(width + LRInterval), height.intValue());
        // 设置打印间隔
        tsc.addGap(interval.intValue());
        // 设置打印速度
        tsc.addSpeed(LabelCommand.SPEED.SPEED4);
        // 设置打印浓度
        tsc.addDensity(LabelCommand.DENSITY.DNESITY6);
        tsc.addOffset(0);
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(14, 7);

        // This reads the field set by printCode, so only the first page of that run gets the home
        // command.
        if (isFirst) {
            tsc.addHome();
            isFirst = false;
        }

        // The clear command must come before any drawing, so nothing left in the printer buffer
        // ends up on this page.
        tsc.addCls();
        // Advances once per copy and shifts each copy right by one column width; since a row is
        // sent after Columns copies, it stays below Columns.
        int column = 0;
        for (int z = 0;z<mProdceTemp.size();z++) {
            Produce info = mProdceTemp.get(z);
            // Without a layout list nothing is drawn for the label. The fallback empty model above
            // only covers the page settings.
            for (int i = 0; xmlParsePrintModles != null && i < xmlParsePrintModles.size(); i++) {
                XmlParsePrintModle xmlParsePrintModleTemp = xmlParsePrintModles.get(i);
                // Both rectangles are comma lists read by index; the start values add to the
                // element's own position.
                String[] clientRectangleStartValues = getClientRectangleValues(xmlParsePrintModleTemp.ClientRectangleStart);
                String[] clientRectangleValues = getClientRectangleValues(xmlParsePrintModleTemp.ClientRectangle);
                // Sum of both x values, the column shift and the gap, each scaled by 80. Start x
                // 0.1, rect x 0.2, PageWidth 6, Columns 2, column 1 and gap 0 give 8 + 16 + 240 =
                // 264.
                int offsetX = (int) ((MyDoubleUtil.parseFloat(clientRectangleStartValues[0]) * 10 * 8) + MyDoubleUtil.parseFloat(clientRectangleValues[0]) * 10 * 8 + (column * (MyDoubleUtil.parseFloat(xmlParsePrintModle.PageWidth) / MyDoubleUtil.parseFloat(xmlParsePrintModle.Columns) * 10) * 8) + LRInterval * 8);
                int offsetY = (int) ((MyDoubleUtil.parseFloat(clientRectangleStartValues[1]) * 10 * 8) + MyDoubleUtil.parseFloat(clientRectangleValues[1]) * 10 * 8);
                int rectWidth = (int) (MyDoubleUtil.parseFloat(clientRectangleStartValues[2]) * 10 * 8);
                int rectHeight = (int) (MyDoubleUtil.parseFloat(clientRectangleStartValues[3]) * 10 * 8);

                // Type 1 draws text, 2 a QR code and 3 a filled bar; any other type draws nothing.
                switch (xmlParsePrintModleTemp.printType) {
                    case 1:
                        // Entry 0 is the raw template and the rest are the contents of each brace
                        // pair, so "Name:{P.name}" gives "Name:{P.name}" and "P.name".
                        List<String> listTemp = getTextValues(xmlParsePrintModleTemp.Text);

                        List<String> textOptionsValues = getTextOptionsValues(xmlParsePrintModleTemp.TextOptions);

                        int maxTempNums, heightMaxTemp;
                        // At angle "0" the line budget is the rectangle width over 1.5, or the
                        // page width over 1.5 when the rectangle runs past the page edge. A rect
                        // width of 3 gives 30 / 1.5 = 20 width units, with height budget 10 times
                        // the rect height. A rotated angle uses the height values in those same
                        // roles.
                        if (StringUtil.isSame(textOptionsValues.get(1), "0")) {
                            if (((MyDoubleUtil.parseFloat(clientRectangleStartValues[0]) * 10) + (MyDoubleUtil.parseFloat(clientRectangleValues[0]) * 10) + MyDoubleUtil.parseFloat(clientRectangleValues[2])*10 - width) > 0) {
                                maxTempNums = (int) (width / 1.5);
                            } else {
                                maxTempNums = (int) ((MyDoubleUtil.parseFloat(clientRectangleValues[2])*10) / 1.5);
                            }
                            heightMaxTemp = (int) (MyDoubleUtil.parseFloat(clientRectangleValues[3])*10);
                        } else {
                            if (((MyDoubleUtil.parseFloat(clientRectangleStartValues[1]) * 10) + (MyDoubleUtil.parseFloat(clientRectangleValues[1]) * 10) + MyDoubleUtil.parseFloat(clientRectangleValues[3])*10 - height) > 0) {
                                maxTempNums = (int) (height / 1.5);
                            } else {
                                maxTempNums = (int) ((MyDoubleUtil.parseFloat(clientRectangleValues[3])*10) / 1.5);
                            }
                            heightMaxTemp = (int) (MyDoubleUtil.parseFloat(clientRectangleValues[2])*10);
                        }
                        StringBuffer buffer = new StringBuffer();
                        String sTemp = "";
                        String s2 = "";
                        // Fills each placeholder from the product's detailMaps by the part after
                        // the first dot. "Name:{P.name}" with name mapped to "Bolt" becomes
                        // "Name:{Bolt}".
                        for (int j = 0;j<listTemp.size();j++) {

                            if ((j+1) < listTemp.size()) {
                                String[] keys = listTemp.get(j+1).split("\\.");
                                String values = "";
                                if (keys.length>1){ //过滤在Text字段中的非{}字段
                                    if (info.detailMaps.get(keys[1]) != null) {
                                        values = info.detailMaps.get(keys[1]).toString();
                                    }else {
                                        //列名大小写不一致时按小写再取一次
                                        if (info.detailMaps.get(keys[1].toLowerCase()) != null) {
                                            values = info.detailMaps.get(keys[1].toLowerCase()).toString();
                                        }else {
                                            values = "";
                                        }
                                    }
                                    // The placeholder content is used as a regex and replaced by a
                                    // marker plus its index, then the marker by the value.
                                    // quoteReplacement keeps "$" and "\" in a value literal, and
                                    // chaining through s2 keeps earlier substitutions.
                                    sTemp = StringUtil.isEmpty(s2) ? listTemp.get(0).replaceAll(listTemp.get(j+1),"3q3q3q3q"+(j+1)) : s2.replaceAll(listTemp.get(j+1),"3q3q3q3q"+(j+1));
                                    sTemp = sTemp.replaceAll("3q3q3q3q"+(j+1),Matcher.quoteReplacement(values));
                                    s2 = sTemp;
                                }else {
                                    // A placeholder with no dot gets no lookup, and sTemp is set
                                    // back to the raw template.
                                    sTemp = listTemp.get(0);
                                }
                            }else {
                                // A template with no placeholders is printed as written.
                                if (listTemp.size() == 1) {
                                    sTemp = listTemp.get(0);
                                }
                            }
                        }
                        // Braces are removed only after substitution, so "{Bolt}" prints as
                        // "Bolt".
                        buffer.append(sTemp.replaceAll("\\{","").replaceAll("\\}",""));
                        // LineLimit "False" keeps only the first wrapped line; any other value
                        // keeps up to heightMaxTemp / 5 lines.
                        ArrayList<String> textLines = getMaxValues(buffer.toString(), maxTempNums, StringUtil.isSame(textOptionsValues.get(0), "False") ? false : true, heightMaxTemp);

                        // Horizontal lines step down 40 units each. Lines rotated 270 degrees step
                        // right 40 units instead and start from the rectangle's lower edge, which
                        // is offsetY plus the scaled rectangle height.
                        for (int j = 0; j < textLines.size(); j++) {
                            if (StringUtil.isSame(textOptionsValues.get(1), "0")) {
                                tsc.addText(offsetX, j * 5 * 8 + offsetY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, textLines.get(j));
                            } else {
                                tsc.addText(offsetX + (j * 5) * 8, offsetY + (int)(MyDoubleUtil.parseFloat(clientRectangleValues[3])*10 * 8), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, textLines.get(j));
                            }
                        }
                        break;
                    case 2:
                        // 二维码
                        tsc.addQRCode(offsetX, offsetY, LabelCommand.EEC.LEVEL_L, (Math.round( MyDoubleUtil.parseFloat(clientRectangleValues[2]) / 0.5f)), LabelCommand.ROTATION.ROTATION_0, getDefaultimageUrl(info.prodid,info.prodcode,BaseApplication.getInstance().userBean.xpartscompanyid));
                        break;
                    case 3:
                        // Bar size is the rectangle width and height, each scaled by 80.
                        tsc.addBar(offsetX,offsetY,(int)(MyDoubleUtil.parseFloat(clientRectangleValues[2])*10*8),(int)(MyDoubleUtil.parseFloat(clientRectangleValues[3])*10*8));
                        break;
                }
            }
            // Moves the next copy one column to the right.
            column ++;
        }
        // 打印标签
        tsc.addPrint(1, 1);
        // 打印标签后 蜂鸣器响
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        // Every command added so far, from size to cash drawer, goes out in this one stream.
        Vector<Byte> datas = tsc.getCommand();

        // 发送数据
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        // The service takes the command bytes as Base64 text.
        String str = Base64.encodeToString(bytes, Base64.DEFAULT);
        try {
            int rel = mGpService.sendLabelCommand(printId, str);
            // The returned int is used as an index into ERROR_CODE values; any result other than
            // SUCCESS is shown as a toast on the calling thread.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(context, GpCom.getErrorText(r),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            // A remote failure is only logged and no message is shown.
            e.printStackTrace();
        }
    }


    /**
     * Opens a socket, prints the bill receipt printNums times and closes it, all on the calling
     * thread; only the connection-failure toast goes through handler.
     */
    public void setOnlyMarkCodePrint(PrinterBean printerBean, BillsPrintBean billsPrintBean, boolean isFirst) {
        this.isFirst = isFirst;


        printerUtils = new WifiPrinterUtil();

        // The port string is parsed with Integer.valueOf, so a non-numeric port throws
        // NumberFormatException before any connection is tried.
        boolean linkResult = printerUtils.openport(printerBean.ip,Integer.valueOf(printerBean.port));
        if (!linkResult) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    ToastUtil.showToast(context, "连接不到打印机，请检查地址或者端口是否正确");
                }
            });
        }else {
            String name = billsPrintBean.companyName;
            String tel = billsPrintBean.companyTel;
            // Header rows sit between two dashed separators; empty fields print as the bare label.
            ArrayList<String> headerLines = new ArrayList<>();

            headerLines.add("------------------------------------------------");
            headerLines.add("单号：" + StringUtil.parseEmpty(billsPrintBean.docno));
            headerLines.add("客户名称：" + StringUtil.parseEmpty(billsPrintBean.customerName));
            headerLines.add("送货方式：" + StringUtil.parseEmpty(billsPrintBean.delivery));
            headerLines.add("结算方式：" + StringUtil.parseEmpty(billsPrintBean.settlement));
            headerLines.add("备注：" + StringUtil.parseEmpty(billsPrintBean.remark));
            headerLines.add("------------------------------------------------");

            ArrayList<String> totalLines = new ArrayList<>();
            totalLines.add("------------------------------------------------");
            totalLines.add("合计：" + StringUtil.parseEmpty(billsPrintBean.tatalPrice));
            totalLines.add("折让：" + StringUtil.parseEmpty(billsPrintBean.discountPrice));
            totalLines.add("应收：" + StringUtil.parseEmpty(billsPrintBean.receivablePrice));
            totalLines.add("------------------------------------------------");

            // The merchant remark is wrapped at 46 width units. The remark must not be null, and
            // an empty remark still takes one row.
            ArrayList<String> remarkLines = getShopRemarks(billsPrintBean.merchantRemark, 46);
            LabelCommand tsc = new LabelCommand();
            // Characters are 12 dots wide and rows 24 dots high, and each row below the title
            // takes two row heights (48 dots).
            float textWidth = 12f, textHeight = 24f;
            // The page height counts two rows per line plus 7 extra rows and 200 dots for the QR
            // area, then divides by 8. Seven header lines, 2 parts, 5 total lines and 1 remark
            // line give (14+7+4+10+2)*24+200 = 1088, so the height is 136.
            int width = 72, height = (int) (((headerLines.size() * 2 + 7 + billsPrintBean.parts.size() * 2 + totalLines.size() * 2 + remarkLines.size() * 2) * textHeight + 200) / 8);
            int LRSpace = 5;
            tsc.addSize(width, height);
            tsc.addGap(0);
            tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
            // The reference point is 5 dots in from the left and 30 down; the centering and
            // right-alignment math below subtracts this left space twice.
            tsc.addReference(LRSpace, 30);

            if (this.isFirst) {
                tsc.addHome();
                this.isFirst = false;
            }

            tsc.addCls();

            tsc.addSpeed(LabelCommand.SPEED.SPEED4);
            tsc.addDensity(LabelCommand.DENSITY.DNESITY10);
            // Centers the text across 72*8 = 576 dots less margins: a name 3 units wide gives (576
            // - 10 - 36) / 2 = 265. A name too wide for the page gets a negative value, which is
            // clamped to 0 when drawn.
            int nameX = (int) ((width * 8 - LRSpace * 2 - getStrCharLength(name) * textWidth) / 2);
            int telX = (int) ((width * 8 - LRSpace * 2 - getStrCharLength(tel) * textWidth) / 2);
            tsc.addText(nameX < 0 ? 0 : nameX, 0, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, name);
            tsc.addText(telX < 0 ? 0 : telX, (int) (3 * textHeight), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, tel);

            // Header rows start at 5 row heights (120 dots), and row i sits at 120 + 48*i.
            for (int i = 0; i < headerLines.size(); i++) {
                tsc.addText(0, (int) (5 * textHeight + (i * textHeight * 2)),
                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        StringUtil.parseEmpty(headerLines.get(i)));
            }

            // Each part row has the money text flush right and the index, code and name on the
            // left, cut to fit beside it.
            for (int i = 0; i < billsPrintBean.parts.size(); i++) {
                BillsPartsBean info = billsPrintBean.parts.get(i);
                // "%1s" and "%2s" are minimum widths, so a one-character price is padded with a
                // leading space; number 2 and price 10.5 give "2x10.5".
                String money = String.format("%1sx%2s", info.number, info.price);
                int moneyWidth = (int) (getStrCharLength(money) * textWidth);
                // Right-aligned: "2x10.5" is 6 units, so 72 dots wide, and starts at 576 - 10 - 72
                // = 494.
                tsc.addText(width * 8 - LRSpace * 2 - moneyWidth, (int) ((headerLines.size() * 2 + 5) * textHeight + (i * textHeight * 2)), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE
                        , LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        StringUtil.parseEmpty(money));

                tsc.addText(0, (int) ((headerLines.size() * 2 + 5) * textHeight + (i * textHeight * 2)), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE
                        , LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        StringUtil.parseEmpty(cutOutStr(String.format("%1d  %2s %2s", (i + 1), info.code, info.name), (int) ((width * 8 - LRSpace * 2 - moneyWidth - 10) / textWidth))));
            }

            for (int i = 0; i < totalLines.size(); i++) {
                // Totals start below the header block and all part rows.
                tsc.addText(0, (int) ((headerLines.size() * 2 + 5 + billsPrintBean.parts.size() * 2) * textHeight + (i * textHeight * 2)),
                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        StringUtil.parseEmpty(totalLines.get(i)));
            }

            for (int i = 0; i < remarkLines.size(); i++) {
                // Remark rows follow the totals with the same 48-dot spacing.
                tsc.addText(0, (int) ((headerLines.size() * 2 + 5 + totalLines.size() * 2 + billsPrintBean.parts.size() * 2) * textHeight + (i * textHeight * 2)),
                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        StringUtil.parseEmpty(remarkLines.get(i)));
            }

            // The QR code is at x 210 below the last remark row with cell size 4; its content
            // joins the document number, bill id and the signed-in company id.
            tsc.addQRCode(210, (int) ((headerLines.size() * 2 + 5 + billsPrintBean.parts.size() * 2 + totalLines.size() * 2 + remarkLines.size() * 2) * textHeight),
                    LabelCommand.EEC.LEVEL_L, 4, LabelCommand.ROTATION.ROTATION_0,
                    getMarkDecnoCode(billsPrintBean.docno,billsPrintBean.id,BaseApplication.getInstance().userBean.xpartscompanyid));

            // The caption is centered in a 520-dot width and placed 150 dots below the top of the
            // QR code.
            tsc.addText((int) ((520 - getStrCharLength("微信扫一扫，手机查看") * textWidth) / 2),
                    (int) ((headerLines.size() * 2 + 5 + billsPrintBean.parts.size() * 2 + totalLines.size() * 2 + remarkLines.size() * 2) * textHeight + 150), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "微信扫一扫，手机查看");

            Vector<Byte> datas = tsc.getCommand();

            // 发送数据
            byte[] bytes = GpUtils.ByteTo_byte(datas);
            printerUtils.sendcommand(bytes);
            // Prints the single page printNums times, then closes the socket, so each call uses a
            // fresh connection.
            printerUtils.printlabel(1, billsPrintBean.printNums);
            printerUtils.closeport();
        }
    }

    //获取字符串的打印长度，三字节字符（如中文）计两个字符长度，其余按字节数计
    private int getStrCharLength(String str) {
        int valueLength = 0;
        for (int i = 0; i < str.length(); i++) {
            String temp = str.substring(i, i + 1);
            int length = temp.getBytes().length;
            if (length == 3) {
                length = 2;
            }
            valueLength += length;
        }
        return valueLength;
    }

    private String cutOutStr(String str, int length) {
        // Strings whose length times two is below the limit are returned unchanged, since even
        // all-wide characters would fit.
        if (str.length() * 2 >= length) {
            StringBuilder newStr = new StringBuilder();
            int index = 0;
            for (int i = 0; i < str.length(); i++) {
                String temp = str.substring(i, i + 1);
                newStr.append(temp);
                int lengthTemp = temp.getBytes().length;
                if (lengthTemp == 3) {
                    lengthTemp = 2;
                }
                index += lengthTemp;

                // Stops after the character that reaches the limit, so the result can pass it by
                // one: "AB中文" with limit 3 gives "AB中" (width 4).
                if (index >= length) {
                    break;
                }
            }
            str = newStr.toString();
        }

        return str;
    }

    /**
     * The context must be an Activity, because it is cast to one before showing. The message is
     * updated on every call, even when the dialog is reused.
     */
    public void showLoadDialog(String text) {
        if (loadDialog == null) {

            loadDialog = DialogUtil.createLoadingDialog(context, text);
        }
        DialogUtil.setLoadingMsg(text);
        if (loadDialog != null && !loadDialog.isShowing()) {
            // A finishing Activity can no longer show a dialog, so showing is skipped then.
            if (!((Activity) context).isFinishing()) {
                loadDialog.show();
            }
        }
    }

    /**
     * Dismisses only a showing dialog, and only while its Activity is not finishing.
     */
    public void dismissLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            if (!((Activity) context).isFinishing()) {
                loadDialog.dismiss();
            }
        }
    }

    /**
     * Builds the product QR content by joining the product id, product code and company id into a
     * fixed string template.
     */
    public String getDefaultimageUrl(String pid, String pcd, String xid) {
        return "https://r.shortlink.example?a=p&pid=" + pid + "&pcd=" +  pcd + "&xid=" + xid;
    }
    /**
     *
     * @param c 单号
     * @param cid 单据的id
     * @param r  公司的id
     */
    public String getMarkDecnoCode(String c, String cid, String r) {
        // Joins the document number, bill id and company id into the bill QR content in the same
        // way.
        return "https://r.shortlink.example?a=SS&c=" + c + "&cid="+cid+"&r="+r;
    }

    public boolean isDivisibleBy(int n, int m) {

        // Zero or negative counts never match, and a divisor of 0 is treated as 1. So (6, 3) is
        // true, (5, 3) is false and (4, 0) is true.
        return n <= 0 ? false : n % (m == 0 ? 1 : m) == 0;
    }

    //按长度拆分商家备注
    public ArrayList<String> getShopRemarks(String remark, int nums) {
        ArrayList<String> arr = new ArrayList<>();

        int index = 0;
        StringBuilder newStr = new StringBuilder();
        for (int i = 0; i < remark.length(); i++) {
            String temp = remark.substring(i, i + 1);
            int lengthTemp = temp.getBytes().length;
            if (lengthTemp == 3) {
                lengthTemp = 2;
            }
            index += lengthTemp;
            // When the width hits the limit exactly, the current line closes with this
            // character.
            if (index == nums) {
                newStr.append(temp);
                arr.add(newStr.toString());
                newStr.delete(0, newStr.toString().length());
                index = 0;
            } else if (index > nums) {
                arr.add(newStr.toString());
                newStr.delete(0, newStr.toString().length());
                newStr.append(temp);
                index = lengthTemp;
            } else {
                newStr.append(temp);
            }
        }
        // The remainder is added even when empty, so a remark that fills lines exactly ends with
        // an empty line.
        arr.add(newStr.toString());
        return arr;
    }

    //商品标签打印获取截取字符
    public ArrayList<String> getMaxValues(String values, int nums, boolean isLine, int maxHeight) {
        ArrayList<String> arr = new ArrayList<>();
        ArrayList<String> arrTemp = new ArrayList<>();
        int index = 0;
        StringBuilder newStr = new StringBuilder();
        for (int i = 0; i < values.length(); i++) {
            String temp = values.substring(i, i + 1);
            int lengthTemp = temp.getBytes().length;
            if (lengthTemp == 3) {
                lengthTemp = 2;
            }
            index += lengthTemp;
            // An exact fill closes the line with this character and restarts the count at zero.
            if (index == nums) {
                newStr.append(temp);
                arr.add(newStr.toString());
                newStr.delete(0, newStr.toString().length());
                index = 0;
            } else if (index > nums) {
                arr.add(newStr.toString());
                newStr.delete(0, newStr.toString().length());
                newStr.append(temp);
                index = 0;
            } else {
                newStr.append(temp);
            }
        }
        arr.add(newStr.toString());
        // With line limiting, up to maxHeight / 5 lines are kept, so a height of 12 keeps 2 lines.
        // Otherwise only the first line is kept.
        if (isLine) {
            int numLine = maxHeight / 5;
            for (int i = 0; i < arr.size(); i++) {
                if (i < numLine) {
                    arrTemp.add(arr.get(i));
                }
            }
        } else {
            arrTemp.add(arr != null && arr.size() != 0 ? arr.get(0) : "");
        }
        return arrTemp;
    }

    // 将对象obj的字段转换为map
    public static Map<String, Object> objectToMap(Object obj) throws IllegalAccessException {
        Map<String, Object> map = new HashMap<String, Object>();
        Class<?> clazz = obj.getClass();
        System.out.println(clazz);
        for (Field field : clazz.getDeclaredFields()) {
            field.setAccessible(true);
            String fieldName = field.getName();
            Object value = field.get(obj);
            map.put(fieldName, value);
        }
        return map;
    }


    public List<String> getTextValues(String text) {
        List<String> listTemp = new ArrayList<>();
        listTemp.add(StringUtil.parseEmpty(text));
        // The lookbehind starts each match just after "{" and stops before "}", so the braces are
        // left out of the matches.
        String regEx = "(?<=\\{)[^\\}]+";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(StringUtil.parseEmpty(text));
        while (matcher.find()) {
            listTemp.add(matcher.group());
        }
        return listTemp;
    }

    /**
     * Callers read indexes 0 to 3 of the split, so a rectangle string with fewer than four
     * comma-separated values throws ArrayIndexOutOfBoundsException.
     */
    public String[] getClientRectangleValues(String clientRectangleValues) {
        return clientRectangleValues.split("\\,");
    }

    /**
     * Returns the LineLimit value, then the Angle value. Null or empty input gives "False" and
     * "0", and "LineLimit=True,Angle=90" gives "True" and "90".
     */
    public List<String> getTextOptionsValues(String textOptionsValues) {
        String angleValues, lineLimitValues;
        List<String> mList = new ArrayList<>();
        if (textOptionsValues == null || StringUtil.isEmpty(textOptionsValues)) {
            lineLimitValues = "False";
            angleValues = "0";
            mList.add(lineLimitValues);
            mList.add(angleValues);
        } else {
            lineLimitValues = textOptionsValues.substring(textOptionsValues.indexOf("LineLimit=") + "LineLimit=".length());
            angleValues = textOptionsValues.substring((textOptionsValues.indexOf("Angle=") + "Angle=".length()));
            // Each value is cut at its first comma, so a later key does not run into it.
            if (lineLimitValues.indexOf(",") > 0) {
                lineLimitValues = lineLimitValues.substring(0, lineLimitValues.indexOf(","));
            }
            if (angleValues.indexOf(",") > 0) {
                angleValues = angleValues.substring(0, angleValues.indexOf(","));
            }
            mList.add(lineLimitValues);
            mList.add(angleValues);
        }

        return mList;
    }

    /**
     * @param maxWidth  最大宽
     * @param maxHeight 最大高
     * @param str       文本
     */
    public float getIsHorAlignmentXY(String maxWidth, String maxHeight, String str, boolean is90Rotate) {
        int strCharLength = getStrCharLength(str);
        float strLength = (float) (strCharLength * 1.5);
        float maxWidthf = MyDoubleUtil.parseFloat(maxWidth) * 10 * 8;
        float maxHeightf = MyDoubleUtil.parseFloat(maxHeight) * 10 * 8;
        float width = (maxWidthf / 2) - (strLength / 2);
        float height = (maxHeightf / 2) - (strLength / 2);
        float margin = is90Rotate ? height : width;

        return margin;
    }


    /**
     * Network version of setOnlyPrint: it opens a socket, builds the same page from mProdceTemp,
     * sends it, prints one copy and closes the socket, with no result check.
     */
    public void setOnlyPrintYD( PrinterBean printerBean,List<XmlParsePrintModle> xmlParsePrintModles) {

        printerUtils = new WifiPrinterUtil();
        boolean linkResult = printerUtils.openport(printerBean.ip,Integer.valueOf(printerBean.port));
        if (!linkResult) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    ToastUtil.showToast(context, "连接不到打印机，请检查地址或者端口是否正确");
                }
            });
        }else {
            XmlParsePrintModle xmlParsePrintModle;
            // Page settings come from the first layout element, or from an empty model when there
            // is no layout list.
            if (xmlParsePrintModles!=null && xmlParsePrintModles.size()!=0) {
                xmlParsePrintModle = xmlParsePrintModles.get(0);
            }else {
                xmlParsePrintModle = new XmlParsePrintModle();
            }
            Float width = (MyDoubleUtil.parseFloat(xmlParsePrintModle.PageWidth) * 10);
            Float height = (MyDoubleUtil.parseFloat(xmlParsePrintModle.PageHeight) * 10);
            Float LRInterval = (MyDoubleUtil.parseFloat(xmlParsePrintModle.ColumnGaps) * 10);
            Float interval = 2.0f;
            LabelCommand tsc = new LabelCommand();
            tsc.addSize((int)(width + LRInterval), height.intValue());
            // 设置打印间隔
            tsc.addGap(interval.intValue());
            // 设置打印速度
            tsc.addSpeed(LabelCommand.SPEED.SPEED4);
            // 设置打印浓度
            tsc.addDensity(LabelCommand.DENSITY.DNESITY6);
            tsc.addOffset(0);
            tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
            tsc.addReference(14, 7);

            // Reads the field set by printCodeYD, so only the first row of that run is homed.
            if (isFirst) {
                tsc.addHome();
                isFirst = false;
            }

            tsc.addCls();
            int column = 0;
            // Each copy in the row gets all layout elements drawn, shifted by one column per copy.
            for (int z = 0;z<mProdceTemp.size();z++) {
                Produce info = mProdceTemp.get(z);
                for (int i = 0; xmlParsePrintModles != null && i < xmlParsePrintModles.size(); i++) {
                    XmlParsePrintModle xmlParsePrintModleTemp = xmlParsePrintModles.get(i);
                    String[] clientRectangleStartValues = getClientRectangleValues(xmlParsePrintModleTemp.ClientRectangleStart);
                    String[] clientRectangleValues = getClientRectangleValues(xmlParsePrintModleTemp.ClientRectangle);
                    // Same x formula as the service path: start, rectangle, column shift and gap,
                    // each scaled by 80.
                    int offsetX = (int) ((MyDoubleUtil.parseFloat(clientRectangleStartValues[0]) * 10 * 8) + MyDoubleUtil.parseFloat(clientRectangleValues[0]) * 10 * 8 + (column * (MyDoubleUtil.parseFloat(xmlParsePrintModle.PageWidth) / MyDoubleUtil.parseFloat(xmlParsePrintModle.Columns) * 10) * 8) + LRInterval * 8);
                    int offsetY = (int) ((MyDoubleUtil.parseFloat(clientRectangleStartValues[1]) * 10 * 8) + MyDoubleUtil.parseFloat(clientRectangleValues[1]) * 10 * 8);
                    int rectWidth = (int) (MyDoubleUtil.parseFloat(clientRectangleStartValues[2]) * 10 * 8);
                    int rectHeight = (int) (MyDoubleUtil.parseFloat(clientRectangleStartValues[3]) * 10 * 8);

                    switch (xmlParsePrintModleTemp.printType) {
                        case 1:
                            List<String> listTemp = getTextValues(xmlParsePrintModleTemp.Text);

                            List<String> textOptionsValues = getTextOptionsValues(xmlParsePrintModleTemp.TextOptions);

                            int maxTempNums, heightMaxTemp;
                            if (StringUtil.isSame(textOptionsValues.get(1), "0")) {
                                if (((MyDoubleUtil.parseFloat(clientRectangleStartValues[0]) * 10) + (MyDoubleUtil.parseFloat(clientRectangleValues[0]) * 10) + MyDoubleUtil.parseFloat(clientRectangleValues[2])*10 - width) > 0) {
                                    maxTempNums = (int) (width / 1.5);
                                } else {
                                    maxTempNums = (int) ((MyDoubleUtil.parseFloat(clientRectangleValues[2])*10) / 1.5);
                                }
                                heightMaxTemp = (int) (MyDoubleUtil.parseFloat(clientRectangleValues[3])*10);
                            } else {
                                if (((MyDoubleUtil.parseFloat(clientRectangleStartValues[1]) * 10) + (MyDoubleUtil.parseFloat(clientRectangleValues[1]) * 10) + MyDoubleUtil.parseFloat(clientRectangleValues[3])*10 - height) > 0) {
                                    maxTempNums = (int) (height / 1.5);
                                } else {
                                    maxTempNums = (int) ((MyDoubleUtil.parseFloat(clientRectangleValues[3])*10) / 1.5);
                                }
                                heightMaxTemp = (int) (MyDoubleUtil.parseFloat(clientRectangleValues[2])*10);
                            }
                            StringBuffer buffer = new StringBuffer();
                            String sTemp = "";
                            String s2 = "";
                            for (int j = 0;j<listTemp.size();j++) {

                                if ((j+1) < listTemp.size()) {
                                    String[] keys = listTemp.get(j+1).split("\\.");
                                    String values = "";
                                    if (keys.length>1){ //过滤在Text字段中的非{}字段
                                        if (info.detailMaps.get(keys[1]) != null) {
                                            values = info.detailMaps.get(keys[1]).toString();
                                        }else {
                                            //列名大小写不一致时按小写再取一次
                                            if (info.detailMaps.get(keys[1].toLowerCase()) != null) {
                                                values = info.detailMaps.get(keys[1].toLowerCase()).toString();
                                            }else {
                                                values = "";
                                            }
                                        }
                                        // The placeholder is swapped for an indexed marker and the
                                        // marker for the value; quoteReplacement keeps "$" and "\"
                                        // in a value literal.
                                        sTemp = StringUtil.isEmpty(s2) ? listTemp.get(0).replaceAll(listTemp.get(j+1),"3q3q3q3q"+(j+1)) : s2.replaceAll(listTemp.get(j+1),"3q3q3q3q"+(j+1));
                                        sTemp = sTemp.replaceAll("3q3q3q3q"+(j+1),Matcher.quoteReplacement(values));
                                        s2 = sTemp;
                                    }else {
                                        sTemp = listTemp.get(0);
                                    }
                                }else {
                                    if (listTemp.size() == 1) {
                                        sTemp = listTemp.get(0);
                                    }
                                }
                            }
                            buffer.append(sTemp.replaceAll("\\{","").replaceAll("\\}",""));
                            // LineLimit "False" keeps one line, and otherwise up to heightMaxTemp
                            // / 5 lines.
                            ArrayList<String> textLines = getMaxValues(buffer.toString(), maxTempNums, StringUtil.isSame(textOptionsValues.get(0), "False") ? false : true, heightMaxTemp);

                            for (int j = 0; j < textLines.size(); j++) {
                                if (StringUtil.isSame(textOptionsValues.get(1), "0")) {
                                    tsc.addText(offsetX, j * 5 * 8 + offsetY, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, textLines.get(j));
                                } else {
                                    tsc.addText(offsetX + (j * 5) * 8, offsetY + (int)(MyDoubleUtil.parseFloat(clientRectangleValues[3])*10 * 8), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_270, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, textLines.get(j));
                                }
                            }
                            break;
                        case 2:
                            // 二维码
                            tsc.addQRCode(offsetX, offsetY, LabelCommand.EEC.LEVEL_L, (Math.round( MyDoubleUtil.parseFloat(clientRectangleValues[2]) / 0.5f)), LabelCommand.ROTATION.ROTATION_0, getDefaultimageUrl(info.prodid,info.prodcode,BaseApplication.getInstance().userBean.xpartscompanyid));
                            break;
                        case 3:
                            tsc.addBar(offsetX,offsetY,(int)(MyDoubleUtil.parseFloat(clientRectangleValues[2])*10*8),(int)(MyDoubleUtil.parseFloat(clientRectangleValues[3])*10*8));
                            break;
                    }
                }
                column ++;
            }
            // No print or cash-drawer command is added here; printlabel below starts printing.
            Vector<Byte> datas = tsc.getCommand();

            // 发送数据
            byte[] bytes = GpUtils.ByteTo_byte(datas);
            printerUtils.sendcommand(bytes);
            // One set of one copy per row; the socket is closed so the next row opens a new one.
            printerUtils.printlabel(1, 1);
            printerUtils.closeport();
        }
    }
}
