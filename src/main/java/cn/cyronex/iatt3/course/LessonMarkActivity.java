/*
 * Builds the list of activities in the current course, either for the current lesson or for the
 * selected chapter and its sub-chapters, and optionally keeps only those that still have marks
 * pending. Tapping an item stores it in Act.current and opens a screen chosen by content type.
 * File data items are downloaded first when the local copy is missing or shorter than the expected
 * length. A popup sets lessonType, and when it closes refreshData rebuilds the adapter from a
 * filtered copy of acts. The class reads the shared Course.current, Lesson.current and
 * ChapterListActivity.chapterListPb, so those must be set before this screen starts.
 */
package cn.cyronex.iatt3.course;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.bean.Content;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.Lesson;
import cn.cyronex.iatt3.course.adapter.LessonMarkAdapter;
import cn.cyronex.iatt3.course.bean.ChapterBean;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import com.previewlibrary.ZoomMediaLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 列出课时或章节下的活动（或待批改的活动），并可按类型筛选
 */
public class LessonMarkActivity extends BaseActivity {


    @InjectView(R.id.img_back)
    ImageView backButton;
    @InjectView(R.id.title)
    TextView titleView;
    @InjectView(R.id.lesson_tv1)
    TextView filterText;
    @InjectView(R.id.lesson_iv1)
    ImageView filterIcon;
    @InjectView(R.id.saixuan)
    LinearLayout filterLayout;
    @InjectView(R.id.act_listview)
    ListView actListView;


    /**
     * Replaced with a new instance on each refresh rather than updated in place.
     */
    private LessonMarkAdapter adapter;
    /**
     * Unfiltered list built once in onCreate; refreshData filters a copy and leaves this list
     * unchanged.
     */
    private List<Act> acts;
    /**
     * Filter choice: 1 all, 2 data (24000), 3 exercises (24001 or 24002), 4 paper (24003), 5
     * discussion (24007). The popup sets it, and refreshData and the popup's dismiss listener read
     * it.
     */
    private int lessonType = 1;

    private IatApplication iApp;
    private String type, type2;
    private String start;

    /**
     * Serializes a FileDownload request for the content's data id and sends it through
     * MyHttpUtils. The caller sets the content's down flag beforehand, and both callbacks clear
     * it. On failure the partial file is deleted so that a later tap starts a new download instead
     * of opening it, which matters when dataLen is 0 and any existing file would be opened.
     */
    private void downFile(final File file, final Content content) {
        byte[] arr = CommunalProto.FileDownload.newBuilder().setId(content.getData().getDataId()).build().toByteArray();
        HashMap<String, Object> p = Utils.centerToBytes(200002, arr);
        MyHttpUtils.getInstance().downFile(iApp, p, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                content.setDown(false);
            }

            @Override
            public void onFailed() {
                file.delete();
                content.setDown(false);
            }
        });
    }



    /**
     * With lessonType 1 the adapter uses acts directly. Otherwise acts is copied into tAct and
     * entries whose content does not match are removed. Entries with null content are dropped
     * under every filter except 1.
     */
    private void refreshData() {
        if(lessonType==1){
            adapter = new LessonMarkAdapter(this, acts, R.layout.act_item,iApp);
        }else{
            List<Act> tAct=new ArrayList<>();
            tAct.addAll(acts);
            if(lessonType==2){//资料
                // After a removal, i is decremented so the element that shifted into slot i is
                // checked next. Example with lessonType 2 and [A(24001), B(24000)]: at i=0 A is
                // removed and i returns to 0, so B is tested there and kept.
                for(int i = 0;i<tAct.size();i++){
                    if(tAct.get(i).getContent()==null||tAct.get(i).getContent().getType()!= 24000){
                        tAct.remove(i);
                        i--;
                    }
                }
            }else if(lessonType==3){//习题
                for(int i = 0;i<tAct.size();i++){
                    if(tAct.get(i).getContent()==null||(tAct.get(i).getContent().getType()!= 24001
                            && tAct.get(i).getContent().getType() != 24002)){
                        tAct.remove(i);
                        i--;
                    }
                }
            }else if(lessonType==4){//试卷
                for(int i = 0;i<tAct.size();i++){
                    if(tAct.get(i).getContent()==null||tAct.get(i).getContent().getType()!= 24003){
                        tAct.remove(i);
                        i--;
                    }
                }
            }else if(lessonType==5){//讨论
                for(int i = 0;i<tAct.size();i++){
                    if(tAct.get(i).getContent()==null||tAct.get(i).getContent().getType()!= 24007){
                        tAct.remove(i);
                        i--;
                    }
                }
            }
            // A lessonType outside 1 to 5 leaves tAct as an unfiltered copy.
            adapter = new LessonMarkAdapter(this, tAct, R.layout.act_item,iApp);
        }
        actListView.setAdapter(adapter);
    }




    /**
     * Shows the filter options below v and highlights the current choice. Each option sets
     * lessonType, recolors the labels and dismisses the popup. The list is refreshed only in the
     * dismiss listener, so closing the popup by touching outside it also refreshes, with
     * lessonType unchanged.
     */
    private void showLessonPop(View v) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.s_lesson_pop3, null, false);
        final PopupWindow popupWindow=new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final TextView allT=(TextView)contentView.findViewById(R.id.all);
        final TextView dataT=(TextView)contentView.findViewById(R.id.data);
        final TextView xitiT=(TextView)contentView.findViewById(R.id.xiti);
        final TextView paperT=(TextView)contentView.findViewById(R.id.paper);
        final TextView taolunT=(TextView)contentView.findViewById(R.id.taolun);

        // Only the current option is colored here; the others keep the color from the layout.
        if(lessonType==1){
            allT.setTextColor(Color.parseColor("#00A2FF"));
        }else if(lessonType==2){
            dataT.setTextColor(Color.parseColor("#00A2FF"));
        }else if(lessonType==3){
            xitiT.setTextColor(Color.parseColor("#00A2FF"));
        }else if(lessonType==4){
            paperT.setTextColor(Color.parseColor("#00A2FF"));
        }else if(lessonType==5){
            taolunT.setTextColor(Color.parseColor("#00A2FF"));
        }

        // Each handler recolors all five labels so that exactly one stays highlighted. The popup
        // is then dismissed, which triggers the label update and refresh in onDismiss.
        contentView.findViewById(R.id.all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lessonType = 1;
                allT.setTextColor(Color.parseColor("#00A2FF"));
                dataT.setTextColor(Color.parseColor("#444444"));
                xitiT.setTextColor(Color.parseColor("#444444"));
                paperT.setTextColor(Color.parseColor("#444444"));
                taolunT.setTextColor(Color.parseColor("#444444"));
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lessonType=2;
                allT.setTextColor(Color.parseColor("#444444"));
                dataT.setTextColor(Color.parseColor("#00A2FF"));
                xitiT.setTextColor(Color.parseColor("#444444"));
                paperT.setTextColor(Color.parseColor("#444444"));
                taolunT.setTextColor(Color.parseColor("#444444"));
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.xiti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lessonType=3;
                allT.setTextColor(Color.parseColor("#444444"));
                dataT.setTextColor(Color.parseColor("#444444"));
                xitiT.setTextColor(Color.parseColor("#00A2FF"));
                paperT.setTextColor(Color.parseColor("#444444"));
                taolunT.setTextColor(Color.parseColor("#444444"));
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.paper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lessonType=4;
                allT.setTextColor(Color.parseColor("#444444"));
                dataT.setTextColor(Color.parseColor("#444444"));
                xitiT.setTextColor(Color.parseColor("#444444"));
                paperT.setTextColor(Color.parseColor("#00A2FF"));
                taolunT.setTextColor(Color.parseColor("#444444"));
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.taolun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lessonType = 5;
                allT.setTextColor(Color.parseColor("#444444"));
                dataT.setTextColor(Color.parseColor("#444444"));
                xitiT.setTextColor(Color.parseColor("#444444"));
                paperT.setTextColor(Color.parseColor("#444444"));
                taolunT.setTextColor(Color.parseColor("#00A2FF"));
                popupWindow.dismiss();
            }
        });


        // With focus, outside touch and a background set, a tap outside the popup closes it and
        // runs the dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAsDropDown(v,0,0);

        // Registered after showing, which is safe because dismissal can only happen later. Choice
        // 1 restores the gray "filter" label with a down arrow. Any other choice shows the option
        // name in blue with an up arrow.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(lessonType==1){
                    filterText.setText(getString(R.string.filter));
                    filterText.setTextColor(Color.parseColor("#444444"));
                    filterIcon.setImageResource(R.drawable.s_down);
                }else {
                    filterText.setTextColor(Color.parseColor("#00A2FF"));
                    filterIcon.setImageResource(R.drawable.s_up_blue);
                    if(lessonType==2){
                        filterText.setText(getString(R.string.data));
                    }else if(lessonType==3){
                        filterText.setText(getString(R.string.exercises));
                    }else if(lessonType==4){
                        filterText.setText(getString(R.string.paper));
                    }else if(lessonType==5){
                        filterText.setText(getString(R.string.debate));
                    }

                }
                refreshData();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.lesson_mark_activity);
        ButterKnife.inject(this);
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        iApp = (IatApplication) getApplicationContext();
        getSupportActionBar().hide();

        // type 为 mark 时只列出待批改的活动；type2 区分从课时还是从章节进入
        type = getIntent().getStringExtra("type");
        type2 = getIntent().getStringExtra("type2");

        if (type.equals("mark")) {
            titleView.setText(getString(R.string.wait_mark));

        } else {
            titleView.setText(getString(R.string.act_list));

        }

        acts = new ArrayList<>();
        List<Act> receivedActs = Course.current.getActs(iApp.getEachDBManager(), false, false);
        // Lesson entry: keeps acts whose lessonId equals Lesson.current's. In "mark" mode it keeps
        // only those whose content has markCnt above 0, so each matching act is expected to have
        // content.
        if (type2.equals("lesson")) {
            for (int i = 0; i < receivedActs.size(); i++) {
                if (receivedActs.get(i).getLessonId() != null &&
                        receivedActs.get(i).getLessonId().equals(Lesson.current.getLessonId())) {
                    if (type.equals("mark")) {
                        if (receivedActs.get(i).getContent().getMarkCnt() > 0)
                            acts.add(receivedActs.get(i));
                    } else {
                        acts.add(receivedActs.get(i));
                    }
                }
            }
        } else {
            // Chapter entry: first finds the depath of the chapter selected in
            // ChapterListActivity. If no chapter has that id, depath stays null, the second loop
            // never runs and the list is empty.
            List<ChapterBean> chapterBeans = Course.current.getChapters(iApp.getEachDBManager());
            String depath = null;
            for (int i = 0; i < chapterBeans.size(); i++) {
                if (chapterBeans.get(i).getChapterId() == ChapterListActivity.chapterListPb.getChapterId()) {
                    depath = chapterBeans.get(i).getDepath();
                    start = depath;
                    break;
                }
            }
            for (int i = 0; depath != null && i < chapterBeans.size(); i++) {
                // Prefix matching takes in the chapter itself and every chapter whose depath
                // begins with it. For example, a selected depath "ab" matches "ab" and "abc" but
                // not "ac". Acts are added grouped by chapter in chapterBeans order.
                if (chapterBeans.get(i).getDepath().startsWith(depath)) {
                    ChapterBean bean = chapterBeans.get(i);
                    for (int j = 0; j < receivedActs.size(); j++) {
                        if (receivedActs.get(j).getChapterId() == bean.getChapterId()) {
                            if (type.equals("mark")) {
                                if (receivedActs.get(j).getContent().getMarkCnt() > 0)
                                    acts.add(receivedActs.get(j));
                            } else {
                                acts.add(receivedActs.get(j));
                            }
                        }
                    }
                }
            }

        }
        // The initial adapter shows all of acts, which matches lessonType 1.
        adapter = new LessonMarkAdapter(this, acts, R.layout.act_item, iApp);
        actListView.setAdapter(adapter);
        actListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //获取点击的Item对应的数据
                Act.current = (Act) ((ListView) parent).getItemAtPosition(position);
                Intent intent;
                if (Act.current != null) {
                    {


                        // Data content with mimeType 3 is stored as a file under user data
                        // path/courseId/actFile/ and named dataId plus the data string as its
                        // extension.
                        if (Act.current.getContent().getType() == 24000 && Act.current.getContent().getData().getMimeType() == 3) {
                            String fileType = Act.current.getContent().getData().getData();

                            File file = new File(iApp.getUserDataPath() + "/" + Course.current.getCourseId() + "/" + "actFile/"
                                    + Act.current.getContent().getData().getDataId() + "." + fileType);
                            // Missing file: shows a toast; if no download is running, one is
                            // marked and started. Either way no screen opens on this tap.
                            if (!file.exists()) {
                                if (Act.current.getContent().isDown()) {
                                    Toast.makeText(LessonMarkActivity.this, getString(R.string.data_downing), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(LessonMarkActivity.this, getString(R.string.data_no_down), Toast.LENGTH_SHORT).show();
                                    Act.current.getContent().setDown(true);
                                    downFile(file, Act.current.getContent());

                                }
                                return;
                            } else {
                                long len = file.length();
                                // A dataLen of 0 gives no expected size, so any existing file
                                // opens. Otherwise a shorter file counts as incomplete. Example:
                                // dataLen 1000 and a 600-byte file with no download running leads
                                // to deletion and a new download, then a return.
                                if (Act.current.getContent().getData().getDataLen() == 0) {
                                    intent = new Intent(LessonMarkActivity.this, FileDataActActivity.class);
                                } else {
                                    if (len < Act.current.getContent().getData().getDataLen()) {
                                        if (Act.current.getContent().isDown()) {
                                            ToastUtils.showShortToast(LessonMarkActivity.this.getString(R.string.data_downing));
                                        } else {
                                            file.delete();
                                            Toast.makeText(LessonMarkActivity.this, getString(R.string.data_no_down), Toast.LENGTH_SHORT).show();
                                            Act.current.getContent().setDown(true);
                                            downFile(file, Act.current.getContent());
                                        }
                                        return;
                                    }
                                    intent = new Intent(LessonMarkActivity.this, FileDataActActivity.class);
                                }
                            }
                        } else if (Act.current.getContent().getType() == 24003
                                || Act.current.getContent().getType() == 24012) {
                            intent = new Intent(LessonMarkActivity.this, PaperActivity.class);
                            intent.putExtra("type", "mark");
                        } else if (Act.current.getContent().isDown()) {
                            ToastUtils.showShortToast(getString(R.string.data_downing));
                            return;
                        } else if (Act.current.getContent().getType() == 24001) {
                            intent = new Intent(LessonMarkActivity.this, OptionActActivity.class);
                            intent.putExtra("type", "mark");
                        } else if (Act.current.getContent().getType() == 24002) {
                            intent = new Intent(LessonMarkActivity.this, ReplyActActivity.class);
                            intent.putExtra("type", "mark");
                        } else {
                            intent = new Intent(LessonMarkActivity.this, DataActActivity.class);
                            intent.putExtra("type", "mark");

                        }
                        startActivity(intent);

                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Receives both clicks wired by the injector: the back image closes the screen, and the filter
     * layout opens the popup anchored below itself.
     */
    @OnClick({R.id.img_back, R.id.saixuan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.saixuan:
                showLessonPop(view);
                break;
        }
    }
}
