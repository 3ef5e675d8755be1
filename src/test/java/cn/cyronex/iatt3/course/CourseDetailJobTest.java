/*
 * Drives the course detail screen end to end against the stub center and a local chat server. Each
 * test signs in, picks a course from the Courses tab and opens its workspace. It then taps the
 * detail button and builds the detail activity from the intent that tap recorded, on one of the
 * six pager tabs. Tests act through the views and check the result both in the on-screen lists and
 * in the center's store. The chat server is started before and stopped after every test and handed
 * to the center, so chat tests depend on it being up. Helpers read list adapters by item type, and
 * sort store rows newest first so lists can be compared exactly, in order.
 */
package cn.cyronex.iatt3.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Function;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.JobTest;
import cn.cyronex.iatt3.MainActivity;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Chapter;
import cn.cyronex.iatt3.bean.Chat;
import cn.cyronex.iatt3.bean.Course;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.bean.Question;
import cn.cyronex.iatt3.course.bean.ChapterBean;
import cn.cyronex.iatt3.course.bean.Notice;
import cn.cyronex.iatt3.course.html2.XCRichEditor;
import cn.cyronex.iatt3.home.ArticleActivity;
import cn.cyronex.iatt3.home.bean.Article;
import cn.cyronex.iatt3.own.NoticeDetailActivity;
import cn.cyronex.iatt3.proto.TeacherProto.TArticleType;
import cn.cyronex.iatt3.proto.TeacherProto.TGetCourseArticlesReq;
import com.haibuzou.library.PullToRefreshListView;
import com.lzy.imagepicker.bean.ImageItem;
import stubs.center.DetailHandlers;
import stubs.p2p.P2PServer;

/** The course page (UnderActActivity "detail" -> CourseDetailActivity, six tabs) and the course chat. */
public class CourseDetailJobTest extends JobTest {

    /**
     * Local chat server, created fresh for each test and registered with the center before the
     * test body runs.
     */
    private P2PServer p2p;
    /**
     * Set by openDetail or by the test itself; later helpers such as waitForChat, chatTexts and
     * hasChat read app, so it must be set before they are called.
     */
    private MainActivity main;
    private IatApplication app;
    /**
     * Kept so a test can drive the detail activity's lifecycle, as noticesAreReadAndPosted does
     * with pause and resume.
     */
    private ActivityController<CourseDetailActivity> detailController;

    @Before
    public void startChatServer() throws Exception {
        // The center must know the server before sign-in, because the app's chat connection goes
        // through it.
        p2p = new P2PServer(P2PServer.DEFAULT_PORT).start();
        center.setP2P(p2p);
    }

    @After
    public void stopChatServer() {
        // Runs after every test, including chatIsNotSentWhileTheChatServerIsUnreachable, which has
        // already called stop at its start.
        p2p.stop();
    }

    /** Signs in, opens course 1001 from the Courses tab, then its detail page on the given tab. */
    private CourseDetailActivity openDetail(int tab) {
        // Course 1001 is opened in its UnderActActivity workspace.
        return openDetail(1001, UnderActActivity.class, tab);
    }

    /** Signs in, opens the course in its workspace from the Courses tab, then its detail page on the given tab. */
    private CourseDetailActivity openDetail(long courseId, Class<? extends Activity> workspace, int tab) {
        // Stores main and app in fields, so callers and helpers can use them after this returns.
        main = signIn();
        app = (IatApplication) main.getApplication();
        waitForSync(main);
        // Switches to the courses tab, after which CourseFragment.current is read for its course
        // list.
        main.findViewById(R.id.nav_past).performClick();
        ListView courses = CourseFragment.current.getView().findViewById(R.id.curr_list);
        // Only Course items with list type 5 match, and the id is compared as a string because
        // getCourseId returns one; non-Course entries are skipped by the instanceof check.
        Function<Object, Boolean> course = o -> o instanceof Course && ((Course) o).getListType() == 5
                && String.valueOf(courseId).equals(((Course) o).getCourseId());
        // The list fills asynchronously after sync, so clicking before the course appears would
        // use position -1.
        waitFor("course " + courseId + " listed", () -> position(courses, course) >= 0);
        click(courses, position(courses, course));
        Activity under = next(main, workspace);
        // The local database must hold as many chapters for the course as the store has, so the
        // plan tab later compares against a complete list.
        int chapters = center.store().where("chapters", "courseId", courseId).size();
        waitFor("chapters synced", () -> Course.current.getChapters(app.getEachDBManager()).size() == chapters);
        // Under Robolectric the tap only records the started intent. The activity is built from
        // that intent so its extras reach it, and its controller is kept for lifecycle calls.
        under.findViewById(R.id.detail).performClick();
        Intent intent = shadowOf(under).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), intent.getComponent().getClassName());
        detailController = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
        CourseDetailActivity detail = detailController.get();
        ((ViewPager) detail.findViewById(R.id.vp_content)).setCurrentItem(tab);
        // Lets the pager create the selected page's fragment view before tab() reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    private static View tab(CourseDetailActivity detail, int index) {
        // The pager index and the index in detail.fragments are the same, so tab 3 is the chat
        // fragment's view.
        return detail.fragments.get(index).getView();
    }

    /** The chat client connects 10 s after the start when the app had no session yet. */
    private void waitForChat() {
        // Advances the clock to 11 s, one second past the 10 s delay, and then polls until the app
        // reports the connection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        waitFor("chat connection", () -> app.isP2pChatCon());
    }

    private static int position(ListView list, Function<Object, Boolean> match) {
        // Linear scan of the adapter; the first match wins and -1 means no item matched.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (match.apply(list.getAdapter().getItem(i))) return i;
        }
        return -1;
    }

    private static void click(ListView list, int position) {
        // Builds a fresh row view through getView so the item-click listener receives a real view;
        // the position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> items(ListView list, Class<T> type) {
        List<T> items = new ArrayList<>();
        // A missing adapter yields an empty list, so callers can poll before the list is
        // populated. Items of other types, such as headers, are skipped.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (type.isInstance(item)) items.add((T) item);
        }
        return items;
    }

    private static <T> List<String> names(ListView list, Class<T> type, Function<T, String> name) {
        List<String> names = new ArrayList<>();
        for (T item : items(list, type)) names.add(name.apply(item));
        return names;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<Long> ids(JSONArray array) {
        List<Long> ids = new ArrayList<>();
        // A null array gives an empty list; optLong turns a non-numeric entry into 0.
        for (int i = 0; array != null && i < array.length(); i++) ids.add(array.optLong(i));
        return ids;
    }

    private JSONObject row(String table, String field, Object value) {
        // Returns the first store row whose field equals the value, or null; several tests compare
        // the result against null.
        return center.store().first(table, field, value);
    }

    private static File picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real 8x8 JPEG so the app can decode it as a picture; the parent directories
            // are created first because the paths are inside the user data folder.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void statisticsTabShowsTheCourseAndLinksToLessonsActsAndScores() {
        // Tab 0 holds the course statistics.
        CourseDetailActivity detail = openDetail(0);
        View count = tab(detail, 0);
        // The sign-in rate ends in "%" only once the statistics have arrived.
        waitFor("course statistics", () -> text(count, R.id.sign_tv1).endsWith("%"));
        // The finished-lessons label reads "done/total", where total is the lesson count of course
        // 1001 in the store; with 12 lessons it must end in "/12".
        assertTrue(text(count, R.id.finish_lesson1).endsWith("/" + center.store().where("lessons", "courseId", 1001).size()));

        // The activities link must reopen UnderActActivity with type 1, and the scores link must
        // open StuScoreListActivity with type "course".
        count.findViewById(R.id.inclass_detail1).performClick();
        Intent acts = shadowOf(detail).getNextStartedActivity();
        assertEquals(UnderActActivity.class.getName(), acts.getComponent().getClassName());
        assertEquals(1, acts.getIntExtra("type", 0));
        count.findViewById(R.id.all_stu_score1).performClick();
        Intent scores = shadowOf(detail).getNextStartedActivity();
        assertEquals(StuScoreListActivity.class.getName(), scores.getComponent().getClassName());
        assertEquals("course", scores.getStringExtra("type"));
        count.findViewById(R.id.lesson_detail1).performClick();
        // next checks that the lessons link opened LessonListActivity.
        next(detail, LessonListActivity.class);
    }

    /** The titles of a table's rows of course 1001 that match, newest first. */
    private List<String> titles(String table, String title, String time, Predicate<JSONObject> match) {
        // Keeps only the matching rows of course 1001 and sorts them by the time field,
        // descending; times 300, 100, 200 give the order 300, 200, 100.
        List<JSONObject> rows = center.store().where(table, "courseId", 1001);
        rows.removeIf(match.negate());
        rows.sort(Comparator.comparingLong((JSONObject row) -> row.optLong(time)).reversed());
        List<String> titles = new ArrayList<>();
        for (JSONObject row : rows) titles.add(row.optString(title));
        return titles;
    }

    @Test
    public void questionsAreListedSearchedAnsweredAndPraised() {
        // Tab 1 lists the course's questions.
        CourseDetailActivity detail = openDetail(1);
        View questions = tab(detail, 1);
        ListView list = questions.findViewById(R.id.question_listview);
        List<String> all = titles("questions", "title", "time", row -> true);
        // The list must equal every question title in exactly the store's newest-first order.
        waitFor("course questions", () -> names(list, Question.class, Question::getTitle).equals(all));

        // the search button takes a tap again once the last search has answered; each search lists its own matches
        View search = questions.findViewById(R.id.search_btn);
        List<String> found = new ArrayList<>();
        // The three searches run one after another; each waits for its own results, because the
        // button is expected to be enabled again only after the previous answer.
        for (String word : Arrays.asList("函数", "定义域", "集合")) {
            ((EditText) questions.findViewById(R.id.search_exid)).setText(word);
            assertTrue(word, search.isEnabled());
            search.performClick();
            found = titles("questions", "title", "time", row -> row.optString("title").contains(word));
            // Effectively final copy, so the lambda below can capture the current word's expected
            // titles.
            List<String> matches = found;
            waitFor("results for " + word, () -> names(list, Question.class, Question::getTitle).equals(matches));
        }
        // found holds the last search, so it must include this question and be narrower than the
        // full list.
        assertTrue(found.contains("空集是任何集合的子集吗？") && found.size() < all.size());

        // Because the list shows exactly found, a title's index in found is its position in the
        // list.
        click(list, found.indexOf("空集是任何集合的子集吗？"));
        // turned, the question is made again
        QuestionActivity question = rotate(next(detail, QuestionActivity.class));
        // The praise must add 5001 to the pariseIds of question 17003.
        question.findViewById(R.id.parise_icon).performClick();
        waitFor("praise kept", () -> ids(center.store().find("questions", 17003).optJSONArray("pariseIds")).contains(5001L));
        question.findViewById(R.id.comment_icon).performClick();
        // The reply box opened by the comment icon is the most recent popup window.
        View reply = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) reply.findViewById(R.id.comment_edit)).setText("空集是任何集合的子集，是非空集合的真子集。");
        reply.findViewById(R.id.comment_send).performClick();
        // The answer row is found by its text and must belong to question 17003, with 5001 as its
        // creator.
        waitFor("answer kept", () -> {
            JSONObject answer = row("questionComments", "commentData", "空集是任何集合的子集，是非空集合的真子集。");
            return answer != null && answer.optLong("questionId") == 17003 && answer.optLong("creatorId") == 5001;
        });
    }

    @Test
    public void articlesAreFilteredReadAndWritten() throws Exception {
        // Tab 2 lists articles; its list reuses the question_listview id.
        CourseDetailActivity detail = openDetail(2);
        View articles = tab(detail, 2);
        ListView list = articles.findViewById(R.id.question_listview);
        // The default list shows every article of the course, newest first by createTime.
        waitFor("newest articles", () -> names(list, Article.class, Article::getTitle)
                .equals(titles("articles", "articleTitle", "createTime", row -> true)));
        // article_btn5 lists only the articles whose creator is 5001.
        articles.findViewById(R.id.article_btn5).performClick();
        List<String> own = titles("articles", "articleTitle", "createTime", row -> row.optLong("creatorId") == 5001);
        waitFor("own articles", () -> names(list, Article.class, Article::getTitle).equals(own));
        // the newest asked for, then the recommended at once: the newest answer, which comes last, is not shown
        CountDownLatch newest = hold(801033, call -> TGetCourseArticlesReq.parseFrom(call.body).getType() == TArticleType.AT_NEW);
        articles.findViewById(R.id.article_btn1).performClick();
        articles.findViewById(R.id.article_btn3).performClick();
        // Recommended articles are those with at least one tComments entry; they are compared as
        // sets because the test derives no order for them.
        List<String> recommended = titles("articles", "articleTitle", "createTime", row -> row.optJSONArray("tComments").length() > 0);
        waitFor("recommended articles", () -> new HashSet<>(names(list, Article.class, Article::getTitle)).equals(new HashSet<>(recommended)));
        // Releasing the held answer and waiting for no running requests lets the stale answer
        // arrive; the list must still show the recommended set.
        newest.countDown();
        waitFor("the newest answer", () -> runningRequests() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new HashSet<>(recommended), new HashSet<>(names(list, Article.class, Article::getTitle)));
        // The fixtures must make the own and recommended lists differ, so the filter checks above
        // prove something.
        assertTrue(own.contains("集合单元的教学反思") && recommended.contains("函数概念的三种引入方式") && !own.containsAll(recommended));

        click(list, names(list, Article.class, Article::getTitle).indexOf("函数概念的三种引入方式"));
        next(detail, ArticleActivity.class);
        // Opening article 17102 must raise its readCount in the store to 46.
        waitFor("reading counted", () -> center.store().find("articles", 17102).optInt("readCount") == 46);

        articles.findViewById(R.id.article_btn8).performClick();
        ArticleEditActivity edit = next(detail, ArticleEditActivity.class);
        ((EditText) edit.findViewById(R.id.question_title)).setText("集合的三种表示法");
        ((EditText) edit.findViewById(R.id.question_summary)).setText("列举法、描述法、图示法。");
        // The label picker lists the course's five labels; "1.1 集合" is chosen.
        edit.findViewById(R.id.add_quiz_label).performClick();
        ListView labels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.label_listview);
        waitFor("course labels", () -> labels.getAdapter().getCount() == 5);
        click(labels, position(labels, o -> "1.1 集合".equals(((Chapter) o).getData())));
        XCRichEditor editor = edit.findViewById(R.id.richEdit);
        // The editor's first row is either the text field itself or a group that contains one.
        View first = editor.getAdapter().getView(0, null, editor);
        EditText body = first instanceof EditText ? (EditText) first : findEditText((ViewGroup) first);
        body.setText("列举法把元素一一写出。");
        // The permission is granted before add_pic so that tapping it shows the picker dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.findViewById(R.id.add_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pick).performClick();
        // The gallery request is answered with one ImageItem under extra_result_items, pointing at
        // a real JPEG in the user data folder.
        Intent gallery = shadowOf(edit).getNextStartedActivity();
        ImageItem image = new ImageItem();
        image.path = picture(new File(app.getUserDataPath(), "gallery/venn.jpg")).getAbsolutePath();
        ArrayList<ImageItem> chosen = new ArrayList<>(Arrays.asList(image));
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("extra_result_items", chosen));
        edit.findViewById(R.id.submit).performClick();
        // The saved row must carry course 1001, the chosen label as a JSON array and one picture
        // id, and its body file must contain the typed text.
        waitFor("article kept", () -> row("articles", "articleTitle", "集合的三种表示法") != null);
        JSONObject article = row("articles", "articleTitle", "集合的三种表示法");
        assertEquals(1001, article.optLong("courseId"));
        assertEquals("[\"1.1 集合\"]", article.optJSONArray("labels").toString());
        assertEquals(1, article.optJSONArray("picFileIds").length());
        assertTrue(new String(center.store().file(article.optLong("artFileId")), StandardCharsets.UTF_8).contains("列举法把元素一一写出。"));
        waitFor("editor closed", edit::isFinishing);

        // Back on the newest filter, the article just written must come first.
        articles.findViewById(R.id.article_btn1).performClick();
        waitFor("new article listed", () -> names(list, Article.class, Article::getTitle).get(0).equals("集合的三种表示法"));
    }

    private static EditText findEditText(ViewGroup group) {
        // Depth-first search that returns the first EditText found, or null when there is none. A
        // subtree that contains one is searched a second time to return it.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) return (EditText) child;
            if (child instanceof ViewGroup && findEditText((ViewGroup) child) != null) return findEditText((ViewGroup) child);
        }
        return null;
    }

    private List<String> chatTexts() {
        List<String> texts = new ArrayList<>();
        for (Chat chat : Course.current.getChats(app.getEachDBManager())) {
            // Chats with status 3 are left out; the revocation test expects a revoked message to
            // carry that status.
            if (chat.getStatus() != 3) texts.add(chat.getData().getData());
        }
        return texts;
    }

    @Test
    public void chatIsSentReceivedAndRevoked() throws Exception {
        // Tab 3 is the course chat.
        CourseDetailActivity detail = openDetail(3);
        waitForChat();
        View chat = tab(detail, 3);
        // The pull-to-refresh wrapper holds the ListView that carries the chat adapter.
        ListView list = ((PullToRefreshListView) chat.findViewById(R.id.chat_listView)).getRefreshableView();

        EditText input = chat.findViewById(R.id.msg_edittext);
        input.setText("第三题答案是 2");
        chat.findViewById(R.id.msg_send).performClick();
        waitFor("own message shown", () -> names(list, Chat.class, c -> c.getData().getData()).contains("第三题答案是 2"));
        // The input box is cleared only after the center has accepted the message.
        waitFor("input cleared once the center took it", () -> input.getText().length() == 0);
        // The sent row is looked up by member 5001, which is why later assertions can use its id.
        JSONObject sent = row("chats", "memberId", 5001);
        assertEquals(1001, sent.optLong("courseId"));

        // DetailHandlers.say pushes a message from member 7002 into course 1001 through the
        // center.
        DetailHandlers.say(center, 1001, 7002, "谢谢老师");
        waitFor("member's message pushed", () -> names(list, Chat.class, c -> c.getData().getData()).contains("谢谢老师"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        chat.findViewById(R.id.choosepic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.caream).performClick();
        // The photo is written to tmp1/tmp1.jpg under the user data path before the result is
        // delivered, and the result carries no data.
        Intent camera = shadowOf(detail).getNextStartedActivityForResult().intent;
        picture(new File(app.getUserDataPath() + "/tmp1/tmp1.jpg"));
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
        // The photo counts as shown once any chat entry has mime type 2.
        waitFor("picture shown", () -> {
            for (Chat c : items(list, Chat.class)) if (c.getData().getMimeType() == 2) return true;
            return false;
        });

        int own = position(list, o -> o instanceof Chat && "第三题答案是 2".equals(((Chat) o).getData().getData()));
        // The long-click listener is called directly, with a freshly built row view, to open the
        // message menu.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(own, null, list), own, own);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.reback).performClick();
        // Revocation must set status 3 on the store row and drop the text from the local chats.
        waitFor("message revoked", () -> center.store().find("chats", sent.optLong("id")).optInt("status") == 3
                && !chatTexts().contains("第三题答案是 2"));
    }

    @Test
    public void coTeachersChatShowsTheirNameTextAndPicture() throws Exception {
        // 编程入门 (1004) is t001's and t002's
        CourseDetailActivity detail = openDetail(1004, OnlineActActivity.class, 3);
        waitForChat();
        ListView list = ((PullToRefreshListView) tab(detail, 3).findViewById(R.id.chat_listView)).getRefreshableView();
        DetailHandlers.say(center, 1004, 5002, "第一章的练习做完了吗？");
        byte[] jpeg = Files.readAllBytes(picture(new File(app.getUserDataPath(), "gallery/code.jpg")).toPath());
        // show returns the pushed chat; its data id names the file that the app downloads.
        long pictureId = DetailHandlers.show(center, 1004, 5002, "code.jpg", jpeg).getData().getId();
        waitFor("t002's messages pushed", () -> names(list, Chat.class, c -> c.getData().getData())
                .containsAll(Arrays.asList("第一章的练习做完了吗？", "code.jpg")));

        // Renders the text message's row (mime type 1) to read the sender name and content shown
        // in it.
        View text = list.getAdapter().getView(position(list, o -> o instanceof Chat && ((Chat) o).getData().getMimeType() == 1), null, list);
        assertEquals("李老师", text(text, R.id.chat_name));
        assertEquals("第一章的练习做完了吗？", text(text, R.id.tv_chatcontent));
        // Rendering the picture row is what starts the download; the view itself is not used.
        list.getAdapter().getView(position(list, o -> o instanceof Chat && ((Chat) o).getData().getMimeType() == 2), null, list);
        // The expected file is userDataPath/1004/chatFile/<id>.code.jpg; with picture id 42 this
        // is 42.code.jpg.
        File fetched = new File(app.getUserDataPath() + "/1004/chatFile", pictureId + ".code.jpg");
        // The download is complete once the file's length equals the pushed JPEG's length.
        waitFor("t002's picture fetched", () -> fetched.length() == jpeg.length);
    }

    @Test
    public void chatThatCameWhileCoursesWereClosedIsSynced() {
        // No detail page is opened here; the chat connection is awaited right after sync.
        main = signIn();
        app = (IatApplication) main.getApplication();
        waitForSync(main);
        waitForChat();
        main.findViewById(R.id.nav_past).performClick();
        DetailHandlers.say(center, 1001, 7001, "老师在吗？");
        // A message pushed while connected must be stored in the course's local chats.
        waitFor("pushed message kept", () -> hasChat("老师在吗？"));

        Fragment courses = CourseFragment.current;
        // Detaching the courses fragment must close the chat connection before the next message is
        // pushed.
        main.getSupportFragmentManager().beginTransaction().detach(courses).commitNow();
        waitFor("chat closed", () -> !app.isP2pChatCon());
        DetailHandlers.say(center, 1001, 7002, "作业发哪里？");
        // Reattaching the fragment must fetch the message that arrived while the connection was
        // closed.
        main.getSupportFragmentManager().beginTransaction().attach(courses).commitNow();
        waitFor("missed message synced", () -> hasChat("作业发哪里？"));
    }

    private boolean hasChat(String text) {
        // Looks through DataModule's current courses for course 1001 with list type 5, and checks
        // its local chats for the exact text.
        for (Course course : DataModule.instance.getCurrCourses()) {
            if (course.getListType() == 5 && "1001".equals(course.getCourseId())) {
                for (Chat chat : course.getChats(app.getEachDBManager())) {
                    if (text.equals(chat.getData().getData())) return true;
                }
            }
        }
        return false;
    }

    @Test
    public void chatIsNotSentWhileTheChatServerIsUnreachable() {
        // The server is stopped before the detail page opens, so the delayed connection attempt
        // cannot succeed.
        p2p.stop();
        CourseDetailActivity detail = openDetail(3);
        // Advances 11 s so the 10 s connection attempt has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        View chat = tab(detail, 3);
        EditText input = chat.findViewById(R.id.msg_edittext);
        input.setText("有人吗");
        chat.findViewById(R.id.msg_send).performClick();
        // Sending must fail with the connection-failure toast, leave the typed text in place and
        // store no chat row.
        assertEquals(detail.getString(R.string.svr_conn_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("有人吗", input.getText().toString());
        assertEquals(null, row("chats", "memberId", 5001));
    }

    @Test
    public void noticesAreReadAndPosted() {
        // Tab 4 lists notices; course 1001 is expected to have two.
        CourseDetailActivity detail = openDetail(4);
        ListView list = tab(detail, 4).findViewById(R.id.notice_list);
        waitFor("course notices", () -> items(list, Notice.class).size() == 2);
        // Every item is cast to Notice, which relies on the list holding only notices.
        int pos = position(list, o -> "作业提交提醒".equals(((Notice) o).getTitle()));
        click(list, pos);
        NoticeDetailActivity read = next(detail, NoticeDetailActivity.class);
        assertEquals("作业提交提醒", text(read, R.id.notice_title));
        // Reading notice 17401 must add 5001 to its readerIds.
        waitFor("notice marked read", () -> ids(row("notices", "noticeId", 17401).optJSONArray("readerIds")).contains(5001L));

        tab(detail, 4).findViewById(R.id.add_layout).performClick();
        AddCourseNoticeActivity add = next(detail, AddCourseNoticeActivity.class);
        ((EditText) add.findViewById(R.id.title)).setText("周五小测");
        ((EditText) add.findViewById(R.id.data)).setText("周五第一节课小测集合。");
        add.findViewById(R.id.submit).performClick();
        waitFor("notice posted", add::isFinishing);
        JSONObject notice = row("notices", "noticeTitle", "周五小测");
        assertEquals(1001, notice.optLong("courseId"));
        // Pausing and resuming the detail activity must reload the notice list; the assertion
        // right after it does not wait.
        detailController.pause().resume();
        assertTrue(names(list, Notice.class, Notice::getTitle).contains("周五小测"));
    }

    private View chapterRow(ListView list, String name) {
        // Finds the chapter's position, renders its row and taps "more", so that the row's add,
        // edit and remove buttons can be tapped by the caller.
        int pos = position(list, o -> name.equals(((ChapterBean) o).getChapterName()));
        View row = list.getAdapter().getView(pos, null, list);
        row.findViewById(R.id.more).performClick();
        return row;
    }

    @Test
    public void planChaptersAreAddedRenamedAndDeletedAndItsNoteEdited() {
        CourseDetailActivity detail = openDetail(5);
        View plan = tab(detail, 5);
        ListView list = plan.findViewById(R.id.act_listview);
        // Every chapter of course 1001 in the store must appear in the plan list.
        assertEquals(center.store().where("chapters", "courseId", 1001).size(), items(list, ChapterBean.class).size());

        chapterRow(list, "第二章 三角函数").findViewById(R.id.add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.chapter_name)).setText("2.2 弧度制");
        add.findViewById(R.id.sure).performClick();
        waitFor("chapter added", () -> names(list, ChapterBean.class, ChapterBean::getChapterName).contains("2.2 弧度制"));
        // The chapter added from the "第二章 三角函数" row must be stored with pId 14002.
        assertEquals(14002, row("chapters", "chapterName", "2.2 弧度制").optLong("pId"));

        chapterRow(list, "1.2 函数").findViewById(R.id.edit).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.chapter_name)).setText("1.2 函数的概念");
        rename.findViewById(R.id.sure).performClick();
        waitFor("chapter renamed", () -> names(list, ChapterBean.class, ChapterBean::getChapterName).contains("1.2 函数的概念"));

        chapterRow(list, "2.1 任意角").findViewById(R.id.remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.end).performClick();
        waitFor("chapter deleted", () -> !names(list, ChapterBean.class, ChapterBean::getChapterName).contains("2.1 任意角"));
        // A deleted chapter stays in the store as row 14021 with status 5.
        assertEquals(5, center.store().find("chapters", 14021).optInt("status"));

        plan.findViewById(R.id.edit_plan).performClick();
        UpdatePlanActivity note = next(detail, UpdatePlanActivity.class);
        // The plan note loads asynchronously, so the test waits for it before editing.
        waitFor("plan note", () -> text(note, R.id.plan_miaoshu).equals("每章先讲概念再做练习，章末小测。"));
        // edit_btn makes the note editable and sub_btn submits it; the result is stored in the
        // course's planNote.
        note.findViewById(R.id.edit_btn).performClick();
        ((EditText) note.findViewById(R.id.plan_miaoshu)).setText("每章一次小测。");
        note.findViewById(R.id.sub_btn).performClick();
        waitFor("plan note kept", () -> "每章一次小测。".equals(center.store().find("courses", 1001).optString("planNote")));
    }

    @Test
    public void courseInfoIsEditedAndACoTeacherInvited() {
        CourseDetailActivity detail = openDetail(0);
        // Tab 0 is open, and note_btn opens the course info screen.
        detail.findViewById(R.id.note_btn).performClick();
        CourseNoteActivity note = next(detail, CourseNoteActivity.class);
        waitFor("course info", () -> text(note, R.id.course_gaishu).equals("高一数学必修一：集合与函数。"));
        assertEquals("第一章 集合与函数\n第二章 三角函数", text(note, R.id.course_dagang));
        // Exactly one rating label must show, as its name followed by its count in parentheses.
        waitFor("rating labels", () -> ((ViewGroup) note.findViewById(R.id.com_layout)).getChildCount() == 1);
        TextView label = (TextView) ((ViewGroup) ((ViewGroup) note.findViewById(R.id.com_layout)).getChildAt(0)).getChildAt(0);
        assertEquals("讲解清楚(5)", label.getText().toString());

        // edit_gaishu makes the summary editable and edit_gaishu2 saves it, into the course's
        // describe field.
        note.findViewById(R.id.edit_gaishu).performClick();
        ((EditText) note.findViewById(R.id.course_gaishu)).setText("集合、函数与三角。");
        note.findViewById(R.id.edit_gaishu2).performClick();
        waitFor("summary kept", () -> "集合、函数与三角。".equals(center.store().find("courses", 1001).optString("describe")));

        note.findViewById(R.id.edit_tea).performClick();
        note.findViewById(R.id.add_tea_icon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.teacher_account)).setText("t002");
        dialog.findViewById(R.id.add).performClick();
        // Inviting the account t002 must add 5002 to the course's invitedIds; the dialog then
        // closes.
        waitFor("co-teacher invited", () -> ids(center.store().find("courses", 1001).optJSONArray("invitedIds")).contains(5002L));
        waitFor("co-teacher listed", () -> !dialog.isShowing());
    }

    @Test
    public void aCoTeacherAccountThatDoesNotExistIsRefused() {
        CourseDetailActivity detail = openDetail(0);
        detail.findViewById(R.id.note_btn).performClick();
        CourseNoteActivity note = next(detail, CourseNoteActivity.class);
        note.findViewById(R.id.edit_tea).performClick();
        note.findViewById(R.id.add_tea_icon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.teacher_account)).setText("t999");
        dialog.findViewById(R.id.add).performClick();
        // An unknown account must show the no_account_teacher toast and keep the dialog open, and
        // the course must get no invitedIds.
        waitFor("refusal shown", () -> note.getString(R.string.no_account_teacher).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertEquals(null, center.store().find("courses", 1001).optJSONArray("invitedIds"));
    }
}
