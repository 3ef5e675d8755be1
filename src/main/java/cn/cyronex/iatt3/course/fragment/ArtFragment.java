/*
 * Shows the current course's articles in a paged list, filtered by a type chosen from a row of
 * buttons. onCreateView builds the adapter, a footer that loads the next page and an item click
 * that opens ArticleActivity, then fetches page 1 of AT_NEW. getArticle sends a protobuf request
 * through MyHttpUtils and applies the reply on the UI thread. artPage and articleType are the
 * shared state: a type button resets them and fetches again, the footer fetches the next page, and
 * a reply is applied only while both still match what it asked for.
 */
package cn.cyronex.iatt3.course.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.course.ArticleEditActivity;
import cn.cyronex.iatt3.home.ArticleActivity;
import cn.cyronex.iatt3.home.adapter.ArticleListAdapter;
import cn.cyronex.iatt3.home.bean.Article;
import cn.cyronex.iatt3.proto.TeacherProto.TArticlePb;
import cn.cyronex.iatt3.proto.TeacherProto.TArticleType;
import cn.cyronex.iatt3.proto.TeacherProto.TGetCourseArticlesReq;
import cn.cyronex.iatt3.proto.TeacherProto.TGetCourseArticlesRes;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArtFragment extends Fragment {
    /**
     * Static flag read in onResume; while it is true, the list reloads from page 1 on every
     * resume.
     */
    public static boolean artRefresh;

    @InjectView(R.id.question_listview)
    ListView questionListview;
    @InjectView(R.id.article_btn1)
    TextView articleBtn1;
    @InjectView(R.id.article_btn2)
    TextView articleBtn2;
    @InjectView(R.id.article_btn3)
    TextView articleBtn3;
    @InjectView(R.id.article_btn4)
    TextView articleBtn4;
    @InjectView(R.id.article_btn5)
    TextView articleBtn5;
    @InjectView(R.id.article_btn6)
    TextView articleBtn6;
    @InjectView(R.id.article_btn7)
    TextView articleBtn7;
    @InjectView(R.id.article_btn8)
    TextView articleBtn8;
    private IatApplication iApp;
    private ArticleListAdapter adapter;
    /**
     * The same list object is given to the adapter, so changes show after notifyDataSetChanged; a
     * page 1 reply replaces its contents, and later pages append.
     */
    private List<Article> articles;
    /**
     * Footer text that acts as the load-more button; it is disabled while a request is pending and
     * hidden once a short page arrives.
     */
    private TextView load;
    /**
     * Next page to request, starting at 1; it advances only after a full page of 10 articles.
     */
    private int artPage;
    /**
     * Holds articleBtn1 to articleBtn7 so the selected type can be shown in bold.
     */
    private List<TextView> tvs;

    private TArticleType articleType;

    //获取文章信息
    private void getArticle() {
        // The page and type asked for: a reply to an earlier request, which a later one has
        // replaced, changes nothing.
        final int page = artPage;
        final TArticleType type = articleType;
        // Packs the page, type and current course id into the request; Long.parseLong throws if
        // the course id is not numeric.
        HashMap<String, Object> map = Utils.centerToBytes(801033, TGetCourseArticlesReq.newBuilder().setPage(artPage).setType(articleType).setCourseId(Long.parseLong(Course.current.getCourseId())).build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TGetCourseArticlesRes.class, new MyHttpUtils.OnDataListener<TGetCourseArticlesRes>() {
            @Override
            public void onFailed(int resultSate) {
                // load.post runs the re-enable on the UI thread, so the footer can be clicked
                // again to retry.
                load.post(new Runnable() {
                    @Override
                    public void run() {
                        load.setEnabled(true);
                    }
                });
                ToastUtils.showShortToast(iApp.getString(R.string.data_get_fail));
            }

            @Override
            public void onSuccess(final TGetCourseArticlesRes data) {
                // A null activity means the fragment is detached, so the reply is dropped.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After each full page artPage rises, so a repeated reply for a page that
                        // was already applied also fails this check.
                        if (getView() == null || page != artPage || type != articleType) {
                            return;
                        }
                        load.setEnabled(true);
                        // Page 1 starts the list over for this type, so old entries go before the
                        // new ones are added.
                        if (page == 1) {
                            articles.clear();
                        }
                        for (int i = 0, size = data.getArticlesCount(); i < size; i++) {
                            TArticlePb articlePb = data.getArticles(i);
                            Article article = new Article(articlePb);
                            articles.add(article);
                        }
                        // Fewer than 10 marks the last page. For example, 7 items hide the footer
                        // and leave artPage unchanged, while 10 items on page 2 set artPage to 3
                        // and show load more.
                        if (data.getArticlesCount() < 10) {
                            load.setVisibility(View.GONE);
                        } else {
                            artPage++;
                            load.setVisibility(View.VISIBLE);
                            load.setText(getString(R.string.load_more));
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iApp = (IatApplication) getContext().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        View view = inflater.inflate(R.layout.art_fragment, container, false);
        ButterKnife.inject(this, view);

        articles = new ArrayList<>();
        // The adapter gets the user data path with the current course id appended as a path
        // segment.
        adapter = new ArticleListAdapter(getActivity(), articles, R.layout.s_article_item, iApp, iApp.getUserDataPath() + "/" + Course.current.getCourseId());
        questionListview.setAdapter(adapter);
        artPage = 1;
        tvs = new ArrayList<>();
        tvs.add(articleBtn1);
        tvs.add(articleBtn2);
        tvs.add(articleBtn3);
        tvs.add(articleBtn4);
        tvs.add(articleBtn5);
        tvs.add(articleBtn6);
        tvs.add(articleBtn7);
        View footView = LayoutInflater.from(getContext()).inflate(R.layout.s_art_cou_foot, null);
        load = (TextView) footView.findViewById(R.id.question_loading_tv);
        load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the footer first stops a second click from requesting the same page
                // twice; a failure, or a reply that gets applied, enables it again.
                load.setEnabled(false);
                load.setText(getString(R.string.loading));
                getArticle();
            }
        });
        questionListview.addFooterView(footView);
        questionListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListView listView = (ListView) parent;
                // The footer row yields null here, so the check keeps it from opening an article.
                // The chosen article reaches ArticleActivity only through the static
                // Article.current, since the Intent carries no extras.
                Article.current = (Article) listView.getItemAtPosition(position);
                if (Article.current != null) {
                    Intent intent = new Intent(getContext(), ArticleActivity.class);
                    startActivity(intent);
                }
            }
        });

        articleType = TArticleType.AT_NEW;
        getArticle();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected view fields so they are not kept once the view is destroyed.
        ButterKnife.reset(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //更新当前界面
        if (artRefresh) {
            // Resetting to page 1 makes the reply clear the list instead of appending to it.
            artPage = 1;
            getArticle();
        }
    }


    //点击切换处理
    @OnClick({R.id.article_btn1, R.id.article_btn2, R.id.article_btn3, R.id.article_btn4, R.id.article_btn5, R.id.article_btn6, R.id.article_btn7, R.id.article_btn8})
    public void onViewClicked(View view) {
        // All eight ids share one branch. Button 8 opens ArticleEditActivity. Each of the others
        // sets its type, goes back to page 1 and fetches.
        switch (view.getId()) {
            case R.id.article_btn1:
            case R.id.article_btn2:
            case R.id.article_btn3:
            case R.id.article_btn4:
            case R.id.article_btn5:
            case R.id.article_btn6:
            case R.id.article_btn7:
            case R.id.article_btn8:
                //设置BOLD
                if (view.getId() == R.id.article_btn8) {
                    // For button 8 the type chain below reaches its final else and breaks, so no
                    // fetch is sent.
                    startActivity(new Intent(getActivity(), ArticleEditActivity.class));
                } else {
                    // Bolds the clicked button and sets every other button in tvs back to the
                    // default typeface.
                    for (int i = 0; i < tvs.size(); i++) {
                        if (tvs.get(i).getId() == view.getId()) {
                            tvs.get(i).setTypeface(Typeface.DEFAULT_BOLD);
                        } else {
                            tvs.get(i).setTypeface(Typeface.DEFAULT);
                        }
                    }
                }
                //开始请求
                if (view.getId() == R.id.article_btn1) {
                    // Each type starts at page 1 so its reply replaces the list; changing
                    // articleType also makes any reply still pending for the old type fail the
                    // check in getArticle.
                    artPage = 1;
                    articleType = TArticleType.AT_NEW;
                } else if (view.getId() == R.id.article_btn2) {
                    artPage = 1;
                    articleType = TArticleType.AT_HOT;
                } else if (view.getId() == R.id.article_btn3) {
                    artPage = 1;
                    articleType = TArticleType.AT_PUSH;
                } else if (view.getId() == R.id.article_btn4) {
                    artPage = 1;
                    articleType = TArticleType.AT_HIGH;
                } else if (view.getId() == R.id.article_btn5) {
                    artPage = 1;
                    articleType = TArticleType.AT_OWN;
                } else if (view.getId() == R.id.article_btn6) {
                    artPage = 1;
                    articleType = TArticleType.AT_FAVORITE;
                } else if (view.getId() == R.id.article_btn7) {
                    artPage = 1;
                    articleType = TArticleType.AT_FOLLOW;
                } else {
                    break;
                }
                getArticle();
                break;
        }
    }

}
