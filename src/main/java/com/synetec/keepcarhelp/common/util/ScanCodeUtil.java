/*
 * Pulls a code out of a scanned string. When a list of BarcodeRegx patterns is cached in the
 * application under "barcoderegx", the first pattern that matches and has a capturing group
 * supplies the result. Otherwise fixed URL query keys (pcd=, c= with a=hj, cNum= or c= with a=mc)
 * are cut out in sequence. The static type field records which URL form was recognised, so a
 * caller reads it right after getBarcode, which resets it on every non-empty input.
 */
package com.synetec.keepcarhelp.common.util;

import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.basis_modle.modle.BarcodeRegx;
import com.synetec.keepcarhelp.util.StringUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScanCodeUtil {

    /**
     * -1 when no URL form was recognised, which is always the case in the regex branch; 0 for
     * pcd=, 1 for a=hj, 2 for a=mc with cNum=, 3 for a=mc without it. A later match in the same
     * call overwrites an earlier value.
     */
    public static int type = -1;
    /**
     * Set by the a=hj form so the dash-stripping step below is skipped once, then cleared in the
     * same call.
     */
    static boolean booIsHuoJia = false;


    public static String getBarcode(String resultString) {
        // Empty input returns "" at once and leaves type as it was from the previous call.
        if (StringUtil.isEmpty(resultString)) {
            return "";
        }
        type = -1;
        resultString = resultString.trim();

        if (!StringUtil.isEmpty(BaseApplication.getInstance().get("barcoderegx"))) {
            Object cachedRegx = BaseApplication.getInstance().get("barcoderegx");

            if (!StringUtil.isEmpty(cachedRegx)) {
                List<BarcodeRegx> mlist = (List<BarcodeRegx>) cachedRegx;
                for (BarcodeRegx regx : mlist) {
                    Pattern pat = Pattern.compile(regx.regx);
                    Matcher mat = pat.matcher(resultString);
                    // A pattern is used only if it both matches and declares a group. Group 1
                    // becomes the result with dashes removed, and the first such pattern in list
                    // order wins. If none qualifies, the trimmed input is returned unchanged.
                    if (mat.find() && mat.groupCount() > 0) {
                        resultString = mat.group(1);
                        resultString = resultString.replace("-", "");
                        break;
                    }
                }
            }
        } else {
            if (resultString.toLowerCase().contains("http") && resultString.toLowerCase().contains("pcd=")) {

                type = 0;
                resultString = resultString.toLowerCase().replace("-", "");

                resultString = resultString.substring(resultString.indexOf("pcd=") + "pcd=".length());

                // The test is > 0 rather than >= 0, so a value that begins with & is kept whole.
                if (resultString.indexOf("&") > 0) {
                    resultString = resultString.substring(0, resultString.indexOf("&"));
                }

            }
            if (resultString.toLowerCase().contains("http") && resultString.toLowerCase().contains("a=hj")) {
                type = 1;
                booIsHuoJia = true;
                // The a=hj value keeps its original case, unlike the pcd= value, which was
                // lowercased.
                resultString = resultString.substring(resultString.indexOf("c=") + "c=".length());

                if (resultString.indexOf("&") > 0) {
                    resultString = resultString.substring(0, resultString.indexOf("&"));
                }

            }
            // The a=hj value keeps its dashes; every other path through this branch strips them
            // here.
            if (booIsHuoJia) {
                booIsHuoJia = false;
            } else {
                resultString = resultString.replace("-", "");

            }
            // This test is reached only by a string that still contains http. The a=mc test is
            // case-sensitive, while the http test ignores case.
            if (resultString.toLowerCase().contains("http") && resultString.contains("a=mc")) {
                type = 2;
                int inttemp = resultString.indexOf("cNum=");
                if (inttemp != -1) {

                    resultString = resultString.substring(inttemp + "cNum=".length());
                    if (resultString.indexOf("&") > 0) {
                        resultString = resultString.substring(0, resultString.indexOf("&"));
                    }
                } else {
                    // With no cNum= key, the code falls back to c=. If that is missing too, the
                    // string is returned whole and type still reads 3.
                    type = 3;
                    inttemp = resultString.indexOf("c=");
                    if (inttemp != -1) {

                        resultString = resultString.substring(inttemp + "c=".length());

                        if (resultString.indexOf("&") > 0) {
                            resultString = resultString.substring(0, resultString.indexOf("&"));
                        }
                    }
                }
            }
        }

        return  resultString;
    }

}
