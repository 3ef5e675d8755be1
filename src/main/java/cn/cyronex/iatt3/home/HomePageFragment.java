/*
 * Drives a home screen that shows school items, count badges, the running or next lesson with a
 * countdown, and two featured courses and two articles. Data comes from two sources. The first is
 * a server request (syncData) whose response is posted to a Handler and drawn by initData. The
 * second is local DataModule state read by refresh and initTop4. Badge counts live in static
 * fields that onViewClicked checks before opening a screen, and a Handler message ticks the
 * countdown once per second until the lesson time is reached, then calls refresh.
 */
package cn.cyronex.iatt3.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.bean.Lesson;
import cn.cyronex.iatt3.bean.Persent;
import cn.cyronex.iatt3.course.OnlineActActivity;
import cn.cyronex.iatt3.course.PersentLessonActivity;
import cn.cyronex.iatt3.course.UnderActActivity;
import cn.cyronex.iatt3.course.bean.DataEvent;
import cn.cyronex.iatt3.course.bean.Notice;
import cn.cyronex.iatt3.course.view.ZQImageViewRoundOval;
import cn.cyronex.iatt3.home.bean.Article;
import cn.cyronex.iatt3.home.bean.GoodCourse;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.SystemModPb;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lint's HandlerLeak check is silenced because MyHandler is a non-static inner Handler subclass
 * that reaches this fragment's fields.
 */
@SuppressLint("HandlerLeak")
public class HomePageFragment extends Fragment {
    /**
     * Each annotated field is filled by HomePageFragment$$ViewInjector when ButterKnife.inject
     * runs in onCreateView, and set back to null in onDestroyView.
     */
    @InjectView(R.id.question_num)
    TextView questionNum;
    @InjectView(R.id.reply_question)
    RelativeLayout replyQuestion;
    @InjectView(R.id.marked_num)
    TextView markedNum;
    @InjectView(R.id.marked)
    RelativeLayout marked;
    @InjectView(R.id.notice_num)
    TextView noticeNum;
    @InjectView(R.id.new_stu)
    RelativeLayout newStu;
    @InjectView(R.id.stu_num)
    TextView stuNum;
    @InjectView(R.id.new_notice)
    RelativeLayout newNotice;
    @InjectView(R.id.time_h)
    TextView timeH;
    @InjectView(R.id.time_m)
    TextView timeM;
    @InjectView(R.id.time_s)
    TextView timeS;
    @InjectView(R.id.course_time1)
    LinearLayout courseTime1;
    @InjectView(R.id.time_d)
    TextView timeD;
    @InjectView(R.id.course_time2)
    LinearLayout courseTime2;
    @InjectView(R.id.my_course_icon)
    ZQImageViewRoundOval myCourseIcon;
    @InjectView(R.id.my_course_name)
    TextView myCourseName;
    @InjectView(R.id.my_lesson_num1)
    TextView myLessonNum1;
    @InjectView(R.id.my_lesson_num2)
    TextView myLessonNum2;
    @InjectView(R.id.my_lesson_place)
    TextView myLessonPlace;
    @InjectView(R.id.my_course_layout)
    LinearLayout myCourseLayout;
    @InjectView(R.id.school_label1)
    TextView schoolLabel1;
    @InjectView(R.id.school_line1)
    View schoolLine1;
    @InjectView(R.id.school1)
    LinearLayout school1;
    @InjectView(R.id.school_label2)
    TextView schoolLabel2;
    @InjectView(R.id.school_line2)
    View schoolLine2;
    @InjectView(R.id.school2)
    LinearLayout school2;
    @InjectView(R.id.school_title)
    TextView schoolTitle;
    @InjectView(R.id.school_note)
    TextView schoolNote;
    @InjectView(R.id.school_pic)
    ImageView schoolPic;
    @InjectView(R.id.school_layout)
    LinearLayout schoolLayout;
    @InjectView(R.id.article_title1)
    TextView articleTitle1;
    @InjectView(R.id.article_name_recom_cnt1)
    TextView articleNameRecomCnt1;
    @InjectView(R.id.article_iv1)
    ImageView articleIv1;
    @InjectView(R.id.article1)
    LinearLayout article1;
    @InjectView(R.id.article_title2)
    TextView articleTitle2;
    @InjectView(R.id.article_name_recom_cnt2)
    TextView articleNameRecomCnt2;
    @InjectView(R.id.article_iv2)
    ImageView articleIv2;
    @InjectView(R.id.article2)
    LinearLayout article2;
    @InjectView(R.id.article_more)
    TextView articleMore;
    @InjectView(R.id.article_layout)
    LinearLayout articleLayout;
    @InjectView(R.id.top)
    RelativeLayout top;
    @InjectView(R.id.question2)
    ImageView question2;
    @InjectView(R.id.marked2)
    ImageView marked2;
    @InjectView(R.id.notice2)
    ImageView notice2;
    @InjectView(R.id.stu2)
    ImageView stu2;
    @InjectView(R.id.top2)
    LinearLayout top2;
    @InjectView(R.id.scroll_view)
    ScrollView scrollView;
    @InjectView(R.id.time_tvtv)
    TextView timeTvtv;
    @InjectView(R.id.jindu_icon)
    ImageView jinduIcon;
    @InjectView(R.id.course_icon1)
    ZQImageViewRoundOval courseIcon1;
    @InjectView(R.id.course_name1)
    TextView courseName1;
    @InjectView(R.id.course_star_iv1)
    ImageView courseStarIv1;
    @InjectView(R.id.course_teacher_name1)
    TextView courseTeacherName1;
    @InjectView(R.id.course_learn_cnt1)
    TextView courseLearnCnt1;
    @InjectView(R.id.course1)
    LinearLayout course1;
    @InjectView(R.id.course_icon2)
    ZQImageViewRoundOval courseIcon2;
    @InjectView(R.id.course_name2)
    TextView courseName2;
    @InjectView(R.id.course_star_iv2)
    ImageView courseStarIv2;
    @InjectView(R.id.course_teacher_name2)
    TextView courseTeacherName2;
    @InjectView(R.id.course_learn_cnt2)
    TextView courseLearnCnt2;
    @InjectView(R.id.course2)
    LinearLayout course2;
    @InjectView(R.id.course_more)
    TextView courseMore;
    @InjectView(R.id.course_layout)
    LinearLayout courseLayout;
    @InjectView(R.id.article_i11)
    ImageView articleI11;
    @InjectView(R.id.article_iv12)
    ImageView articleIv12;
    @InjectView(R.id.article_iv13)
    ImageView articleIv13;
    @InjectView(R.id.art_iv_layout1)
    LinearLayout artIvLayout1;
    @InjectView(R.id.article_i21)
    ImageView articleI21;
    @InjectView(R.id.article_iv22)
    ImageView articleIv22;
    @InjectView(R.id.article_iv23)
    ImageView articleIv23;
    @InjectView(R.id.art_iv_layout2)
    LinearLayout artIvLayout2;
    @InjectView(R.id.course_title)
    TextView courseTitle;
    @InjectView(R.id.yjs_label)
    TextView yjsLabel;
    @InjectView(R.id.yjs_label1)
    TextView yjsLabel1;
    @InjectView(R.id.yjs_label2)
    TextView yjsLabel2;
    /**
     * Folder under the user data path that holds course and article images downloaded by initData.
     * It is created in onCreate and deleted with its contents in onDestroyView.
     */
    private String homeFilepath;
    /**
     * articles and courses hold the entries drawn in the first and second article and course
     * slots, in slot order, so onViewClicked can read index 0 or 1 for the clicked slot. Each
     * initData call clears and rebuilds both lists.
     */
    private List<Article> articles;
    private List<GoodCourse> courses;
    /**
     * Last server response; clicks on school1, school2 and school_data read its items again.
     */
    private TeacherProto.TGetFirstPageRes res;
    private IatApplication iApp;
    /**
     * Start of the next lesson in epoch milliseconds, parsed in refresh and read by each countdown
     * tick.
     */
    private long nextLessontime;
    /**
     * Created in onCreate on the main thread, so its messages are handled there; it also queues
     * the countdown ticks.
     */
    private Handler handler;
    /**
     * Static, so it outlives the view; true asks onResume to sync again. It is set when the view
     * is created and when a sync fails, and cleared after a successful sync.
     */
    public static boolean needRefresh = false;
    /**
     * Read once in onCreate as the handler's weak-reference target and reset to null in onDestroy.
     */
    public static HomePageFragment current = null;
    /**
     * The badge counts are static, so every instance and onViewClicked see the same values.
     * initData, initTop4 and loadAgain write them, and onDestroyView zeroes them.
     */
    public static int questionCnt;
    public static int markedCnt;
    public static int noticeCnt;
    public static int stuCnt;
    private String memberHeadPath;
    /**
     * Upgrade dialog, built on first use by shenjiDialog and then reused.
     */
    private Dialog sdialog;
    /**
     * refresh sets currCourse while a course with list type 2 is running and clears it otherwise,
     * then sets course from the next lesson; my_course_layout clicks try currCourse first.
     */
    private Course course;
    private Course currCourse;

    /**
     * Fills the school, badge, featured-course and article sections from a first-page response.
     * Each section is hidden when its list is empty, and only the first two entries of a list are
     * drawn. It touches views, so it runs from the handler's message 1 on the main thread.
     */
    private void initData(TeacherProto.TGetFirstPageRes res) {
        // 学校信息
        if (res.getItemsCount() > 0) {
            // The first item is shown at once; school2 gets a tab only when a second item exists,
            // and that tab's contents load when it is clicked.
            schoolLayout.setVisibility(View.VISIBLE);
            school1.setVisibility(View.VISIBLE);
            schoolLabel1.setText(res.getItems(0).getLabel());
            schoolTitle.setText(res.getItems(0).getTitle());
            schoolNote.setText(res.getItems(0).getIntroduce());
            if (Utils.isNoEmpty(res.getItems(0).getImgUrl())) {
                // Glide's disk cache is turned off for school pictures, so each load fetches the
                // URL again.
                Glide.with(iApp.getAppContext()).load(res.getItems(0).getImgUrl())
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(schoolPic);
            } else {
                schoolPic.setVisibility(View.GONE);
            }
            if (res.getItemsCount() > 1) {
                school2.setVisibility(View.VISIBLE);
                schoolLabel2.setText(res.getItems(1).getLabel());
            }
        } else {
            schoolLayout.setVisibility(View.GONE);
        }
        // 提问信息
        questionCnt = res.getQuestionCnt();
        if (questionCnt > 0) {
            questionNum.setVisibility(View.VISIBLE);
            // Badges cap at 99: a count of 5 shows "5", while 99 and 150 both take the else branch
            // and show "99".
            if (questionCnt < 99) {
                questionNum.setText(questionCnt + "");
            } else {
                questionNum.setText("99");
            }
        } else {
            questionNum.setVisibility(View.GONE);
        }
        markedCnt = res.getMarkCnt();
        if (markedCnt > 0) {
            markedNum.setVisibility(View.VISIBLE);
            if (markedCnt < 99) {
                markedNum.setText(markedCnt + "");
            } else {
                markedNum.setText("99");
            }
        } else {
            markedNum.setVisibility(View.GONE);
        }
        // 同学信息
        stuCnt = res.getStuCnt();
        if (stuCnt > 0) {
            stuNum.setVisibility(View.VISIBLE);
            if (stuCnt < 99) {
                stuNum.setText(stuCnt + "");
            } else {
                stuNum.setText("99");
            }
        } else {
            stuNum.setVisibility(View.GONE);
        }
        // Both lists are emptied before the sections are refilled, so their indices line up with
        // the slots drawn in this call.
        articles.clear();
        courses.clear();
        // 精品课程
        if (res.getCoursesCount() > 0) {
            courseLayout.setVisibility(View.VISIBLE);
            TeacherProto.TGoodCoursePb pb = res.getCourses(0);
            courses.add(new GoodCourse(pb));
            course1.setVisibility(View.VISIBLE);
            courseName1.setText(pb.getCourseName());
            courseTeacherName1.setText(pb.getTeacherName());
            courseLearnCnt1.setText(pb.getLearnCnt() + "");
            boolean isYjs = false;
            for (int j = 0; j < pb.getLabelPbCount(); j++) {
                // A course shows yjsLabel1 when any of its labels has id 111; the loop stops at
                // the first match.
                if (pb.getLabelPb(j).getLabelId() == 111l) {
                    isYjs = true;
                    break;
                }
            }

            if (isYjs) {
                yjsLabel1.setVisibility(View.VISIBLE);
            } else {
                yjsLabel1.setVisibility(View.GONE);
            }
            // starNum 1 to 5 picks the matching star image; 0, a negative value or a value above 5
            // falls back to s_star0.
            if (pb.getStarNum() == 1) {
                courseStarIv1.setImageResource(R.drawable.s_star1);
            } else if (pb.getStarNum() == 2) {
                courseStarIv1.setImageResource(R.drawable.s_star2);
            } else if (pb.getStarNum() == 3) {
                courseStarIv1.setImageResource(R.drawable.s_star3);
            } else if (pb.getStarNum() == 4) {
                courseStarIv1.setImageResource(R.drawable.s_star4);
            } else if (pb.getStarNum() == 5) {
                courseStarIv1.setImageResource(R.drawable.s_star5);
            } else {
                courseStarIv1.setImageResource(R.drawable.s_star0);
            }
            // setType(1) is applied before any image is set, including when the default drawable
            // is used.
            courseIcon1.setType(1);
            if (pb.getIconData().getId() != 0) {
                // Downloaded icon files are named id.ext, where ext is the icon's data field. An
                // id of 0 means there is no icon, and the default drawable is shown instead.
                File f1 = new File(homeFilepath, pb.getIconData().getId() + "." + pb.getIconData().getData());
                downFile(f1, pb.getIconData().getId(), courseIcon1);
            } else {
                courseIcon1.setImageResource(R.drawable.s_default_course_icon);
            }
            if (res.getCoursesCount() > 1) {
                course2.setVisibility(View.VISIBLE);
                pb = res.getCourses(1);
                courses.add(new GoodCourse(pb));
                courseName2.setText(pb.getCourseName());
                courseTeacherName2.setText(pb.getTeacherName());
                courseLearnCnt2.setText(pb.getLearnCnt() + "");
                isYjs = false;
                for (int j = 0; j < pb.getLabelPbCount(); j++) {
                    if (pb.getLabelPb(j).getLabelId() == 111l) {
                        isYjs = true;
                        break;
                    }
                }

                if (isYjs) {
                    yjsLabel2.setVisibility(View.VISIBLE);
                } else {
                    yjsLabel2.setVisibility(View.GONE);
                }
                if (pb.getStarNum() == 1) {
                    courseStarIv2.setImageResource(R.drawable.s_star1);
                } else if (pb.getStarNum() == 2) {
                    courseStarIv2.setImageResource(R.drawable.s_star2);
                } else if (pb.getStarNum() == 3) {
                    courseStarIv2.setImageResource(R.drawable.s_star3);
                } else if (pb.getStarNum() == 4) {
                    courseStarIv2.setImageResource(R.drawable.s_star4);
                } else if (pb.getStarNum() == 5) {
                    courseStarIv2.setImageResource(R.drawable.s_star5);
                } else {
                    courseStarIv2.setImageResource(R.drawable.s_star0);
                }
                courseIcon2.setType(1);
                if (pb.getIconData().getId() != 0) {
                    File f2 = new File(homeFilepath, pb.getIconData().getId() + "." + pb.getIconData().getData());
                    downFile(f2, pb.getIconData().getId(), courseIcon2);
                } else {
                    courseIcon2.setImageResource(R.drawable.s_default_course_icon);
                }

            } else {
                course2.setVisibility(View.GONE);
            }
        } else {
            courseLayout.setVisibility(View.GONE);
        }
        // 文章
        if (res.getArticlesCount() > 0) {
            articleLayout.setVisibility(View.VISIBLE);
            TeacherProto.TArticlePb pb = res.getArticles(0);
            articles.add(new Article(pb));
            article1.setVisibility(View.VISIBLE);
            articleTitle1.setText(pb.getArticleTitle());
            // The text is the creator name, four spaces, then the teacher_recommend format string
            // filled with the recommend count.
            articleNameRecomCnt1
                    .setText(pb.getCreatorName() + "    " + String.format(getString(R.string.teacher_recommend), pb.getRecommendCount()));
            // The picture layout depends on the count. With 1 or 2 pictures only the first one is
            // shown, in articleIv1. With 3 or more the view switches to the three-image row
            // artIvLayout1 and hides articleIv1. With 0 articleIv1 is hidden. Pictures with id 0
            // are skipped.
            if (pb.getPicDatasCount() > 0) {
                if (pb.getPicDatasCount() < 3) {
                    if (pb.getPicDatas(0).getId() != 0) {
                        File f1 = new File(homeFilepath, pb.getPicDatas(0).getId() + "." + pb.getPicDatas(0).getData());
                        downFile(f1, pb.getPicDatas(0).getId(), articleIv1);
                    }
                } else {
                    artIvLayout1.setVisibility(View.VISIBLE);
                    articleIv1.setVisibility(View.GONE);
                    if (pb.getPicDatas(0).getId() != 0) {
                        File f1 = new File(homeFilepath, pb.getPicDatas(0).getId() + "." + pb.getPicDatas(0).getData());
                        downFile(f1, pb.getPicDatas(0).getId(), articleI11);
                    }
                    if (pb.getPicDatas(1).getId() != 0) {
                        File f2 = new File(homeFilepath, pb.getPicDatas(1).getId() + "." + pb.getPicDatas(1).getData());
                        downFile(f2, pb.getPicDatas(1).getId(), articleIv12);
                    }
                    if (pb.getPicDatas(2).getId() != 0) {
                        File f3 = new File(homeFilepath, pb.getPicDatas(2).getId() + "." + pb.getPicDatas(2).getData());
                        downFile(f3, pb.getPicDatas(2).getId(), articleIv13);
                    }
                }
            } else {
                articleIv1.setVisibility(View.GONE);
            }

            // The second article follows the same rules as the first slot, using the views ending
            // in 2.
            if (res.getArticlesCount() > 1) {
                article2.setVisibility(View.VISIBLE);
                pb = res.getArticles(1);
                articles.add(new Article(pb));
                articleTitle2.setText(pb.getArticleTitle());
                articleNameRecomCnt2
                        .setText(pb.getCreatorName() + "    " + String.format(getString(R.string.teacher_recommend), pb.getRecommendCount()));
                if (pb.getPicDatasCount() > 0) {
                    if (pb.getPicDatasCount() < 3) {
                        if (pb.getPicDatas(0).getId() != 0) {
                            File f1 = new File(homeFilepath, pb.getPicDatas(0).getId() + "." + pb.getPicDatas(0).getData());
                            downFile(f1, pb.getPicDatas(0).getId(), articleIv2);
                        }
                    } else {
                        artIvLayout2.setVisibility(View.VISIBLE);
                        articleIv2.setVisibility(View.GONE);
                        if (pb.getPicDatas(0).getId() != 0) {
                            File f1 = new File(homeFilepath, pb.getPicDatas(0).getId() + "." + pb.getPicDatas(0).getData());
                            downFile(f1, pb.getPicDatas(0).getId(), articleI21);
                        }
                        if (pb.getPicDatas(1).getId() != 0) {
                            File f2 = new File(homeFilepath, pb.getPicDatas(1).getId() + "." + pb.getPicDatas(1).getData());
                            downFile(f2, pb.getPicDatas(1).getId(), articleIv22);
                        }
                        if (pb.getPicDatas(2).getId() != 0) {
                            File f3 = new File(homeFilepath, pb.getPicDatas(2).getId() + "." + pb.getPicDatas(2).getData());
                            downFile(f3, pb.getPicDatas(2).getId(), articleIv23);
                        }
                    }
                } else {
                    articleIv2.setVisibility(View.GONE);
                }

            } else {
                article2.setVisibility(View.GONE);
            }
        } else {
            articleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requests a file by id from the server with request code 200002, writes it to f, then shows
     * it in iv. A failed download does nothing, so iv keeps the image it already had.
     */
    private void downFile(final File f, long id, final ImageView iv) {
        HashMap<String, Object> map = Utils.centerToBytes(200002, CommunalProto.FileDownload.newBuilder().setId(id).build().toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, map, f, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onFailed() {

            }

            @Override
            public void onSuccess() {
                // The image is decoded and set through runOnUiThread, because the callback thread
                // is not assumed to be the UI thread. A fragment left before the download ends
                // has no activity, and then nothing is shown.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The whole file is decoded at its stored size; no downsampling is
                        // applied.
                        iv.setImageBitmap(BitmapFactory.decodeFile(f.getAbsolutePath()));
                    }
                });
            }
        });
    }

    /**
     * Handles two messages. Message 1 carries a first-page response from syncData, and message 2
     * is the countdown tick. It holds its target only through a weak reference and does nothing
     * while that reference yields null.
     */
    private class MyHandler extends Handler {
        private WeakReference<HomePageFragment> activityWeakReference;

        public MyHandler(HomePageFragment activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HomePageFragment mActivity = activityWeakReference.get();
            if (mActivity != null) {
                if (msg.what == 1) {
                    // The response is stored in res before it is drawn, so later school clicks can
                    // read it again. getYjsSys is requested only after a page has loaded.
                    res = (TeacherProto.TGetFirstPageRes) msg.obj;
                    initData(res);
                    getYjsSys();
                }
                if (msg.what == 2) {
                    // While the lesson is still ahead, the remaining whole seconds are split into
                    // hours, minutes and seconds, and the tick is posted again after 1000 ms. For
                    // example, 3725 s left shows 01, :02 and 05. Once the time is reached, refresh
                    // rebuilds the card, which then shows the next lesson or the running course.
                    if (nextLessontime - System.currentTimeMillis() > 0) {
                        timeH.setText(getHour((int) ((nextLessontime - System.currentTimeMillis()) / 1000)));
                        timeM.setText(getMinute((int) ((nextLessontime - System.currentTimeMillis()) / 1000)));
                        timeS.setText(getSecond((int) ((nextLessontime - System.currentTimeMillis()) / 1000)));
                        handler.sendEmptyMessageDelayed(2, 1000);
                    } else {
                        refresh();
                    }
                }

            }

        }
    }

    /**
     * Whole hours, zero-padded to two digits: 3725 s gives 1, shown as "01", and 36000 s gives
     * "10".
     */
    private String getHour(int second) {
        int hour = second / 3600;
        return hour < 10 ? "0" + hour : hour + "";
    }

    /**
     * Minutes within the hour. For 3725 s, 125 s remain after the hours, giving 2, returned as
     * ":02". Values of 10 or more come back as bare digits, so 725 s gives "12".
     */
    private String getMinute(int second) {
        int minute = (second - (second / 3600) * 3600) / 60;
        return minute < 10 ? ":0" + minute : minute + "";
    }

    /**
     * Seconds within the minute: 3725 s leaves 125 after the hours and 5 after the minutes,
     * returned as "05".
     */
    private String getSecond(int second) {
        int se = (second - (second / 3600) * 3600);
        se = se - (se / 60) * 60;
        return se < 10 ? "0" + se : se + "";
    }

    // 升级提示对话框
    private void shenjiDialog() {
        // The dialog is built once and kept in sdialog, so later calls only show it again.
        if (sdialog == null) {
            sdialog = new Dialog(getContext(), R.style.Dialog_FS);
            View popView = LayoutInflater.from(getContext()).inflate(R.layout.shengji_dialog, null);
            TextView cancel = (TextView) popView.findViewById(R.id.cancel);
            TextView sure = (TextView) popView.findViewById(R.id.sure);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sdialog.dismiss();
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 打开浏览器
                    Intent intent = new Intent();
                    // The sure button opens the fixed download page through a VIEW intent, which
                    // the system hands to a browser; this button does not dismiss the dialog.
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("http://www.vendor.example/app/Iat.html");
                    intent.setData(content_url);
                    startActivity(intent);
                }
            });

            sdialog.setContentView(popView);
            // Touches outside the dialog do not close it.
            sdialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = sdialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            // The width is the screen width minus 300 px, so a 1080 px screen gives a 780 px
            // dialog; the height wraps the content.
            lp.width = iApp.getScreenWidth() - 300;

            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            sdialog.getWindow().setAttributes(lp);
        }
        sdialog.show();

    }

    /**
     * Requests the first-page data with request code 801010 and no body. On success the response
     * goes to the handler as message 1, so initData runs on the main thread. On failure only
     * needRefresh is set, so the next onResume tries again.
     */
    private void syncData() {
        HashMap<String, Object> map = Utils.centerToBytes(801010, null);
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TGetFirstPageRes.class,
                new MyHttpUtils.OnDataListener<TeacherProto.TGetFirstPageRes>() {
            @Override
            public void onFailed(int state) {
                needRefresh = true;
            }

            @Override
            public void onSuccess(TeacherProto.TGetFirstPageRes data) {
                Message msg = new Message();
                msg.obj = data;
                msg.what = 1;
                handler.sendMessage(msg);
                needRefresh = false;
            }
        });
    }

    /**
     * Hides the server-driven sections, zeroes three of the badge counts and redraws the badges,
     * then syncs again when a school address is set. noticeCnt is not zeroed here because
     * initTop4(0) recounts it from DataModule.
     */
    public void loadAgain() {
        schoolLayout.setVisibility(View.GONE);
        questionCnt = 0;
        markedCnt = 0;
        stuCnt = 0;
        courseLayout.setVisibility(View.GONE);
        articles.clear();
        articleLayout.setVisibility(View.GONE);
        initTop4(0);
        if (Utils.isNoEmpty(iApp.getSchoolIp())) {
            syncData();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iApp = (IatApplication) getContext().getApplicationContext();
        // The handler's weak reference target is whatever current holds at this point.
        handler = new MyHandler(current);
        EventBus.getDefault().register(this);
        homeFilepath = iApp.getUserDataPath() + "/homeFile";
        memberHeadPath = iApp.getUserDataPath() + "/memberHead";
        Utils.makeDir(homeFilepath);
        Utils.makeDir(memberHeadPath);
    }

    /**
     * API level 23 is required because View.setOnScrollChangeListener, used below, was added in
     * that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 状态栏透明
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        // needRefresh is set before the first onResume, so that call syncs whenever a school
        // address exists.
        needRefresh = true;
        ButterKnife.inject(this, view);
        // The lists are created after injection and before anything that can draw the sections,
        // because initData clears and fills them.
        articles = new ArrayList<>();
        courses = new ArrayList<>();
        myCourseIcon.setType(1);

        // The badges are drawn from the static counts and DataModule first, and refresh fills the
        // lesson card from local data, before any server response arrives.
        initTop4(0);

        refresh();
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The compact bar top2 fades in while scrolling down once the header top has moved
                // 90 dp or more from the screen's top edge, and fades out while scrolling up once
                // it is back within 90 dp. The visibility checks keep each fade from starting
                // twice.
                if (scrollY - oldScrollY > 0) {
                    // 向下滑动
                    if (top2.getVisibility() == View.GONE) {
                        int[] loc = new int[2];
                        top.getLocationOnScreen(loc);
                        int h = Utils.dp2px(90, getContext());
                        if (Math.abs(loc[1]) >= h) {
                            // Each fade runs for 700 ms. Visibility is set at the same moment, so
                            // the view's final state does not wait for the animation.
                            Animation animation = new AlphaAnimation(0, 1);
                            animation.setDuration(700);
                            top2.startAnimation(animation);
                            top2.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    // 向上滑动
                    if (top2.getVisibility() == View.VISIBLE) {
                        int[] loc = new int[2];
                        top.getLocationOnScreen(loc);
                        int h = Utils.dp2px(90, getContext());
                        if (Math.abs(loc[1]) <= h) {
                            Animation animation = new AlphaAnimation(1, 0);
                            animation.setDuration(700);
                            top2.startAnimation(animation);
                            top2.setVisibility(View.GONE);
                        }

                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks and page messages so none are handled after the fragment
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        current = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After reset the injected fields are null until onCreateView runs again.
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
        // Deletes the downloaded images; initData downloads them again on the next load. The badge
        // counts are zeroed so a new view starts with empty badges.
        Utils.deleteDir(new File(homeFilepath));
        questionCnt = 0;
        markedCnt = 0;
        noticeCnt = 0;
        stuCnt = 0;
    }

    // 头部初始化
    private void initTop4(int state) {
        // Nothing is drawn until DataModule has an instance. The question, mark and student badges
        // are redrawn from the static counts on every call.
        if (DataModule.instance != null) {
            if (questionCnt > 0) {
                questionNum.setVisibility(View.VISIBLE);
                if (questionCnt < 99) {
                    questionNum.setText(questionCnt + "");
                } else {
                    questionNum.setText("99");
                }
            } else {
                questionNum.setVisibility(View.GONE);
            }

            if (markedCnt > 0) {
                markedNum.setVisibility(View.VISIBLE);
                if (markedCnt < 99) {
                    markedNum.setText(markedCnt + "");
                } else {
                    markedNum.setText("99");
                }
            } else {
                markedNum.setVisibility(View.GONE);
            }

            if (stuCnt > 0) {
                stuNum.setVisibility(View.VISIBLE);
                if (stuCnt < 99) {
                    stuNum.setText(stuCnt + "");
                } else {
                    stuNum.setText("99");
                }
            } else {
                stuNum.setVisibility(View.GONE);
            }
            // Only state 0 (local calls) and state 9 recount unread notices from DataModule;
            // states 8 and 10 keep noticeCnt as it is. The notice badge tests above 99, so a count
            // of 99 takes the numeric branch and still shows "99".
            if (state == 9 || state == 0) {
                noticeCnt = getNewNoticeNum();
                if (noticeCnt > 0) {
                    noticeNum.setVisibility(View.VISIBLE);
                    if (noticeCnt > 99) {
                        noticeNum.setText("99");
                    } else {
                        noticeNum.setText(noticeCnt + "");
                    }
                } else {
                    noticeNum.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Counts notices whose readed flag is 0; an empty list gives 0, which hides the badge.
     */
    private int getNewNoticeNum() {
        List<Notice> notes = DataModule.instance.getNotices();
        int count = 0;
        for (int i = 0; i < notes.size(); i++) {
            if (notes.get(i).getReaded() == 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * EventBus delivers this on the main thread. States 8, 9 and 10 redraw the badges, and any
     * other state is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataEvent event) {
        if (event.getState() == 10 || event.getState() == 9
                || event.getState() == 8) {
            initTop4(event.getState());
        }

    }

    /**
     * Showing the fragment again after a hide rebuilds the lesson card from local data; no server
     * sync happens here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badges are redrawn on each resume, but the server is asked again only when
        // needRefresh is set and a school address exists.
        initTop4(0);
        if (Utils.isNoEmpty(iApp.getSchoolIp()) && needRefresh) {
            syncData();
        }
    }

    /**
     * Cases that return skip the shared startActivity at the end, and cases that break reach it
     * with the intent they built. The count tiles show a toast instead of opening a screen while
     * their count is 0 or less.
     */
    @OnClick({R.id.reply_question, R.id.marked, R.id.new_stu, R.id.new_notice, R.id.school_data, R.id.school1, R.id.school2, R.id.question2,
            R.id.marked2, R.id.notice2, R.id.stu2, R.id.course1, R.id.course2, R.id.course_more, R.id.my_course_layout, R.id.article1, R.id.article2,
            R.id.article_more})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.reply_question:
            case R.id.question2:
                if (questionCnt <= 0) {
                    ToastUtils.showShortToast(getString(R.string.no_new_ques));

                    return;
                }
                intent = new Intent(getContext(), NewQuestionActivity.class);
                break;
            case R.id.marked:
            case R.id.marked2:
                if (markedCnt <= 0) {
                    ToastUtils.showShortToast(getString(R.string.no_new_mark));
                    return;
                }
                intent = new Intent(getContext(), NewMarkActivity.class);
                break;
            case R.id.new_stu:
            case R.id.stu2:
                if (stuCnt <= 0) {
                    ToastUtils.showShortToast(getString(R.string.no_new_stu));
                    return;
                }
                intent = new Intent(getContext(), NewStudentActivity.class);
                break;
            case R.id.new_notice:
            case R.id.notice2:
                if (noticeCnt <= 0) {
                    ToastUtils.showShortToast(getString(R.string.no_new_notice));
                    return;
                }
                intent = new Intent(getContext(), NewNoticeListActivity.class);
                break;

            // The visible underline shows which school item is selected, and that item's dataUrl
            // goes to the detail screen. When neither underline is visible, nothing opens.
            case R.id.school_data:
                if (schoolLine1.getVisibility() == View.VISIBLE) {
                    intent = new Intent(getContext(), SchoolDetailActivity.class);
                    intent.putExtra("url", res.getItems(0).getDataUrl());
                } else if (schoolLine2.getVisibility() == View.VISIBLE) {
                    intent = new Intent(getContext(), SchoolDetailActivity.class);
                    intent.putExtra("url", res.getItems(1).getDataUrl());
                } else {
                    return;
                }
                break;
            // Switching tabs only swaps the underline, the texts and the picture; it never starts
            // an activity.
            case R.id.school1:
                schoolLine1.setVisibility(View.VISIBLE);
                schoolLine2.setVisibility(View.GONE);
                schoolTitle.setText(res.getItems(0).getTitle());
                schoolNote.setText(res.getItems(0).getIntroduce());
                if (Utils.isNoEmpty(res.getItems(0).getImgUrl())) {
                    schoolPic.setVisibility(View.VISIBLE);
                    Glide.with(iApp.getAppContext()).load(res.getItems(0).getImgUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).into(schoolPic);
                } else {
                    schoolPic.setVisibility(View.GONE);
                }
                return;
            case R.id.school2:
                // The second tab changes nothing unless the response has a second item.
                if (res.getItemsCount() > 1) {
                    schoolLine1.setVisibility(View.GONE);
                    schoolLine2.setVisibility(View.VISIBLE);
                    schoolTitle.setText(res.getItems(1).getTitle());
                    schoolNote.setText(res.getItems(1).getIntroduce());
                    if (Utils.isNoEmpty(res.getItems(1).getImgUrl())) {
                        schoolPic.setVisibility(View.VISIBLE);
                        Glide.with(iApp.getAppContext()).load(res.getItems(1).getImgUrl()).diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(schoolPic);
                    } else {
                        schoolPic.setVisibility(View.GONE);
                    }
                }
                return;
            // GoodCourse.current is set first so that the detail screen can read it. If the course
            // also exists in DataModule, it is marked read and its data folder is made. It then
            // opens OnlineActActivity when its type is 18001 and UnderActActivity for any other
            // type. Otherwise GoodCourseDetailActivity opens.
            case R.id.course1:
                GoodCourse.current = courses.get(0);
                Course c1 = DataModule.instance.getCourse(GoodCourse.current.getCourseId() + "");
                if (c1 != null) {
                    Course.current = c1;
                    Course.current.setReaded(1, iApp.getEachDBManager());
                    Utils.makeDir(iApp.getUserDataPath() + "/" + Course.current.getCourseId());
                    if (Course.current.getCourseType() == 18001) {
                        intent = new Intent(getContext(), OnlineActActivity.class);
                    } else {
                        intent = new Intent(getContext(), UnderActActivity.class);
                    }
                } else {
                    intent = new Intent(getContext(), GoodCourseDetailActivity.class);
                }
                break;
            // Same flow as course1 for the second slot, using index 1 of courses.
            case R.id.course2:
                GoodCourse.current = courses.get(1);
                Course c2 = DataModule.instance.getCourse(GoodCourse.current.getCourseId() + "");
                if (c2 != null) {
                    Course.current = c2;
                    Course.current.setReaded(1, iApp.getEachDBManager());
                    Utils.makeDir(iApp.getUserDataPath() + "/" + Course.current.getCourseId());
                    if (Course.current.getCourseType() == 18001) {
                        intent = new Intent(getContext(), OnlineActActivity.class);
                    } else {
                        intent = new Intent(getContext(), UnderActActivity.class);
                    }
                } else {
                    intent = new Intent(getContext(), GoodCourseDetailActivity.class);
                }
                break;
            case R.id.course_more:
                intent = new Intent(getContext(), GoodCourseListActivity.class);
                break;
            case R.id.article1:
                Article.current = articles.get(0);
                intent = new Intent(getContext(), ArticleActivity.class);
                break;
            case R.id.article2:
                Article.current = articles.get(1);
                intent = new Intent(getContext(), ArticleActivity.class);
                break;
            case R.id.article_more:
                intent = new Intent(getContext(), ArticleListActivity.class);
                break;
            // A running course comes first: currCourse opens PersentLessonActivity through a new
            // Persent.current. Otherwise the upcoming lesson's course is matched by id in the
            // current course list. List type 2 opens PersentLessonActivity, and other types open
            // by course type as above. A course absent from that list opens directly by type. This
            // case starts its activities itself and returns.
            case R.id.my_course_layout:
                if (currCourse != null) {
                    Persent.current = new Persent();
                    Persent.current.updateCourse(currCourse);
                    if (Persent.current != null) {
                        intent = new Intent(getActivity(), PersentLessonActivity.class);
                        startActivity(intent);
                    }
                } else if (course != null) {
                    List<Course> topicCourses = DataModule.instance.getCurrCourses();
                    if (topicCourses.contains(course)) {
                        for (int i = 0; i < topicCourses.size(); i++) {
                            if (Utils.isNoEmpty(topicCourses.get(i).getCourseId())) {
                                if (topicCourses.get(i).getCourseId().equals(course.getCourseId())) {
                                    if (topicCourses.get(i).getListType() == 2) {
                                        Persent.current = new Persent();
                                        Persent.current.updateCourse(topicCourses.get(i));
                                        if (Persent.current != null) {
                                            intent = new Intent(getActivity(), PersentLessonActivity.class);
                                            startActivity(intent);
                                        }
                                    } else {
                                        Course.current = course;
                                        if (Course.current.getCourseType() == 18001) {
                                            intent = new Intent(getContext(), OnlineActActivity.class);
                                        } else {
                                            intent = new Intent(getContext(), UnderActActivity.class);
                                        }
                                        startActivity(intent);
                                    }
                                    break;
                                }
                            }
                        }
                        // Also reached when a listed course matches no entry by id, in which case
                        // nothing opens.
                        return;
                    } else {
                        Course.current = course;
                        if (Course.current.getCourseType() == 18001) {
                            intent = new Intent(getContext(), OnlineActActivity.class);
                        } else {
                            intent = new Intent(getContext(), UnderActActivity.class);
                        }
                        startActivity(intent);
                    }
                }
                return;
            default:
                return;
        }
        startActivity(intent);
    }

    /**
     * Rebuilds the lesson card from local DataModule data. The first course with list type 2 and
     * an isAdd value other than 2 counts as running, and the card shows it without a countdown.
     * With no running course, the card shows the next lesson's course, its position and room, plus
     * either a day count or a ticking clock. Any exception, such as a time that fails to parse, is
     * printed and leaves the views as far as they got.
     */
    public void refresh() {
        try {
            List<Course> tempCourses = DataModule.instance.getCurrCourses();
            boolean isCur = false;
            for (int i = 0; i < tempCourses.size(); i++) {
                if (tempCourses.get(i).getListType() == 2 && tempCourses.get(i).getIsAdd() != 2) {
                    isCur = true;
                    currCourse = tempCourses.get(i);
                    if (Utils.isNoEmpty(currCourse.getCourseId())) {
                        Course course = DataModule.instance.getCourse(currCourse.getCourseId());
                        if (course != null && course.getIconData() != null && course.getIconData().getDataId() > 0) {
                            String exportPath = iApp.getUserDataPath() + "/" + course.getCourseId() + "/" + course.getIconData().getDataId() + "."
                                    + course.getIconData().getData();
                            File exportFile = new File(exportPath);
                            // A stored icon is used only when the file exists, the course does not
                            // report isIconDown, and the recorded length is 0 or equals the file
                            // size. Otherwise the card keeps its current image.
                            if (exportFile.exists() && !course.isIconDown() && (course.getIconData().getDataLen() == 0
                                    || (course.getIconData().getDataLen() != 0 && course.getIconData().getDataLen() == exportFile.length()))) {
                                Glide.with(iApp.getAppContext()).load(exportFile).error(R.drawable.s_default_course_icon)
                                        .placeholder(R.drawable.s_default_course_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(myCourseIcon);
                            }
                        } else {
                            myCourseIcon.setImageResource(R.drawable.s_default_course_icon);
                        }
                    } else {
                        myCourseIcon.setImageResource(R.drawable.s_default_course_icon);
                    }
                    courseTitle.setText(getString(R.string.begining));
                    jinduIcon.setVisibility(View.GONE);
                    timeTvtv.setText("");
                    myCourseLayout.setVisibility(View.VISIBLE);
                    myCourseName.setText(tempCourses.get(i).getCourseName());
                    myLessonNum1.setText("");
                    myLessonNum2.setText(Utils.isNoEmpty(tempCourses.get(i).getTeacherName())
                            ? getString(R.string.teacher) + tempCourses.get(i).getTeacherName() : "");
                    myLessonPlace.setText("");
                    yjsLabel.setVisibility(View.GONE);
                    courseTime2.setVisibility(View.GONE);
                    courseTime1.setVisibility(View.GONE);
                    // Removing message 2 stops a countdown left over from an earlier refresh.
                    handler.removeMessages(2);
                    break;
                }
            }
            if (!isCur) {
                courseTitle.setText(getString(R.string.lately_course));
                currCourse = null;
                List<Lesson> tempLesson = DataModule.instance.getCurrLessons();
                Lesson lesson = getNextLesson(tempLesson);
                if (lesson != null) {
                    jinduIcon.setVisibility(View.VISIBLE);
                    myCourseLayout.setVisibility(View.VISIBLE);
                    timeTvtv.setText(getString(R.string.begin_time));
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // The start time is the lesson date joined with its period start time and
                    // parsed as yyyy-MM-dd HH:mm in the device's default time zone.
                    nextLessontime = sdf.parse(
                            lesson.getDate() + " " + DataModule.instance.getPeriodStaTime(lesson.getStaNum(), DataModule.instance.getRoomPId(lesson.getRoomId()))).getTime();
                    course = DataModule.instance.getCourse(lesson.getCourseId());
                    myCourseName.setText(course.getCourseName());
                    // yjsLabel shows for a course whose label id is 111, the same id the
                    // featured-course check in initData uses.
                    yjsLabel.setVisibility(course.getLabelId() == 111l ? View.VISIBLE : View.GONE);
                    List<Lesson> lessons = course.getLessons(iApp.getEachDBManager(), true);
                    int lessonNum = 0;
                    // The position is the 1-based index of this lesson in the course's lesson
                    // list; the third entry of 12 shows 3 and /12, and 0 means the lesson was not
                    // found.
                    for (int i = 0; i < lessons.size(); i++) {
                        if (lessons.get(i).getLessonId().equals(lesson.getLessonId())) {
                            lessonNum = i + 1;
                            break;
                        }
                    }
                    myLessonNum1.setText(lessonNum + "");
                    myLessonNum2.setText("/" + lessons.size());
                    myLessonPlace.setText(DataModule.instance.getRoomname(lesson.getRoomId()));
                    // More than one day ahead (86,400,000 ms), whole days are shown, truncated, so
                    // 2.5 days shows 2. Within a day the clock view is shown and the first tick is
                    // sent at once.
                    if (nextLessontime - System.currentTimeMillis() > 1000 * 60 * 60 * 24) {
                        courseTime2.setVisibility(View.VISIBLE);
                        courseTime1.setVisibility(View.GONE);
                        timeD.setText(((nextLessontime - System.currentTimeMillis()) / (1000 * 60 * 60 * 24)) + "");
                    } else {
                        courseTime2.setVisibility(View.GONE);
                        courseTime1.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessage(2);
                    }
                    // An icon already on disk is loaded directly. Otherwise its course folder is
                    // made and the file is downloaded into it, and downFile sets the image when it
                    // arrives.
                    if (course.getIconData() != null && course.getIconData().getDataId() > 0) {
                        String exportPath =
                                iApp.getUserDataPath() + "/" + course.getCourseId() + "/" + course.getIconData().getDataId() + "." + course.getIconData()
                                        .getData();
                        File exportFile = new File(exportPath);
                        if (exportFile.exists()) {
                            Glide.with(iApp.getAppContext()).load(exportFile).error(R.drawable.s_default_course_icon)
                                    .placeholder(R.drawable.s_default_course_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(myCourseIcon);
                        } else {
                            new File(iApp.getUserDataPath() + "/" + course.getCourseId()).mkdirs();
                            downFile(exportFile, course.getIconData().getDataId(), myCourseIcon);
                        }
                    }
                } else {
                    myCourseLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取下一堂课
    private Lesson getNextLesson(List<Lesson> tempLessons) {
        Lesson lesson = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            if (tempLessons.size() > 0) {
                if (DataModule.instance.getPeriods().size() > 0) {
                    for (int j = 0; j < tempLessons.size(); j++) {
                        Lesson tempLesson = tempLessons.get(j);
                        String startTime = tempLesson.getDate() + " " + DataModule.instance
                                .getPeriodStaTime(tempLesson.getStaNum(), DataModule.instance.getRoomPId(tempLesson.getRoomId()));
                        if (System.currentTimeMillis() < sdf.parse(startTime).getTime()) {
                            lesson = tempLesson;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lesson;
    }

    // 读取学校的活动结束解密设置
    private void getYjsSys() {
        SystemModPb.SysSetGetReq.Builder builder = SystemModPb.SysSetGetReq.newBuilder();
        builder.setSchoolId(iApp.getSchoolId()).addSetName("ACT_CONFIG_END_AND_DECLASSIFY");
        HashMap<String, Object> map = Utils.centerToBytes(1070201, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, SystemModPb.SysSetGetRes.class,
                new MyHttpUtils.OnDataListener<SystemModPb.SysSetGetRes>() {
            @Override
            public void onFailed(int state) {
            }

            @Override
            public void onSuccess(SystemModPb.SysSetGetRes sysSetGetRes) {
                if (sysSetGetRes.getSetCount() > 0) {
                    if (sysSetGetRes.getSet(0).getSetValue().equals("Y")) {
                        iApp.getTeacher().setEnddry(1);
                    } else {
                        iApp.getTeacher().setEnddry(0);
                    }
                } else {
                    iApp.getTeacher().setEnddry(0);
                }
            }
        });
    }
}
