/*
 * Drives the article flow from the home page. It opens the full list, which must be ordered newest
 * first by each article's stored createTime, then opens article 13041 and checks its detail
 * against the center's store. It favourites and follows, then rates. A submit without stars must
 * be refused before a 4-star rating with two labels is stored and counted. The rating helper reads
 * the store directly, so it shows what the center kept, independent of the screen.
 */
package cn.cyronex.iatt3.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.haibuzou.library.PullToRefreshListView;

import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.home.bean.Article;

public class ArticleJobTest extends HomeJobTest {

    /**
     * Returns this teacher's rating row for article 13041, or null, letting the test prove nothing
     * was written by the refused submit.
     */
    private JSONObject rating(long teacherId) {
        for (JSONObject row : center.store().where("articleRatings", "articleId", 13041)) {
            if (row.optLong("teacherId") == teacherId) return row;
        }
        return null;
    }

    @Test
    public void readsRatesFavouritesAndFollowsAnArticle() {
        openHome();
        home().findViewById(R.id.article_more).performClick();
        ArticleListActivity screen = next(main, ArticleListActivity.class);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.article_listview)).getRefreshableView();
        int all = center.store().table("articles").size();
        // The footer views are subtracted, so the wait ends only once every stored article is a
        // row.
        waitFor("articles", () -> list.getCount() - list.getFooterViewsCount() == all);
        // Starting at Long.MAX_VALUE lets the first row pass; each later createTime must not
        // exceed the one before it.
        long newer = Long.MAX_VALUE;
        int row = -1;
        for (int i = 0; i < all; i++) {
            Article article = (Article) list.getItemAtPosition(i);
            long created = center.store().first("articles", "articleId", article.getArticleId()).optLong("createTime");
            assertFalse("newest first", created > newer);
            newer = created;
            // Remembers where 13041 sits; it stays -1 if the list lacks it.
            if (article.getArticleId() == 13041) row = i;
        }
        list.performItemClick(null, row, row);

        ArticleActivity article = next(screen, ArticleActivity.class);
        View page = article.getWindow().getDecorView();
        // The author's nickname appears only once the detail request has filled the page.
        waitFor("article", () -> text(page, R.id.author_nickname).equals("李老师"));
        assertEquals("翻转课堂的三个误区", text(page, R.id.article_title));
        assertEquals("翻转课堂不是让学生回家看视频那么简单。", text(page, R.id.article_summary));
        assertEquals(2, ((ViewGroup) article.findViewById(R.id.label_layout)).getChildCount());
        // The favourite count is still 0 because favouriting happens below.
        assertEquals("阅读 58  |  收藏 0", text(page, R.id.read_favorite));
        assertEquals("教师推荐 2", text(page, R.id.recom_teacher_cnt));
        assertEquals("评论 1", text(page, R.id.comment_cnt));
        assertEquals(58, center.store().find("articles", 13041).optInt("readCount"));

        // favourite it and follow its author
        article.findViewById(R.id.favorite).performClick();
        article.findViewById(R.id.guanzhu).performClick();
        waitFor("followed", () -> text(page, R.id.guanzhu).equals(article.getString(R.string.followed)));
        assertEquals(5001, center.store().first("articleFavorites", "articleId", 13041).optLong("teacherId"));
        assertEquals(5002, center.store().first("follows", "teacherId", 5001).optLong("memberId"));

        // rate it: refused without a star, then 4 stars with two labels
        article.findViewById(R.id.add_comment).performClick();
        // The latest dialog is checked for the submit button, so another dialog shown earlier does
        // not end the wait.
        waitFor("rating dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.sub) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sub).performClick();
        assertEquals(article.getString(R.string.input_score), ShadowToast.getTextOfLatestToast());
        assertEquals(null, rating(5001));
        // The label row is the first child of label_layout; tapping children 0 and 2 selects label
        // ids 13061 and 13063.
        ViewGroup labels = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.label_layout)).getChildAt(0);
        assertEquals("讲解清楚", ((android.widget.TextView) labels.getChildAt(0)).getText().toString());
        labels.getChildAt(0).performClick();
        labels.getChildAt(2).performClick();
        dialog.findViewById(R.id.star4).performClick();
        dialog.findViewById(R.id.sub).performClick();
        // The comment count going from 1 to 2 shows the rating was accepted and the page
        // refreshed.
        waitFor("rated", () -> text(page, R.id.comment_cnt).equals("评论 2"));
        assertFalse(dialog.isShowing());
        JSONObject rating = rating(5001);
        assertNotNull(rating);
        assertEquals(4, rating.optInt("starNum"));
        JSONArray ids = rating.optJSONArray("labelIds");
        // The stored label ids keep the order the labels were tapped.
        assertEquals(List.of(13061L, 13063L), List.of(ids.optLong(0), ids.optLong(1)));
        ViewGroup counts = (ViewGroup) ((ViewGroup) article.findViewById(R.id.com_layout)).getChildAt(0);
        // Each label shows its tally, in parentheses, after the new rating.
        assertEquals("讲解清楚(1)", text(counts.getChildAt(0), R.id.tv1));
        assertEquals("内容丰富(1)", text(counts.getChildAt(1), R.id.tv1));
        assertEquals("实用性强(1)", text(counts.getChildAt(2), R.id.tv1));
    }
}
