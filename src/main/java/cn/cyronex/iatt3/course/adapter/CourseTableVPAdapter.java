/*
 * Pages a term's timetable by week for a ViewPager: page n shows week n+1, starting from the
 * Sunday of the week that contains termStartDate. instantiateItem builds each page from scratch: a
 * left column of period numbers and start times, then seven day columns whose rows are
 * periodHeight pixels tall. Each lesson dated that day is drawn as a block spanning its start to
 * end period and is colored by whether now is before, inside or after it. Tapping a block opens
 * detailedDialog, which can launch an activity after placing the lesson and course in static
 * fields. getItemPosition makes every page rebuild on notifyDataSetChanged.
 */
package cn.cyronex.iatt3.course.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.Lesson;
import cn.cyronex.iatt3.bean.Period;
import cn.cyronex.iatt3.bean.Room;
import cn.cyronex.iatt3.course.OnlineActActivity;
import cn.cyronex.iatt3.course.UnderActActivity;
import cn.cyronex.iatt3.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CourseTableVPAdapter extends PagerAdapter {

    private List<Period> periods;
    private Map<Long, Room> classRooms;
    private List<Course> courses;
    private List<Lesson> lessons;
    /**
     * Number of pages, one per week.
     */
    private int weekNums;
    private int screenWidth;
    private int scheduleContentH;
    /**
     * Pixel height of one period row, recomputed in each instantiateItem from scheduleContentH and
     * the period count.
     */
    private int periodHeight;
    private Context context;
    private Date termStartDate;
    private SimpleDateFormat ymd;
    private SimpleDateFormat ymdhm;

    /**
     * Both hold the most recently built dialog; each tap overwrites them, and the dialog's
     * listeners dismiss whatever detailDialog holds at that moment.
     */
    private Dialog lessonDialog;
    private Dialog detailDialog;

    public CourseTableVPAdapter(List<Period> periods, Map<Long, Room> classRooms, List<Course> courses, List<Lesson> lessons, int weekNums, Context context, int screenWidth, int scheduleContentH, Date termStartDate) {
        this.periods = periods;
        this.classRooms = classRooms;
        this.courses = courses;
        this.lessons = lessons;
        this.weekNums = weekNums;
        this.context = context;
        this.screenWidth = screenWidth;
        this.scheduleContentH = scheduleContentH;
        this.termStartDate = termStartDate;
        this.ymd = new SimpleDateFormat("yyyy-MM-dd");
        this.ymdhm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    /**
     * Builds a new dialog for one lesson on each call; a null course or room shows the data_error
     * string in place of the name.
     */
    private Dialog detailedDialog(final Lesson lesson, final Course course, final Room room) {
        detailDialog = new Dialog(context, R.style.Dialog_FS);
        final View view = LayoutInflater.from(context).inflate(R.layout.lesson_detailed_dialog, null);

        TextView ziliao = (TextView) view.findViewById(R.id.ziliao);
        TextView subName = (TextView) view.findViewById(R.id.sub_name);
        TextView classRoom = (TextView) view.findViewById(R.id.class_room);
        TextView teaName = (TextView) view.findViewById(R.id.tea_name);
        TextView close = (TextView) view.findViewById(R.id.close);

        subName.setText(course != null ? course.getCourseName() : context.getString(R.string.data_error));
        classRoom.setText(room != null ? context.getString(R.string.classroom) + ": " + room.getRoomName() : context.getString(R.string.data_error));
        teaName.setText(context.getString(R.string.teacher) + ": " + (course != null ? course.getTeacherName() : ""));

        ziliao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Course type 18001 selects OnlineActActivity; any other type, or a null course,
                // selects UnderActActivity.
                Intent intent = course != null && course.getCourseType() == 18001 ? new Intent(context, OnlineActActivity.class) : new Intent(context, UnderActActivity.class);

                // The statics are assigned before the check, so a tap with no course still sets
                // Course.current to null even though no activity starts.
                Lesson.current = lesson;
                Course.current = course;

                // lesson cannot be null here because instantiateItem already read its date, so in
                // practice this check requires a matched course.
                if (Lesson.current != null && Course.current != null) {
                    detailDialog.dismiss();
                    context.startActivity(intent);
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                detailDialog.dismiss();
            }
        });

        detailDialog.setContentView(view);

        return detailDialog;
    }

    @Override
    public int getCount() {
        return weekNums;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view itself as the key object, so identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and re-instantiate every page on
        // notifyDataSetChanged, so changed lists are picked up.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // Integer division, e.g. 800 px over 10 periods gives 80; periods must be non-empty.
        periodHeight = scheduleContentH / periods.size();

        TextView[] numV = new TextView[7];
        TextView[] weekV = new TextView[7];
        View[] line = new View[7];

        final View beginLayout = LayoutInflater.from(context).inflate(R.layout.syllabus_item, container, false);

        TextView monNumV = (TextView) beginLayout.findViewById(R.id.mon_num);
        numV[0] = (TextView) beginLayout.findViewById(R.id.num1);//from week1
        numV[1] = (TextView) beginLayout.findViewById(R.id.num2);
        numV[2] = (TextView) beginLayout.findViewById(R.id.num3);
        numV[3] = (TextView) beginLayout.findViewById(R.id.num4);
        numV[4] = (TextView) beginLayout.findViewById(R.id.num5);
        numV[5] = (TextView) beginLayout.findViewById(R.id.num6);
        numV[6] = (TextView) beginLayout.findViewById(R.id.num7);
        weekV[0] = (TextView) beginLayout.findViewById(R.id.week1);
        weekV[1] = (TextView) beginLayout.findViewById(R.id.week2);
        weekV[2] = (TextView) beginLayout.findViewById(R.id.week3);
        weekV[3] = (TextView) beginLayout.findViewById(R.id.week4);
        weekV[4] = (TextView) beginLayout.findViewById(R.id.week5);
        weekV[5] = (TextView) beginLayout.findViewById(R.id.week6);
        weekV[6] = (TextView) beginLayout.findViewById(R.id.week7);
        line[0] = beginLayout.findViewById(R.id.lin1);
        line[1] = beginLayout.findViewById(R.id.lin2);
        line[2] = beginLayout.findViewById(R.id.lin3);
        line[3] = beginLayout.findViewById(R.id.lin4);
        line[4] = beginLayout.findViewById(R.id.lin5);
        line[5] = beginLayout.findViewById(R.id.lin6);
        line[6] = beginLayout.findViewById(R.id.lin7);

        ((TextView) beginLayout.findViewById(R.id.week_num)).setText(String.format(context.getString(R.string.week_num), position + 1));

        //当前周每天的详细日期
        final Calendar cal = Calendar.getInstance();
        // DAY_OF_WEEK is 1 for Sunday, so subtracting it and adding 1 moves back to that week's
        // Sunday, and position*7 then advances whole weeks. For example, a Wednesday start (4)
        // moves back 3 days, and page 2 lands 14 days after that Sunday. Only that Sunday's year
        // is shown.
        cal.setTime(termStartDate);

        //设置日
        cal.add(Calendar.DATE, -cal.get(Calendar.DAY_OF_WEEK) + 1 + position * 7);

        monNumV.setText(cal.get(Calendar.YEAR) + context.getString(R.string.year));

        //添加作息时间
        LinearLayout kcCont = (LinearLayout) beginLayout.findViewById(R.id.kechengcontent);
        LinearLayout beginLine = new LinearLayout(context);
        // One eighth of the screen minus the 4 px vertical divider added after it, so this column
        // and the seven day columns of screenWidth/8 fill eight slots.
        LinearLayout.LayoutParams beginParams = new LinearLayout.LayoutParams(screenWidth / 8 - 4, scheduleContentH);
        beginLine.setOrientation(LinearLayout.VERTICAL);
        beginLine.setLayoutParams(beginParams);

        // The current time is used to highlight the period whose range contains now; the test
        // builds on today's date on every page, not on this page's week.
        final Date currDate = Calendar.getInstance().getTime();
        final Calendar currCal = Calendar.getInstance();
        currCal.setTime(currDate);

        for (int i = 0; i < periods.size(); i++) {

            //如果当期时间是在某一节课的开始时间和结束时间内就字体变绿
            TextView time = new TextView(context);

            int currYear = currCal.get(Calendar.YEAR);
            int currMon = currCal.get(Calendar.MONTH) + 1;
            int currDay = currCal.get(Calendar.DATE);
            // Rebuilds today as yyyy-MM-dd with zero padding so it joins the period time in the
            // ymdhm pattern, e.g. month 3 and day 5 become 03-05.
            String staDate = "" + currYear + "-" + (currMon < 10 ? "0" + currMon : currMon) + "-" + (currDay < 10 ? "0" + currDay : currDay) + " " + periods.get(i).getStartTime();
            String endDate = "" + currYear + "-" + (currMon < 10 ? "0" + currMon : currMon) + "-" + (currDay < 10 ? "0" + currDay : currDay) + " " + periods.get(i).getEndTime();

            try {
                // Both bounds are inclusive; if either string fails to parse, the exception is
                // printed and the label keeps its default color.
                if (currCal.getTime().getTime() >= ymdhm.parse(staDate).getTime() && currCal.getTime().getTime() <= ymdhm.parse(endDate).getTime())
                    time.setTextColor(Color.parseColor("#2fd274"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            time.setTextSize(12);
            time.setGravity(Gravity.CENTER);
            // Rows after the 4th and 8th periods use a 4 px separator and the others use 2 px, so
            // each row plus its separator equals periodHeight. With 80 that is 78+2 or 76+4, which
            // lines up with the day-column lines.
            LinearLayout.LayoutParams timeParam = (i == 3 || i == 7) ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, periodHeight - 4) : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, periodHeight - 2);
            time.setLayoutParams(timeParam);
            String text = (i + 1) + "\n" + periods.get(i).getStartTime();
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            // Enlarges only the period number to 16 dp: the first character for periods 1 to 9,
            // and the first two for 10 and above.
            ssb.setSpan(new AbsoluteSizeSpan(16, true), 0, i + 1 < 10 ? 1 : 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            time.setText(ssb);
            beginLine.addView(time);

            View sepHView = new View(context);
            if (i == 3 || i == 7) {
                sepHView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 4));
                sepHView.setBackgroundColor(Color.parseColor("#cccccc"));
            } else {
                sepHView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
                sepHView.setBackgroundColor(Color.parseColor("#eeeeee"));
            }
            beginLine.addView(sepHView);

        }
        //添加时间表
        kcCont.addView(beginLine);

        //垂直中间线
        View sepV = new View(context);
        // 4 px wide, matching the amount taken off the period column's width.
        sepV.setLayoutParams(new LinearLayout.LayoutParams(4, scheduleContentH));
        sepV.setBackgroundColor(Color.parseColor("#cccccc"));
        kcCont.addView(sepV);

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(termStartDate);
        // Starts one day before that Sunday because the loop adds a day before each use, so column
        // 0 gets Sunday and column 6 Saturday.
        cal1.add(Calendar.DATE, -cal1.get(Calendar.DAY_OF_WEEK) + position * 7);

        //日期设置
        for (int i = 0; i < 7; i++) {
            cal1.add(Calendar.DATE, 1);

            //判断是否当前日期
            final Date currentDate = Calendar.getInstance().getTime();
            final Calendar currentCal = Calendar.getInstance();
            currentCal.setTime(currentDate);

            // Only month and day of month are compared. On a match that column's date and weekday
            // turn green and its underline shows; every other column hides its underline.
            if (currentCal.get(Calendar.MONTH) == cal1.get(Calendar.MONTH) && currentCal.get(Calendar.DAY_OF_MONTH) == cal1.get(Calendar.DAY_OF_MONTH)) {
                numV[i].setTextColor(Color.parseColor("#2fd274"));
                weekV[i].setTextColor(Color.parseColor("#2fd274"));
                line[i].setVisibility(View.VISIBLE);
            } else line[i].setVisibility(View.GONE);

            int m = cal1.get(Calendar.MONTH) + 1;
            int d = cal1.get(Calendar.DAY_OF_MONTH);
            String month = m >= 10 ? m + "" : "0" + m;
            String day = d >= 10 ? d + "" : "0" + d;
            numV[i].setText(month + "-" + day);

            //添加一星期的区域
            RelativeLayout day1 = new RelativeLayout(context);
            // A RelativeLayout lets lines and lesson blocks be placed by top margin in period
            // units.
            day1.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 8, scheduleContentH));
            for (int j = 1; j <= periods.size(); j++) {
                // Boundaries 4 and 8 are skipped here and drawn thicker below. Each thin line
                // fills the last 2 px of its row, e.g. top 78 for row 1 when periodHeight is 80.
                if (j != 4 && j != 8) {
                    View sepH = new View(context);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2);
                    params.topMargin = periodHeight * j - 2;
                    sepH.setLayoutParams(params);
                    sepH.setBackgroundColor(Color.parseColor("#eeeeee"));
                    day1.addView(sepH);
                }
            }

            View sepH1 = new View(context);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 4);
            // A 4 px line ending exactly at the 4th period boundary, e.g. top 316 for periodHeight
            // 80; it and the 8th-boundary line below are added whatever the period count.
            params1.topMargin = periodHeight * 4 - 4;
            sepH1.setLayoutParams(params1);
            sepH1.setBackgroundColor(Color.parseColor("#cccccc"));
            day1.addView(sepH1);

            View sepH2 = new View(context);
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 4);
            params3.topMargin = periodHeight * 8 - 4;
            sepH2.setLayoutParams(params3);
            sepH2.setBackgroundColor(Color.parseColor("#cccccc"));
            day1.addView(sepH2);

            //把课程添加到表格中
            final String currentDay = ymd.format(cal1.getTime());
            for (int j = 0; j < lessons.size(); j++) {
                final Lesson lesson = lessons.get(j);
                if (Utils.isNoEmpty(lesson.getDate()) && lesson.getDate().equals(currentDay) && lesson.getStaNum() > 0 && lesson.getEndNum() > 0) {

                    Date startTime = null;
                    Calendar startCal = null;
                    Date endTime = null;
                    Calendar endCal = null;

                    try {
                        // Period numbers are 1-based indices into periods. The block's start is
                        // the first period's start time and its end is the last period's end time
                        // on the lesson's date.
                        startTime = ymdhm.parse(lesson.getDate() + " " + periods.get(lesson.getStaNum() - 1).getStartTime());
                        endTime = ymdhm.parse(lesson.getDate() + " " + periods.get(lesson.getEndNum() - 1).getEndTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    startCal = Calendar.getInstance();
                    endCal = Calendar.getInstance();
                    startCal.setTime(startTime);
                    endCal.setTime(endTime);

                    //添加一堂课
                    TextView lessonV = new TextView(context);
                    lessonV.setAlpha(0.9f);
                    //根据课程的时间段设置不同的shape
                    int resource;
                    // A lesson that has ended gets the before style and one not yet started gets
                    // the after style. One in progress, with inclusive bounds, gets the current
                    // style.
                    if (currentCal.getTime().getTime() > endCal.getTime().getTime()) {
                        resource = R.drawable.s_tv_before_selector;
                    } else if (currentCal.getTime().getTime() < startCal.getTime().getTime()) {
                        resource = R.drawable.s_tv_after_selector;
                    } else if (currentCal.getTime().getTime() >= startCal.getTime().getTime() && currentCal.getTime().getTime() <= endCal.getTime().getTime()) {
                        resource = R.drawable.s_tv_curr_selector;
                    } else {
                        resource = R.drawable.s_tv_after_selector;
                    }
                    lessonV.setBackgroundResource(resource);

                    lessonV.setGravity(Gravity.CENTER_HORIZONTAL);
                    lessonV.setTextSize(12);
                    lessonV.setTextColor(Color.WHITE);
                    lessonV.setEllipsize(TextUtils.TruncateAt.END);
                    // The height covers every period from start to end minus 8 px, and the top
                    // sits 2 px into the start row. For example, periods 3 to 4 with periodHeight
                    // 80 give top 162 and height 152, which leaves gaps around the grid lines.
                    RelativeLayout.LayoutParams lsparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (lesson.getEndNum() - lesson.getStaNum() + 1) * periodHeight - 8);
                    lsparams.setMargins(2, (lesson.getStaNum() - 1) * periodHeight + 2, 2, 4);
                    lessonV.setPadding(5, 5, 5, 5);

                    // 最后一个匹配的课程生效
                    Course course = null;
                    for (int k = 0; k < courses.size(); k++) {
                        if (courses.get(k).getCourseId().equals(lesson.getCourseId())) {
                            course = courses.get(k);
                        }
                    }
                    // Final copies for the click listener. A course or room that is not found
                    // shows data_error in both the block and the dialog.
                    final Course cs = course;
                    final Room rs = classRooms.get(lesson.getRoomId());
                    lessonV.setText((cs != null ? cs.getCourseName() : context.getString(R.string.data_error)) + "\n" + (rs != null ? rs.getRoomName() : context.getString(R.string.data_error)));
                    lessonV.setLayoutParams(lsparams);
                    lessonV.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            // A fresh dialog is built on every tap rather than reused.
                            lessonDialog = detailedDialog(lesson, cs, rs);
                            lessonDialog.show();

                        }
                    });
                    day1.addView(lessonV);

                }
            }
            kcCont.addView(day1);
        }
        // The page is added to the container here, and the same view is returned as its key for
        // isViewFromObject and destroyItem.
        container.addView(beginLayout);
        return beginLayout;
    }
}
