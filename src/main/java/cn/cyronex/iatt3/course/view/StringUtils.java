/*
 * Formats a double as text with at most a given number of decimal places, no grouping separators
 * and no trailing zeros in the fraction. A boxed overload maps null to a caller-given default.
 */
package cn.cyronex.iatt3.course.view;

import java.text.NumberFormat;

public class StringUtils {

    /**
     * 将double数字按指定位数转换为String
     */
    public static String double2String(double value, int precisionLen) {
        // Uses the default locale's number format. With a locale whose decimal mark is not a
        // period, the contains check below fails and the formatted string is returned as is.
        NumberFormat nfmt = NumberFormat.getNumberInstance();
        // Rounding follows NumberFormat's default mode, so 1234.5678 with precisionLen 2 gives
        // 1234.57.
        nfmt.setMaximumFractionDigits(precisionLen);
        // 不使用分组分隔符
        nfmt.setGroupingUsed(false);
        String str = nfmt.format(value);
        if (str.contains(".")) {
            String r1, r2;
            r1 = str.split("\\.")[0];
            r2 = str.split("\\.")[1];
            int cur = r2.length();
            // Walks back from the end of the fraction past zeros. For r2 "500", cur stops at 1 and
            // the result keeps ".5"; for "00", only the integer part is returned.
            while (cur > 0) {
                if (!r2.substring(cur - 1, cur).equals("0")) {
                    break;
                }
                cur--;
            }
            if (cur == 0)
                return r1;
            else
                return r1 + "." + r2.substring(0, cur);
        } else
            return str;
    }

    /**
     * 将double数字按指定位数转换为String
     *
     * @param defaultValue 为空时返回的字符串
     */
    public static String double2String(Double value, int precisionLen, String defaultValue) {
        if (value == null)
            return defaultValue;
        return double2String((double) value, precisionLen);
    }

}
