/*
 * Feeds an AdapterView with courses in six row kinds: a header of three clickable course-type
 * tabs, a teacher row, a main course row showing lesson or chapter progress with a course icon,
 * and three rows that are only inflated. setCourseList stores a copy of the list, getItemViewType
 * maps each course's listType to a row kind, and getView reuses or inflates a row keyed by that
 * kind before binding it. Course icons are files under the user data path. A missing or wrongly
 * sized file is fetched by downFile, the course's iconDown flag stops a second fetch, and a tag on
 * the image view lets the late callback drop results meant for a recycled row.
 */
package cn.cyronex.iatt3.course.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.bean.Lesson;
import cn.cyronex.iatt3.course.CourseCountActivity;
import cn.cyronex.iatt3.course.CourseCountActivity2;
import cn.cyronex.iatt3.course.CourseFragment;
import cn.cyronex.iatt3.course.view.ZQImageViewRoundOval;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CurrCourseListAdapter extends BaseAdapter {
    /**
     * Shallow copy made by setCourseList; it stays null until that method is first called with a
     * non-null list.
     */
    private List<Course> courses;
    /**
     * Used to inflate rows, to post icon loads to the UI thread and to start the count screens.
     */
    private Activity context;
    /**
     * Supplies the user data path for icon files, the application context for Glide, the lesson
     * database manager, and the argument passed to the file download.
     */
    private IatApplication iApp;

    public CurrCourseListAdapter(Activity context, IatApplication iApp) {
        this.context = context;
        this.iApp = iApp;
    }

    /**
     * Fetches a course icon into file and shows it only if the image view still belongs to the
     * same course. The request body is a FileDownload message carrying fileId, wrapped by
     * Utils.centerToBytes. getView sets course.iconDown to true before calling, and both callbacks
     * set it back to false so a later bind can reuse the file or retry.
     */
    private void downFile(final Course course, final File file, long fileId, final ImageView courseHead) {
        HashMap<String, Object> hashMap = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(fileId).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, hashMap, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                course.setIconDown(false);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rows are recycled, so by the time the download ends courseHead may show
                        // another course. getView tags the view with its current course, and this
                        // identity check skips the load when the two differ.
                        if (courseHead.getTag(R.id.type1) == course) {
                            // Disk caching is off because the file itself acts as the cache. The
                            // placeholder and error images keep the default icon on screen while
                            // loading or when the file is bad.
                            Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_default_course_icon).placeholder(R.drawable.s_default_course_icon)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(courseHead);
                        }
                    }
                });
            }

            @Override
            public void onFailed() {
                // Removes the partial file so the next bind finds no file and starts a fresh
                // download instead of loading a truncated image.
                file.delete();
                course.setIconDown(false);
            }
        });
    }

    /**
     * Returns the first lesson, in list order, whose date plus its period start time is still in
     * the future. It returns null if no lesson qualifies, if the lesson list or DataModule's
     * periods are empty, or if any lookup or parse throws. The start time comes from DataModule
     * using the lesson's start number and the room's period id, and the pair is parsed as
     * yyyy-MM-dd HH:mm. The search stops at the first future lesson, so the list must already be
     * in time order for the result to be the next lesson.
     */
    private Lesson getNextLesson(List<Lesson> lessons) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            if (lessons.size() > 0 && DataModule.instance.getPeriods().size() > 0) {
                for (int i = 0; i < lessons.size(); i++) {
                    Lesson lesson = lessons.get(i);
                    String timeLimits = DataModule.instance.getPeriodStaTime(lesson.getStaNum(), DataModule.instance.getRoomPId(lesson.getRoomId()));
                    if (System.currentTimeMillis() < sdf.parse(lesson.getDate() + " " + timeLimits).getTime()) {
                        return lesson;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as an unparseable date, is only logged, and the method falls
            // through to null, which getView shows as a blank time and place.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Counts the lessons whose start time is above zero. For example, five lessons of which two
     * have a positive start time give 2, which getView shows as 2 against /5.
     */
    private int getStartLessonNum(List<Lesson> lessons) {
        int result = 0;
        if (lessons.size() > 0) {
            for (int i = 0; i < lessons.size(); i++) {
                if (lessons.get(i).getStartTime() > 0) {
                    result++;
                }
            }
        }
        return result;
    }

    /**
     * Empties the adapter's own copy, leaving the list that was passed to setCourseList untouched,
     * and then redraws. If no list was ever set, only the redraw happens.
     */
    public void clearCourseList() {
        if (courses != null)
            courses.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the position and not the course when
        // the list changes.
        return position;
    }

    /**
     * These row kinds must stay within 0 to getViewTypeCount()-1, because the adapter view uses
     * them to pick recycled rows.
     */
    private final static int TYPE0 = 0;
    private final static int TYPE1 = 1;
    private final static int TYPE2 = 2;
    private final static int TYPE3 = 3;
    private final static int TYPE4 = 4;
    private final static int TYPE5 = 5;

    @Override
    public int getItemViewType(int position) {
        int result;
        Course course = courses.get(position);
        if (course.getListType() == 0) {
            result = TYPE0;
        } else if (course.getListType() == 1) {
            result = TYPE1;
        } else if (course.getListType() == 3) {
            result = TYPE2;
        } else if (course.getListType() == 2) {
            result = TYPE4;
        } else if (course.getListType() == 4) {
            result = TYPE3;
        } else {
            result = TYPE5;
        }
        return result;
    }

    @Override
    public int getViewTypeCount() {
        // Six matches the six constants that getItemViewType can return.
        return 6;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        final Course course = courses.get(position);
        // Only the holder matching type is set below. The others stay null and are not read in the
        // binding switch.
        ViewHolder1 viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;
        ViewHolder3 viewHolder3 = null;
        ViewHolder4 viewHolder4 = null;
        ViewHolder5 viewHolder5 = null;
        ViewHolder6 viewHolder6 = null;

        // Each row stores its holder under R.id.type1 and its kind under R.id.type2. The kind
        // check guards against a recycled row of another kind, where the holder cast in the reuse
        // branch would throw.
        if (convertView == null || (int) convertView.getTag(R.id.type2) != type) {
            switch (type) {
                case TYPE0:
                    // Inflating with a null parent gives a detached row. Every case writes the
                    // same pair of tags, so the reuse branch can rely on both.
                    convertView = LayoutInflater.from(context).inflate(R.layout.s_course_item1, null, false);
                    viewHolder1 = new ViewHolder1(convertView);
                    convertView.setTag(R.id.type1, viewHolder1);
                    convertView.setTag(R.id.type2, type);
                    break;
                case TYPE1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.s_course_item2, null, false);
                    viewHolder2 = new ViewHolder2(convertView);
                    convertView.setTag(R.id.type1, viewHolder2);
                    convertView.setTag(R.id.type2, type);
                    break;
                case TYPE2:
                    convertView = LayoutInflater.from(context).inflate(R.layout.s_course_item3, null, false);
                    viewHolder3 = new ViewHolder3(convertView);
                    convertView.setTag(R.id.type1, viewHolder3);
                    convertView.setTag(R.id.type2, type);
                    break;
                case TYPE3:
                    convertView = LayoutInflater.from(context).inflate(R.layout.s_course_item4, null, false);
                    viewHolder4 = new ViewHolder4(convertView);
                    convertView.setTag(R.id.type1, viewHolder4);
                    convertView.setTag(R.id.type2, type);
                    break;
                case TYPE4:
                    convertView = LayoutInflater.from(context).inflate(R.layout.s_course_item5, null, false);
                    viewHolder5 = new ViewHolder5(convertView);
                    convertView.setTag(R.id.type1, viewHolder5);
                    convertView.setTag(R.id.type2, type);
                    break;
                case TYPE5:
                    convertView = LayoutInflater.from(context).inflate(R.layout.s_course_item6, null, false);
                    viewHolder6 = new ViewHolder6(convertView);
                    convertView.setTag(R.id.type1, viewHolder6);
                    convertView.setTag(R.id.type2, type);
                    break;
            }
        } else {
            // For a reused row, the holder is read back from the tag that was set when the row was
            // inflated.
            switch (type) {
                case TYPE0:
                    viewHolder1 = (ViewHolder1) convertView.getTag(R.id.type1);
                    break;
                case TYPE1:
                    viewHolder2 = (ViewHolder2) convertView.getTag(R.id.type1);
                    break;
                case TYPE2:
                    viewHolder3 = (ViewHolder3) convertView.getTag(R.id.type1);
                    break;
                case TYPE3:
                    viewHolder4 = (ViewHolder4) convertView.getTag(R.id.type1);
                    break;
                case TYPE4:
                    viewHolder5 = (ViewHolder5) convertView.getTag(R.id.type1);
                    break;
                case TYPE5:
                    viewHolder6 = (ViewHolder6) convertView.getTag(R.id.type1);
                    break;
            }
        }
        switch (type) {
            // Highlights the tab that matches CourseFragment.current's course type. A type other
            // than 0, 1 or 2 leaves the icons as they were, so on a recycled row the previous
            // highlight stays.
            case TYPE3:
                if (CourseFragment.current.getCourseType() == 0)  {
                    viewHolder4.course0Icon.setImageResource(R.drawable.btn_blue);
                    viewHolder4.course1Icon.setImageResource(R.drawable.btn_normal);
                    viewHolder4.course2Icon.setImageResource(R.drawable.btn_normal);
                } else if (CourseFragment.current.getCourseType() == 1)  {
                    viewHolder4.course0Icon.setImageResource(R.drawable.btn_normal);
                    viewHolder4.course1Icon.setImageResource(R.drawable.btn_blue);
                    viewHolder4.course2Icon.setImageResource(R.drawable.btn_normal);
                } else if (CourseFragment.current.getCourseType() == 2)  {
                    viewHolder4.course0Icon.setImageResource(R.drawable.btn_normal);
                    viewHolder4.course1Icon.setImageResource(R.drawable.btn_normal);
                    viewHolder4.course2Icon.setImageResource(R.drawable.btn_blue);
                }
                // Listeners are reattached on every bind. Each click stores the chosen type on the
                // fragment and asks it to refresh.
                viewHolder4.course0Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CourseFragment.current.setCourseType(0);
                        CourseFragment.current.courseRefresh();
                    }
                });
                viewHolder4.course1Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CourseFragment.current.setCourseType(1);
                        CourseFragment.current.courseRefresh();
                    }
                });
                viewHolder4.course2Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CourseFragment.current.setCourseType(2);
                        CourseFragment.current.courseRefresh();
                    }
                });
                break;
            case TYPE4:
                viewHolder5.courseHead.setType(1);
                viewHolder5.courseName.setText(course.getCourseName());
                viewHolder5.courseTeacher.setText(course.getTeacherName());
                // The icon data is read from DataModule's copy of the course, found by id, not
                // from the list item. With no id, no stored course or no icon id, the default icon
                // is shown.
                if (Utils.isNoEmpty(course.getCourseId())) {
                    Course course2 = DataModule.instance.getCourse(course.getCourseId());
                    if (course2 != null && course2.getIconData() != null && course2.getIconData().getDataId() > 0) {
                        // The icon path is user data path / course id / data id . data, the same
                        // layout TYPE5 rows use, so a file fetched for a TYPE5 row can be shown
                        // here.
                        File file = new File(iApp.getUserDataPath() + "/" + course2.getCourseId() + "/" + course2.getIconData().getDataId() + "." + course2.getIconData().getData());
                        // Glide.clear cancels any load still aimed at this recycled view before
                        // the default icon is set, so an older course's image cannot land here
                        // later.
                        Glide.clear(viewHolder5.courseHead);
                        viewHolder5.courseHead.setImageResource(R.drawable.s_default_course_icon);
                        // Only an existing file that is not being downloaded and has the right
                        // size is loaded. This row kind never starts a download or deletes a file,
                        // so otherwise the default icon remains.
                        if (file.exists() && !course2.isIconDown()) {
                            // A data length of 0 means there is no size to check. For example, an
                            // expected length of 2048 shows the file only when it is exactly 2048
                            // bytes.
                            if (course2.getIconData().getDataLen() == 0 || course2.getIconData().getDataLen() != 0 && course2.getIconData().getDataLen() == file.length()) {
                                Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_default_course_icon).placeholder(R.drawable.s_default_course_icon)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .into(viewHolder5.courseHead);
                            }
                        }
                    } else viewHolder5.courseHead.setImageResource(R.drawable.s_default_course_icon);
                } else viewHolder5.courseHead.setImageResource(R.drawable.s_default_course_icon);
                // isAdd values 0, 1 and 2 pick one of three icons. Any other value keeps whatever
                // icon the recycled row had.
                if (course.getIsAdd() == 0) {
                    viewHolder5.icon.setImageResource(R.drawable.icon0);
                } else if (course.getIsAdd() == 1) {
                    viewHolder5.icon.setImageResource(R.drawable.icon1);
                } else if (course.getIsAdd() == 2) {
                    viewHolder5.icon.setImageResource(R.drawable.icon2);
                }
                break;
            case TYPE5:
                viewHolder6.courseHead.setType(1);
                // Marks the image view with the course it now shows, which downFile's callback
                // compares against before loading.
                viewHolder6.courseHead.setTag(R.id.type1, course);
                viewHolder6.courseName.setText(course.getCourseName());
                // Chooses among three progress layouts. A term id of 0 with a course type other
                // than 18001 shows the lesson count as both figures. Otherwise, type 18000 shows
                // started lessons plus the next lesson's time and room, and every other case,
                // including 18001, shows the chapter count and a study ratio.
                if (course.getTermId() == 0 && course.getCourseType() != 18001) {
                    List<Lesson> lessons = course.getLessons(iApp.getEachDBManager(), false);
                    //课时
                    viewHolder6.icon.setImageResource(R.drawable.rili);
                    // Both figures are the full lesson count here; for example, 8 lessons show 8
                    // and /8. Time and place are blanked because a recycled row may still carry
                    // another course's text.
                    viewHolder6.courseProgress1.setText(lessons.size() + "");
                    viewHolder6.courseProgress2.setText("/" + lessons.size());
                    viewHolder6.courseTime.setVisibility(View.VISIBLE);
                    viewHolder6.courseTime.setText("");
                    viewHolder6.coursePlace.setText("");
                    viewHolder6.cntIcon.setVisibility(View.GONE);
                } else {
                    if (course.getCourseType() != 18000) {
                        viewHolder6.icon.setImageResource(R.drawable.zhangjie);
                        viewHolder6.courseProgress1.setText("");
                        // courseProgress1 is cleared so only the chapter count shows. coursePlace
                        // then shows the study count over the student count, for example 12/40.
                        viewHolder6.courseProgress2.setText("" + course.getChapterCnt());
                        viewHolder6.cntIcon.setVisibility(View.VISIBLE);
                        viewHolder6.courseTime.setVisibility(View.GONE);
                        viewHolder6.coursePlace.setText(course.getStudyCnt() + "/" + course.getStuCnt());
                    } else {
                        viewHolder6.icon.setImageResource(R.drawable.rili);
                        // Loads the lessons with the second argument true. Both the started count
                        // and the next lesson are derived from this one list.
                        List<Lesson> lessons = course.getLessons(iApp.getEachDBManager(), true);
                        int num = getStartLessonNum(lessons);
                        Lesson lesson = getNextLesson(lessons);
                        viewHolder6.courseProgress1.setText(num + "");
                        viewHolder6.courseProgress2.setText("/" + lessons.size());
                        viewHolder6.courseTime.setVisibility(View.VISIBLE);
                        if (lesson == null) {
                            viewHolder6.courseTime.setText("");
                            viewHolder6.coursePlace.setText("");
                        } else {
                            // substring(5) drops the leading year and dash of a yyyy-MM-dd date,
                            // leaving MM-dd before the period start time, which comes from the
                            // same lookup getNextLesson uses.
                            viewHolder6.courseTime.setText(lesson.getDate().substring(5) + " " + DataModule.instance.getPeriodStaTime(lesson.getStaNum(), DataModule.instance.getRoomPId(lesson.getRoomId())));
                            viewHolder6.coursePlace.setText(DataModule.instance.getRoomname(lesson.getRoomId()));
                        }
                        viewHolder6.cntIcon.setVisibility(View.GONE);
                    }
                }
                // Icon handling shared with downFile works as follows. A correctly sized file is
                // shown, a wrongly sized one is deleted and fetched again, and a missing one is
                // fetched. While iconDown is true, nothing new starts and the default icon stays
                // until downFile's callback loads the file.
                if (course.getIconData() != null && course.getIconData().getDataId() > 0) {
                    File courseIconFile = new File(iApp.getUserDataPath() + "/" + course.getCourseId() + "/" + course.getIconData().getDataId() + "." + course.getIconData().getData());

                    // The course's folder is created before any download, so downFile has a
                    // directory to write into.
                    Utils.makeDir(iApp.getUserDataPath() + "/" + course.getCourseId());
                    // Cancels any pending Glide load into this recycled view and resets to the
                    // default icon before deciding what to show.
                    Glide.clear(viewHolder6.courseHead);
                    viewHolder6.courseHead.setImageResource(R.drawable.s_default_course_icon);
                    if (courseIconFile.exists() && !course.isIconDown()) {
                        if (course.getIconData().getDataLen() == 0 || course.getIconData().getDataLen() != 0 && course.getIconData().getDataLen() == courseIconFile.length()) {
                            Glide.with(iApp.getAppContext()).load(courseIconFile).error(R.drawable.s_default_course_icon).placeholder(R.drawable.s_default_course_icon)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(viewHolder6.courseHead);
                        } else {
                            courseIconFile.delete();
                            // The flag is raised before the request, so a rebind during the
                            // download skips both the size check and a second fetch.
                            course.setIconDown(true);
                            //下载文件
                            downFile(course, courseIconFile, course.getIconData().getDataId(), viewHolder6.courseHead);
                        }
                    } else if (!course.isIconDown()) {
                        course.setIconDown(true);
                        //下载文件
                        downFile(course, courseIconFile, course.getIconData().getDataId(), viewHolder6.courseHead);
                    }
                } else viewHolder6.courseHead.setImageResource(R.drawable.s_default_course_icon);
                // The red point is always hidden for this row kind.
                viewHolder6.redPoint.setVisibility(View.GONE);
                // The online marker shows only for course type 18001, the type that is excluded
                // from the lesson-count layout above.
                viewHolder6.onLineIcon.setVisibility(course.getCourseType() == 18001 ? View.VISIBLE : View.GONE);
                // Opens the count screen for this course: type 18000 opens CourseCountActivity and
                // every other type opens CourseCountActivity2. In both cases the course is handed
                // over through the static Course.current, and the intent carries type 1.
                viewHolder6.countIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent countIntent;
                        if (course.getCourseType() == 18000) {
                            Course.current = course;
                            countIntent = new Intent(context, CourseCountActivity.class);
                        } else {
                            countIntent = new Intent(context, CourseCountActivity2.class);
                            Course.current = course;
                        }
                        countIntent.putExtra("type", 1);
                        context.startActivity(countIntent);
                    }
                });
                // The label shows only when the course's label id is 111.
                viewHolder6.yjsLabel.setVisibility(course.getLabelId() == 111 ? View.VISIBLE : View.GONE);
                break;
        }
        return convertView;
    }

    /**
     * A null list is ignored and the previous data is kept. Otherwise a shallow clone is stored,
     * so adds or removals on the caller's list do not reach the adapter until this is called
     * again. The Course objects are still shared, including the iconDown flags this adapter sets.
     */
    public void setCourseList(ArrayList<Course> courses) {
        if (courses != null) {
            this.courses = (ArrayList<Course>) courses.clone();
            notifyDataSetChanged();
        }
    }

    /**
     * The first three holders declare no injected fields; they only mark a row of their kind in
     * the R.id.type1 tag.
     */
    class ViewHolder1 {
        ViewHolder1(View convertView) {
            ButterKnife.inject(this, convertView);
        }
    }

    class ViewHolder2 {
        ViewHolder2(View convertView) {
            ButterKnife.inject(this, convertView);
        }
    }

    class ViewHolder3 {
        ViewHolder3(View convertView) {
            ButterKnife.inject(this, convertView);
        }
    }

    /**
     * Holds the three tab columns of the TYPE3 row. The matching ViewInjector fills the fields
     * when ButterKnife.inject runs in the constructor.
     */
    static class ViewHolder4 {
        @InjectView(R.id.course0_icon)
        ImageView course0Icon;
        @InjectView(R.id.course0_tv)
        TextView course0Tv;
        @InjectView(R.id.course0_layout)
        LinearLayout course0Layout;
        @InjectView(R.id.course1_icon)
        ImageView course1Icon;
        @InjectView(R.id.course1_tv)
        TextView course1Tv;
        @InjectView(R.id.course1_layout)
        LinearLayout course1Layout;
        @InjectView(R.id.course2_icon)
        ImageView course2Icon;
        @InjectView(R.id.course2_tv)
        TextView course2Tv;
        @InjectView(R.id.course2_layout)
        LinearLayout course2Layout;

        ViewHolder4(View convertView) {
            ButterKnife.inject(this, convertView);
        }
    }

    /**
     * Views of the TYPE4 teacher row, filled through ButterKnife.inject in the constructor.
     */
    class ViewHolder5 {
        @InjectView(R.id.course_head)
        ZQImageViewRoundOval courseHead;
        @InjectView(R.id.course_name)
        TextView courseName;
        @InjectView(R.id.course_teacher)
        TextView courseTeacher;

        @InjectView(R.id.item_clazz)
        RelativeLayout itemClazz;
        @InjectView(R.id.icon)
        ImageView icon;

        ViewHolder5(View convertView) {
            ButterKnife.inject(this, convertView);
        }
    }

    /**
     * Views of the TYPE5 main course row. courseHead also carries the bound course as its
     * R.id.type1 tag.
     */
    class ViewHolder6 {
        @InjectView(R.id.course_head)
        ZQImageViewRoundOval courseHead;
        @InjectView(R.id.cnt_icon)
        ImageView cntIcon;
        @InjectView(R.id.course_name)
        TextView courseName;
        @InjectView(R.id.course_progress1)
        TextView courseProgress1;
        @InjectView(R.id.course_progress2)
        TextView courseProgress2;
        @InjectView(R.id.course_time)
        TextView courseTime;
        @InjectView(R.id.course_place)
        TextView coursePlace;
        @InjectView(R.id.red_point)
        View redPoint;
        @InjectView(R.id.onLineIcon)
        TextView onLineIcon;
        @InjectView(R.id.icon)
        ImageView icon;
        @InjectView(R.id.count_icon)
        ImageView countIcon;
        @InjectView(R.id.yjs_label)
        TextView yjsLabel;

        ViewHolder6(View convertView) {
            ButterKnife.inject(this, convertView);
        }
    }
}
