package cn.cyronex.iatt3.utils;

import android.content.Context;

/**
 * 语音消息相关
 */
public class CommonsUtils {

    /**
     * 语音条宽度(px): 1 秒 60dp, 之后按时长线性增加, 60 秒 200dp
     */
    public static int getVoiceLineWight(Context context, int seconds) {
        int minWidth = Utils.dp2px(60, context);
        int maxWidth = Utils.dp2px(200, context);
        int s = Math.max(1, Math.min(seconds, 60));
        return minWidth + (maxWidth - minWidth) * (s - 1) / 59;
    }
}
