/*
 * Shows a paged list of articles fetched from the server, loading page 1 on create and the next
 * page each time the footer text is tapped. syncArticleList builds a protobuf request for the
 * current page and sends it through MyHttpUtils. Its callbacks post messages to MyHandler, which
 * appends results to the shared articles list, updates the footer and progress bar, and clears the
 * loading flag. The loading flag stops a second request from starting until the handler sees the
 * reply, and destroyed makes the handler drop replies that arrive after onDestroy. Tapping an item
 * stores it in Article.current before opening ArticleActivity.
 */
package cn.cyronex.iatt3.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.home.adapter.ArticleListAdapter;
import cn.cyronex.iatt3.home.bean.Article;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import com.haibuzou.library.PullToRefreshBase;
import com.haibuzou.library.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArticleListActivity extends BaseActivity {


    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.article_listview)
    PullToRefreshListView articleListview;
    @InjectView(R.id.article_progressBar)
    ProgressBar articleProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.article_list_activity);
        // inject must follow setContentView, because it looks up the annotated views in the
        // content view hierarchy.
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        iApp = (IatApplication) getApplicationContext();
        articles = new ArrayList<>();
        handler = new MyHandler(this);

        // Pages start at 1; page only advances in onSuccess, so a failed request retries the same
        // page.
        page = 1;
        // The adapter is given the same list instance that the handler appends to, so
        // notifyDataSetChanged is enough to show new rows.
        adapter = new ArticleListAdapter(this, articles, R.layout.s_article_item, iApp, iApp.getUserDataPath() + "/homeFile");
        articleListview.setAdapter(adapter);
        // Pull-to-refresh gestures are turned off, so paging is driven only by the footer.
        articleListview.setMode(PullToRefreshBase.Mode.DISABLED);
        articleProgressBar.setVisibility(View.VISIBLE);
        syncArticleList();
        articleListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the list view instead of by indexing articles; a
                // position with no item yields null, and then nothing is opened.
                Article.current = (Article) ((ListView) (parent)).getItemAtPosition(position);
                if (Article.current != null) {
                    Intent intent = new Intent(ArticleListActivity.this, ArticleActivity.class);
                    startActivity(intent);
                }
            }
        });

        View footer = LayoutInflater.from(this).inflate(R.layout.s_art_cou_foot, null);
        // This footer TextView acts as both the status text and the load-more button.
        load = (TextView) footer.findViewById(R.id.question_loading_tv);
        ListView listView = articleListview.getRefreshableView();
        load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading text appears at once; if a request is already running,
                // syncArticleList returns without sending another.
                load.setText(getString(R.string.loading));
                syncArticleList();

            }
        });
        listView.addFooterView(footer);
    }

    private IatApplication iApp;
    /**
     * Static and shared with the adapter; onDestroy clears it and sets it to null.
     */
    public static List<Article> articles;
    private int page;
    private ArticleListAdapter adapter;
    private Handler handler;
    private TextView load;
    /**
     * True from the moment a request is sent until the handler processes its result or failure
     * message.
     */
    private boolean loading;
    /**
     * Set in onDestroy and checked by MyHandler, so replies from a request still in flight do not
     * touch the views.
     */
    private boolean destroyed;

    private void syncArticleList() {
        if (loading) {
            return;
        }
        loading = true;
        TeacherProto.TGetMoreArticleReq mInfo = TeacherProto.TGetMoreArticleReq.newBuilder()
                .setPage(page)
                .build();
        HashMap<String, Object> map = Utils.centerToBytes(801047, mInfo.toByteArray());
        MyHttpUtils.getInstance().request(iApp, map, TeacherProto.TGetMoreArticleRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TGetMoreArticleRes>() {

            @Override
            public void onFailed(int code) {
                // The failure message is delayed five seconds, so loading stays true and footer
                // taps are ignored until the error toast appears.
                handler.sendEmptyMessageDelayed(-1, 5000);
            }

            @Override
            public void onSuccess(TeacherProto.TGetMoreArticleRes tGetMoreArticleRes) {
                // page advances in the network callback before the handler runs, so the next
                // request asks for the following page even if this reply held no articles.
                page++;
                Message message = new Message();
                message.obj = tGetMoreArticleRes;
                message.what = 1;
                handler.sendMessage(message);
            }
        });
    }

    @OnClick({R.id.img_back,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the list is released, so a network callback that posts afterwards is skipped
        // by the handler.
        destroyed = true;
        if (articles != null) {
            articles.clear();
            articles = null;
        }
        // Drops queued messages, including a delayed failure message that is still pending.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws rows whenever the activity returns to the foreground.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * An inner class: it reads and writes the outer loading field and views directly, and uses the
     * weak reference only to check that the activity is still alive.
     */
    private class MyHandler extends Handler {
        private WeakReference<ArticleListActivity> activityWeakReference;

        public MyHandler(ArticleListActivity activity) {
            activityWeakReference = new WeakReference<ArticleListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ArticleListActivity activity = activityWeakReference.get();
            if (activity != null && !activity.destroyed) {
                switch (msg.what) {
                    case 1:
                        loading = false;
                        TeacherProto.TGetMoreArticleRes res = (TeacherProto.TGetMoreArticleRes) msg.obj;
                        for (int i = 0; i < res.getArticlesCount(); i++) {
                            TeacherProto.TArticlePb articlePb = res.getArticles(i);
                            Article article = new Article(articlePb);
                            articles.add(article);
                        }
                        // A page with fewer than 10 articles is taken as the last one: with 7
                        // results the footer is hidden, and with 10 it stays visible as load-more.
                        if (res.getArticlesCount() < 10) {
                            load.setVisibility(View.GONE);
                        }else{
                            load.setVisibility(View.VISIBLE);
                            load.setText(getString(R.string.load_more));
                        }
                        articleProgressBar.setVisibility(View.GONE);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case -1:
                        loading = false;
                        // On failure the rows already loaded are kept, and the footer text is
                        // reset so a tap retries.
                        Toast.makeText(ArticleListActivity.this, getString(R.string.data_get_fail), Toast.LENGTH_SHORT).show();
                        articleProgressBar.setVisibility(View.GONE);
                        load.setText(getString(R.string.load_more));
                        break;
                }
            }
        }
    }
}
