/*
 * Shows a paged list of questions for a course, optionally narrowed to an activity or chapter id
 * passed in the intent. syncQuestion sends a request for the current page, and a successful
 * response goes to initQuestionData. That method fills the static questions list the adapter
 * shares and posts a result code to MyHandler. MyHandler then updates the load-more footer, the
 * progress bar and the list. Tapping a row opens QuestionActivity, and the start button opens
 * QuizEditActivity with the same ids.
 */
package cn.cyronex.iatt3.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Question;
import cn.cyronex.iatt3.course.adapter.QuestionListAdapter;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuestionListActivity extends BaseActivity {

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.question_listview)
    ListView questionListview;
    @InjectView(R.id.question_progressBar)
    ProgressBar questionProgressBar;
    @InjectView(R.id.empty_view)
    LinearLayout emptyView;
    /**
     * One-based page sent with each request; it only advances after a full page of 10 arrives.
     */
    private int page;
    private IatApplication iApp;
    /**
     * Static, and replaced by a new list in each onCreate; the adapter holds this same list
     * instance.
     */
    public static List<Question> questions;
    private QuestionListAdapter adapter;
    private long dataId;
    private long courseId;
    private String type;
    /**
     * Footer text that acts as the load-more button; it is disabled while a request is pending.
     */
    private TextView load;

    private Handler handler;

    /**
     * Page 1 replaces the list and later pages append. Example: a first page of 10 sets page to 2
     * and enables the footer. A next page of 4 leaves page at 2 and hides the footer.
     */
    private void initQuestionData(TeacherProto.TGetQuestionsRes res) {
        if (page == 1) {
            questions.clear();
        }
        for (int i = 0; i < res.getQuestionsCount(); i++) {
            Question q = new Question(res.getQuestions(i));
            questions.add(q);
        }
        // a short page means there is nothing more to load
        if (res.getQuestionsCount() < 10) {
            handler.sendEmptyMessage(1);
        } else {
            page++;
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Only the types act and chapter add a filter id; knowpoint, null or any other type sends just
     * the course id and page.
     */
    private void syncQuestion() {
        TeacherProto.TGetQuestionsReq.Builder builder = TeacherProto.TGetQuestionsReq.newBuilder();
        builder.setCourseId(courseId);
        if ("act".equals(type)) {
            builder.setActId(dataId);
        } else if ("chapter".equals(type)) {
            builder.setChapterId(dataId);
        } else if ("knowpoint".equals(type)) {
        }
        HashMap<String, Object> send = Utils.centerToBytes(801070, builder.setPage(page).build().toByteArray());
        // Each result ends as a handler message, either through initQuestionData or the -1 code.
        MyHttpUtils.getInstance().request(iApp, send, TeacherProto.TGetQuestionsRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetQuestionsRes>() {
            @Override
            public void onFailed(int error) {
                // A failure shows a toast and enables the footer again; the progress bar keeps
                // its state.
                handler.sendEmptyMessage(-1);
            }

            @Override
            public void onSuccess(TeacherProto.TGetQuestionsRes response) {
                initQuestionData(response);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.question_list_activity);
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        iApp = (IatApplication) getApplicationContext();
        handler = new MyHandler(this);
        // A missing or non-numeric extra makes parseLong throw, and the exception is swallowed.
        // Fields after the failing one keep their defaults, 0 or null.
        try {
            Intent intent = getIntent();
            dataId = Long.parseLong(intent.getStringExtra("id"));
            courseId = Long.parseLong(intent.getStringExtra("courseId"));
            type = intent.getStringExtra("type");
        } catch (Exception e) {
        }
        // The list and page must exist before the adapter is built and the first request is sent,
        // because both the adapter and initQuestionData use this list instance.
        questions = new ArrayList<>();
        page = 1;
        adapter = new QuestionListAdapter(this, questions, R.layout.s_question_item);
        questionListview.setAdapter(adapter);
        questionListview.setEmptyView(emptyView);
        questionProgressBar.setVisibility(View.VISIBLE);
        syncQuestion();
        questionListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped question goes into a static field for QuestionActivity, since no
                // extra is passed. The null check skips rows that carry no question object, such
                // as the footer.
                Question.current = (Question) ((ListView) parent).getItemAtPosition(position);
                if (Question.current != null) {
                    Intent i = new Intent(QuestionListActivity.this, QuestionActivity.class);
                    startActivity(i);
                }
            }
        });

        View foot = LayoutInflater.from(this).inflate(R.layout.s_art_cou_foot, null);
        load = (TextView) foot.findViewById(R.id.question_loading_tv);
        // Starts disabled so the footer cannot request again while the first page loads; MyHandler
        // enables it after a full page or a failure.
        load.setEnabled(false);
        load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling before the request stops repeated taps from asking for the same page
                // twice.
                load.setEnabled(false);
                load.setText(getString(R.string.loading));
                syncQuestion();
            }
        });
        questionListview.addFooterView(foot);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so MyHandler does not update views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(adapter != null){
            // Redraws rows from the shared list whenever the activity comes back to the
            // foreground.
            adapter.notifyDataSetChanged();
        }

    }

    @OnClick({R.id.img_back, R.id.start_question})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.start_question:
                Intent intent = new Intent(this, QuizEditActivity.class);
                // Ids are sent back as strings to match how onCreate reads them with
                // getStringExtra and parseLong.
                intent.putExtra("id", dataId + "");
                intent.putExtra("courseId", courseId + "");
                intent.putExtra("type", type);
                startActivity(intent);
                break;
        }
    }

    /**
     * Codes: 1 means the last page, 2 means more pages exist, -1 means a failed request. As an
     * inner class it reaches load, adapter and the progress bar through the enclosing instance, so
     * the weak reference only decides whether the switch runs.
     */
    private class MyHandler extends Handler {
        private WeakReference<QuestionListActivity> activityWeakReference;

        public MyHandler(QuestionListActivity activity) {
            activityWeakReference = new WeakReference<QuestionListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            QuestionListActivity activity = activityWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // Hiding the footer ends paging, since its click is the only way to
                        // request another page.
                        load.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                        questionProgressBar.setVisibility(View.GONE);
                        break;
                    case 2:
                        questionProgressBar.setVisibility(View.GONE);
                        load.setVisibility(View.VISIBLE);
                        load.setEnabled(true);
                        // The footer text is reset because the click handler shows the loading
                        // string while a request is pending.
                        load.setText(getString(R.string.loading));
                        adapter.notifyDataSetChanged();
                        break;
                    case -1:
                        load.setEnabled(true);
                        ToastUtils.showShortToast(getString(R.string.data_get_fail));
                        break;
                }
            }
        }
    }
}
