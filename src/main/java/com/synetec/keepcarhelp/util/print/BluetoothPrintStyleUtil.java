/*
 * Builds label printer command streams with the Gprinter LabelCommand API and sends them to a
 * printer, either through a bound GpService chosen by printId or over a network socket through
 * WifiPrinterUtil on a background thread. There are two layouts. The first is a boxed logistics
 * label: its grid of bands and captions is computed from the label size and filled from a
 * PrintInfoModle. The second is a receipt that stacks a header, order details, part rows, totals,
 * wrapped merchant remarks and a QR code at a fixed 48-dot line pitch. Text widths are estimated
 * by counting each character as 1 or 2 units, and the receipt uses these counts for centring,
 * right alignment and truncation. The isFirst field carries the caller's first-item flag, so a
 * HOME command is added only when the caller marks the item as first. The Handler carries
 * connection-failure toasts back to the thread that created the instance.
 */
package com.synetec.keepcarhelp.util.print;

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
import com.synetec.keepcarhelp.modle.PrintInfoModle;
import com.synetec.keepcarhelp.util.MyTimeUtils;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.workbench_modle.prints.PrinterBean;
import com.synetec.keepcarhelp.workbench_modle.prints.WifiPrinterUtil;

import java.util.ArrayList;
import java.util.Vector;

/**
 * One instance can serve many print calls; its only per-job state is isFirst, which each public
 * print method overwrites on entry.
 */
public class BluetoothPrintStyleUtil {
    //配件单的标签
    private Context mContext;
    /**
     * Set from isFirstPositionItem at the start of each print method and cleared once HOME has
     * been added; the network variant reads it inside its worker thread.
     */
    boolean isFirst;
    /**
     * Created on the constructing thread, so that thread needs a Looper; posts from the network
     * worker run the failure toast there.
     */
    private Handler handler = new Handler();

    public BluetoothPrintStyleUtil(Context context) {
        // Kept for toasts, including ones posted later from the network worker.
        this.mContext = context;
    }

    /**
     * 物流标签
     *
     * @param allNums         总箱数
     * @param printId
     * @param mGpService
     * @param printInfoModle  打印实体类
     * @param _width          宽度 长度
     * @param _height         高度 宽度
     * @param y               保证连续
     * @param isFirstPositionItem 是否为第一张
     */
    public void sendLabel(int allNums, int printId, GpService mGpService, PrintInfoModle printInfoModle, int _width, final int _height, final int y, boolean isFirstPositionItem) {
        // Builds the logistics label for one box and sends it through the service. Coordinates are
        // in dots and start at vertical offset y. Horizontal rules sit at 15%, 50%, 75% and 90% of
        // the frame height. A left column of 10% of the width holds vertical captions, and
        // right-hand cells hold the amount and the box count.
        isFirst = isFirstPositionItem;
        // Stamps the caller's model with the current time before layout; the label itself does not
        // print this field.
        printInfoModle.time = MyTimeUtils.getTime1();

        //宽度(毫米)mm高度(毫米)mm
        LabelCommand tsc = new LabelCommand();
        // The size command gets ten times each argument, while the frame drawn below scales the
        // same arguments by 80 dots.
        tsc.addSize(_width * 10, _height * 10); // 设置标签尺寸，按照实际尺寸设置
        tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addReference(10, 0);// 设置原点坐标
        // HOME is emitted only when the caller marks this label as first; the flag is then
        // cleared.
        if (isFirst) {
            tsc.addHome();
            isFirst = false;
        }
        tsc.addCls(); // 清除打印缓冲区
        String title = printInfoModle.chainname;
        float titleTextSize = 24;
        // Frame size in dots: with _width 10 and _height 7 this gives 790 by 550.
        int rectangleX = 80 * _width - 10;
        int rectangleY = 80 * _height - 10;
        // The title width estimate assumes 24 dots per character at scale 1.
        int titleEffectiveLength = (int) (title.length() * titleTextSize);
        // The left caption column is 10% of the frame width, 79 dots in the example above.
        int pickupNumberW = (int) (rectangleX * 0.1);
        // geometry
        tsc.addBox(0, y, rectangleX, y + rectangleY, 1);
        // 15%
        tsc.addBar(0, y + (int) (rectangleY * 0.15), rectangleX, 1);

        // 50%
        tsc.addBar(0, y + (int) (rectangleY * 0.5), rectangleX, 1);

        // 75%
        tsc.addBar(0, y + (int) (rectangleY * 0.75), rectangleX, 1);

        // 90%
        tsc.addBar(0, y + (int) (rectangleY * 0.9), rectangleX, 1);

        // vertical line (全局)
        tsc.addBar(pickupNumberW, (int) (y + (rectangleY * 0.15)), 1, (int) (rectangleY * 0.75));

        // (备注)
        tsc.addBar((int) (rectangleX - (rectangleX * 0.36)), (int) (y + (rectangleY * 0.50)), 1, (int) (rectangleY * 0.25));


        // 居中
        tsc.addText((int) ((rectangleX - rectangleX * 0.3 - titleEffectiveLength) / 2), (int) (y + (rectangleY * 0.15 - 2 * titleTextSize) / 2), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, title);
        // The title is centred in the left 70% of the header band, and the contact phone in the
        // right 30%, assuming about nine 24-dot characters. Vertical centring subtracts two text
        // heights for the double-height title and one for the phone; for example, (82.5 - 48) / 2
        // places the title 17 dots below y.
        tsc.addText((int) (rectangleX - (rectangleX * 0.3) + (rectangleX * 0.3 - 9 * titleTextSize) / 2), (int) (y + (rectangleY * 0.15 - titleTextSize) / 2), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "咨询:" + printInfoModle.mobile);

        // 收货人
        addVerticalTextWithArray(new String[]{"收", "货", "人"}, (int) ((pickupNumberW - titleTextSize) / 2f), y + (int) (rectangleY * 0.15), (int) (rectangleY * 0.35), tsc);

        // Each caption stacks its characters down the left column over its own band: 35% of the
        // height for the consignee, 25% for the remark and 15% for logistics.
        addVerticalTextWithArray(new String[]{"备", "注"}, (int) ((pickupNumberW - titleTextSize) / 2f), y + (int) (rectangleY * 0.5), (int) (rectangleY * 0.25), tsc);

        // 物流
        addVerticalTextWithArray(new String[]{"物", "流"}, (int) ((pickupNumberW - titleTextSize) / 2f), y + (int) (rectangleY * 0.75), (int) (rectangleY * 0.15), tsc);

        // The address wraps at 17 characters per line into at most three lines, and text beyond 51
        // characters is dropped. A 40-character address gives the ranges 0-17, 17-34 and 34-40.
        String addressLine1 = printInfoModle.adress, addressLine2 = null, addressLine3 = null;
        if (printInfoModle.adress.length() > 17) {
            addressLine1 = printInfoModle.adress.substring(0, 17);
            addressLine2 = printInfoModle.adress.substring(17);
            if (printInfoModle.adress.length() > 34) {
                addressLine2 = printInfoModle.adress.substring(17, 34);
                addressLine3 = printInfoModle.adress.substring(34);
                if (printInfoModle.adress.length() > 51) {
                    addressLine3 = printInfoModle.adress.substring(34, 51);
                }
            }
        }
        // The second consignee row joins the customer name, included only when it is non-empty and
        // differs from keName, with the phone number. Either part may be absent, which can leave
        // an empty row.
        StringBuilder sb_phone = new StringBuilder();

        if (!printInfoModle.customername.equals(printInfoModle.keName) && !StringUtil.isEmpty(printInfoModle.customername)) {
            sb_phone.append(printInfoModle.customername + "  ");
        }
        if (!StringUtil.isEmpty(printInfoModle.tel)) {
            sb_phone.append(printInfoModle.tel);
        }
        // list always holds two rows (name, then phone line); addresslist holds one to three.
        ArrayList<String> list = new ArrayList<>();
        list.add(printInfoModle.keName);
        list.add(sb_phone.toString());

        ArrayList<String> addresslist = new ArrayList<>();
        addresslist.add(addressLine1);
        if (!StringUtil.isEmpty(addressLine2)) {
            addresslist.add(addressLine2);
        }
        if (!StringUtil.isEmpty(addressLine3)) {
            addresslist.add(addressLine3);
        }

        // The consignee band is split into equal slots, one per row of list plus addresslist, and
        // each row is centred vertically in its slot. With four rows and rectangleY 550 each slot
        // is 48.125 dots, so row i starts at y + 82.5 + 12.06 + i * 48.125. Name and phone use a
        // first scale factor of 2.
        int i = 0;
        while (i < list.size()) {
            tsc.addText(pickupNumberW + 10, (int) (y + rectangleY * 0.15 + (rectangleY * 0.35 / (list.size() + addresslist.size()) - titleTextSize) / 2 + i * (rectangleY * 0.35 / (list.size() + addresslist.size()))), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, list.get(i));
            i++;
        }
        int j = 0;
        // Address rows continue from slot 2, right after the two list rows; j indexes addresslist
        // while i keeps the slot number.
        i = 2;
        while (i < addresslist.size() + 2) {
            tsc.addText(pickupNumberW + 10, (int) (y + rectangleY * 0.15 + (rectangleY * 0.35 / (list.size() + addresslist.size()) - titleTextSize) / 2 + i * (rectangleY * 0.35 / (list.size() + addresslist.size()))), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, addresslist.get(j));
            j++;
            i++;
        }

        // 条形码
        int barCodeW = 120;
        // The QR code sits at the top right of the consignee band and encodes a fixed URL prefix
        // followed by docno. The document number is printed 120 dots below the QR code's top edge.
        tsc.addQRCode(rectangleX - barCodeW - 10, (int) (y + rectangleY * 0.15 + 10), LabelCommand.EEC.LEVEL_L, 4, LabelCommand.ROTATION.ROTATION_0, "https://r.labelhost.example?a=xb&c=" + printInfoModle.docno);
        tsc.addText(rectangleX - barCodeW - 10 - 12, (int) (y + rectangleY * 0.15 + 10 + barCodeW), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, printInfoModle.docno);

        // The later remark lines start empty, so unused ones are skipped when remarkList is built.
        String remarkLine1 = printInfoModle.remark, remarkLine2 = "", remarkLine3 = "", remarkLine4 = "";
        // Characters per remark line that fit between the caption column and the 64% divider at 24
        // dots each: (790 * 0.64 - 79 - 20) / 24 = 16 in the example. At most four lines are kept,
        // and text past 4 * lineNum is dropped.
        int lineNum = (int) ((rectangleX * 0.64 - pickupNumberW - 20) / titleTextSize);

        if (printInfoModle.remark.length() > lineNum) {
            remarkLine1 = printInfoModle.remark.substring(0, lineNum);
            remarkLine2 = printInfoModle.remark.substring(lineNum);
            if (printInfoModle.remark.length() > lineNum * 2) {
                remarkLine2 = printInfoModle.remark.substring(lineNum, lineNum * 2);
                remarkLine3 = printInfoModle.remark.substring(lineNum * 2);
                if (printInfoModle.remark.length() > lineNum * 3) {
                    remarkLine3 = printInfoModle.remark.substring(lineNum * 2, lineNum * 3);
                    remarkLine4 = printInfoModle.remark.substring(lineNum * 3);
                    if (printInfoModle.remark.length() > lineNum * 4) {
                        remarkLine4 = printInfoModle.remark.substring(lineNum * 3, lineNum * 4);
                    }
                }
            }
        }

        // remarkList always holds the first line, even for an empty remark; later lines are added
        // only when non-empty.
        ArrayList<String> remarkList = new ArrayList<>();
        remarkList.add(remarkLine1);
        if (!StringUtil.isEmpty(remarkLine2)) {
            remarkList.add(remarkLine2);
        }
        if (!StringUtil.isEmpty(remarkLine3)) {
            remarkList.add(remarkLine3);
        }
        if (!StringUtil.isEmpty(remarkLine4)) {
            remarkList.add(remarkLine4);
        }

        // The remark band (50% to 75%) is divided evenly among the remark lines, each centred
        // vertically as in the consignee band.
        i = 0;
        while (i < remarkList.size()) {
            tsc.addText(pickupNumberW + 10, (int) (y + rectangleY * 0.5 + (rectangleY * 0.25 / remarkList.size() - titleTextSize) / 2 + i * (rectangleY * 0.25 / remarkList.size())), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, remarkList.get(i));
            i++;
        }


        // The 36% cell right of the remark divider shows the collect-on-delivery caption at its
        // top. If an amount is set, the amount is centred using 24 dots per character and printed
        // at double height near 59% of the frame.
        tsc.addText((int) (rectangleX - (rectangleX * 0.36) + 5), (int) (y + (rectangleY * 0.50) + 5), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "代收货款:");
        if (!StringUtil.isEmpty(printInfoModle.behalfamt)) {
            tsc.addText((int) (rectangleX - (rectangleX * 0.36) + 5 + ((rectangleX * 0.36 - printInfoModle.behalfamt.length() * titleTextSize) / 2)), (int) (y + rectangleY * 0.59), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "￥" + printInfoModle.behalfamt);
        }
        // The logistics line joins the carrier name and phone, each optional, and is printed at
        // double height, centred in the 75% to 90% band.
        StringBuilder sb_logistics = new StringBuilder();
        if (!StringUtil.isEmpty(printInfoModle.wuLiuName)) {
            sb_logistics.append(printInfoModle.wuLiuName + "   ");
        }
        if (!StringUtil.isEmpty(printInfoModle.wuLiuPhone)) {
            sb_logistics.append(printInfoModle.wuLiuPhone);
        }
        tsc.addText(pickupNumberW + 10, (int) (y + rectangleY * 0.75 + (rectangleY * 0.15 - 2 * titleTextSize) / 2), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, sb_logistics.toString());

        // 箱号
        tsc.addBar((int) (rectangleX - (rectangleX * 0.26)), (int) (y + (rectangleY * 0.75)), 1, (int) (rectangleY * 0.15));
        // A divider at 74% of the width opens the box-count cell, which shows xiangHao over
        // allNums centred for about four characters; for example, box 2 of 5 prints 2/5 after the
        // caption.
        tsc.addText((int) (rectangleX - (rectangleX * 0.26) + ((rectangleX * 0.26 - 4 * titleTextSize) / 2)), (int) (y + (rectangleY * 0.15 - 2 * titleTextSize) / 2 + 0.75 * rectangleY), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "箱:" + printInfoModle.xiangHao + "/" + allNums);
        // 提示
        tsc.addText(5, (int) (y + 0.9 * rectangleY + (rectangleX * 0.1 - titleTextSize) / 2) - 5, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "注意：提货时请当场验货，谢谢合作！");
        // Print labels
        tsc.addPrint(1, 1);
        // Open the cash drawer
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        // The command bytes are Base64-encoded because the service takes the label as a string
        // together with the printer id.
        Vector<Byte> datas = tsc.getCommand();
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        String b64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        int rel;
        try {
            rel = mGpService.sendLabelCommand(printId, b64);
            // The returned int indexes ERROR_CODE. Any code other than SUCCESS is shown as a short
            // toast, and a RemoteException is only logged.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext, GpCom.getErrorText(r),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stacks one text per slot: the band height h is split into texts.length slots by integer
     * division, and each 24-dot glyph is centred in its slot. For three texts and h 192 the slots
     * are 64 dots and intrale is 20, so the texts land at y+20, y+84 and y+148.
     */
    private void addVerticalTextWithArray(String[] texts, int x, int y, int h, LabelCommand tsc) {
        float intrale = (h / texts.length - 24) / 2f;
        for (int i = 0; i < texts.length; i++) {
            tsc.addText(x, (int) (y + intrale + i * h / texts.length), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, texts[i]);
        }
    }

    //小票的打印
    public void printBills(int printId, GpService mGpService, final BillsPrintBean billsPrintBean, boolean isFirstPositionItem) {
        // Builds a 566-dot-wide receipt and requests printNums copies through the service. Rows
        // run top down at a 48-dot pitch: shop name at 0, phone at 72, details from 120, then part
        // rows, totals, wrapped remarks, and finally the QR code with a caption 150 dots under it.
        // Each block's start row is the sum of the row counts above it, so adding an entry to any
        // list shifts every later block and the page height together.
        isFirst = isFirstPositionItem;
        //商铺名称
        String shopName = billsPrintBean.companyName;
        //电话号码
        String shopTel = billsPrintBean.companyTel;

        // describe has 7 entries and shopPrice has 5; their sizes feed both the page height and
        // the row offsets.
        ArrayList<String> describe = new ArrayList<>();
        describe.add("------------------------------------------------");
        describe.add("单号：" + StringUtil.parseEmpty(billsPrintBean.docno));
        describe.add("客户名称：" + StringUtil.parseEmpty(billsPrintBean.customerName));
        describe.add("送货方式：" + StringUtil.parseEmpty(billsPrintBean.delivery));
        describe.add("结算方式：" + StringUtil.parseEmpty(billsPrintBean.settlement));
        describe.add("备注：" + StringUtil.parseEmpty(billsPrintBean.remark));
        describe.add("------------------------------------------------");

        ArrayList<String> shopPrice = new ArrayList<>();
        shopPrice.add("------------------------------------------------");
        shopPrice.add("合计：" + StringUtil.parseEmpty(billsPrintBean.tatalPrice));
        shopPrice.add("折让：" + StringUtil.parseEmpty(billsPrintBean.discountPrice));
        shopPrice.add("应收：" + StringUtil.parseEmpty(billsPrintBean.receivablePrice));
        shopPrice.add("------------------------------------------------");

        // Remarks wrap at 46 width units per line, which is 46 ASCII or 23 CJK characters by
        // getStrCharLength's count.
        ArrayList<String> remarks = getShopRemarks(billsPrintBean.merchantRemark, 46);

        LabelCommand tsc = new LabelCommand();
        float titleTextSize = 12;
        float ontTextSize = 24;
        //标签纸长度 单位mm
        int PAGE_HEIGHT = (int) ((describe.size()*ontTextSize*2+(7*ontTextSize)+(billsPrintBean.parts.size()*ontTextSize*2)+shopPrice.size()*ontTextSize*2+remarks.size()*ontTextSize*2+200)/8);
        // The page height in mm (line above) is the content height in dots divided by 8: 48 dots
        // per list line, 168 for the header and 200 for the QR area. With 7 details, 3 parts, 5
        // totals and 2 remark lines: (336 + 168 + 144 + 240 + 96 + 200) / 8 = 148.
        int LRSpace=5;
        tsc.addSize(72, PAGE_HEIGHT);
        tsc.addGap(0);
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        // The origin moves LRSpace dots right and 30 dots down, and all later coordinates are
        // relative to it.
        tsc.addReference(LRSpace, 30);
        if (isFirst) {
            tsc.addHome();
            isFirst = false;
        }
        tsc.addCls(); // 清除打印缓冲区
        tsc.addSpeed(LabelCommand.SPEED.SPEED4);
        tsc.addDensity(LabelCommand.DENSITY.DNESITY10);

        //商铺名称和电话居中的起始横坐标
        int shopNameL = (int) ((566 - getStrCharLength(shopName) * titleTextSize) / 2);
        // Widths use 12 dots per unit of getStrCharLength across 566 dots. A name counting 7 units
        // is 84 dots wide and starts at (566 - 84) / 2 = 241. Text wider than the line gives a
        // negative start, which is clamped to 0 when drawn.
        int shopTelL = (int) ((566 - getStrCharLength(shopTel) * titleTextSize) / 2);
        //商铺名称
        tsc.addText(shopNameL < 0 ? 0 : shopNameL, 0, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, shopName);
        //商铺电话号码
        tsc.addText(shopTelL < 0 ? 0 : shopTelL, (int) (ontTextSize * 3), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, shopTel);
        // Detail rows start at five text heights (120 dots) and step 48 dots.
        for (int i = 0; i < describe.size(); i++) {
            tsc.addText(0, (int) ((5 * ontTextSize) + i * ontTextSize * 2), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, StringUtil.parseEmpty(describe.get(i)));
        }

        for (int i = 0; i < billsPrintBean.parts.size(); i++) {
            BillsPartsBean billsPartsBean = billsPrintBean.parts.get(i);
            // The quantity-price text is right-aligned to 566 dots; the format pads number to at
            // least 1 and price to at least 2 characters. For example, 2 and 15.00 give 2x15.00,
            // which is 7 units and 84 dots, starting at x 482.
            String numberAndMoney = String.format("%1sx%2s", billsPartsBean.number, billsPartsBean.price);
            int codeLength = (int) (getStrCharLength(numberAndMoney) * titleTextSize);
            tsc.addText(566 - codeLength, (int) ((describe.size() * 2 + 5) * ontTextSize + i * ontTextSize * 2), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, StringUtil.parseEmpty(numberAndMoney));
            // The left text holds a 1-based index, the code and the name. It is cut by cutOutStr
            // to about the width left of the price minus 10 dots, which is (566 - 84 - 10) / 12 =
            // 39 units in that example.
            tsc.addText(0, (int) ((describe.size() * 2 + 5) * ontTextSize + i * ontTextSize * 2), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, StringUtil.parseEmpty(cutOutStr(String.format("%1d  %2s %2s", i + 1, billsPartsBean.code, billsPartsBean.name), (int) ((566 - codeLength - 10) / titleTextSize))));
        }
        for (int i = 0; i < shopPrice.size(); i++) {
            tsc.addText(0, (int) ((describe.size() * 2 + 5 + billsPrintBean.parts.size() * 2) * ontTextSize + i * ontTextSize * 2), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, StringUtil.parseEmpty(shopPrice.get(i)));
        }
        for (int i = 0; i < remarks.size(); i++) {
            tsc.addText(0, (int) ((describe.size() * 2 + 5 + shopPrice.size() * 2 + billsPrintBean.parts.size() * 2) * ontTextSize + i * ontTextSize * 2), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, StringUtil.parseEmpty(remarks.get(i)));
        }
        // The QR code follows the last remark row at x 210 and encodes the link from
        // getMarkDecnoCode, built from docno, the bill id and the current user's company id. Its
        // caption is centred over 520 dots, 150 dots lower.
        tsc.addQRCode(210, (int) ((describe.size() * 2 + 5 + billsPrintBean.parts.size() * 2 + shopPrice.size() * 2 + remarks.size() * 2) * ontTextSize), LabelCommand.EEC.LEVEL_L, 4, LabelCommand.ROTATION.ROTATION_0, getMarkDecnoCode(billsPrintBean.docno, billsPrintBean.id, BaseApplication.getInstance().userBean.xpartscompanyid));
        tsc.addText((int) ((520 - getStrCharLength("微信扫一扫，手机查看") * titleTextSize) / 2), (int) ((describe.size() * 2 + 5 + billsPrintBean.parts.size() * 2 + shopPrice.size() * 2 + remarks.size() * 2) * ontTextSize + 150), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "微信扫一扫，手机查看");
        // Print labels
        tsc.addPrint(1, billsPrintBean.printNums);
        // Open the cash drawer
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        // Sending and error handling match the service-based sendLabel.
        Vector<Byte> datas = tsc.getCommand();
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        String b64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        int rel;
        try {
            rel = mGpService.sendLabelCommand(printId, b64);
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(mContext, GpCom.getErrorText(r),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    //得到字节数
    private int getStrCharLength(String str) {
        // Counts printed width units: each character adds its byte count in the platform default
        // charset, with 3-byte characters counted as 2. Under UTF-8, Android's default, ASCII
        // counts 1 and most CJK characters count 2, so A电 gives 3.
        int reCount = 0;
        for (int i = 0; i < str.length(); i++) {
            String substring = str.substring(i, i + 1);
            int length = substring.getBytes().length;
            if (length == 3) {
                length = 2;
            }
            reCount += length;
        }
        return reCount;
    }

    //截取字符串
    private String cutOutStr(String str, int length) {
        // Shortens str to about length width units, using the same 1-or-2 counting as
        // getStrCharLength. If twice the character count is below length, the string fits and is
        // returned whole. Otherwise characters are appended until the running count reaches or
        // passes length, and the character that crosses the limit is kept. With limit 5, 电电电 keeps
        // all three characters (6 units).
        String result = "";
        if (str.length() * 2 < length) {
            result = str;
        } else {
            StringBuilder sb = new StringBuilder();
            int reCount = 0;
            for (int i = 0; i < str.length(); i++) {
                String substring = str.substring(i, i + 1);
                sb.append(substring);
                int length1 = substring.getBytes().length;
                if (length1 == 3) {
                    length1 = 2;
                }
                reCount += length1;
                if (reCount >= length) {
                    break;
                }
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * 链接打印机成功之后 打印标签
     *
     * @param allNums
     * @param printerBean
     * @param printInfoModle
     * @param allWidth
     * @param _height
     * @param y
     * @param isFirstPositionItem
     */
    public void sendLabel(final int allNums, final PrinterBean printerBean, final PrintInfoModle printInfoModle, final int allWidth, final int _height, final int y, boolean isFirstPositionItem) {
        // Prints the same logistics layout as the service-based sendLabel, but connects and sends
        // on a new thread over a socket to printerBean.ip and port. If openport fails, a toast is
        // posted through handler. Otherwise the label is built, its bytes are sent, printlabel(1,
        // 1) is issued and the port is closed. The method returns before any of this completes,
        // and printInfoModle is read and its time set on the worker thread.
        this.isFirst = isFirstPositionItem;

        // A new WifiPrinterUtil per call, so each job opens and closes its own connection.
        final WifiPrinterUtil printerUtils = new WifiPrinterUtil();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The port string goes through Integer.valueOf, so a non-numeric port throws
                // NumberFormatException on the worker thread before any connection attempt.
                boolean linkResult = printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port));
                if (!linkResult) {
                    // Toasts need a Looper thread, so the message is posted to handler rather than
                    // shown from the worker.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, "连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                } else {
                    printInfoModle.time = MyTimeUtils.getTime1();


                    // Unlike the service path, no print or cash-drawer command is added here;
                    // printing is started by printlabel after the bytes are sent.
                    LabelCommand tsc = new LabelCommand();
                    tsc.addSize(allWidth * 10, _height * 10); // 设置标签尺寸，按照实际尺寸设置
                    tsc.addGap(1); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
                    tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
                    tsc.addReference(10, 0);// 设置原点坐标
                    if (isFirst) {
                        tsc.addHome();
                        isFirst = false;
                    }
                    tsc.addCls(); // 清除打印缓冲区
                    String title = printInfoModle.chainname;
                    float titleTextSize = 24;
                    // The frame, grid and text positions below repeat the service path step for
                    // step, so a layout change must be made in both places.
                    int rectangleX = 80 * allWidth - 10;
                    int rectangleY = 80 * _height - 10;
                    int titleEffectiveLength = (int) (title.length() * titleTextSize);
                    int pickupNumberW = (int) (rectangleX * 0.1);
                    // geometry
                    tsc.addBox(0, y, rectangleX, y + rectangleY, 1);
                    // 15%
                    tsc.addBar(0, y + (int) (rectangleY * 0.15), rectangleX, 1);
                    // 50%
                    tsc.addBar(0, y + (int) (rectangleY * 0.5), rectangleX, 1);
                    // 75%
                    tsc.addBar(0, y + (int) (rectangleY * 0.75), rectangleX, 1);

                    // 90%
                    tsc.addBar(0, y + (int) (rectangleY * 0.9), rectangleX, 1);

                    // vertical line (全局)
                    tsc.addBar(pickupNumberW, (int) (y + (rectangleY * 0.15)), 1, (int) (rectangleY * 0.75));

                    // (备注)
                    tsc.addBar((int) (rectangleX - (rectangleX * 0.36)), (int) (y + (rectangleY * 0.50)), 1, (int) (rectangleY * 0.25));

                    // 居中
                    tsc.addText((int) ((rectangleX - rectangleX * 0.3 - titleEffectiveLength) / 2), (int) (y + (rectangleY * 0.15 - 2 * titleTextSize) / 2), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, title);
                    tsc.addText((int) (rectangleX - (rectangleX * 0.3) + (rectangleX * 0.3 - 9 * titleTextSize) / 2), (int) (y + (rectangleY * 0.15 - titleTextSize) / 2), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "咨询:" + printInfoModle.mobile);

                    // 收货人
                    addVerticalTextWithArray(new String[]{"收", "货", "人"}, (int) ((pickupNumberW - titleTextSize) / 2f), y + (int) (rectangleY * 0.15), (int) (rectangleY * 0.35), tsc);

                    addVerticalTextWithArray(new String[]{"备", "注"}, (int) ((pickupNumberW - titleTextSize) / 2f), y + (int) (rectangleY * 0.5), (int) (rectangleY * 0.25), tsc);

                    // 物流
                    addVerticalTextWithArray(new String[]{"物", "流"}, (int) ((pickupNumberW - titleTextSize) / 2f), y + (int) (rectangleY * 0.75), (int) (rectangleY * 0.15), tsc);

                    //设置地址的长度可以换行
                    String addressLine1 = printInfoModle.adress, addressLine2 = null, addressLine3 = null;
                    // Same 17-character address wrap, up to three lines.
                    if (printInfoModle.adress.length() > 17) {
                        addressLine1 = printInfoModle.adress.substring(0, 17);
                        addressLine2 = printInfoModle.adress.substring(17);
                        if (printInfoModle.adress.length() > 34) {
                            addressLine2 = printInfoModle.adress.substring(17, 34);
                            addressLine3 = printInfoModle.adress.substring(34);
                            if (printInfoModle.adress.length() > 51) {
                                addressLine3 = printInfoModle.adress.substring(34, 51);
                            }
                        }
                    }
                    StringBuilder sb_phone = new StringBuilder();

                    if (!printInfoModle.customername.equals(printInfoModle.keName) && !StringUtil.isEmpty(printInfoModle.customername)) {
                        sb_phone.append(printInfoModle.customername + "  ");
                    }
                    if (!StringUtil.isEmpty(printInfoModle.tel)) {
                        sb_phone.append(printInfoModle.tel);
                    }
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(printInfoModle.keName);
                    list.add(sb_phone.toString());

                    ArrayList<String> addresslist = new ArrayList<String>();
                    addresslist.add(addressLine1);
                    if (!StringUtil.isEmpty(addressLine2)) {
                        addresslist.add(addressLine2);
                    }
                    if (!StringUtil.isEmpty(addressLine3)) {
                        addresslist.add(addressLine3);
                    }

                    int i = 0;
                    while (i < list.size()) {
                        tsc.addText(pickupNumberW + 10, (int) (y + rectangleY * 0.15 + (rectangleY * 0.35 / (list.size() + addresslist.size()) - titleTextSize) / 2 + i * (rectangleY * 0.35 / (list.size() + addresslist.size()))), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, list.get(i));
                        i++;
                    }
                    int j = 0;
                    i = 2;
                    while (i < addresslist.size() + 2) {
                        tsc.addText(pickupNumberW + 10, (int) (y + rectangleY * 0.15 + (rectangleY * 0.35 / (list.size() + addresslist.size()) - titleTextSize) / 2 + i * (rectangleY * 0.35 / (list.size() + addresslist.size()))), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, addresslist.get(j));
                        j++;
                        i++;
                    }

                    // 条形码
                    int barCodeW = 120;
                    tsc.addQRCode(rectangleX - barCodeW - 10, (int) (y + rectangleY * 0.15 + 10), LabelCommand.EEC.LEVEL_L, 4, LabelCommand.ROTATION.ROTATION_0, "https://r.labelhost.example?a=xb&c=" + printInfoModle.docno);
                    tsc.addText(rectangleX - barCodeW - 10 - 12, (int) (y + rectangleY * 0.15 + 10 + barCodeW), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, printInfoModle.docno);

                    String remarkLine1 = printInfoModle.remark, remarkLine2 = "", remarkLine3 = "", remarkLine4 = "";
                    // Same per-line remark width as the service path, 16 characters for a 790-dot
                    // frame.
                    int lineNum = (int) ((rectangleX * 0.64 - pickupNumberW - 20) / titleTextSize);

                    if (printInfoModle.remark.length() > lineNum) {
                        remarkLine1 = printInfoModle.remark.substring(0, lineNum);
                        remarkLine2 = printInfoModle.remark.substring(lineNum);
                        if (printInfoModle.remark.length() > lineNum * 2) {
                            remarkLine2 = printInfoModle.remark.substring(lineNum, lineNum * 2);
                            remarkLine3 = printInfoModle.remark.substring(lineNum * 2);
                            if (printInfoModle.remark.length() > lineNum * 3) {
                                remarkLine3 = printInfoModle.remark.substring(lineNum * 2, lineNum * 3);
                                remarkLine4 = printInfoModle.remark.substring(lineNum * 3);
                                if (printInfoModle.remark.length() > lineNum * 4) {
                                    remarkLine4 = printInfoModle.remark.substring(lineNum * 3, lineNum * 4);
                                }
                            }
                        }
                    }

                    ArrayList<String> remarkList = new ArrayList<>();
                    remarkList.add(remarkLine1);
                    if (!StringUtil.isEmpty(remarkLine2)) {
                        remarkList.add(remarkLine2);
                    }
                    if (!StringUtil.isEmpty(remarkLine3)) {
                        remarkList.add(remarkLine3);
                    }
                    if (!StringUtil.isEmpty(remarkLine4)) {
                        remarkList.add(remarkLine4);
                    }
                    i = 0;
                    while (i < remarkList.size()) {
                        tsc.addText(pickupNumberW + 10, (int) (y + rectangleY * 0.5 + (rectangleY * 0.25 / remarkList.size() - titleTextSize) / 2 + i * (rectangleY * 0.25 / remarkList.size())), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, remarkList.get(i));
                        i++;
                    }

                    tsc.addText((int) (rectangleX - (rectangleX * 0.36) + 5), (int) (y + (rectangleY * 0.50) + 5), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "代收货款:");
                    if (!StringUtil.isEmpty(printInfoModle.behalfamt)) {
                        //交款
                        tsc.addText((int) (rectangleX - (rectangleX * 0.36) + 5 + ((rectangleX * 0.36 - printInfoModle.behalfamt.length() * titleTextSize) / 2)), (int) (y + rectangleY * 0.59), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "￥" + printInfoModle.behalfamt);
                    }
                    StringBuilder sb_logistics = new StringBuilder();
                    if (!StringUtil.isEmpty(printInfoModle.wuLiuName)) {
                        sb_logistics.append(printInfoModle.wuLiuName + "   ");
                    }
                    if (!StringUtil.isEmpty(printInfoModle.wuLiuPhone)) {
                        sb_logistics.append(printInfoModle.wuLiuPhone);
                    }
                    tsc.addText(pickupNumberW + 10, (int) (y + rectangleY * 0.75 + (rectangleY * 0.15 - 2 * titleTextSize) / 2), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, sb_logistics.toString());

                    // 箱号
                    tsc.addBar((int) (rectangleX - (rectangleX * 0.26)), (int) (y + (rectangleY * 0.75)), 1, (int) (rectangleY * 0.15));
                    tsc.addText((int) (rectangleX - (rectangleX * 0.26) + ((rectangleX * 0.26 - 4 * titleTextSize) / 2)), (int) (y + (rectangleY * 0.15 - 2 * titleTextSize) / 2 + 0.75 * rectangleY), LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, "箱:" + printInfoModle.xiangHao + "/" + allNums);
                    // 提示
                    tsc.addText(5, (int) (y + 0.9 * rectangleY + (rectangleX * 0.1 - titleTextSize) / 2) - 5, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "注意：提货时请当场验货，谢谢合作！");

                    //wify 打印命令
                    Vector<Byte> datas = tsc.getCommand();
                    byte[] bytes = GpUtils.ByteTo_byte(datas);
                    // The command bytes go out raw, without the Base64 step the service needs.
                    printerUtils.sendcommand(bytes);
                    printerUtils.printlabel(1, 1);
                    // Ends the connection opened at the start of this run.
                    printerUtils.closeport();
                }
            }
        }).start();

    }

    //拼接单号
    public String getMarkDecnoCode(String docno, String id, String type) {
        // Builds the receipt QR payload by appending docno, id and type as query values to a fixed
        // URL prefix, as given; printBills passes the user's company id as type.
        return "https://r.labelhost.example?a=SS&c=" + docno + "&cid=" + id + "&r=" + type;
    }

    /**
     * 商品备注的打印，可以无限制行数
     *
     * @param remark
     * @param printLineNum
     * @return
     */
    public ArrayList<String> getShopRemarks(String remark, int printLineNum) {
        // Wraps remark into lines of at most printLineNum width units, counting as
        // getStrCharLength does. A character that lands exactly on the limit ends its line; one
        // that would pass the limit starts the next line. The last partial line is always added,
        // so an empty remark gives one empty line, and a remark that ends exactly at the limit
        // gives a trailing empty line. With limit 46, 23 CJK characters fill one line and a 24th
        // starts a second.
        ArrayList<String> strings = new ArrayList<>();
        int reCount = 0;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < remark.length(); i++) {
            String substring = remark.substring(i, i + 1);
            int length = substring.getBytes().length;
            if (length == 3) {
                length = 2;
            }
            reCount += length;
            if (reCount == printLineNum) {
                sb.append(substring);
                strings.add(sb.toString());
                sb.delete(0, sb.toString().length());
                reCount = 0;
            } else if (reCount > printLineNum) {

                // On overflow the line is flushed without this character, which then starts the
                // new line with its own width as the count.
                strings.add(sb.toString());
                sb.delete(0, sb.toString().length());
                // 超出的字符放到下一行
                sb.append(substring);
                reCount = length;
            } else {
                sb.append(substring);
            }

        }
        strings.add(sb.toString());
        return strings;
    }
}
