/*
 * Renders each activity (Act) of a lesson as a row. The content type picks the type label and
 * colour and which three statistics are shown: reply count against course size, average time or
 * average score, and mark count. It also sets a status line. For papers and group work, the title
 * is extended with the question count and total score, read from the database. If the act's file
 * is kept on the center server and is not yet on disk, a download starts. The content's down flag
 * and the act's noDown flag keep repeated binds from starting another one.
 */
package cn.cyronex.iatt3.course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.bean.Content;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class LessonMarkAdapter extends CommonAdapter<Act> {

    private IatApplication iApp;

    public LessonMarkAdapter(Context context, List<Act> mDatas, int layoutId, IatApplication iApp) {
        super(context, mDatas, layoutId);
        this.iApp = iApp;
    }

    /**
     * Requests the file by its data id through MyHttpUtils. Both outcomes clear the content's down
     * flag. A failure also deletes the file, so convert's exists() check sees it as missing. The
     * act's noDown flag stays set, so convert does not retry for that act.
     */
    private void downFile(final File file, final Content content) {
        // 200002: file download request
        HashMap<String, Object> maps = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder()
                .setId(content.getData().getDataId()).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, maps, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                content.setDown(false);
            }

            @Override
            public void onFailed() {
                file.delete();
                content.setDown(false);
            }
        });
    }

    @Override
    public void convert(final ViewHolder holder, final Act act,final Context context) {
        TextView typeView = (TextView) holder.getView(R.id.type);
        TextView titleView = (TextView) holder.getView(R.id.title);
        ImageView subReadIcon = (ImageView) holder.getView(R.id.sub_read_iv);
        TextView subReadText = (TextView) holder.getView(R.id.sub_read_tv);
        ImageView timeAveIcon = (ImageView) holder.getView(R.id.time_ave_iv);
        TextView timeAveText = (TextView) holder.getView(R.id.time_ave_tv);
        ImageView markIcon = (ImageView) holder.getView(R.id.mark_iv);
        TextView markText = (TextView) holder.getView(R.id.mark_tv);
        LinearLayout statisLayout = (LinearLayout) holder.getView(R.id.statis_layout);
        TextView statusView = (TextView) holder.getView(R.id.status);
        TextView status2View = (TextView) holder.getView(R.id.status2);
        ImageView pushIcon = (ImageView) holder.getView(R.id.push_iv);
        LinearLayout contentLayout = (LinearLayout) holder.getView(R.id.content_layout);
        View line = holder.getView(R.id.line);

        // The statistics block is made visible on every bind, whatever the content type.
        statisLayout.setVisibility(View.VISIBLE);
        String type = "";
        String title = "";
        final Content content = act.getContent();
        if (content != null && Utils.isNoEmpty(content.getContentName())) {
            // Only the first newline is removed, e.g. "Quiz\nPart\n2" becomes "QuizPart\n2".
            title = content.getContentName().replaceFirst("\n", "");
        }
        if (content != null) {
            // 24000: data content
            if (content.getType() == 24000) {
                // Data content starts with the green "data" style. It is switched to the blue
                // video style when the MIME type is 4 or 5.
                type = context.getString(R.string.data);
                typeView.setBackgroundResource(R.drawable.act_type_data);
                typeView.setTextColor(Color.parseColor("#75EE83"));
                if (content.getData().getMimeType() == 5 || content.getData().getMimeType() == 4) {
                    type = context.getString(R.string.video);
                    typeView.setBackgroundResource(R.drawable.act_type_video);
                    typeView.setTextColor(Color.parseColor("#77C4FA"));
                }
                subReadIcon.setImageResource(R.drawable.read_num);
                // Shows replies against the course's student count, e.g. "12/40人".
                subReadText.setText(content.getReplyCnt() + "/" + Course.current.getStudyCnt() + "人");
                timeAveIcon.setImageResource(R.drawable.use_time_icon);
                // The stored use time is in milliseconds and is shown in the largest fitting unit.
                // For example, 90000 ms is 90 s, which is under 3600, so it shows 1.5 minutes as
                // "1.50m". The ".00" pattern drops a leading zero, so 500 ms shows as ".50s". Zero
                // or negative keeps "0.00m".
                float useTime = content.getUseTime() / 1000f;
                String useTimeStr = "0.00m";
                if (useTime > 0) {
                    if (useTime < 60) {
                        useTimeStr = new DecimalFormat(".00").format(useTime) + "s";
                    } else if (useTime < 3600) {
                        useTimeStr = new DecimalFormat(".00").format(useTime / 60) + "m";
                    } else if (useTime < 24 * 3600) {
                        useTimeStr = new DecimalFormat(".00").format(useTime / 3600) + "h";
                    } else {
                        useTimeStr = new DecimalFormat(".00").format(useTime / (24 * 3600)) + "d";
                    }
                }

                timeAveText.setText(useTimeStr);
                markIcon.setImageResource(R.drawable.no_mark_icon);
                markText.setText("" + content.getMarkCnt());
            } else {
                // 24012: paper, 24003: group work
                if (content.getType() == 24012 || content.getType() == 24003) {
                    type = context.getString(R.string.paper);
                    if (content.getType() == 24003) {
                        type = context.getString(R.string.group_work);
                    }
                    typeView.setBackgroundResource(R.drawable.act_type_option);
                    typeView.setTextColor(Color.parseColor("#EE737F"));
                    subReadIcon.setImageResource(R.drawable.subed_icon);
                    subReadText.setText(content.getReplyCnt() + "/" + Course.current.getStudyCnt() + context.getString(R.string.people));
                    timeAveIcon.setImageResource(R.drawable.average_icon);
                    // For papers and group work the average is shown without a maximum, falling
                    // back to "0.00" when empty.
                    timeAveText.setText((Utils.isNoEmpty(content.getAverage()) ? content.getAverage() : "0.00") +context.getString(R.string.score));
                    markIcon.setImageResource(R.drawable.no_mark_icon);
                    markText.setText("" + content.getMarkCnt());
                } else {
                    // 24001: option, 24002: reply, 24007: debate, 24006: task
                    if (content.getType() == 24001) {
                        // A zero score makes an option a wj. Otherwise allowMult 1 selects mult
                        // and any other value selects only. Types not listed here keep an empty
                        // label but get the same styling.
                        int typeId = content.getScore() == 0 ? R.string.wj : (content.getAllowMult() == 1 ? R.string.mult : R.string.only);
                        type = context.getString(typeId);
                    } else if (content.getType() == 24002) {
                        type = context.getString(R.string.reply);
                    } else if (content.getType() == 24007) {
                        type = context.getString(R.string.debate);
                    } else if (content.getType() == 24006) {
                        type = context.getString(R.string.task);
                    }
                    typeView.setBackgroundResource(R.drawable.act_type_option);
                    typeView.setTextColor(Color.parseColor("#EE737F"));
                    subReadIcon.setImageResource(R.drawable.subed_icon);
                    subReadText.setText(content.getReplyCnt() + "/" + Course.current.getStudyCnt() + context.getString(R.string.people));
                    timeAveIcon.setImageResource(R.drawable.average_icon);
                    // The average is shown against the content's own score, e.g. "7.5/10" followed
                    // by the score string.
                    timeAveText.setText((Utils.isNoEmpty(content.getAverage()) ? content.getAverage() : "0.00") +"/"+ content.getScore() + context.getString(R.string.score));
                    markIcon.setImageResource(R.drawable.no_mark_icon);
                    markText.setText("" + content.getMarkCnt());
                }
            }
        }
        // Option content (24001) never shows the mark icon or count. This runs after the branches
        // above, so it overrides their mark settings.
        if(content != null && content.getType() == 24001){
            markIcon.setVisibility(View.GONE);
            markText.setVisibility(View.GONE);
        }else{
            markIcon.setVisibility(View.VISIBLE);
            markText.setVisibility(View.VISIBLE);
        }
        typeView.setText(type);
        if (content != null && (content.getType() == 24003 || content.getType() == 24012)) {
            // Sums the scores of the child contents loaded from the database. For example, three
            // questions worth 5, 5 and 10 append "(3" + q_cnt + "|20" + score to the title. An
            // empty list appends a count and total of 0.
            List<Content> questions = content.getContents(iApp.getEachDBManager());
            int questionScore = 0;
            for (int i = 0; i < questions.size(); i++) {
                questionScore += questions.get(i).getScore();
            }
            title += "(" + questions.size() + context.getString(R.string.q_cnt) + "|" + questionScore + context.getString(R.string.score);
        }
        titleView.setText(title);
        statusView.setVisibility(View.VISIBLE);
        // act status: 1 ongoing, 3 waiting for decryption, 4 decrypted
        if (act.getStatus() == 1) {
            statusView.setText(context.getString(R.string.ongoing));
        } else if (act.getStatus() == 3) {
            statusView.setText(context.getString(R.string.wait_decrypt));
        } else if (act.getStatus() == 4) {
            statusView.setText(context.getString(R.string.decrypted));
        } else {
            // Any other status hides the status view.
            statusView.setVisibility(View.GONE);
        }
        if(content != null && content.getType() == 24000){
            // Data content never shows a status, even if its act status is 1, 3 or 4.
            statusView.setVisibility(View.GONE);
        }

        // 25000: file stored on the center server
        if (content != null && content.getData().getStorageType() == 25000) {
            // The local path is userDataPath/courseId/actFile/dataId.ext, with the extension taken
            // from the data's getData().
            File file = new File(iApp.getUserDataPath() + "/" + act.getCourseId() + "/actFile/" + content.getData().getDataId() + "." + content.getData().getData());
            // A download starts only when the file is missing, the content is not already
            // downloading, the act has not already started one, the data id is positive and the
            // act is not deleted. Both flags are set before calling downFile, so a rebind during
            // the download skips it.
            if (!file.exists() && !content.isDown() && !act.isNoDown() && content.getData().getDataId() > 0 && act.getIsdel() == 0) {
                content.setDown(true);
                act.setNoDown(true);
                downFile(file, content);
            }
        }
    }
}
