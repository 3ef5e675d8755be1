/*
 * Walks the string one char at a time with a single pinyin4j format of uppercase letters and no
 * tone marks. It appends each converted syllable, or the unchanged char.
 */
package cn.cyronex.iatt3.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class PinYinUtils {
    /**
     * 将字符串中的中文转化为拼音,其他字符不变
     *
     * @param inputString 中文字符串
     * @return 输入的中文字符串的拼音
     */
    public static String getPinyin(String inputString) {
        char[] input = inputString.toCharArray();
        StringBuilder builder = new StringBuilder();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        for (char curChar : input) {
            // Whitespace is dropped, so "张 三" gives "ZHANGSAN" with no space.
            if (Character.isWhitespace(curChar)) {
                continue;
            }
            //判断是否为汉字字符
            if (curChar > 128 || curChar < -127) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(curChar, format);
                    // Only the first reading of a character with several readings is kept. A char
                    // above 128 that has no pinyin contributes nothing.
                    if (temp != null && temp.length > 0) {
                        builder.append(temp[0]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                builder.append(curChar);
            }
        }
        return builder.toString();
    }
}
