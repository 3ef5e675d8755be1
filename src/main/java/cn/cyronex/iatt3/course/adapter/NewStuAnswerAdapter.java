/*
 * Binds one member's submitted answer to a list row: the head image, the name, and a score,
 * summary, time and red marker whose content depends on the type given at construction. Head
 * images already on disk are loaded with Glide, and missing ones are fetched by downFile, which
 * draws on the activity's UI thread. The image view's tag links the two: convert records the
 * expected file on it, and the download callback draws only while that tag still matches.
 */
package cn.cyronex.iatt3.course.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NewStuAnswerAdapter extends CommonAdapter<Member> {

    private IatApplication iApp;
    private Activity context;
    private int type;
    private SimpleDateFormat ymdhm = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public NewStuAnswerAdapter(Activity context, List<Member> datas, int itemLayoutId, IatApplication iApp,int type) {
        super(context, datas, itemLayoutId);
        this.context = context;
        this.iApp = iApp;
        this.type = type;
    }

    /**
     * Requests the file with this data id, writes it to the given file and, on success, shows it
     * in previewImg; nothing is drawn on failure.
     */
    private void downFile(File file, long id, ImageView previewImg){
        HashMap<String, Object> reqMap = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder()
                .setId(id).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, reqMap, file, new MyHttpUtils.OnCenterFileListener() {

            @Override
            public void onSuccess() {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rows are reused, so by the time the download ends this image view may
                        // show another member. The tag check drops the result unless the view
                        // still waits for this exact file.
                        if (!file.equals(previewImg.getTag(R.id.stu_head))) {
                            return;
                        }
                        Glide.with(iApp.getAppContext()).load(file)
                                .error(R.drawable.s_default_stu_icon).placeholder(R.drawable.s_default_stu_icon)
                                .diskCacheStrategy(DiskCacheStrategy.NONE).into(previewImg);
                    }
                });
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void convert(ViewHolder holder, Member item,Context context) {
        ImageView headIv = holder.getView(R.id.stu_head);
        TextView stuNameTv = holder.getView(R.id.stu_name);
        TextView scoreTv = holder.getView(R.id.score);
        View redPoint = holder.getView(R.id.red_point);
        TextView dataTv = holder.getView(R.id.data_tv);
        TextView timeTv = holder.getView(R.id.time);
        // Clearing the tag first means a pending download from an earlier binding of this view no
        // longer matches, whether this head is on disk, absent or being fetched.
        headIv.setTag(R.id.stu_head, null);
        if(item.getHeadData() != null && item.getHeadData().getDataId() > 0){
            // The cached name is the data id, a dot, then the head data's data string, inside
            // memberHead under the user data path.
            File file = new File(iApp.getUserDataPath() + "/memberHead/"+item.getHeadData().getDataId()
                    +"."+item.getHeadData().getData());
            if(file.exists()){
                Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_default_stu_icon).centerCrop()
                        .placeholder(R.drawable.s_default_stu_icon).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(headIv);
            } else {
                headIv.setTag(R.id.stu_head, file);
                downFile(file, item.getHeadData().getDataId(), headIv);
            }
        } else {
            headIv.setImageResource(R.drawable.s_default_stu_icon);
        }
        stuNameTv.setText(item.getTruename());
        // Each type fills the score, summary, time and red point its own way; a type other than
        // these six sets none of them.
        if(type == -1){
            scoreTv.setText("-");
            redPoint.setVisibility(View.GONE);
            dataTv.setText(Utils.isNoEmpty(item.getAccount()) ? item.getAccount() : "");
            timeTv.setText("");
        } else if(type == 1){
            scoreTv.setText("-");
            redPoint.setVisibility(View.GONE);
            // The division is done in float, so the remainder is kept. For example, 90500 ms
            // gives 90.5, then 90.5/60 gives "1.51m". Zero stays "0.00m".
            float t = item.getUseTime()/1000f;
            String a = "0.00m";
            if(t > 0){
                // DecimalFormat(".00") keeps two decimals but no required integer digit, so 0.5 s
                // shows ".50s" and 45.25 s shows "45.25s". Likewise, 7200 s gives "2.00h" and
                // 129600 s gives "1.50d".
                if(t < 60){
                    a = new DecimalFormat(".00").format(t) + "s";
                } else if(t < 3600){
                    a = new DecimalFormat(".00").format(t/60) + "m";
                } else if(t < 24*3600){
                    a = new DecimalFormat(".00").format(t/3600) + "h";
                } else {
                    a = new DecimalFormat(".00").format(t/86400) + "d";
                }
            }
            dataTv.setText(a);
            timeTv.setText(ymdhm.format(new Date(item.getSubTime())));
        } else if(type == 2){
            scoreTv.setText(item.getGotScore() + "");
            redPoint.setVisibility(View.GONE);
            // The answer data is a flag string turned into letters, so "1011" shows "ACD".
            dataTv.setText(getCorrectsAbc(item.getData().getData()));
            timeTv.setText(ymdhm.format(new Date(item.getSubTime())));
        } else if(type == 3){
            scoreTv.setText(item.getGotScore() + "");
            redPoint.setVisibility(View.GONE);
            // Mime type 1 shows the answer text itself, 2 shows the picture label in brackets, and
            // any other value shows the html label.
            dataTv.setText(item.getData().getMimeType() == 1 ? item.getData().getData() : "["+(item.getData().getMimeType() == 2 ? context.getString(R.string.pic): context.getString(R.string.html))+"]");
            timeTv.setText(ymdhm.format(new Date(item.getSubTime())));
            // unmarked answers keep the red point
            redPoint.setVisibility(item.getMarkTime() > 0 ? View.GONE:View.VISIBLE);
        } else if(type == 4){
            // Status 6 replaces the score with 0 and the summary with the redone text instead of
            // the account.
            if(item.getAnswerStatus() == 6){
                scoreTv.setText("0");
                dataTv.setText(context.getString(R.string.redoed));
            } else {
                scoreTv.setText(item.getGotScore()+"");
                dataTv.setText(item.getAccount());
            }
            redPoint.setVisibility(View.GONE);
            timeTv.setText(ymdhm.format(new Date(item.getSubTime())));
        } else if(type == -4){
            scoreTv.setText("-");
            redPoint.setVisibility(View.GONE);
            dataTv.setText(item.getAccount());
            timeTv.setText("");
        }
    }

    /**
     * Turns a flag string into option letters: each '1' among the first 12 characters
     * becomes the letter at its position (A, B, C, ...).
     * @param answer flag string
     * @return the letters of the set flags
     */
    public String getCorrectsAbc(String answer){
        int j = 0;
        // Thirteen slots hold up to twelve letters plus the terminator written after the loop, so
        // j never passes the last index.
        char[] corsabc = new char[13];
        for (int i = 0; answer != null && i < answer.length() && i< 12; i++) {
            if(answer.charAt(i) == '1'){
                // 65 is 'A', so a flag at index 2 yields 'C'.
                corsabc[j] = (char)(65+i);
                j++;
            }
        }
        corsabc[j] = '\0';
        // Only the first j characters are used, so the terminator is dropped, and a null or
        // flagless answer gives an empty string.
        return new String(corsabc, 0, j);
    }

}
