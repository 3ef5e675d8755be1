/*
 * Shows lessons as an expandable list whose single child per lesson is a grid of that lesson's
 * screenshots, each grid backed by its own PicNoteListAdapter. The list has a selection mode held
 * in the static PictureNoteListActivity.showSelect. A long press on any picture turns that mode
 * on, and a posted handler message then redraws every group so all grids pick it up. In selection
 * mode a tap toggles a picture's selected flag. Otherwise a tap opens ImageViewActivity2 on the
 * lesson's full file list. Outside code is told about row clicks and selection starts through two
 * listeners set after construction.
 */
package cn.cyronex.iatt3.course.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.ImageViewActivity2;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.DataResource;
import cn.cyronex.iatt3.bean.Lesson;
import cn.cyronex.iatt3.course.PictureNoteListActivity;

import java.util.ArrayList;
import java.util.List;

public class PicListAdapter extends BaseExpandableListAdapter {
    private List<Lesson> lessons;
    private Activity context;
    private String coursePath;
    private IatApplication iApp;
    private ChildOnClickListener listener;
    private SelectListener selectListener;
    /**
     * Built with no arguments, so it runs on the looper of the thread that creates the adapter. A
     * message with what == 1 refreshes the whole expandable list; any other message is ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                notifyDataSetChanged();
            }
        }
    };

    /**
     * The two callbacks are not constructor arguments and stay null until setListener and
     * setSelectListener are called.
     */
    public PicListAdapter(List<Lesson> lessons, Activity context, String coursePath, IatApplication iApp) {
        this.lessons = lessons;
        this.context = context;
        this.coursePath = coursePath;
        this.iApp = iApp;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Each lesson has exactly one child, so childPosition is always 0 here and getChild has no
        // object to return.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Screenshots are loaded again from the lesson on every call, through the database manager
        // held by the application object.
        final List<DataResource> screenshots = lessons.get(groupPosition).getScreenshots(iApp.getEachDBManager());
        // convertView is ignored and a new row is inflated every time. The grid adapter below is
        // created per call as well, so each redraw rebuilds that lesson's grid from scratch.
        convertView = LayoutInflater.from(context).inflate(R.layout.s_pic_s_item, null, false);
        GridView gridView = (GridView) convertView.findViewById(R.id.pic_gridView);
        final PicNoteListAdapter adapter = new PicNoteListAdapter(context, screenshots, PictureNoteListActivity.showSelect, coursePath);
        gridView.setAdapter(adapter);
        adapter.setShowSelect(PictureNoteListActivity.showSelect);
        adapter.notifyDataSetChanged();
        // Returning true consumes the long press, so the item click listener does not also fire
        // for the same gesture.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                screenshots.get(position).setSelected(true);
                // Setting the static flag switches every lesson's grid into selection mode, not
                // only this one. The posted message then redraws the outer list, and the
                // getChildView calls that follow build grids that read the new flag.
                PictureNoteListActivity.showSelect = true;
                adapter.setShowSelect(PictureNoteListActivity.showSelect);
                adapter.notifyDataSetChanged();
                handler.sendEmptyMessage(1);
                if(selectListener != null) {
                    selectListener.onSelect();
                }
                return true;
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The shared flag decides the mode. For example, after a long press has set it, a
                // tap toggles that picture's selection and redraws only this grid instead of
                // opening the viewer.
                if (PictureNoteListActivity.showSelect) {
                    screenshots.get(position).setSelected(!screenshots.get(position).isSelected());
                    adapter.notifyDataSetChanged();
                } else {
                    ImageView img = (ImageView) view.findViewById(R.id.data_img);
                    Intent intent = new Intent(context, ImageViewActivity2.class);
                    // The viewer gets every screenshot of this lesson, not only the tapped one,
                    // with "index" pointing at the tapped one. Each path is coursePath + "/" +
                    // dataId + "." + data: a dataId of 42 with data "png" ends in "/42.png".
                    ArrayList<String> files = new ArrayList<>();
                    for (int i = 0; i < screenshots.size(); i++)
                        files.add(coursePath + "/" + screenshots.get(i).getDataId() + "." + screenshots.get(i).getData());
                    intent.putExtra("files", files);
                    intent.putExtra("index", position);
                    // The tapped thumbnail is the shared element, under the transition name
                    // "sharedView", for the animated launch.
                    ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(context, img, "sharedView");
                    context.startActivity(intent, optionsCompat.toBundle());
                }
            }
        });


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is used with no null check, so setListener has to be called before a
                // child row can be clicked.
                listener.onClick(v, groupPosition, childPosition);
            }
        });


        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A lesson with no screenshots still reports one child, and its grid is simply empty.
        return 1;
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
        Lesson lesson = lessons.get(groupPosition);
        GViewHolder gHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.s_pic_p_item, null, false);
            gHolder = new GViewHolder(convertView);
            convertView.setTag(gHolder);
        } else {
            gHolder = (GViewHolder) convertView.getTag();
        }
        gHolder.lessonTitle.setText(context.getString(R.string.lesson) + lesson.getSeqNum());
        // The date string is cut at fixed indices, with 5–6 shown as the month and 8–9 as the day.
        // A date shorter than ten characters makes substring throw.
        gHolder.lessonWeek.setText(lesson.getDate().substring(5, 7) + context.getString(R.string.month) + lesson.getDate().substring(8, 10) + context.getString(R.string.day));
        gHolder.icon.setVisibility(View.VISIBLE);
        // The icon is set in both branches because recycled group views keep whatever image the
        // previous group left on them.
        if (isExpanded) {
            gHolder.icon.setImageResource(R.drawable.s_shouqi);
        } else {
            gHolder.icon.setImageResource(R.drawable.s_zhankai);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which change when the lesson list changes, so they are not
        // reported as stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setListener(ChildOnClickListener listener) {
        this.listener = listener;
    }

    public interface ChildOnClickListener {
        void onClick(View view, int groupPosition, int childPosition);
    }


    /**
     * Holds the views of a lesson group row. It is stored as the row's tag so that recycled rows
     * skip the view lookup.
     */
    static class GViewHolder {
        @InjectView(R.id.lesson_title)
        TextView lessonTitle;
        @InjectView(R.id.lesson_week)
        TextView lessonWeek;
        @InjectView(R.id.icon)
        ImageView icon;

        GViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface SelectListener{
        void onSelect();
    }

}
