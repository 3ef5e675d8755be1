/*
 * An expandable list with one group per lesson and one child per video of that lesson. The videos
 * are fetched again from the database through getVideos on every child call. A group row shows the
 * lesson number, the room name, the date without its first five characters, the period range and
 * an expand/collapse icon. A child row shows the video name with its starting section, plus a
 * duration. The duration is worked out on a background executor with MediaPlayer and posted back
 * only if the row still shows the same video.
 */
package cn.cyronex.iatt3.course.adapter;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.bean.Lesson;
import cn.cyronex.iatt3.course.bean.LessonVideo;

import java.io.IOException;
import java.util.List;

public class LessonVideoListAdapter extends BaseExpandableListAdapter {

    /**
     * Group positions index this list directly. getChild and getChildrenCount handle a null entry,
     * but getGroupView and getChildView dereference it without a check.
     */
    private List<Lesson> lessons;

    private Activity context;
    private IatApplication iApp;

    public LessonVideoListAdapter(List<Lesson> lessons, Activity context, IatApplication iApp) {
        this.lessons = lessons;
        this.context = context;
        this.iApp = iApp;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null for a null lesson. Otherwise childPosition must lie within the list
        // returned by getVideos.
        if (lessons.get(groupPosition) != null) return lessons.get(groupPosition).getVideos(iApp.getEachDBManager()).get(childPosition);
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just the position, so they are unique only within one group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LessonVideoListAdapter.SViewHolder sViewHolder = null;

        // Looked up before the view is reused, because both the label and the background task need
        // the video.
        final LessonVideo video = lessons.get(groupPosition).getVideos(iApp.getEachDBManager()).get(childPosition);

        if (convertView == null) {
            // The view holder is created once per inflated view and kept in the view's tag, so a
            // reused view skips findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.lesson_video_item, null, false);
            sViewHolder = new LessonVideoListAdapter.SViewHolder(convertView);
            convertView.setTag(sViewHolder);

        } else {
            sViewHolder = (LessonVideoListAdapter.SViewHolder) convertView.getTag();
        }

        // The section_num string is a format pattern filled with the video's starting period id.
        sViewHolder.videoName.setText(video.getLocalField() + "    (" + String.format(context.getString(R.string.section_num), video.getPeriodIdStart()) + ")");

        // The old duration is cleared and the view tagged with this video before the task starts.
        // A reused row therefore never shows the previous video's length, and the callback can
        // tell whether it is still current.
        sViewHolder.videoLen.setText("");
        sViewHolder.videoLen.setTag(video);
        final SViewHolder viewHolder = sViewHolder;
        Runnable runnable = new Runnable() { // 放在另一个线程执行
            @Override
            public void run() {
                // prepare() runs synchronously and may have to reach the video URL, which is why
                // this runs on the executor and not the UI thread.
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(video.getUrl());
                    mediaPlayer.prepare();
                    int len = mediaPlayer.getDuration();
                    // A duration of 0 leaves the label empty. The finally block still releases the
                    // player.
                    if (len == 0) return;
                    len /= 1000;
                    // Minutes and seconds are not zero-padded. For example, 125000 ms becomes 125
                    // s and is shown as "2:5".
                    final String duration = len / 60 + ":" + len % 60;
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An identity check: if the row was rebound to another video in the
                            // meantime, this result is dropped.
                            if (viewHolder.videoLen.getTag() == video) viewHolder.videoLen.setText(duration);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including the early return and the IOException, so each
                    // probe frees its player.
                    mediaPlayer.release();
                }
            }
        };
        // With no executor, the task is never run and the duration stays blank.
        if(IatApplication.executorService != null) IatApplication.executorService.execute(runnable);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Like getChild, this queries the database on each call. A null lesson counts as having no
        // children.
        return lessons.get(groupPosition) != null ? lessons.get(groupPosition).getVideos(iApp.getEachDBManager()).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return lessons.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return lessons.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GViewHolder gViewHolder = null;
        if (convertView == null) {
            // Uses the parent-style group layout. Holder reuse works the same way as in
            // getChildView.
            convertView = LayoutInflater.from(context).inflate(R.layout.lesson_video_item_p, null, false);
            gViewHolder = new GViewHolder(convertView);
            convertView.setTag(gViewHolder);

        } else {
            gViewHolder = (GViewHolder) convertView.getTag();
        }

        Lesson item = lessons.get(groupPosition);
        // The lesson label followed by the lesson's sequence number.
        gViewHolder.lessonNum.setText(context.getString(R.string.lesson) + item.getSeqNum());
        // The room name comes from the global DataModule by room id, not from the lesson itself.
        String roomName = DataModule.instance.getRoomname(item.getRoomId());
        gViewHolder.roomName.setText(roomName);
        // substring(5) drops the first five characters of the date string, so that string must be
        // at least five characters long.
        gViewHolder.date.setText(item.getDate().substring(5));
        // The period range is printed as start-end, for example "3-4".
        gViewHolder.periodNum.setText(item.getStaNum() + "-" + item.getEndNum());

        // The icon follows the expanded state that the list passes in on each bind.
        if (isExpanded)
            gViewHolder.type2.setImageResource(R.drawable.s_shouqi);
        else
            gViewHolder.type2.setImageResource(R.drawable.s_zhankai);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the group row's views. They are filled by the generated injector through
     * ButterKnife.inject.
     */
    class GViewHolder {
        @InjectView(R.id.lesson_num)
        TextView lessonNum;
        @InjectView(R.id.room_name)
        TextView roomName;
        @InjectView(R.id.date)
        TextView date;
        @InjectView(R.id.period_num)
        TextView periodNum;
        @InjectView(R.id.type2)
        ImageView type2;

        GViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Holds the child row's views. videoLen's tag also records which video the row currently
     * shows.
     */
    class SViewHolder {
        @InjectView(R.id.video_name)
        TextView videoName;
        @InjectView(R.id.video_len)
        TextView videoLen;

        SViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
