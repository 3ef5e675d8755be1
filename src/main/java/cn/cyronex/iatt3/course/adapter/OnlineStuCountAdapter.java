/*
 * Binds each PaperStu row of a student list: the member's head image, name and account, plus two
 * stat fields whose meaning depends on the type given at construction. convert looks the member up
 * through Course.current and the per-user database. A head file already under
 * userDataPath/memberHead is shown through Glide; otherwise the default icon is shown while
 * downFile fetches the file. The image view's R.id.stu_head tag holds the file being fetched, so a
 * download that ends after the row was rebound to someone else is dropped. Type 0 shows score and
 * percentage, type 1 time used and current chapter, and type 2 current chapter and question count.
 */
package cn.cyronex.iatt3.course.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.course.bean.ChapterBean;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.course.bean.PaperStu;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class OnlineStuCountAdapter extends CommonAdapter<PaperStu> {
    private Activity  context;
    /**
     * Selects what convert writes to the account and score fields: 0, 1 or 2. Any other value
     * leaves those fields as they were.
     */
    private int type;
    /**
     * Total score used for the type 0 ratio and percentage; 0 or less makes the percentage read
     * 0%.
     */
    private int scoreCnt;
    private IatApplication iApp;

    public OnlineStuCountAdapter(Activity context, List<PaperStu> datas, int layoutId, IatApplication iApp, int type, int scoreCnt) {
        super(context, datas, layoutId);
        this.context = context;
        this.iApp = iApp;
        this.type = type;
        this.scoreCnt = scoreCnt;
    }

    /**
     * Fetches the head with this data id into file and, on success, loads it into stuHead.
     * onFailed does nothing, so the default icon set by convert stays.
     */
    private void downFile(final File file,final long dataId,final ImageView stuHead){
        // Records which file this view is waiting for; convert resets the tag to null on each
        // bind.
        stuHead.setTag(R.id.stu_head, file);
        final HashMap<String, Object> param = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(dataId).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, param, file, new MyHttpUtils.OnCenterFileListener(){

            @Override
            public void onSuccess() {
                // The Glide load into the view is posted to the UI thread through the Activity.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been recycled for another row since the request began;
                        // if its tag no longer equals this file, the result is dropped.
                        if (!file.equals(stuHead.getTag(R.id.stu_head))) {
                            return;
                        }
                        Glide.with(iApp.getAppContext())
                                .load(file)
                                .error(R.drawable.s_default_stu_icon)
                                .placeholder(R.drawable.s_default_stu_icon)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(stuHead);
                    }
                });

            }

            @Override
            public void onFailed() {

            }
        });

    }

    @Override
    public void convert(ViewHolder holder, PaperStu stuSub, Context context) {

        ImageView stuHead = (ImageView) holder.getView(R.id.stu_head);
        // Clears the tag left by an earlier bind so a late download for the previous row is
        // ignored; downFile sets it again if a new fetch starts.
        stuHead.setTag(R.id.stu_head, null);
        TextView stuName = (TextView) holder.getView(R.id.stu_name);
        TextView account = (TextView) holder.getView(R.id.account);
        TextView score = (TextView) holder.getView(R.id.score);
        TextView scoreTV = (TextView) holder.getView(R.id.score_tv);

        Member m = Course.current.getMember(stuSub.getMemberId(), iApp.getEachDBManager());

        if(m != null && m.getHeadData() != null && m.getHeadData().getDataId() > 0){
            // Cache path is userDataPath/memberHead/<dataId>.<data>, so a head already on disk is
            // reused by later binds.
            File headFile = new File(iApp.getUserDataPath()+"/memberHead/"+m.getHeadData().getDataId()+"."+m.getHeadData().getData());

            if(headFile.exists()){

                Glide.with(iApp.getAppContext())
                        .load(headFile)
                        .error(R.drawable.s_default_stu_icon)
                        .centerCrop()
                        .placeholder(R.drawable.s_default_stu_icon)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(stuHead);
            }
            else {
                Glide.with(iApp.getAppContext())
                        .load(R.drawable.s_default_stu_icon)
                        .into(stuHead);
                // The default icon is loaded first, so the row does not show an earlier row's head
                // while the fetch runs.
                downFile(headFile,m.getHeadData().getDataId(),stuHead);
            }
        }else {
            Glide.with(iApp.getAppContext())
                    .load(R.drawable.s_default_stu_icon)
                    .into(stuHead);
        }

        // When no member is found, only the head image is updated and the name is cleared.
        stuName.setText(m != null ? m.getTruename()+"  "+m.getAccount() : "");
        if(m != null) {
            if(type == 0) {
                account.setText(context.getString(R.string.got_score)+"/"+context.getString(R.string.total_score) +":  "+stuSub.getScore() + "/" + scoreCnt);
                scoreTV.setText(context.getString(R.string.score_per));
                if(scoreCnt<=0)
                {
                    score.setText("0%");
                }else {
                    // Example: score 45 with scoreCnt 50 gives 45*100/50 = 90, shown as 90%.
                    score.setText(stuSub.getScore() * 100 / scoreCnt + "%");
                }
            }else if(type == 1) {
                String timeStr = "";
                // Use time is divided by 1000 to get seconds and shown in the largest unit it
                // reaches: s under 60, m under 3600, h under a day, else d. Example: 90000 gives
                // 90 s, and 90/60 formats as 1.50m.
                float time = stuSub.getUseTime() / 1000f;
                if(time > 0) {
                    if (time < 60) {
                        DecimalFormat format = new DecimalFormat(".00");
                        String timeS = format.format((time));
                        timeStr = context.getString(R.string.use_time) + ":  " + timeS + "s";
                    } else if (time < 3600) {
                        DecimalFormat format = new DecimalFormat(".00");
                        String timeS = format.format((time / 60));
                        timeStr = context.getString(R.string.use_time) + ":  " + timeS + "m";
                    } else if (time < 24 * 3600) {
                        DecimalFormat format = new DecimalFormat(".00");
                        String timeS = format.format((time / 3600));
                        timeStr = context.getString(R.string.use_time) + ":  " + timeS + "h";
                    } else {
                        DecimalFormat format = new DecimalFormat(".00");
                        String timeS = format.format((time / (3600 * 24)));
                        timeStr = context.getString(R.string.use_time) + ":  " + timeS + "d";
                    }
                }else {
                    // Zero or negative time is shown as 0.00 minutes.
                    timeStr = context.getString(R.string.use_time)+":  0.00m";
                }
                account.setText(timeStr);
                scoreTV.setText(context.getString(R.string.curr_chapter));

                // A chapter id of 0 or less means there is no current chapter, so "--" is shown,
                // as it is for a chapter not found locally.
                ChapterBean chapter = stuSub.getCurrChapterId() > 0 ? Course.current.getChapter(stuSub.getCurrChapterId(), iApp.getEachDBManager()) : null;
                if (chapter != null) {
                    // Collapses runs of dots, then replaces the first character with a space; for
                    // example ".1..2" becomes ".1.2" and then " 1.2".
                    String chapterN = chapter.getDepath().replaceAll("\\.+", ".").replaceAll("^.", " ");
                    score.setText(chapterN);
                } else {
                    score.setText("--");
                }

            }else if(type == 2) {
                // Same chapter lookup as type 1, but here the chapter goes into the account field
                // and the question count into the score field.
                ChapterBean chapter = stuSub.getCurrChapterId() > 0 ? Course.current.getChapter(stuSub.getCurrChapterId(), iApp.getEachDBManager()) : null;
                if (chapter != null) {
                    String chapterN = chapter.getDepath().replaceAll("\\.+", ".").replaceAll("^.", " ");
                    account.setText(context.getString(R.string.curr_chapter)+":  "+ chapterN);
                } else {
                    account.setText(context.getString(R.string.curr_chapter)+":  --");
                }
                scoreTV.setText(context.getString(R.string.ques_cnt));
                score.setText(stuSub.getQuestionCnt()+"");

            }
        }
    }
}
