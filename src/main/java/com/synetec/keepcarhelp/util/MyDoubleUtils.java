/*
 * Decimal arithmetic on number strings for amounts. Each operation parses its operands with
 * BigDecimal (empty input counts as zero), computes, converts back to double and formats the
 * result with doubleToString; sub and add then round to two places through exactValue, while the
 * Keep, multiply and divide variants skip that step. Because doubleToString uses a default
 * NumberFormat, every result that passes through it has at most three fraction digits.
 */
package com.synetec.keepcarhelp.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class MyDoubleUtils {


    /**
     * 功能描述：格式化小数 表示成xx.xx的形式
     *
     * @param data 要格式化的数字
     * @return 返回格式化后的字符串
     */
    public static String formatDouble(double data) {
        String str = "0";
        if(StringUtil.isEmpty(data)){
            return str;
        }
        try {
            //这里为了防止出现科学计算,使用BigDecimal
          BigDecimal bg=BigDecimal.valueOf(data).setScale(2,RoundingMode.DOWN);

            // RoundingMode.DOWN truncates, and going back through double drops trailing zeros:
            // 3.999 gives "3.99" and 2.50 gives "2.5".
            str = "" + bg.doubleValue();
        } catch (Exception e) {
        }
        return str;
    }

    public static String sub(String v1, String v2) {
        if(StringUtil.isEmpty(v1)){
            v1="0.0";
        } if(StringUtil.isEmpty(v2)){
            v2="0.0";
        }
        // new BigDecimal(String) throws NumberFormatException for text such as "abc", and that
        // exception reaches the caller.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // sub("10.005", "3") gives 7.005, which is formatted as "7.005" and rounded half-up to
        // "7.01".
        return MyDoubleUtils.exactValue(doubleToString(b1.subtract(b2).doubleValue()));

    }
    public static String sub(Double v1, Double v2) {


        // new BigDecimal(double) takes the exact binary value of the unboxed Double, so 0.1
        // becomes 0.1000000000000000055511151231257827021181583404541015625, and a null argument
        // throws NullPointerException; the final two-place rounding hides that binary noise.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return MyDoubleUtils.exactValue(doubleToString(b1.subtract(b2).doubleValue()));
    }
    public static String add(String v1, String v2) {
        if(StringUtil.isEmpty(v1)){
            v1="0.0";
        } if(StringUtil.isEmpty(v2)){
            v2="0.0";
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return MyDoubleUtils.exactValue(doubleToString(b1.add(b2).doubleValue()));

    }
    /**
     * Unlike sub, there is no two-place rounding: "5.1259" minus "0" gives "5.126", limited only
     * by doubleToString's three fraction digits.
     */
    public static String subKeep(String v1, String v2) {
        if(StringUtil.isEmpty(v1)){
            v1="0.0";
        } if(StringUtil.isEmpty(v2)){
            v2="0.0";
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return doubleToString(b1.subtract(b2).doubleValue());

    }
    public static String addKeep(String v1, String v2) {
        if(StringUtil.isEmpty(v1)){
            v1="0.0";
        } if(StringUtil.isEmpty(v2)){
            v2="0.0";
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return doubleToString(b1.add(b2).doubleValue());

    }

    /**
     * "2.5" × "1.5" gives "3.75"; "1.25" × "1.25" = 1.5625 comes out as "1.562" under the
     * formatter's half-even rounding.
     */
    public static String multiplyDouble(String v1, String v2) {
        if(StringUtil.isEmpty(v1)){
            v1="0.0";
        } if(StringUtil.isEmpty(v2)){
            v2="0.0";
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return doubleToString(b1.multiply(b2).doubleValue());
    }
    /**
     * 功能描述：除法运算，出错时返回"0"。
     *
     */
    public static String divideDouble(String v1, String v2) {
        String str ="0";
        try {
            if(StringUtil.isEmpty(v1)){
                v1="0.0";
            } if(StringUtil.isEmpty(v2)){
                v2="0.0";
            }
            // "1" / "3" gives 0.3333333333333333, which doubleToString shortens to "0.333".
            BigDecimal b1 = new BigDecimal(v1);
            BigDecimal b2 = new BigDecimal(v2);
           // A non-terminating quotient such as 1/3 is cut to 16 digits; division by zero throws and
           // returns "0" here.
           str= doubleToString((b1.divide(b2, MathContext.DECIMAL64).doubleValue()));
        } catch (Exception e) {
        }

        return str;
    }
    /**
     * 功能描述：提供（相对）精确的除法运算,不精确小数点位数。
     */
    public static String divDouble(String v1, String v2) {
        if(StringUtil.isEmpty(v1)){
            v1="0.0";
        } if(StringUtil.isEmpty(v2)){
            v2="0.0";
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // A quotient that does not terminate is cut to 16 digits; division by zero throws to the caller.
        return doubleToString(b1.divide(b2, MathContext.DECIMAL64).doubleValue());
    }





    //四舍五入保留两位小数
    public  static String exactTwoDecimalPlaces(String exactValueStr) {
        String valueStr ="";
        try {
            if(!StringUtil.isEmpty(exactValueStr)){
                BigDecimal bigDecimal = new BigDecimal(exactValueStr);
                // The BigDecimal is built from the string, so halves round up exactly: "1.005"
                // gives "1.01" and "2" gives "2.00"; empty input returns "", and unparsable text
                // comes back unchanged.
                valueStr=bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            }
        }catch (Exception e){
            valueStr=exactValueStr;
        }
        return valueStr;
    }
    /*
    double转String,不加分隔符
    */
    public static String doubleToString(double num){
        // Locale.US is used, so the decimal separator is always a dot that BigDecimal can parse.
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        nf.setGroupingUsed(false);//整数添不添加金额分隔符,true加分隔符,false不加分隔符
        // Writes no exponent and keeps at most three fraction digits, rounding half-even: 1.0E7
        // gives "10000000" and 2.0/3 gives "0.667".
        return nf.format(num);
    }


    //四舍五入保留两位小数并去掉末尾多余的0
    public  static String exactValue(String exactValueStr) {
        String valueStr ="";
        try {
            if(!StringUtil.isEmpty(exactValueStr)){
                BigDecimal bigDecimal = new BigDecimal(exactValueStr);
                valueStr=bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            }
        }catch (Exception e){
            valueStr=exactValueStr;
        }
        // Rounds to two places as exactTwoDecimalPlaces does, then strips trailing zeros: "3.10"
        // gives "3.1", and "5" becomes "5.00" and then "5".
        return subZeroAndDot(valueStr);
    }
    public static String subZeroAndDot(String s){
        // Only strings with a point after the first character are trimmed, so "100" keeps its
        // zeros; "2.500" becomes "2.5", and "2.000" becomes "2." and then "2".
        if(s.indexOf(".") > 0){
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    /**
     * The difference goes through sub's two-place rounding, so values less than 0.005 apart count
     * as equal: compareD("1.001", "1") is 0. The result is 1, 0 or -1 as a double.
     */
    public static  double compareD(String v1,String v2){
        double sign=0;
        String difference=sub(v1,v2);
        if(MyDoubleUtil.parseDouble(difference)>0){
            sign=1;
        }else if(MyDoubleUtil.parseDouble(difference)<0){
            sign=-1;
        }

        return sign;
    }
    public static  String abs(String s){
         // Empty or unparsable input counts as 0 and gives "0".
         return  doubleToString(Math.abs(MyDoubleUtil.parseDouble(s)));
    }

}
