/*
 * Lists the current course's questions page by page, lets the user search them by keyword, and
 * opens QuestionActivity for a tapped question. syncQuestions pages the full list into questions
 * using quesPage, and syncQuestions2 pages a search into searchResults using quesPage2. Both use
 * request code 801032 and treat 20 results as a full page. The footer label loads the next page in
 * whichever mode keyWord selects; onViewClicked starts a search and clearing the box ends it.
 * Search hits are added to questions too, so they remain in the full list afterwards.
 */
package cn.cyronex.iatt3.course.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.Question;
import cn.cyronex.iatt3.course.QuestionActivity;
import cn.cyronex.iatt3.home.adapter.NewQuestionAdapter;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuestionFragment extends Fragment {

    @InjectView(R.id.search_exid)
    EditText searchEdit;
    @InjectView(R.id.search_btn)
    ImageView searchButton;
    @InjectView(R.id.question_listview)
    ListView questionListView;
    private NewQuestionAdapter adapter;
    private List<Question> questions;
    private IatApplication iApp;
    /**
     * Next page of the full list; it starts at the int default of 0 and grows only after a full
     * page.
     */
    private int quesPage;
    /**
     * Next page of the current search; onViewClicked resets it to 1 for each new search.
     */
    private int quesPage2;
    private List<Question> searchResults;
    /**
     * Non-null while a search is active, and decides which sync the footer calls.
     */
    private String keyWord;
    private TextView load;
    /**
     * Whether the last full-list page was full; used to restore the footer when a search is
     * cleared.
     */
    private boolean moreQuestions;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iApp = (IatApplication) getContext().getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View view = inflater.inflate(R.layout.question_fragment, container, false);
        ButterKnife.inject(this, view);
        // Both lists are created anew whenever the view is inflated.
        questions = new ArrayList<>();
        searchResults = new ArrayList<>();
        adapter = new NewQuestionAdapter(getActivity(), questions,
                R.layout.new_question_item, 1);
        questionListView.setAdapter(adapter);
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.s_art_cou_foot, null);
        // The footer label also serves as the load-more button for the full list and the search.
        load = (TextView) footerView.findViewById(R.id.question_loading_tv);
        load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load.setText(getString(R.string.loading));
                if (keyWord != null) {
                    syncQuestions2();
                } else {
                    syncQuestions();
                }
            }
        });
        questionListView.addFooterView(footerView);
        questionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row is added without data, so tapping it yields null here and the
                // check below keeps it from opening QuestionActivity.
                Question.current = (Question) ((ListView) parent).getItemAtPosition(position);
                if (Question.current != null) {
                    Intent intent = new Intent(getContext(), QuestionActivity.class);
                    startActivity(intent);
                }
            }
        });

        // The first page of the full list is requested as soon as the view is built.
        syncQuestions();
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = searchEdit.getText().toString();
                // Clearing the box switches back to the full list with a fresh adapter. The search
                // results stay in searchResults.
                if (!Utils.isNoEmpty(trim)) {
                    adapter = new NewQuestionAdapter(getActivity(), questions,
                            R.layout.new_question_item, 1);
                    questionListView.setAdapter(adapter);
                    keyWord = null;
                    load.setText(getString(R.string.load_more));
                    load.setVisibility(moreQuestions ? View.VISIBLE : View.GONE);
                }

            }
        });

        return view;
    }


    private void syncQuestions() {
        TeacherProto.TGetCourseQuestionReq.Builder builder = TeacherProto.TGetCourseQuestionReq.newBuilder();
        try {
            builder.setCourseId(Long.parseLong(Course.current.getCourseId()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // quesPage advances only after a full page; a short page hides the footer and leaves
        // quesPage unchanged.
        HashMap<String, Object> map = Utils.centerToBytes(801032, builder.setPage(quesPage).build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TGetCourseQuestionRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetCourseQuestionRes>() {
            @Override
            public void onFailed(int uri) {
                if (isAdded()) {
                    ToastUtils.showShortToast(getString(R.string.data_get_fail));
                }
            }

            @Override
            public void onSuccess(final TeacherProto.TGetCourseQuestionRes res) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null view means it has been destroyed and the injected fields may be
                        // null.
                        if (getView() == null) {
                            return;
                        }
                        for (int i = 0; i < res.getQuestionsCount(); i++) {
                            Question question = new Question(res.getQuestions(i));
                            // contains relies on Question equality to skip questions already
                            // listed, for example ones added by a search.
                            if (!questions.contains(question)) {
                                questions.add(question);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // 20 results mean more may exist; 19 or fewer end the list.
                        moreQuestions = res.getQuestionsCount() >= 20;
                        if (res.getQuestionsCount() < 20) {
                            load.setVisibility(View.GONE);
                        } else {
                            quesPage++;
                            load.setText(getString(R.string.load_more));
                            load.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    private void syncQuestions2() {
        TeacherProto.TGetCourseQuestionReq.Builder builder = TeacherProto.TGetCourseQuestionReq.newBuilder();
        try {
            builder.setCourseId(Long.parseLong(Course.current.getCourseId()));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        builder.setKeyWord(keyWord);
        HashMap<String, Object> map = Utils.centerToBytes(801032, builder.setPage(quesPage2).build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TGetCourseQuestionRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetCourseQuestionRes>() {
            @Override
            public void onFailed(int uri) {
                // Failure is not moved to the UI thread here, so the button is re-enabled through
                // post. The field is copied first because reset may null it.
                final ImageView button = searchButton;
                if (button != null) button.post(new Runnable() {
                    @Override
                    public void run() {
                        button.setEnabled(true);
                    }
                });
                if (isAdded()) {
                    ToastUtils.showShortToast(getString(R.string.data_get_fail));
                }
            }

            @Override
            public void onSuccess(final TeacherProto.TGetCourseQuestionRes res) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        for (int i = 0; i < res.getQuestionsCount(); i++) {
                            Question question = new Question(res.getQuestions(i));
                            if (!questions.contains(question)) {
                                questions.add(question);
                            }
                            if (!searchResults.contains(question)) {
                                searchResults.add(question);
                            }
                        }
                        // Each search page swaps in a new adapter over searchResults; the
                        // full-list adapter returns only when the box is emptied.
                        adapter = new NewQuestionAdapter(getActivity(), searchResults,
                                R.layout.new_question_item, 1);
                        questionListView.setAdapter(adapter);
                        searchButton.setEnabled(true);
                        // The same 20-per-page rule as syncQuestions, applied to quesPage2.
                        if (res.getQuestionsCount() < 20) {
                            load.setVisibility(View.GONE);
                        } else {
                            quesPage2++;
                            load.setText(getString(R.string.load_more));
                            load.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }


    /**
     * A non-empty query switches to search mode. The button stays disabled until the request
     * answers, paging restarts at 1, and old results are cleared before the first page is
     * requested.
     */
    @OnClick(R.id.search_btn)
    public void onViewClicked() {
        String trim = searchEdit.getText().toString();
        if (Utils.isNoEmpty(trim)) {
            searchButton.setEnabled(false);
            keyWord = trim;
            quesPage2 = 1;
            searchResults.clear();
            syncQuestions2();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the rows when the fragment resumes; adapter is null until the view has been
        // created.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // As with onDestroy, reset runs here too, so the fields are already null before onDestroy
        // calls it again.
        ButterKnife.reset(this);
    }
}
