/*
 * Loads pages of unanswered questions from the server into one list shown by NewQuestionAdapter.
 * onCreate sets up the list with a hidden load-more footer and requests page 1. Each successful
 * reply adds the new unreplied questions, then advances the page and shows the footer when the
 * page was full. onResume removes questions since marked replied, and a tap stores the question in
 * Question.current for QuestionActivity.
 */
package cn.cyronex.iatt3.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Question;
import cn.cyronex.iatt3.course.QuestionActivity;
import cn.cyronex.iatt3.home.adapter.NewQuestionAdapter;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The home badge's new questions: students' questions in all of the teacher's courses that have
 * no answer yet, with their course names. Opening one sets Question.current for QuestionActivity;
 * a question answered there leaves the list on return.
 */
public class NewQuestionActivity extends BaseActivity {
    @InjectView(R.id.question_listview)
    ListView questionListView;
    @InjectView(R.id.empty_view)
    LinearLayout emptyView;

    private IatApplication iApp;
    private List<Question> questions;
    private NewQuestionAdapter adapter;
    /**
     * The footer text also serves as the load-more button. It is disabled while a request runs, so
     * a second tap cannot send the same page again.
     */
    private TextView load;
    /** 801070 pages start at 1 and hold up to 10 questions. */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.activity_new_question);
        getSupportActionBar().hide();
        ButterKnife.inject(this);
        iApp = (IatApplication) getApplication();
        questions = new ArrayList<>();
        adapter = new NewQuestionAdapter(this, questions, R.layout.new_question_item, 0);
        View footerView = LayoutInflater.from(this).inflate(R.layout.s_art_cou_foot, null);
        load = (TextView) footerView.findViewById(R.id.question_loading_tv);
        // The footer stays hidden until a full page arrives, so the first request cannot be
        // repeated from it.
        load.setVisibility(View.GONE);
        load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load.setEnabled(false);
                load.setText(getString(R.string.loading));
                syncQuestions();
            }
        });
        // The footer is added before setAdapter, which older Android versions require for header
        // and footer views.
        questionListView.addFooterView(footerView);
        questionListView.setAdapter(adapter);
        questionListView.setEmptyView(emptyView);
        questionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row gives null.
                Question.current = (Question) ((ListView) parent).getItemAtPosition(position);
                // Only a real question opens the detail screen.
                if (Question.current != null) {
                    startActivity(new Intent(NewQuestionActivity.this, QuestionActivity.class));
                }
            }
        });
        syncQuestions();
    }

    /** Asks for the next page of questions of every course (no course, act or chapter given). */
    private void syncQuestions() {
        // Only the page is set. page advances only in onSuccess, so the request after a failure
        // asks for the same page again.
        TeacherProto.TGetQuestionsReq req = TeacherProto.TGetQuestionsReq.newBuilder().setPage(page).build();
        HashMap<String, Object> map = Utils.centerToBytes(801070, req.toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TGetQuestionsRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetQuestionsRes>() {
            @Override
            public void onFailed(int errorType) {
                // After a failure only the footer is re-enabled. It stays hidden if no full page
                // ever arrived, e.g. when the first request fails.
                ToastUtils.showShortToast(getString(R.string.data_get_fail));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        load.setEnabled(true);
                    }
                });
            }

            @Override
            public void onSuccess(final TeacherProto.TGetQuestionsRes res) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replied questions are skipped, and contains, which uses Question's
                        // equals, drops questions already listed, so fetching a page again adds
                        // nothing twice.
                        for (int i = 0; i < res.getQuestionsCount(); i++) {
                            Question question = new Question(res.getQuestions(i));
                            if (!question.isReply() && !questions.contains(question)) {
                                questions.add(question);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        load.setEnabled(true);
                        // A short page is the last one.
                        if (res.getQuestionsCount() < 10) {
                            load.setVisibility(View.GONE);
                        } else {
                            // The size check counts every returned question, including skipped
                            // replied ones, e.g. 10 results move page 1 to 2 and show the
                            // load-more text, while 7 results hide the footer for good.
                            page++;
                            load.setText(getString(R.string.load_more));
                            load.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // QuestionActivity marks a question replied when the teacher comments on it.
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).isReply()) {
                // The index steps back after a removal so the question shifted into slot i is
                // checked too, e.g. replied questions at 0 and 1 are both removed.
                questions.remove(i);
                i--;
            }
        }
        // The adapter is refreshed even when nothing was removed.
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
