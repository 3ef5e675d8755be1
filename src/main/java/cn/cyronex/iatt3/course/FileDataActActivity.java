/*
 * Shows the current act's per-member statistics: members with a non-zero answer id (members1), the
 * rest (members2), the content's stored use time and a question count badge. onCreate sends two
 * protobuf requests. The statistics reply passes through MyHandler to initView, which fills both
 * member lists and builds up to 20 rows for each. After that, the scroll listener adds 20 more
 * rows of the list chosen by curType whenever the bottom comes near, and shows or hides the
 * duplicate header countLayout2. onViewClicked opens the file, the question list or the time
 * chart, switches tabs, or sends a reminder.
 */
package cn.cyronex.iatt3.course;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.bean.Content;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.bean.Persent;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The member lists are filled only in initView and are never cleared here; the scroll listener
 * only adds rows built from them.
 */
public class FileDataActActivity extends BaseActivity{

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.question_cnt)
    TextView questionCnt;
    @InjectView(R.id.question_bg)
    RelativeLayout questionBg;
    @InjectView(R.id.data_updown)
    ImageView dataUpdown;
    @InjectView(R.id.act_data_text)
    TextView actDataText;
    /**
     * The y position of line on screen decides when the duplicate header countLayout2 is shown or
     * hidden.
     */
    @InjectView(R.id.line)
    View line;
    @InjectView(R.id.subed1)
    TextView subed1;
    @InjectView(R.id.no_sub1)
    TextView noSub1;
    @InjectView(R.id.score_per_tv)
    TextView scorePerTv;
    @InjectView(R.id.score_per_layout)
    LinearLayout scorePerLayout;
    @InjectView(R.id.remind_layout)
    LinearLayout remindLayout;
    @InjectView(R.id.count_layout1)
    LinearLayout countLayout1;
    @InjectView(R.id.scroll_view)
    ScrollView scrollView;
    @InjectView(R.id.subed2)
    TextView subed2;
    @InjectView(R.id.no_sub2)
    TextView noSub2;
    @InjectView(R.id.score_per_tv2)
    TextView scorePerTv2;
    @InjectView(R.id.score_per_layout2)
    LinearLayout scorePerLayout2;
    @InjectView(R.id.remind_layout2)
    LinearLayout remindLayout2;
    /**
     * The scroll listener switches this copy of the header between GONE and VISIBLE; the tab click
     * handlers restyle it together with countLayout1.
     */
    @InjectView(R.id.count_layout2)
    LinearLayout countLayout2;
    @InjectView(R.id.yulan)
    TextView yulan;
    @InjectView(R.id.yulan_layout)
    LinearLayout yulanLayout;
    /**
     * Rows are appended to these two containers page by page. A tab click shows one container and
     * hides the other.
     */
    @InjectView(R.id.answer_layout)
    LinearLayout answerLayout;
    @InjectView(R.id.no_answer_layout)
    LinearLayout noAnswerLayout;

    private IatApplication iApp;
    /**
     * Both lists keep the order of the statistics reply. members1 holds entries with a non-zero
     * answer id, members2 those with answer id 0; entries whose member is not found in the course
     * are in neither.
     */
    private List<Member> members1,members2;
    /**
     * Set in onCreate before any request is sent, because the statistics callback posts its reply
     * to it.
     */
    private MyHandler handler;
    /**
     * Starts false, so the first data_updown click hides actDataText and the next one shows it
     * again.
     */
    private boolean updow;
    private Course course;
    /**
     * answerNum and noAnswerNum count the rows already added to each container, which is also the
     * next index to render. curType 0 sends scroll paging to members1, 1 to members2.
     */
    private int answerNum,noAnswerNum,curType;
    /**
     * True only while a page of rows is being appended. A scroll callback that finds it set adds
     * nothing.
     */
    private boolean load;
    /**
     * Formats submit times to the minute, using the default locale and time zone.
     */
    private SimpleDateFormat ymdhm;
    private Content content;
    /**
     * Built as <userData>/<courseId>/actFile, the same folder layout that the non-reader branch of
     * onViewClicked opens files from.
     */
    private String lessonPath;

    /**
     * Needs API level 23 because View.setOnScrollChangeListener, used below, first appears there.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.file_data_act_activity);
        // Must follow setContentView so that every required id can be found. The scroll setup
        // below uses scrollView, line and countLayout2 directly.
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        // Created before getActStatis runs, because that request's success callback posts to this
        // handler.
        handler = new MyHandler(this);
        iApp = (IatApplication) getApplication();
        members1=new ArrayList<>();
        members2=new ArrayList<>();
        answerNum=0;
        noAnswerNum=0;
        curType=0;
        load=false;
        ymdhm=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Act.current must already be set: content, course and lessonPath are all read from it
        // here, and a null would throw at once.
        content= Act.current.getContent();
        course= DataModule.instance.getCourse(Act.current.getCourseId());
        lessonPath=iApp.getUserDataPath()+"/"+ Act.current.getCourseId()+"/actFile";
        // When the content has no name, the text that the layout gives is kept.
        if(Utils.isNoEmpty(content.getContentName())){
            actDataText.setText(content.getContentName());
        }
        // The two requests run on their own and update separate views, so their replies may arrive
        // in either order.
        getActStatis();
        getQuestionCnt();
        // Does two jobs on each scroll step: switching the floating header on or off, and
        // appending rows when the view nears the bottom.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // When scrolling down, countLayout2 appears once line's top is at or above 60 dp
                // from the screen top. When scrolling up, it is hidden again once line is back at
                // or below that mark. Each check runs only in the matching visibility state, so
                // the header changes once per crossing.
                if (scrollY - oldScrollY > 0) {
                    if(countLayout2.getVisibility()==View.GONE){
                        int locations[] = new int[2];
                        line.getLocationOnScreen(locations);
                        int y0 = locations[1];
                        if (y0 <= Utils.dp2px(60,FileDataActActivity.this)) {
                            countLayout2.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if(countLayout2.getVisibility()==View.VISIBLE){
                        int locations[] = new int[2];
                        line.getLocationOnScreen(locations);
                        int y0 = locations[1];
                        if (y0 >= Utils.dp2px(60,FileDataActActivity.this)) {
                            countLayout2.setVisibility(View.GONE);
                        }
                    }
                }
                View contentView = scrollView.getChildAt(0);
                if (contentView != null) {
                    // m is the full height of the content and s is the bottom edge of the visible
                    // window in content coordinates. Example: m=2000, window height 1200 and
                    // scrollY 750 give s=1950; 2000<=2050, so a page is added.
                    int m = contentView.getMeasuredHeight();
                    int s= scrollView.getScrollY() + scrollView.getHeight();
                    System.out.println("****************m"+m+"****s"+s);
                    // Near the bottom: append the next page of up to 20 members
                    if(m<=(s+100)){
                        synchronized (this){
                            // curType selects the list of the visible tab. The other list's
                            // counter stays where it is, so switching back to that tab continues
                            // from that point.
                            if(curType==0){
                                // Once answerNum reaches members1.size(), nothing more is added,
                                // so further scrolls at the bottom do nothing.
                                if(load==false&&answerNum<members1.size()){
                                    load=true;
                                    // Example: with 45 members, initView leaves answerNum at 20.
                                    // This pass adds rows 20 to 39, stops at i=39 (answerNum+19)
                                    // and sets answerNum to 40. The next pass adds 40 to 44, stops
                                    // at the last index and sets 45.
                                    for (int i=answerNum;i<members1.size()&&i<(answerNum+20);i++){
                                        Member member=members1.get(i);
                                        LinearLayout linearLayout= (LinearLayout) LayoutInflater.from(FileDataActActivity.this).inflate(R.layout.student_answer_item,null);
                                        ImageView stuHead=(ImageView) linearLayout.findViewById(R.id.stu_head);
                                        TextView stuName=(TextView) linearLayout.findViewById(R.id.stu_name);
                                        TextView score=(TextView) linearLayout.findViewById(R.id.score);
                                        View redPoint=linearLayout.findViewById(R.id.red_point);
                                        TextView dataTv=(TextView) linearLayout.findViewById(R.id.data_tv);
                                        TextView time=(TextView) linearLayout.findViewById(R.id.time);

                                        // A head image with a data id above zero is looked for at
                                        // <userData>/memberHead/<dataId>.<data>. If the file is
                                        // missing, downFile fetches it and then loads it. Any
                                        // other member gets the default icon.
                                        if (member.getHeadData() != null && member.getHeadData().getDataId() > 0) {
                                            File file = new File(iApp.getUserDataPath() + "/memberHead/" + member.getHeadData().getDataId() + "." + member.getHeadData().getData());
                                            if (file.exists()) {
                                                // DiskCacheStrategy.NONE means Glide writes no
                                                // disk-cache copy of this file.
                                                Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_default_stu_icon).centerCrop()
                                                        .placeholder(R.drawable.s_default_stu_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(stuHead);
                                            } else {
                                                downFile(file, member.getHeadData().getDataId(), stuHead);
                                            }
                                        } else {
                                            stuHead.setImageResource(R.drawable.s_default_stu_icon);
                                        }
                                        stuName.setText(member.getTruename());
                                        // On this screen every row shows "-" as its score and
                                        // hides the red point.
                                        score.setText("-");
                                        redPoint.setVisibility(View.GONE);
                                        String useTimeText;
                                        // Use time is stored in milliseconds and divided by 1000
                                        // as a float, so the remainder is kept. Example: 90500 ms
                                        // gives 90.5 s, then 90.5/60 = 1.508, shown as "1.51m".
                                        // Zero or less shows "0.00m".
                                        float useTime=member.getUseTime()/1000f;
                                        // Worked boundaries: exactly 60 s gives "1.00m", 3600 s
                                        // gives "1.00h" and 86400 s gives "1.00d". The pattern
                                        // ".00" needs no integer digit, so 500 ms shows as ".50s".
                                        if(useTime>0){
                                            if(useTime<60){
                                                useTimeText=new DecimalFormat(".00").format(useTime)+"s";
                                            }else if(useTime<3600){
                                                useTimeText=new DecimalFormat(".00").format(useTime/60)+"m";
                                            }else if(useTime<86400){
                                                useTimeText=new DecimalFormat(".00").format(useTime/3600)+"h";
                                            }else{
                                                useTimeText=new DecimalFormat(".00").format(useTime/86400)+"d";
                                            }
                                        }else{
                                            useTimeText="0.00m";
                                        }
                                        dataTv.setText(useTimeText);
                                        // Date reads getSubTime as milliseconds since the epoch.
                                        time.setText(ymdhm.format(new Date(member.getSubTime())));
                                        answerLayout.addView(linearLayout);
                                        // This test is always true on the loop's last pass,
                                        // because it matches the loop's own bounds. It records how
                                        // far this page got before leaving the loop.
                                        if (i==(members1.size()-1)||i==(answerNum+19)) {
                                            answerNum=i+1;
                                            break;
                                        }

                                    }
                                    load=false;
                                }
                            }else{
                                // Same paging over members2 using noAnswerNum. These rows show the
                                // account in place of a use time and leave the time blank.
                                if(load==false&&noAnswerNum<members2.size()){
                                    load=true;
                                    for (int i=noAnswerNum;i<members2.size()&&i<(noAnswerNum+20);i++){
                                        Member member=members2.get(i);
                                        LinearLayout linearLayout= (LinearLayout) LayoutInflater.from(FileDataActActivity.this).inflate(R.layout.student_answer_item,null);
                                        ImageView stuHead=(ImageView) linearLayout.findViewById(R.id.stu_head);
                                        TextView stuName=(TextView) linearLayout.findViewById(R.id.stu_name);
                                        TextView score=(TextView) linearLayout.findViewById(R.id.score);
                                        View redPoint=linearLayout.findViewById(R.id.red_point);
                                        TextView dataTv=(TextView) linearLayout.findViewById(R.id.data_tv);
                                        TextView time=(TextView) linearLayout.findViewById(R.id.time);

                                        if (member.getHeadData() != null && member.getHeadData().getDataId() > 0) {
                                            File file = new File(iApp.getUserDataPath() + "/memberHead/" + member.getHeadData().getDataId() + "." + member.getHeadData().getData());
                                            if (file.exists()) {
                                                Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_default_stu_icon).centerCrop()
                                                        .placeholder(R.drawable.s_default_stu_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(stuHead);
                                            } else {
                                                downFile(file, member.getHeadData().getDataId(), stuHead);
                                            }
                                        } else {
                                            stuHead.setImageResource(R.drawable.s_default_stu_icon);
                                        }
                                        stuName.setText(member.getTruename());
                                        score.setText("-");
                                        redPoint.setVisibility(View.GONE);
                                        // An empty account shows an empty string.
                                        dataTv.setText(Utils.isNoEmpty(member.getAccount())?member.getAccount():"");
                                        time.setText("");
                                        noAnswerLayout.addView(linearLayout);
                                        if (i==(members2.size()-1)||i==(noAnswerNum+19)) {
                                            noAnswerNum=i+1;
                                            break;
                                        }

                                    }
                                    load=false;
                                }
                            }
                        }
                    }
                }

            }
        });

    }

    /**
     * Hides the action bar again each time the activity resumes, not only when it is created.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getSupportActionBar().hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Asks for the file by id with request code 200002 and has MyHttpUtils write it to file. On
     * failure nothing happens, so the row keeps the image it already shows.
     */
    private void downFile(final File file, long fileId, final ImageView imageView) {
        CommunalProto.FileDownload fileDownload = CommunalProto.FileDownload.newBuilder().setId(fileId).build();
        HashMap<String, Object> map = Utils.centerToBytes(200002, fileDownload.toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, map, file, new MyHttpUtils.OnCenterFileListener() {

            @Override
            public void onFailed() {

            }

            @Override
            public void onSuccess() {
                // Sent through runOnUiThread because Glide's into() has to be called on the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For a freshly downloaded file this uses s_pic_loading as placeholder and
                        // error image with DiskCacheStrategy.ALL. Files already on disk use the
                        // default icon and NONE instead.
                        Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_pic_loading)
                                .placeholder(R.drawable.s_pic_loading).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                    }
                });
            }
        });
    }

    /**
     * Asks for per-member statistics of the current act and content with request code 801029. If
     * the act or content id is not numeric, the method returns with no request and no toast. A
     * failed request shows data_get_fail.
     */
    private void getActStatis() {
        TeacherProto.TGetActStatisDetailReq.Builder builder = TeacherProto.TGetActStatisDetailReq.newBuilder();
        try {
            builder.setActId(Long.parseLong(Act.current.getActId())).setContentId(Long.parseLong(Act.current.getContent().getContentId()));
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        HashMap<String, Object> map = Utils.centerToBytes(801029, builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TGetActStatisDetailRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetActStatisDetailRes>() {

            @Override
            public void onFailed(int errorCode) {
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
            }

            @Override
            public void onSuccess(TeacherProto.TGetActStatisDetailRes getActNumberStatusRes) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = getActNumberStatusRes;
                // what=1 is the only code MyHandler handles; it passes the reply on to initView on
                // the handler's thread.
                handler.sendMessage(msg);

            }

        });
    }

    /**
     * Asks for question counts of the current act alone with request code 801069. A non-numeric
     * act id, a failed request or an empty reply leaves the badge unchanged.
     */
    private void getQuestionCnt() {
        TeacherProto.TGetActQuestionCntReq.Builder builder = TeacherProto.TGetActQuestionCntReq.newBuilder();
        try {
            builder.addActIds(Long.parseLong(Act.current.getActId()));
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        HashMap<String ,Object> map = Utils.centerToBytes(801069,builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TGetActQuestionCntRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetActQuestionCntRes>() {
            @Override
            public void onFailed(int errorCode) {

            }

            @Override
            public void onSuccess(final TeacherProto.TGetActQuestionCntRes getActQuestionCntRes) {
                // Only the first entry is read, since the request names just one act id.
                if(getActQuestionCntRes.getQuestionCntsCount()>0){
                    final TeacherProto.TActQuestionPb actCnt=getActQuestionCntRes.getQuestionCnts(0);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Counts above 99 are shown as "99"; for example, 150 shows as "99".
                            if(actCnt.getQuestionCnt()<=99){
                                questionCnt.setText("" + actCnt.getQuestionCnt());
                            }else{
                                questionCnt.setText("99");
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Called through MyHandler, which was created on the main thread in onCreate, so every view
     * change here happens on that thread. The average time labels are filled first, then the
     * lists, the counts and the first page of rows.
     */
    private void initView(TeacherProto.TGetActStatisDetailRes res){
        // Here the branches cast to float before dividing. Example: 150 s gives 150/60 = 2.5,
        // shown as "2.50m", matching a member row with 150 s. Under a minute, 45 s
        // shows "45.00s".
        float time=Act.current.getContent().getUseTime()/1000f;
        // Both header copies get the same average-time text. A time of zero or less shows "0.00m".
        if(time>0){
            if(time<60){
                String cur = new DecimalFormat(".00").format(time);
                scorePerTv.setText( cur+ "s");
                scorePerTv2.setText( cur+ "s");
            }else if(time<3600){
                String cur = new DecimalFormat(".00").format(time /60);
                scorePerTv.setText( cur+ "m");
                scorePerTv2.setText( cur+ "m");
            }else if(time<86400){
                String cur = new DecimalFormat(".00").format(time/3600);
                scorePerTv.setText( cur+ "h");
                scorePerTv2.setText( cur+ "h");
            }else{
                String cur = new DecimalFormat(".00").format(time/86400);
                scorePerTv.setText( cur+ "d");
                scorePerTv2.setText( cur+ "d");
            }
        }else{
            scorePerTv.setText("0.00m");
            scorePerTv2.setText("0.00m");
        }

        // Entries whose member id is not found by course.getMember are dropped, so the counts
        // shown can be lower than the reply's entry count. Only entries with an answer copy their
        // use time and submit time onto the Member object that getMember returned.
        for (int i=0;i<res.getHaveAnswersCount();i++){
            TeacherProto.ThaveAnswerPb have=res.getHaveAnswers(i);
            Member member= course.getMember(have.getMemberId(),iApp.getEachDBManager());
            if(member!=null){
                if(have.getAnswerId()!=0){
                    // The cast to int keeps a use time in milliseconds only up to 2^31-1, which is
                    // about 24.8 days.
                    member.setUseTime((int) have.getUseTime());
                    member.setSubTime(have.getSubTime());
                    members1.add(member);
                }else{
                    members2.add(member);
                }
            }
        }
        // The inline and duplicate headers get identical counts, so they show the same numbers
        // whichever one is visible.
        subed1.setText(getString(R.string.looked) + members1.size() + getString(R.string.people));
        subed2.setText(getString(R.string.looked) + members1.size() + getString(R.string.people));
        noSub1.setText(getString(R.string.no_look) + members2.size() + getString(R.string.people));
        noSub2.setText(getString(R.string.no_look) + members2.size() + getString(R.string.people));

        // First page of up to 20 rows. answerNum ends at the number of rows built: 45 members give
        // 20, 7 give 7, and an empty list leaves 0, so the scroll listener has nothing to add.
        for (int i=0;i<members1.size()&&i<20;i++){
            Member member=members1.get(i);
            LinearLayout linearLayout= (LinearLayout) LayoutInflater.from(FileDataActActivity.this).inflate(R.layout.student_answer_item,null);
            ImageView stuHead=(ImageView) linearLayout.findViewById(R.id.stu_head);
            TextView stuName=(TextView) linearLayout.findViewById(R.id.stu_name);
            TextView score=(TextView) linearLayout.findViewById(R.id.score);
            View redPoint=linearLayout.findViewById(R.id.red_point);
            TextView dataTv=(TextView) linearLayout.findViewById(R.id.data_tv);
            TextView timeT=(TextView) linearLayout.findViewById(R.id.time);

            // Same head-image lookup as in the scroll listener: a file on disk is loaded, a
            // missing file is downloaded, and a member without image data gets the default icon.
            if (member.getHeadData() != null && member.getHeadData().getDataId() > 0) {
                File file = new File(iApp.getUserDataPath() + "/memberHead/" + member.getHeadData().getDataId() + "." + member.getHeadData().getData());
                if (file.exists()) {
                    Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_default_stu_icon).centerCrop()
                            .placeholder(R.drawable.s_default_stu_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(stuHead);
                } else {
                    downFile(file, member.getHeadData().getDataId(), stuHead);
                }
            } else {
                stuHead.setImageResource(R.drawable.s_default_stu_icon);
            }
            stuName.setText(member.getTruename());
            score.setText("-");
            redPoint.setVisibility(View.GONE);
            String useTimeText;
            float useTime=member.getUseTime()/1000f;
            if(useTime>0){
                if(useTime<60){
                    useTimeText=new DecimalFormat(".00").format(useTime)+"s";
                }else if(useTime<3600){
                    useTimeText=new DecimalFormat(".00").format(useTime/60)+"m";
                }else if(useTime<86400){
                    useTimeText=new DecimalFormat(".00").format(useTime/3600)+"h";
                }else{
                    useTimeText=new DecimalFormat(".00").format(useTime/86400)+"d";
                }
            }else{
                useTimeText="0.00m";
            }
            dataTv.setText(useTimeText);
            timeT.setText(ymdhm.format(new Date(member.getSubTime())));
            answerLayout.addView(linearLayout);
            answerNum=i+1;
        }

        // Same first page for members2, showing the account in place of a use time. noAnswerNum
        // ends at the number of rows built.
        for (int i=0;i<members2.size()&&i<20;i++){
            Member member=members2.get(i);
            LinearLayout linearLayout= (LinearLayout) LayoutInflater.from(FileDataActActivity.this).inflate(R.layout.student_answer_item,null);
            ImageView stuHead=(ImageView) linearLayout.findViewById(R.id.stu_head);
            TextView stuName=(TextView) linearLayout.findViewById(R.id.stu_name);
            TextView score=(TextView) linearLayout.findViewById(R.id.score);
            View redPoint=linearLayout.findViewById(R.id.red_point);
            TextView dataTv=(TextView) linearLayout.findViewById(R.id.data_tv);
            TextView timeT=(TextView) linearLayout.findViewById(R.id.time);

            if (member.getHeadData() != null && member.getHeadData().getDataId() > 0) {
                File file = new File(iApp.getUserDataPath() + "/memberHead/" + member.getHeadData().getDataId() + "." + member.getHeadData().getData());
                if (file.exists()) {
                    Glide.with(iApp.getAppContext()).load(file).error(R.drawable.s_default_stu_icon).centerCrop()
                            .placeholder(R.drawable.s_default_stu_icon).diskCacheStrategy(DiskCacheStrategy.NONE).into(stuHead);
                } else {
                    downFile(file, member.getHeadData().getDataId(), stuHead);
                }
            } else {
                stuHead.setImageResource(R.drawable.s_default_stu_icon);
            }
            stuName.setText(member.getTruename());
            score.setText("-");
            redPoint.setVisibility(View.GONE);
            dataTv.setText(Utils.isNoEmpty(member.getAccount())?member.getAccount():"");
            timeT.setText("");
            noAnswerLayout.addView(linearLayout);
            noAnswerNum=i+1;
        }
    }

    /**
     * The injector calls this for each of the fourteen ids listed here.
     */
    @OnClick({R.id.img_back, R.id.yulan_layout, R.id.question_bg, R.id.data_updown, R.id.act_data_text,R.id.subed1,R.id.subed2, R.id.no_sub1,R.id.no_sub2, R.id.score_per_layout,R.id.score_per_layout2, R.id.remind_layout,R.id.remind_layout2, R.id.yulan})
    public void onViewClicked(View view) {
        Intent intent;
        // Each case either returns or breaks with intent assigned; only a break reaches
        // startActivity at the end.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                return;
            case R.id.yulan_layout:
            case R.id.act_data_text:
            case R.id.yulan:
                // Suffixes are matched with endsWith, so "docx" opens the reader but "xlsx" and
                // "pptx" fall to FileDisplayActivity. That branch uses the local copy at
                // <userData>/<courseId>/actFile/<dataId>.<fileName>.
                String fileName = Act.current.getContent().getData().getData();
                // endsWith is case-sensitive, so a name ending in "PDF" fails the "pdf" test and
                // goes to FileDisplayActivity.
                if (fileName.endsWith("doc") || fileName.endsWith("docx") || fileName.endsWith("xls") || fileName.endsWith("ppt") || fileName.endsWith("pdf")) {
                    intent=new Intent(this, ReaderActivity.class);
                }else{
                    // intent is never assigned on this path, so the method has to return before
                    // the shared startActivity.
                    FileDisplayActivity.show(this, new File(iApp.getUserDataPath() + "/" + course.getCourseId() + "/actFile/" + Act.current.getContent().getData().getDataId() + "." + fileName).getAbsolutePath(), 0);
                    return;
                }
                break;
            case R.id.question_bg:
                // A course with term id 0 and type 18000 only shows local_no_question, and the
                // question list never opens for it.
                if(course.getTermId() == 0 && course.getCourseType() == 18000){
                    ToastUtils.showShortToast(getString(R.string.local_no_question));
                    return;
                }else{
                    // When Persent.current is non-null, the list stays closed and
                    // begin_no_question is shown.
                    if (Persent.current == null) {
                        intent = new Intent(this, QuestionListActivity.class);
                        intent.putExtra("id",Act.current.getActId());
                        intent.putExtra("courseId", course.getCourseId());
                        intent.putExtra("type","act");
                    }else{
                        ToastUtils.showShortToast(getString(R.string.begin_no_question));
                        return;
                    }
                }
                break;
            case R.id.data_updown:
                if (!updow) {
                    actDataText.setVisibility(View.GONE);
                } else {
                    actDataText.setVisibility(View.VISIBLE);
                }
                // The icon is chosen from the value before the flip: hiding the text sets
                // s_zhankai, showing it sets s_shouqi.
                dataUpdown.setImageResource(!updow?R.drawable.s_zhankai:R.drawable.s_shouqi);
                updow = !updow;
                return;
            case R.id.subed1:
            case R.id.subed2:
                // Both copies of each tab are restyled together, so the inline and duplicate
                // headers match. curType then sends scroll paging to members1. Neither paging
                // counter is reset.
                subed1.setBackgroundResource(R.drawable.s_course_btn_left_c);
                subed2.setBackgroundResource(R.drawable.s_course_btn_left_c);
                subed1.setTextColor(Color.WHITE);
                subed2.setTextColor(Color.WHITE);
                noSub1.setBackgroundResource(R.drawable.s_course_btn_right_n);
                noSub2.setBackgroundResource(R.drawable.s_course_btn_right_n);
                noSub1.setTextColor(Color.parseColor("#00A2FF"));
                noSub2.setTextColor(Color.parseColor("#00A2FF"));
                curType=0;
                answerLayout.setVisibility(View.VISIBLE);
                noAnswerLayout.setVisibility(View.GONE);
                return;
            // Mirrors the case above for the second list, setting curType to 1.
            case R.id.no_sub1:
            case R.id.no_sub2:
                noSub1.setBackgroundResource(R.drawable.s_course_btn_right_c);
                noSub2.setBackgroundResource(R.drawable.s_course_btn_right_c);
                noSub1.setTextColor(Color.WHITE);
                noSub2.setTextColor(Color.WHITE);
                subed1.setBackgroundResource(R.drawable.s_course_btn_left_n);
                subed2.setBackgroundResource(R.drawable.s_course_btn_left_n);
                subed1.setTextColor(Color.parseColor("#00A2FF"));
                subed2.setTextColor(Color.parseColor("#00A2FF"));
                curType=1;
                answerLayout.setVisibility(View.GONE);
                noAnswerLayout.setVisibility(View.VISIBLE);
                return;
            case R.id.score_per_layout:
            case R.id.score_per_layout2:
                // Sorts a copy of members1 by ascending use time, so index 0 is the minimum and the
                // last entry is the maximum. An empty list sends 0 for both, and avg is the
                // content's stored use time in milliseconds.
                List<Member> sorted=new ArrayList<>(members1);
                Collections.sort(sorted, new Comparator<Member>() {
                    @Override
                    public int compare(Member member, Member t1) {
                        // Compares the use times directly rather than subtracting them, so equal
                        // times return 0 and the order is ascending.
                        return member.getUseTime()==t1.getUseTime()?0:(member.getUseTime()>t1.getUseTime()?1:-1);
                    }
                });
                intent=new Intent(this,DataCountActActivity.class);
                // avg is read from the content, while max and min come only from members with an
                // answer.
                intent.putExtra("avg",Act.current.getContent().getUseTime());
                intent.putExtra("max",sorted.size()>0?sorted.get(sorted.size()-1).getUseTime():0);
                intent.putExtra("min",sorted.size()>0?sorted.get(0).getUseTime():0);
                break;
            case R.id.remind_layout:
            case R.id.remind_layout2:
                // TT_REMIND is the only operation type this screen sends.
                remindAct(TeacherProto.TOptType.TT_REMIND);
                return;
            default:
                return;
        }
        startActivity(intent);

    }

    /**
     * Sends an act operation of the given type for the current act with request code 801049. A
     * non-numeric act id returns with no request and no toast; otherwise remind_succ or
     * remind_fail is shown as a toast.
     */
    private void remindAct(TeacherProto.TOptType type){
        TeacherProto.TOptActReq.Builder builder=TeacherProto.TOptActReq.newBuilder();
        try {
            builder.setActId(Long.parseLong(Act.current.getActId()));
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        builder.setOptType(type);
        HashMap<String ,Object> map = Utils.centerToBytes(801049,builder.build().toByteArray());
        MyHttpUtils.getInstance().request(iApp,map, TeacherProto.TOptActRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TOptActRes>() {

            @Override
            public void onFailed(int errorCode) {
                ToastUtils.showShortToast(getString(R.string.remind_fail));
            }

            @Override
            public void onSuccess(final TeacherProto.TOptActRes res) {
                ToastUtils.showShortToast(getString(R.string.remind_succ));
            }

        });

    }

    /**
     * Created in onCreate, so it works on the main thread's looper.
     */
    private class MyHandler extends Handler{
        private WeakReference<FileDataActActivity> activityWeakReference;

        public MyHandler(FileDataActActivity activity) {
            activityWeakReference=new WeakReference<FileDataActActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the weak reference has been cleared, the message is dropped without touching any
            // view.
            FileDataActActivity activity=activityWeakReference.get();
            if(activity!=null){
                switch (msg.what){
                    case 1:
                        TeacherProto.TGetActStatisDetailRes res= (TeacherProto.TGetActStatisDetailRes) msg.obj;
                        initView(res);
                        break;
                }
            }
        }
    }

    /**
     * Sets the ListView's height to the sum of its items' measured heights plus one divider
     * between each pair, so every row shows at once. Example: three items of 100 px with 2 px
     * dividers give 300 + 2*2 = 304. A null adapter leaves the height unchanged; with zero items
     * the result is minus one divider height.
     */
    private void setListViewHeightBasedOnChildren (ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each item is built without a convert view and measured with specs of 0
            // (UNSPECIFIED), so it reports its natural height rather than one fitted to the list's
            // width.
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // getCount() - 1 dividers fall between the items, none after the last one.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
