/*
 * Fills each row of an activity's content list and may start a background download of the row's
 * file. getView reuses a row holder kept in the view's tag, then picks a label, colours and
 * statistics from the content type code, the course's study count and the act's status. Because
 * rows are recycled, every bind first restores the visibility of widgets that an earlier bind may
 * have hidden. Downloads share two flags, one on the content and one on the act. getView sets both
 * before it starts a request, and both callbacks of downFile clear them, so the act starts no
 * second request while one is running.
 */
package cn.cyronex.iatt3.course.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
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

public class TaskContentAdapter  extends BaseAdapter {
    private List<Content> contents;
    private Activity context;
    private String coursePath;
    private Act act;
    private IatApplication iApp;

    /**
     * Keeps the given list itself, not a copy, and reads it on every count, item and view call.
     */
    public TaskContentAdapter(Activity context, List<Content> subContents,String coursePath,IatApplication iApp,Act act) {
        this.context = context;
        this.contents = subContents;
        this.coursePath=coursePath;
        this.iApp=iApp;
        this.act=act;
    }
    /**
     * Requests the file with the given data id into f; both callbacks clear the row's and the
     * act's downloading flags.
     */
    private void downFile(final File f, final Content content) {
        // Builds a FileDownload message holding only the content's data id, then hands its bytes
        // and the code 200002 to Utils.centerToBytes to form the request map.
        HashMap<String, Object> typeDataMap = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder()
                .setId(content.getData().getDataId()).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp,typeDataMap, f, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                content.setDown(false);
                act.setNoDown(false);
            }

            @Override
            public void onFailed() {
                // Deleting the partial file matters because getView only requests a download when
                // the file does not exist yet, so a leftover file would block any retry.
                f.delete();
                content.setDown(false);
                act.setNoDown(false);
            }
        });
    }
    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable if the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Content content = contents.get(position);
        String seqNum = "";
        if (content.getSeqNum() > 0) {
            seqNum += content.getSeqNum() + ".";
        }
        getItemViewType(position);
        ViewHolder holder = null;
        //在滑动 进入 屏幕区域的时候 convertView不为null
        if (convertView == null) {

            //加载item的.xml文件
            convertView = LayoutInflater.from(context).inflate(R.layout.act_item, null, false);
            holder = new ViewHolder(convertView);

            //将所有需要赋值组件的信息放进去
            convertView.setTag(holder);

        } else {
            //如果convertView不为null 就直接复用convertView里面数据
            holder = (ViewHolder) convertView.getTag();
        }

        // Recycled rows may carry state from another item, so visibility is set back on each bind.
        holder.statisLayout.setVisibility(View.VISIBLE);
        String typeStr = "";
        String infoStr = "";
        // Only the first line break of the name is removed. For example, "Week 1\nQuiz" is shown
        // as "Week 1Quiz".
        if (Utils.isNoEmpty(content.getContentName())) {
            infoStr =content.getContentName().replaceFirst("\n","");
        }
        // The data branch below hides the mark widgets, so they are shown again here before the
        // type is checked.
        holder.markIcon.setVisibility(View.VISIBLE);
        holder.markText.setVisibility(View.VISIBLE);

        if ( content != null) {
            //资料
            if (content.getType() == 24000) {

                typeStr = context.getString(R.string.data);
                holder.typeText.setBackgroundResource(R.drawable.act_type_data);
                holder.typeText.setTextColor(Color.parseColor("#75EE83"));
                // Mime types 5 and 4 both override the data label and colour with the video ones.
                if (content.getData().getMimeType() == 5  ||  content.getData().getMimeType() == 4) {
                    typeStr = context.getString(R.string.video);
                    holder.typeText.setBackgroundResource(R.drawable.act_type_video);
                    holder.typeText.setTextColor(Color.parseColor("#77C4FA"));
                }
                holder.subReadIcon.setImageResource(R.drawable.read_num);
                Course course = DataModule.instance.getCourse(act.getCourseId());
                if(course != null){
                    holder.subReadText.setText(content.getReplyCnt()+"/"+course.getStudyCnt()+context.getString(R.string.people));
                }
                holder.timeAveIcon.setImageResource(R.drawable.use_time_icon);
                // The stored time is in milliseconds and is shown in the largest unit it reaches.
                // For example, 90500 gives 90.5 s, which falls in the minute range, so 90.5/60 is
                // formatted as "1.51m". The ".00" pattern has no leading zero, so 500 ms shows as
                // ".50s".
                float use = content.getUseTime() / 1000f;
                if (use > 0) {
                    if (use < 60) {
                        DecimalFormat df = new DecimalFormat(".00");
                        String str = df.format(use);
                        holder.timeAveText.setText(str + "s");
                    } else if (use < 3600) {
                        DecimalFormat df = new DecimalFormat(".00");
                        String str = df.format(use / 60);
                        holder.timeAveText.setText(str + "m");
                    } else if (use < 86400) {
                        DecimalFormat df = new DecimalFormat(".00");
                        String str = df.format(use / 3600);
                        holder.timeAveText.setText(str + "h");
                    } else {
                        DecimalFormat df = new DecimalFormat(".00");
                        String str = df.format(use / 86400);
                        holder.timeAveText.setText(str + "d");
                    }
                } else {
                    // A zero or negative time shows as "0.00m", not in seconds.
                    holder.timeAveText.setText("0.00m");
                }
                // Data items have no mark count, so both mark widgets are hidden for this type.
                holder.markIcon.setVisibility(View.GONE);
                holder.markText.setVisibility(View.GONE);


            }else if (content.getType() ==  24003) {//试卷
                typeStr = context.getString(R.string.paper);
                holder.typeText.setBackgroundResource(R.drawable.act_type_option);
                holder.typeText.setTextColor(Color.parseColor("#EE737F"));

                holder.subReadIcon.setImageResource(R.drawable.subed_icon);
                Course course = DataModule.instance.getCourse(act.getCourseId());
                if(course != null){
                    holder.subReadText.setText(content.getReplyCnt()+"/"+course.getStudyCnt()+context.getString(R.string.people));
                }
                holder.timeAveIcon.setImageResource(R.drawable.average_icon);
                // A paper shows only its average plus the score unit, with no total, and "0.00"
                // when the average is empty.
                holder.timeAveText.setText((Utils.isNoEmpty(content.getAverage()) ?  content.getAverage() : "0.00")+context.getString(R.string.score));
                holder.markIcon.setImageResource(R.drawable.no_mark_icon);
                holder.markText.setText( content.getMarkCnt() + "");
            }else {
                // All other types share the option colours. A type code not listed below leaves
                // the label empty.
                holder.typeText.setBackgroundResource(R.drawable.act_type_option);
                holder.typeText.setTextColor(Color.parseColor("#EE737F"));
                if(content.getType() == 24001) {
                    // For type 24001, a score of 0 picks the wj label. Otherwise allowMult equal
                    // to 1 picks the multiple label, and any other value picks the single label.
                    if(content.getScore() == 0){
                        typeStr = context.getString(R.string.wj);
                    }else{
                        if(content.getAllowMult() == 1){
                            typeStr = context.getString(R.string.mult);
                        }else{
                            typeStr = context.getString(R.string.only);
                        }
                    }
                }else if(content.getType() == 24002){
                    typeStr = context.getString(R.string.reply);
                }else if(content.getType() == 24007){
                    typeStr = context.getString(R.string.debate);
                }else if(content.getType() == 24006){
                    typeStr = context.getString(R.string.task);
                }
                holder.subReadIcon.setImageResource(R.drawable.subed_icon);
                Course course = DataModule.instance.getCourse(act.getCourseId());
                if(course != null) {
                    holder.subReadText.setText(content.getReplyCnt() + "/" + course.getStudyCnt() + context.getString(R.string.people));
                }
                holder.timeAveIcon.setImageResource(R.drawable.average_icon);
                // Shown as average over the item's score. For example, an average of "7.5" and a
                // score of 10 give "7.5/10" followed by the score unit.
                holder.timeAveText.setText((Utils.isNoEmpty(content.getAverage()) ? content.getAverage() : "0.00") + "/"+content.getScore()+context.getString(R.string.score));
                holder.markIcon.setImageResource(R.drawable.no_mark_icon);
                holder.markText.setText(content.getMarkCnt() + "");
            }
        }
        holder.typeText.setText(typeStr);


        //带子题目的内容，标题后显示题目数和总分
        if (content.getType() == 24003 || content.getType() == 24012) {
            List<Content> questions = content.getContents(iApp.getEachDBManager());
            int questScore = 0;
            for (int j = 0; j < questions.size(); j++) {
                questScore += questions.get(j).getScore();
            }
            infoStr = infoStr +"(" + questions.size() +context.getString(R.string.q_cnt)+"|"+ questScore + context.getString(R.string.score)+")";
            holder.titleText.setText(infoStr);
        }else{
            holder.titleText.setText(infoStr);
        }

        holder.statusText.setVisibility(View.VISIBLE);
        // Status 1 maps to ongoing and 4 to decrypted. Status 3 uses a fixed Chinese string, and
        // any other status hides the text.
        if(act.getStatus() == 1) {
            holder.statusText.setText(context.getString(R.string.ongoing));
        }else if(act.getStatus() == 3) {//待解密
            holder.statusText.setText("待解密");
        }else if(act.getStatus() == 4) {
            holder.statusText.setText(context.getString(R.string.decrypted));
        }else{
            holder.statusText.setVisibility(View.GONE);
        }

        if(content.getType() == 24000) {
            holder.statusText.setVisibility(View.GONE);
        }
        holder.statusText.setVisibility(View.GONE);

        // Only storage type 25000 with a mime type other than 5 is cached on disk. The file is
        // named from the data id, with the data field as its suffix. For example, course 7 and
        // data id 42 with "pdf" give coursePath/7/actFile/42.pdf.
        if(content.getData().getStorageType() == 25000
                && content.getData().getMimeType() != 5) {
            Utils.makeDir(coursePath+"/"+act.getCourseId() + "/actFile");
            final File f = new File(coursePath+"/"+act.getCourseId() + "/actFile/"+content.getData().getDataId() +"."+content.getData().getData());
            // A request starts only if the file is missing, this content and its act are not
            // already downloading, the data id is positive and the act's isdel is 0. Both flags
            // are set before the call so a rebind during the download skips this block.
            if(!f.exists()&&!content.isDown()&&!act.isNoDown()&&content.getData().getDataId()>0&&act.getIsdel()==0){
                content.setDown(true);
                act.setNoDown(true);
                downFile(f,content);
            }
        }


        return convertView;
    }

    // ViewHolder优化listview
    class ViewHolder {

        @InjectView(R.id.type)
        TextView typeText;
        @InjectView(R.id.title)
        TextView titleText;
        @InjectView(R.id.sub_read_iv)
        ImageView subReadIcon;
        @InjectView(R.id.sub_read_tv)
        TextView subReadText;
        @InjectView(R.id.time_ave_iv)
        ImageView timeAveIcon;
        @InjectView(R.id.time_ave_tv)
        TextView timeAveText;
        @InjectView(R.id.mark_iv)
        ImageView markIcon;
        @InjectView(R.id.mark_tv)
        TextView markText;
        @InjectView(R.id.statis_layout)
        LinearLayout statisLayout;
        @InjectView(R.id.status)
        TextView statusText;
        @InjectView(R.id.status2)
        TextView status2Text;
        @InjectView(R.id.push_iv)
        ImageView pushIcon;
        @InjectView(R.id.content_layout)
        LinearLayout contentLayout;
        @InjectView(R.id.line)
        View lineView;

        /**
         * Fills the annotated fields from this row's view, so the holder must be built after the
         * row layout is inflated.
         */
        ViewHolder(View view) {
            ButterKnife.inject(this, view);

        }

    }

}
