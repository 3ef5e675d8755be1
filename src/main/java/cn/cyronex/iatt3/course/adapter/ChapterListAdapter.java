/*
 * Binds each TeacherProto.TChapterListPb chapter summary into a list row: its one-based number,
 * activity count, study count, score percentage, mark count and a compact average use time.
 * Tapping the mark count or the mark icon hands the chapter to LessonMarkActivity through the
 * static ChapterListActivity.chapterListPb field, then starts that activity.
 */
package cn.cyronex.iatt3.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.adapter.CommonAdapter;
import cn.cyronex.iatt3.adapter.ViewHolder;
import cn.cyronex.iatt3.course.ChapterListActivity;
import cn.cyronex.iatt3.course.LessonMarkActivity;
import cn.cyronex.iatt3.proto.TeacherProto;

import java.text.DecimalFormat;
import java.util.List;

public class ChapterListAdapter extends CommonAdapter<TeacherProto.TChapterListPb> {


    public ChapterListAdapter(Context context, List<TeacherProto.TChapterListPb> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final TeacherProto.TChapterListPb item, final Context mContext) {
        // This is evaluated left to right, so position 0 becomes 1 before it is turned into the
        // string "1".
        holder.setText(R.id.lesson_num, holder.getPosition() + 1 + "")
                .setText(R.id.act_num, String.format(mContext.getString(R.string.act_cnt), item.getActCnt()))
                .setText(R.id.renshu_per, "" + item.getStudyCnt())
                .setText(R.id.score_per, item.getGotScorePer() + "%");
        TextView markNum = (TextView) holder.getView(R.id.mark_num);
        ImageView markIv = (ImageView) holder.getView(R.id.mark_iv);
        // Only the count's visibility depends on markCnt; the icon is left as the layout has it,
        // and both keep their listeners.
        if (item.getMarkCnt() > 0) {
            markNum.setVisibility(View.VISIBLE);
            markNum.setText(item.getMarkCnt() + "");
        } else {
            markNum.setVisibility(View.GONE);
        }
        markNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static field must be set before startActivity, because the intent carries
                // only the two type strings.
                ChapterListActivity.chapterListPb = item;
                Intent intent = new Intent(mContext, LessonMarkActivity.class);
                intent.putExtra("type", "mark");
                intent.putExtra("type2", "chapter");
                mContext.startActivity(intent);
            }
        });
        markIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChapterListActivity.chapterListPb = item;
                Intent intent = new Intent(mContext, LessonMarkActivity.class);
                intent.putExtra("type", "mark");
                intent.putExtra("type2", "chapter");
                mContext.startActivity(intent);
            }
        });

        TextView useTimeTv = (TextView) holder.getView(R.id.use_time_tv);
        // The branches below treat this quotient as seconds.
        float useTime = item.getAvgUseTime() / 1000;
        // Kept when the quotient is zero or negative.
        String time = "0.00m";
        // Picks a unit by size and prints two decimals: 30 gives "30.00s", 90 gives 1.5 and
        // "1.50m", and 7200 gives "2.00h". The pattern ".00" has no integer digit, so 0.5 prints
        // as ".50s".
        if (useTime > 0) {
            if (useTime < 60) {
                String format2 = new DecimalFormat(".00").format(useTime);
                time = format2 + "s";
            } else if (useTime < 60 * 60) {
                String format2 = new DecimalFormat(".00").format(useTime / 60);
                time = format2 + "m";
            } else if (useTime >= 60 * 60 && useTime < 24 * 60 * 60) {
                String format2 = new DecimalFormat(".00").format(useTime / (60 * 60));
                time = format2 + "h";
            } else if (useTime >= 24 * 60 * 60) {
                String format2 = new DecimalFormat(".00").format(useTime / (24 * 60 * 60));
                time = format2 + "d";
            } else {
                return;
            }
        }
        useTimeTv.setText(time);

    }
}
