/*
 * Binds the fields of HomePageFragment to views in its inflated layout and routes clicks on chosen
 * views to the fragment's single onViewClicked handler. inject looks up each view by resource id
 * in source through the ButterKnife Finder. It casts the view to the field's declared type and
 * stores it on target. reset clears the fields again. The fragment calls ButterKnife.inject(this,
 * view) in onCreateView, which reaches inject, and ButterKnife.reset(this) in onDestroyView, which
 * reaches reset, so the fields are usable only between those two calls.
 */
package cn.cyronex.iatt3.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.view.ZQImageViewRoundOval;

public class HomePageFragment$$ViewInjector {
    /**
     * Every lookup goes through findRequiredView, so a layout that lacks one of these ids makes
     * injection fail with an exception instead of leaving a null field. The quoted description
     * names the field and method for that error. A view whose class differs from the cast type
     * fails with ClassCastException. source is the root view given to ButterKnife.inject, and
     * target is the fragment that receives the results.
     */
    public static void inject(ButterKnife.Finder finder, final HomePageFragment target, Object source) {
        // questionNum is the badge text on the reply_question tile; the fragment shows or hides it
        // by count, so it needs no listener.
        target.questionNum = (TextView) finder.findRequiredView(source, R.id.question_num, "field 'questionNum'");
        // One local is reused for each view that needs both a field and a click listener, because
        // the listener is set on the found view after the view is stored.
        View view;
        // The description names both the field and onViewClicked because this view is bound twice:
        // once to replyQuestion and once as a click source.
        view = finder.findRequiredView(source, R.id.reply_question, "field 'replyQuestion' and method 'onViewClicked'");
        target.replyQuestion = (RelativeLayout) view;
        // Each clickable view gets its own anonymous listener, but all of them call the same
        // onViewClicked, which tells the sources apart by view id.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        // p0 is the clicked view itself; passing it on lets onViewClicked switch
                        // on getId().
                        target.onViewClicked(p0);
                    }
                });
        target.markedNum = (TextView) finder.findRequiredView(source, R.id.marked_num, "field 'markedNum'");
        view = finder.findRequiredView(source, R.id.marked, "field 'marked' and method 'onViewClicked'");
        target.marked = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        target.noticeNum = (TextView) finder.findRequiredView(source, R.id.notice_num, "field 'noticeNum'");
        view = finder.findRequiredView(source, R.id.new_stu, "field 'newStu' and method 'onViewClicked'");
        target.newStu = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        target.stuNum = (TextView) finder.findRequiredView(source, R.id.stu_num, "field 'stuNum'");
        view = finder.findRequiredView(source, R.id.new_notice, "field 'newNotice' and method 'onViewClicked'");
        target.newNotice = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        // The time fields and the two course_time containers only display values; the fragment
        // fills them from its countdown and shows one container or the other.
        target.timeH = (TextView) finder.findRequiredView(source, R.id.time_h, "field 'timeH'");
        target.timeM = (TextView) finder.findRequiredView(source, R.id.time_m, "field 'timeM'");
        target.timeS = (TextView) finder.findRequiredView(source, R.id.time_s, "field 'timeS'");
        target.courseTime1 = (LinearLayout) finder.findRequiredView(source, R.id.course_time1, "field 'courseTime1'");
        target.timeD = (TextView) finder.findRequiredView(source, R.id.time_d, "field 'timeD'");
        target.courseTime2 = (LinearLayout) finder.findRequiredView(source, R.id.course_time2, "field 'courseTime2'");
        // The cast requires the layout to declare the project's ZQImageViewRoundOval at
        // my_course_icon; the fragment later calls setType(1) on it.
        target.myCourseIcon = (ZQImageViewRoundOval) finder.findRequiredView(source, R.id.my_course_icon, "field 'myCourseIcon'");
        target.myCourseName = (TextView) finder.findRequiredView(source, R.id.my_course_name, "field 'myCourseName'");
        target.myLessonNum1 = (TextView) finder.findRequiredView(source, R.id.my_lesson_num1, "field 'myLessonNum1'");
        target.myLessonNum2 = (TextView) finder.findRequiredView(source, R.id.my_lesson_num2, "field 'myLessonNum2'");
        target.myLessonPlace = (TextView) finder.findRequiredView(source, R.id.my_lesson_place, "field 'myLessonPlace'");
        view = finder.findRequiredView(source, R.id.my_course_layout, "field 'myCourseLayout' and method 'onViewClicked'");
        target.myCourseLayout = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        target.schoolLabel1 = (TextView) finder.findRequiredView(source, R.id.school_label1, "field 'schoolLabel1'");
        // schoolLine1 stays a plain View with no cast; the fragment only reads and sets its
        // visibility, which decides where a school_data click leads.
        target.schoolLine1 = finder.findRequiredView(source, R.id.school_line1, "field 'schoolLine1'");
        view = finder.findRequiredView(source, R.id.school1, "field 'school1' and method 'onViewClicked'");
        target.school1 = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        target.schoolLabel2 = (TextView) finder.findRequiredView(source, R.id.school_label2, "field 'schoolLabel2'");
        target.schoolLine2 = finder.findRequiredView(source, R.id.school_line2, "field 'schoolLine2'");
        view = finder.findRequiredView(source, R.id.school2, "field 'school2' and method 'onViewClicked'");
        target.school2 = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        // schoolTitle, schoolNote and schoolPic show whichever school item is selected; the
        // fragment rewrites them when school1 or school2 is clicked.
        target.schoolTitle = (TextView) finder.findRequiredView(source, R.id.school_title, "field 'schoolTitle'");
        target.schoolNote = (TextView) finder.findRequiredView(source, R.id.school_note, "field 'schoolNote'");
        target.schoolPic = (ImageView) finder.findRequiredView(source, R.id.school_pic, "field 'schoolPic'");
        target.schoolLayout = (LinearLayout) finder.findRequiredView(source, R.id.school_layout, "field 'schoolLayout'");
        // The article fields pair with the fragment's articles list: index 0 fills the views
        // ending in 1 and index 1 fills those ending in 2.
        target.articleTitle1 = (TextView) finder.findRequiredView(source, R.id.article_title1, "field 'articleTitle1'");
        target.articleNameRecomCnt1 = (TextView) finder.findRequiredView(source, R.id.article_name_recom_cnt1, "field 'articleNameRecomCnt1'");
        target.articleIv1 = (ImageView) finder.findRequiredView(source, R.id.article_iv1, "field 'articleIv1'");
        view = finder.findRequiredView(source, R.id.article1, "field 'article1' and method 'onViewClicked'");
        target.article1 = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        target.articleTitle2 = (TextView) finder.findRequiredView(source, R.id.article_title2, "field 'articleTitle2'");
        target.articleNameRecomCnt2 = (TextView) finder.findRequiredView(source, R.id.article_name_recom_cnt2, "field 'articleNameRecomCnt2'");
        target.articleIv2 = (ImageView) finder.findRequiredView(source, R.id.article_iv2, "field 'articleIv2'");
        view = finder.findRequiredView(source, R.id.article2, "field 'article2' and method 'onViewClicked'");
        target.article2 = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        // articleMore is a TextView used as a clickable link; its click opens the article list in
        // the fragment.
        view = finder.findRequiredView(source, R.id.article_more, "field 'articleMore' and method 'onViewClicked'");
        target.articleMore = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        target.articleLayout = (LinearLayout) finder.findRequiredView(source, R.id.article_layout, "field 'articleLayout'");
        target.top = (RelativeLayout) finder.findRequiredView(source, R.id.top, "field 'top'");
        // question2, marked2, notice2 and stu2 share switch cases in onViewClicked with
        // reply_question, marked, new_notice and new_stu, so both copies of each shortcut act the
        // same.
        view = finder.findRequiredView(source, R.id.question2, "field 'question2' and method 'onViewClicked'");
        target.question2 = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.marked2, "field 'marked2' and method 'onViewClicked'");
        target.marked2 = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.notice2, "field 'notice2' and method 'onViewClicked'");
        target.notice2 = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.stu2, "field 'stu2' and method 'onViewClicked'");
        target.stu2 = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        // top2 is the bar the fragment fades in and out from its scroll listener, and scrollView
        // is the view that listener is set on.
        target.top2 = (LinearLayout) finder.findRequiredView(source, R.id.top2, "field 'top2'");
        target.scrollView = (ScrollView) finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
        target.timeTvtv = (TextView) finder.findRequiredView(source, R.id.time_tvtv, "field 'timeTvtv'");
        target.jinduIcon = (ImageView) finder.findRequiredView(source, R.id.jindu_icon, "field 'jinduIcon'");
        // Both featured-course icons are also ZQImageViewRoundOval and receive images from the
        // fragment's downFile callback.
        target.courseIcon1 = (ZQImageViewRoundOval) finder.findRequiredView(source, R.id.course_icon1, "field 'courseIcon1'");
        target.courseName1 = (TextView) finder.findRequiredView(source, R.id.course_name1, "field 'courseName1'");
        target.courseStarIv1 = (ImageView) finder.findRequiredView(source, R.id.course_star_iv1, "field 'courseStarIv1'");
        target.courseTeacherName1 = (TextView) finder.findRequiredView(source, R.id.course_teacher_name1, "field 'courseTeacherName1'");
        target.courseLearnCnt1 = (TextView) finder.findRequiredView(source, R.id.course_learn_cnt1, "field 'courseLearnCnt1'");
        // Clicks on course1 and course2 read the fragment's courses list at index 0 and 1
        // respectively.
        view = finder.findRequiredView(source, R.id.course1, "field 'course1' and method 'onViewClicked'");
        target.course1 = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        target.courseIcon2 = (ZQImageViewRoundOval) finder.findRequiredView(source, R.id.course_icon2, "field 'courseIcon2'");
        target.courseName2 = (TextView) finder.findRequiredView(source, R.id.course_name2, "field 'courseName2'");
        target.courseStarIv2 = (ImageView) finder.findRequiredView(source, R.id.course_star_iv2, "field 'courseStarIv2'");
        target.courseTeacherName2 = (TextView) finder.findRequiredView(source, R.id.course_teacher_name2, "field 'courseTeacherName2'");
        target.courseLearnCnt2 = (TextView) finder.findRequiredView(source, R.id.course_learn_cnt2, "field 'courseLearnCnt2'");
        view = finder.findRequiredView(source, R.id.course2, "field 'course2' and method 'onViewClicked'");
        target.course2 = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.course_more, "field 'courseMore' and method 'onViewClicked'");
        target.courseMore = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        target.courseLayout = (LinearLayout) finder.findRequiredView(source, R.id.course_layout, "field 'courseLayout'");
        // articleI11, articleIv12 and articleIv13 fill the three-picture row inside artIvLayout1;
        // the fragment shows that row only for articles with three or more pictures.
        target.articleI11 = (ImageView) finder.findRequiredView(source, R.id.article_i11, "field 'articleI11'");
        target.articleIv12 = (ImageView) finder.findRequiredView(source, R.id.article_iv12, "field 'articleIv12'");
        target.articleIv13 = (ImageView) finder.findRequiredView(source, R.id.article_iv13, "field 'articleIv13'");
        target.artIvLayout1 = (LinearLayout) finder.findRequiredView(source, R.id.art_iv_layout1, "field 'artIvLayout1'");
        target.articleI21 = (ImageView) finder.findRequiredView(source, R.id.article_i21, "field 'articleI21'");
        target.articleIv22 = (ImageView) finder.findRequiredView(source, R.id.article_iv22, "field 'articleIv22'");
        target.articleIv23 = (ImageView) finder.findRequiredView(source, R.id.article_iv23, "field 'articleIv23'");
        target.artIvLayout2 = (LinearLayout) finder.findRequiredView(source, R.id.art_iv_layout2, "field 'artIvLayout2'");
        // courseTitle and the yjs labels are plain text views; the fragment sets the title text
        // and toggles the labels' visibility from label id checks.
        target.courseTitle = (TextView) finder.findRequiredView(source, R.id.course_title, "field 'courseTitle'");
        target.yjsLabel = (TextView) finder.findRequiredView(source, R.id.yjs_label, "field 'yjsLabel'");
        target.yjsLabel1 = (TextView) finder.findRequiredView(source, R.id.yjs_label1, "field 'yjsLabel1'");
        target.yjsLabel2 = (TextView) finder.findRequiredView(source, R.id.yjs_label2, "field 'yjsLabel2'");
        // school_data is bound only for its click and has no field, so reset has nothing to clear
        // for this id.
        view = finder.findRequiredView(source, R.id.school_data, "method 'onViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
    }

    /**
     * Sets each injected field back to null so the fragment stops holding views from a destroyed
     * layout; the listeners set by inject stay on those views. The fields must not be read again
     * until the next inject, and each field added to inject needs a matching line here.
     */
    public static void reset(HomePageFragment target) {
        target.questionNum = null;
        target.replyQuestion = null;
        target.markedNum = null;
        target.marked = null;
        target.noticeNum = null;
        target.newStu = null;
        target.stuNum = null;
        target.newNotice = null;
        target.timeH = null;
        target.timeM = null;
        target.timeS = null;
        target.courseTime1 = null;
        target.timeD = null;
        target.courseTime2 = null;
        target.myCourseIcon = null;
        target.myCourseName = null;
        target.myLessonNum1 = null;
        target.myLessonNum2 = null;
        target.myLessonPlace = null;
        target.myCourseLayout = null;
        target.schoolLabel1 = null;
        target.schoolLine1 = null;
        target.school1 = null;
        target.schoolLabel2 = null;
        target.schoolLine2 = null;
        target.school2 = null;
        target.schoolTitle = null;
        target.schoolNote = null;
        target.schoolPic = null;
        target.schoolLayout = null;
        target.articleTitle1 = null;
        target.articleNameRecomCnt1 = null;
        target.articleIv1 = null;
        target.article1 = null;
        target.articleTitle2 = null;
        target.articleNameRecomCnt2 = null;
        target.articleIv2 = null;
        target.article2 = null;
        target.articleMore = null;
        target.articleLayout = null;
        target.top = null;
        target.question2 = null;
        target.marked2 = null;
        target.notice2 = null;
        target.stu2 = null;
        target.top2 = null;
        target.scrollView = null;
        target.timeTvtv = null;
        target.jinduIcon = null;
        target.courseIcon1 = null;
        target.courseName1 = null;
        target.courseStarIv1 = null;
        target.courseTeacherName1 = null;
        target.courseLearnCnt1 = null;
        target.course1 = null;
        target.courseIcon2 = null;
        target.courseName2 = null;
        target.courseStarIv2 = null;
        target.courseTeacherName2 = null;
        target.courseLearnCnt2 = null;
        target.course2 = null;
        target.courseMore = null;
        target.courseLayout = null;
        target.articleI11 = null;
        target.articleIv12 = null;
        target.articleIv13 = null;
        target.artIvLayout1 = null;
        target.articleI21 = null;
        target.articleIv22 = null;
        target.articleIv23 = null;
        target.artIvLayout2 = null;
        target.courseTitle = null;
        target.yjsLabel = null;
        target.yjsLabel1 = null;
        target.yjsLabel2 = null;
    }
}
