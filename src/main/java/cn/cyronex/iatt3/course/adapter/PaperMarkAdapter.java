/*
 * Binds each Content row in a list of lesson activities: a coloured type label, the title, replies
 * against the course's student count, and either time used or an average score, plus a count
 * beside the mark icon. convert chooses one of three layouts by content type: 24000; 24012 or
 * 24003; or any other. Reply totals use the course of Act.current found through DataModule. When
 * storage type is 25000 and the content's file is missing under lessonPath, convert starts a
 * download through downFile. The content's down flag then stops later binds of the same row from
 * starting another until the download ends.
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
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class PaperMarkAdapter extends CommonAdapter<Content> {

    private IatApplication iApp;
    /**
     * Folder where content files are cached as <dataId>.<data>.
     */
    private String lessonPath;

    public PaperMarkAdapter(Context context, List<Content> datas, int layoutId, IatApplication iApp, String lessonPath) {
        super(context, datas, layoutId);
        this.iApp = iApp;
        this.lessonPath = lessonPath;
    }


    /**
     * Downloads the content's data file into saveFile. Both outcomes clear the down flag set by
     * convert, so a later bind can try again if the file is still missing. A failure also deletes
     * saveFile, so convert's exists() check does not treat a partial file as complete.
     */
    private void downFile(final File saveFile, final Content content){
        final HashMap<String, Object> param = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(content.getData().getDataId()).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, param, saveFile, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                content.setDown(false);
            }

            @Override
            public void onFailed() {
                saveFile.delete();
                content.setDown(false);
            }

        });
    }

    @Override
    public void convert(ViewHolder holder, Content content, Context context) {

        TextView type = (TextView) holder.getView(R.id.type);
        TextView title = (TextView) holder.getView(R.id.title);
        ImageView markTImage = (ImageView) holder.getView(R.id.mark_iv);
        TextView markTTV = (TextView) holder.getView(R.id.mark_tv);
        ImageView subTImage = (ImageView) holder.getView(R.id.sub_read_iv);
        TextView subTV = (TextView) holder.getView(R.id.sub_read_tv);
        ImageView statisTImage = (ImageView) holder.getView(R.id.time_ave_iv);
        TextView statisTV = (TextView) holder.getView(R.id.time_ave_tv);
        LinearLayout statisLayout = (LinearLayout) holder.getView(R.id.statis_layout);
        TextView status = (TextView) holder.getView(R.id.status);
        ImageView pushIv = (ImageView) holder.getView(R.id.push_iv);

        // The stats row is made visible for every content type.
        statisLayout.setVisibility(View.VISIBLE);

        String typeStr = "";
        String titleStr = "";

        if(Utils.isNoEmpty(content.getContentName())){
            // Only the first line break is removed from the name.
            titleStr = content.getContentName().replaceFirst("\n", "");
        }

        // Type 24000 gets the data label, switched to the video label when the mime type is 4 or
        // 5. Its stats show reads and time used instead of an average.
        if (content != null && content.getType() == 24000) {
            typeStr = context.getString(R.string.data);
            type.setBackgroundResource(R.drawable.act_type_data);
            type.setTextColor(Color.parseColor("#75EE83"));
            if (content.getData().getMimeType() == 5 || content.getData().getMimeType() == 4) {
                typeStr = context.getString(R.string.video);
                type.setBackgroundResource(R.drawable.act_type_video);
                type.setTextColor(Color.parseColor("#77C4FA"));
            }

            subTImage.setImageResource(R.drawable.read_num);
            Course c = DataModule.instance.getCourse(Act.current.getCourseId());
            if (c != null) {
                // Reads as replies/students followed by the people string, such as 12/40. Nothing
                // is set when the course is not found, so the view keeps its previous text.
                subTV.setText(content.getReplyCnt() + "/" + c.getStudyCnt()+context.getString(R.string.people));
            }

            statisTImage.setImageResource(R.drawable.use_time_icon);
            String timeStr = "";
            // Same unit ladder as the student list: divide by 1000, then s, m, h or d by size. For
            // example, 7200000 gives 7200 s, and 7200/3600 formats as 2.00h.
            float time = content.getUseTime() / 1000f;
            if(time > 0) {
                if (time < 60) {
                    DecimalFormat format = new DecimalFormat(".00");
                    String timeS = format.format((time));
                    timeStr = timeS + "s";
                } else if (time < 3600) {
                    DecimalFormat format = new DecimalFormat(".00");
                    String timeS = format.format((time / 60));
                    timeStr = timeS + "m";
                } else if (time < 24 * 3600) {
                    DecimalFormat format = new DecimalFormat(".00");
                    String timeS = format.format((time / 3600));
                    timeStr = timeS + "h";
                } else {
                    DecimalFormat format = new DecimalFormat(".00");
                    String timeS = format.format((time / (3600 * 24)));
                    timeStr = timeS + "d";
                }
            }else {
                timeStr = "0.00m";
            }
            statisTV.setText(timeStr);
        } else if(content != null&& (content.getType() == 24012 || content.getType() == 24003)){

            // 24003 is labelled as group work and 24012 as a paper. Both use the option style and
            // show the average without a maximum score.
            if(content.getType() == 24003){
                typeStr = context.getString(R.string.group_work);
            }else {
                typeStr = context.getString(R.string.paper);
            }

            type.setBackgroundResource(R.drawable.act_type_option);
            type.setTextColor(Color.parseColor("#EE737F"));

            subTImage.setImageResource(R.drawable.subed_icon);
            Course c = DataModule.instance.getCourse(Act.current.getCourseId());
            if (c != null) {
                subTV.setText(content.getReplyCnt() + "/" + c.getStudyCnt()+context.getString(R.string.people));
            }

            statisTImage.setImageResource(R.drawable.average_icon);
            statisTV.setText((Utils.isNoEmpty(content.getAverage()) ? content.getAverage() : "0.00")+context.getString(R.string.score));


            markTImage.setImageResource(R.drawable.no_mark_icon);
            markTTV.setText(content.getMarkCnt() + "");

        }else {
            type.setBackgroundResource(R.drawable.act_type_option);
            type.setTextColor(Color.parseColor("#EE737F"));
            // Type 24001 with score 0 gets the wj label. Otherwise the label depends on whether
            // getAllowMult is 1.
            if (content.getType() == 24001) {
                if(content.getScore() == 0) {
                    typeStr = context.getString(R.string.wj);
                }else {
                    typeStr = content.getAllowMult() == 1 ? context.getString(R.string.mult) : context.getString(R.string.only);
                }

            } else if (content.getType() == 24002) {
                typeStr = context.getString(R.string.reply);
            }else if (content.getType() == 24007) {
                typeStr = context.getString(R.string.debate);
            }else if(content.getType() == 24006){
                typeStr = context.getString(R.string.task);
            }

            subTImage.setImageResource(R.drawable.subed_icon);
            Course c = DataModule.instance.getCourse(Act.current.getCourseId());
            if (c != null) {
                subTV.setText(content.getReplyCnt() + "/" + c.getStudyCnt()+context.getString(R.string.people));
            }

            statisTImage.setImageResource(R.drawable.average_icon);
            // The average is shown over the content's total score, such as "7.50/10" followed by
            // the score string. An empty average reads as 0.00.
            statisTV.setText((Utils.isNoEmpty(content.getAverage()) ? content.getAverage() : "0.00")+"/"+content.getScore() +context.getString(R.string.score));


            markTImage.setImageResource(R.drawable.no_mark_icon);
            markTTV.setText(content.getMarkCnt() + "");
        }

        type.setText(typeStr);

        // For 24003 and 24012 the title view is not written by convert.
        if(content.getType() != 24003 && content.getType() != 24012) {
            title.setText(titleStr);
        }

        // The status view is hidden for every row.
        status.setVisibility(View.GONE);

        // Only content with storage type 25000 is fetched into lessonPath. Nothing is fetched for
        // data ids of 0 or less, or when Act.current.getIsdel() is not 0.
        if(content.getData().getStorageType() == 25000){
            final File saveFile = new File(lessonPath+"/"+content.getData().getDataId()+"."+content.getData().getData());
            if(!saveFile.exists() && !content.isDown() && content.getData().getDataId() > 0 && Act.current.getIsdel() == 0){ //不存在文件
                // The flag is set before downFile starts, so a rebind during the download does not
                // start a second fetch.
                content.setDown(true);
                downFile(saveFile, content);
            }
        }
    }

}
