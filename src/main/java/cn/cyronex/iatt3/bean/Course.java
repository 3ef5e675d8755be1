/*
 * Course keeps one course's row from the local "course" table and loads lists from related tables
 * through EachDBManager: acts with their root content, draft acts, draft contents, lessons, chats,
 * members and chapters. Each list is read from the database on first use and then cached, so later
 * calls return the same list object. The sync methods updateAct, updateContent and updateActStatis
 * apply a server response inside one write transaction and then store the response's last sync
 * time in the course row. How acts and lessons are ordered depends on courseType and termId. Type
 * 18000 with a term builds times from lesson dates and the period start times that DataModule
 * supplies.
 */
package cn.cyronex.iatt3.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.RequiresApi;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.course.bean.ChapterBean;
import cn.cyronex.iatt3.course.bean.DataEvent;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.EachDBManager;
import cn.cyronex.iatt3.utils.Utils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Course {

    /**
     * Course in use. updateActStatis finds acts through this field rather than through this, so it
     * must point to a loaded course before statistics are synced.
     */
    public static Course current;

    /**
     * Cached acts whose status is neither 5 nor 6, filled by the first getActs call. Null means
     * not loaded yet, and every reader checks for that before use.
     */
    private List<Act> acts;
    /**
     * Cached acts with status 6, filled once by getDraftActs and then changed in place by
     * updateAct.
     */
    private List<Act> draftActs;
    /**
     * Acts built from course_content rows. Each one holds only a courseId, a chapterId and, when
     * found, a root content.
     */
    private List<Act> draftContents;
    /**
     * Last act sync time, kept in step with the act_last_time column by setactLastTime.
     */
    private long actLastTime;
    private long videoLastTime;
    private long contentLastTime;
    private List<Chat> chats;
    private List<Member> members;
    private int stuCnt;
    private int conMode;
    /**
     * Set from the FindLesson message in updateCourse, while clazzIp takes the address passed in
     * by the caller.
     */
    private String centerIp;
    private String clazzIp;
    private int clazzPort;
    private boolean canP2P;
    /**
     * Time of the last updateCourse call, in milliseconds from System.currentTimeMillis.
     */
    private long lastTime;
    private boolean iconDown;
    private long termId;
    private String courseId;
    private String courseName;
    private String teacherName;
    private int courseType;
    /**
     * Icon resource. It is loaded from data_resource by icon_id and stays null when no row
     * matches.
     */
    private DataResource iconData;
    private DataResource bgData;
    private int studyCnt;
    private int chatStatus;
    /**
     * Set to 0 by the server-message constructor. setReaded writes both this field and the column,
     * while setFlag writes only the column.
     */
    private int readed;
    private int listType;
    private long id;
    /**
     * Last statistics sync time, mirrored in the statis_last_time column.
     */
    private long statisLastTime;
    private int isDel;

    /**
     * Last chapter sync time, mirrored in the chapter_last_time column.
     */
    private long chapterLastTime;
    private List<ChapterBean> chapters;
    private int chapterCnt;
    /**
     * Persisted in the column status3. The server-message constructor also copies the same status
     * number into chatStatus.
     */
    private int status;
    /**
     * Cached lessons, read once in seq_num order and then reordered in memory by getLessons when
     * needed.
     */
    private List<Lesson> lessons;

    /**
     * The server-message constructor sets this to either 111 or 0. The cursor constructor copies
     * label_id as stored.
     */
    private long labelId;
    private int isAdd;

    public Course() {
    }

    /**
     * Builds a course from a server message. Sync times, members and all cached lists are left at
     * their defaults, so they start at 0 or null until the course is saved and read back or set
     * through the setters.
     */
    public Course(TeacherProto.TCoursePb coursePb) {
        termId = coursePb.getTermId();
        courseId = coursePb.getCourseId() + "";
        courseName = coursePb.getCourseName();
        // With two or more teacher names, the first name is followed by " 等". For example, names A
        // and B give "A 等", a single name A gives "A", and no names give an empty string.
        teacherName = coursePb.getTeacherNameCount() > 1 ? coursePb.getTeacherName(0) + " 等" : coursePb.getTeacherNameCount() > 0 ? coursePb.getTeacherName(0) : "";
        courseType = coursePb.getCourseType().getNumber();
        readed = 0;
        // The resource id is read from the message and passed as a separate argument, for both the
        // icon and the background.
        iconData = new DataResource(coursePb.getIconData(), coursePb.getIconData().getId());
        bgData = new DataResource(coursePb.getBgData(), coursePb.getBgData().getId());
        studyCnt = coursePb.getStudyCnt();
        stuCnt = coursePb.getStuCnt();
        chatStatus = coursePb.getStatus().getNumber();
        chapterCnt = coursePb.getChapterCnt();
        status = coursePb.getStatus().getNumber();

        // Stops at the first label whose id is 111. For example, labels 5 and 111 give labelId
        // 111, and labels 5 and 7 give 0.
        boolean isHave = false;
        for (int i = 0; i < coursePb.getLabelPbCount(); i++) {
            if (coursePb.getLabelPb(i).getLabelId() == 111) {
                isHave = true;
                break;
            }
        }
        if (isHave) {
            labelId = 111;
        } else {
            labelId = 0;
        }
    }

    /**
     * Reads one course row at the cursor's current position, which the caller sets and still owns.
     * The icon and background are looked up in data_resource by id, each through its own cursor
     * that is closed here. When no row matches, the field stays null.
     */
    public Course(Cursor cursor, EachDBManager manager) {
        termId = cursor.getLong(cursor.getColumnIndex("term_id"));
        courseId = cursor.getString(cursor.getColumnIndex("course_id"));
        courseName = cursor.getString(cursor.getColumnIndex("course_name"));
        teacherName = cursor.getString(cursor.getColumnIndex("teacher_name"));
        courseType = cursor.getInt(cursor.getColumnIndex("course_type"));
        readed = cursor.getInt(cursor.getColumnIndex("readed"));
        // The id is passed as a string bind argument, and only the first matching row is used.
        Cursor iconCursor = manager.rawQuery("data_resource", null, "id=?", new String[]{cursor.getLong(cursor.getColumnIndex("icon_id")) + ""}, null, null);
        if (iconCursor.moveToNext()) {
            iconData = new DataResource(iconCursor);
        }
        iconCursor.close();
        Cursor bgCursor = manager.rawQuery("data_resource", null, "id=?", new String[]{cursor.getLong(cursor.getColumnIndex("bg_id")) + ""}, null, null);
        if (bgCursor.moveToNext()) {
            bgData = new DataResource(bgCursor);
        }
        bgCursor.close();
        studyCnt = cursor.getInt(cursor.getColumnIndex("study_cnt"));
        chatStatus = cursor.getInt(cursor.getColumnIndex("chat_status"));
        actLastTime = cursor.getLong(cursor.getColumnIndex("act_last_time"));
        chapterLastTime = cursor.getLong(cursor.getColumnIndex("chapter_last_time"));
        statisLastTime = cursor.getLong(cursor.getColumnIndex("statis_last_time"));
        contentLastTime = cursor.getLong(cursor.getColumnIndex("content_last_time"));
        isDel = cursor.getInt(cursor.getColumnIndex("isdel"));
        stuCnt = cursor.getInt(cursor.getColumnIndex("stu_cnt"));
        chapterCnt = cursor.getInt(cursor.getColumnIndex("chapter_cnt"));
        status = cursor.getInt(cursor.getColumnIndex("status3"));

        videoLastTime = cursor.getLong(cursor.getColumnIndex("video_last_time"));
        labelId = cursor.getLong(cursor.getColumnIndex("label_id"));

    }

    /**
     * Fills the acts cache once, then applies the optional video and sort steps to that same
     * cached list on every call. The returned list is the cache itself, so callers that change it
     * change the course's state. isVideo removes acts of type Utils.VIDEO and, for type 18000,
     * appends one act for each lesson that has video. isSort sets date fields for type 18000 with
     * a term and then sorts.
     */
    public List<Act> getActs(EachDBManager manager, boolean isVideo, boolean isSort) {
        if (acts == null) {
            acts = new ArrayList<>();
            // Acts with status 5 or 6 are left out. Status 6 acts are served by getDraftActs
            // instead.
            Cursor cursor = manager.rawQuery("act", null, "course_id = ? and status != ? and status != ?", new String[]{courseId, "5", "6"}, null, null);
            while (cursor.moveToNext()) {
                Act act = new Act(cursor);
                // Only the root content of an act, the one with p_id -1, is attached. The act
                // keeps no content when no such row exists.
                Cursor contentCursor = manager.rawQuery("content", null, "act_id = ? and p_id = ?", new String[]{act.getActId(), "-1"}, null, null);
                if (contentCursor.moveToNext()) {
                    Content content = new Content(contentCursor, manager);
                    act.setContent(content);
                }
                contentCursor.close();
                acts.add(act);
            }
            cursor.close();

        }
        if (isVideo) {
            // After each removal i is stepped back, because the next element moves into slot i.
            // For example, V, V, A: i=0 removes, i returns to 0 and removes again, which leaves A.
            for (int i = 0; i < acts.size(); i++) {
                if (acts.get(i).getActType() == Utils.VIDEO) {
                    acts.remove(i);
                    i--;
                }
            }

            // Acts made from lessons hold only courseId and lessonId. They are added only for
            // course type 18000.
            if (courseType == 18000) {
                List<Lesson> vLessons = getLessons(manager, false);
                for (int i = 0; i < vLessons.size(); i++) {
                    Lesson lesson = vLessons.get(i);
                    if (lesson.isHaveVideo()) {
                        Act act = new Act(courseId, lesson.getLessonId());
                        acts.add(act);
                    }
                }
            }
        }

        if (isSort) {
            // This pass gives each act a date string and a dateTime in milliseconds, which the
            // comparator below uses for every non-18001 type.
            if (termId != 0 && courseType == 18000) {
                // The first 10 characters of this pattern's output are the yyyy-MM-dd part, which
                // the fallback below stores as the date.
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                for (int i = 0; i < acts.size(); i++) {
                    Act act = acts.get(i);
                    long time = 0;
                    Date mDate;
                    // An act counts as tied to a lesson when lessonId is non-empty and not "0",
                    // and courseId is not "0".
                    if (Utils.isNoEmpty(act.getLessonId()) && !act.getLessonId().equals("0") && !act.getCourseId().equals("0")) {
                        Lesson lesson = getLesson(act.getLessonId(), manager);
                        if (lesson != null && lesson.getDate() != null) {
                            try {
                                // The lesson date, a space and the period start time for the
                                // lesson's staNum (looked up through the room's parent id) must
                                // together match yyyy-MM-dd HH:mm. If parsing fails, the act keeps
                                // its earlier date and dateTime.
                                Date date = sdf.parse(lesson.getDate() + " " + DataModule.instance.getPeriodStaTime(lesson.getStaNum(), DataModule.instance.getRoomPId(lesson.getRoomId())));
                                time = date.getTime();
                                act.setDate(lesson.getDate());
                                act.setDateTime(time);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Once a lesson with a date is found, the act always skips the start
                            // or push time fallback, even when parsing failed.
                            continue;
                        }
                    }
                    // Uses startTime when it is positive, otherwise pushTime. Both are read as
                    // epoch milliseconds by new Date(long).
                    if (act.getStartTime() > 0) {
                        time = act.getStartTime();
                    } else {
                        time = act.getPushTime();
                    }
                    mDate = new Date(time);
                    String date = sdf.format(mDate).substring(0, 10);
                    act.setDate(date);
                    act.setDateTime(time);
                }

            }

            // Type 18001 orders by seqNum, then by testNum. For example, (seq 2, test 1) comes
            // after (seq 1, test 5), and (1, 3) comes before (1, 4).
            if (courseType == 18001) {
                Collections.sort(acts, new Comparator<Act>() {
                    @Override
                    public int compare(Act o1, Act o2) {
                        if (o1.getSeqNum() == o2.getSeqNum()) {
                            if (o1.getTestNum() > o2.getTestNum()) {
                                return 1;
                            } else if (o1.getTestNum() == o2.getTestNum()) {
                                return 0;
                            } else {
                                return -1;
                            }
                        } else {
                            if (o1.getSeqNum() > o2.getSeqNum()) {
                                return 1;
                            } else {
                                return -1;
                            }
                        }
                    }
                });
            } else {
                // Other types order by dateTime and then by seqNum. For types other than 18000
                // with a term, dateTime is whatever the acts already hold, because the pass above
                // did not run.
                Collections.sort(acts, new Comparator<Act>() {
                    @Override
                    public int compare(Act o1, Act o2) {
                        if (o1.getDateTime() > o2.getDateTime()) {
                            return 1;
                        } else if (o1.getDateTime() == o2.getDateTime()) {
                            if (o1.getSeqNum() > o2.getSeqNum()) {
                                return 1;
                            } else if (o1.getSeqNum() == o2.getSeqNum()) {
                                return 0;
                            } else {
                                return -1;
                            }
                        } else {
                            return -1;
                        }
                    }
                });
            }


        }
        return acts;
    }

    // All acts of this course, without any status filter
    public List<Act> getAllActs(EachDBManager manager) {
        // Builds a new list on each call and leaves the acts cache untouched. Each act still gets
        // its root content, p_id -1, when one exists.
        List<Act> list = new ArrayList<>();
        Cursor cursor = manager.rawQuery("act", null, "course_id = ?", new String[]{courseId}, null, null);
        while (cursor.moveToNext()) {
            Act act = new Act(cursor);
            Cursor contentCursor = manager.rawQuery("content", null, "act_id = ? and p_id = ?", new String[]{act.getActId(), "-1"}, null, null);
            if (contentCursor.moveToNext()) {
                Content content = new Content(contentCursor, manager);
                act.setContent(content);
            }
            contentCursor.close();
            list.add(act);
        }
        cursor.close();
        return list;
    }

    /**
     * Loads the status 6 acts once, each with its root content. Later calls return the cached
     * list, which updateAct keeps changing in place.
     */
    public List<Act> getDraftActs(EachDBManager manager) {
        if (draftActs == null) {
            draftActs = new ArrayList<>();
            Cursor cursor = manager.rawQuery("act", null, "course_id = ? and status == ? ", new String[]{courseId, "6"}, null, null);
            while (cursor.moveToNext()) {
                Act act = new Act(cursor);
                Cursor contentCursor = manager.rawQuery("content", null, "act_id = ? and p_id = ?", new String[]{act.getActId(), "-1"}, null, null);
                if (contentCursor.moveToNext()) {
                    Content content = new Content(contentCursor, manager);
                    act.setContent(content);
                }
                contentCursor.close();
                draftActs.add(act);
            }
            cursor.close();
        }
        return draftActs;
    }

    /**
     * Loads the acts cache unsorted if needed, then returns the first act whose actId equals the
     * argument, or null. The search covers any lesson video acts that an earlier getActs(isVideo)
     * call added.
     */
    public Act getAct(String actId, EachDBManager manager) {
        if (acts == null) {
            getActs(manager, false, false);
        }
        for (int i = 0; i < acts.size(); i++) {
            if (acts.get(i).getActId().equals(actId)) {
                return acts.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the first cached act whose chapterId equals contentId and whose actId, read as a
     * long, is negative. Every cached actId checked up to the match must parse as a long.
     */
    public Act getAct(long contentId, EachDBManager manager) {
        if (acts == null) {
            getActs(manager, false, false);
        }
        for (int i = 0; i < acts.size(); i++) {
            if (acts.get(i).getChapterId() == contentId && Long.parseLong(acts.get(i).getActId()) < 0) {
                return acts.get(i);
            }
        }
        return null;
    }

    /**
     * Loads the acts cache sorted if needed, then appends the act at the end. Nothing is saved and
     * nothing is re-sorted here, which is why updateAct calls sortAct afterwards.
     */
    @RequiresApi(api = 24)
    public void addAct(EachDBManager manager, Act act) {
        if (acts == null) {
            getActs(manager, false, true);
        }
        acts.add(act);
    }

    /**
     * Merges synced acts into the database and both caches. An act not in the acts cache (by
     * Act.equals) is saved. If its status is 5, it is dropped from the drafts; otherwise it goes
     * to acts or to the drafts, depending on course type. An act already cached has the cached
     * copy updated with updateCenter and is removed when its status is 5. Afterwards the acts are
     * re-sorted and a DataEvent(10) is posted when any act arrived, and actLastTime is always
     * stored.
     */
    @RequiresApi(api = 24)
    public void updateAct(TeacherProto.TSyncActRes syncActRes, IatApplication application) {
        if (acts == null) {
            getActs(application.getEachDBManager(), false, false);
        }
        if (draftActs == null) {
            getDraftActs(application.getEachDBManager());
        }

        // All writes for this batch share one transaction. endTransaction in the finally block
        // commits only if setTransactionSuccessful was reached, so a rethrown exception rolls back
        // every act in the batch.
        application.getEachDBManager().getWritableDatabase().beginTransaction();
        try {
            for (int i = 0; i < syncActRes.getActsCount(); i++) {
                CommunalProto.ActPb actPb = syncActRes.getActs(i);
                Act act = new Act(actPb, "" + actPb.getLessonId(), "" + actPb.getCourseId(), application);
                if (!acts.contains(act)) {
                    act.save(application.getEachDBManager());
                    // A status 5 act is saved but never added to the acts cache, and any draft
                    // equal to it is removed.
                    if (act.getStatus() == 5) {
                        if (draftActs == null) {
                            continue;
                        }
                        if (draftActs.contains(act)) {
                            draftActs.remove(act);
                        }
                        continue;
                    }
                    // Type 18000 with a status other than 6, and type 18001 with any status, go to
                    // the visible acts. Type 18000 with status 6, and every other type, go to the
                    // drafts.
                    if (((courseType == 18000) && act.getStatus() != 6) || courseType == 18001) {
                        addAct(application.getEachDBManager(), act);
                    } else {
                        // A matching draft is found again by actId so that the cached object is
                        // updated in place instead of being replaced.
                        if (draftActs.contains(act)) {
                            for (int j = 0; j < draftActs.size(); j++) {
                                if (draftActs.get(j).getActId().equals(act.getActId())) {
                                    draftActs.get(j).updateCenter(act, application.getEachDBManager());
                                    if (act.getStatus() == 5) {
                                        draftActs.remove(j);
                                    }
                                    break;
                                }
                            }
                        } else {
                            draftActs.add(act);
                        }
                    }
                } else {
                    // The act is already cached. The cached object is found by actId, updated from
                    // the new data, and removed from the list when the new status is 5.
                    for (int j = 0; j < acts.size(); j++) {
                        if (acts.get(j).getActId().equals(act.getActId())) {
                            acts.get(j).updateCenter(act, application.getEachDBManager());
                            if (act.getStatus() == 5) {
                                acts.remove(j);
                            }
                            break;
                        }
                    }
                }
            }
            application.getEachDBManager().getWritableDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            throw e;
        } finally {
            application.getEachDBManager().getWritableDatabase().endTransaction();
        }
        // Sorting and the event happen only after the transaction has ended, and only when the
        // response held at least one act.
        if (syncActRes.getActsCount() > 0) {
            sortAct(application.getEachDBManager());
            EventBus.getDefault().post(new DataEvent(10));
        }
        // Runs even for an empty response, so the sync time still moves forward. This write is
        // outside the transaction above.
        setactLastTime(application.getEachDBManager(), syncActRes.getLastSyncTime());
    }

    /**
     * Merges synced plan contents into the draft contents. It reads the acts and draftActs caches
     * directly, so getActs and getDraftActs must have loaded them first. For each content, a draft
     * with the same chapterId and content id has its root content updated. A status 5 content
     * removes that draft and its course_content row. Any other content not found anywhere becomes
     * a new draft act. contentLastTime is stored inside the same transaction, so it rolls back
     * together with the batch.
     */
    public void updateContent(TeacherProto.TSyncContentRes res, IatApplication application) {
        if (draftContents == null) {
            getDraftContents(application.getEachDBManager());
        }

        application.getEachDBManager().getWritableDatabase().beginTransaction();
        try {
            for (int i = 0; i < res.getContentsCount(); i++) {
                TeacherProto.TPlanContentPb planContentPb = res.getContents(i);
                boolean isFind = false;
                // j is declared outside the loop so that after the break it still holds the index
                // of the match, which the remove below uses.
                int j = 0;
                for (j = 0; j < draftContents.size(); j++) {
                    if (draftContents.get(j).getChapterId() == planContentPb.getChapterId() && draftContents.get(j).getContent() != null && draftContents.get(j).getContent().getContentId().equals("" + planContentPb.getContent().getId())) {
                        // The content's position is i+1, counted from 1 in response order.
                        Content content = new Content(planContentPb.getContent(), "-1", "0", i + 1, application);
                        draftContents.get(j).getContent().updateCenter(content, application.getEachDBManager());
                        isFind = true;
                        break;
                    }
                }
                // A status 5 content that has no matching draft is ignored.
                if (planContentPb.getStatus().getNumber() == 5) {
                    if (isFind) {
                        application.getEachDBManager().deleteTable("course_content", "course_id = ? and chapter_id = ? and content_id = ?", new String[]{courseId, "" + planContentPb.getChapterId(), "" + planContentPb.getContent().getId()});
                        draftContents.remove(j);
                    }
                } else {
                    if (!isFind) {
                        // Before a new draft is made, the content id is checked against the root
                        // contents of visible acts and draft acts, so that no content appears
                        // twice.
                        isFind = false;
                        for (int k = 0; k < acts.size(); k++) {
                            if (acts.get(k).getContent() != null && acts.get(k).getContent().getContentId().equals("" + planContentPb.getContent().getId())) {
                                isFind = true;
                                break;
                            }
                        }
                        if (!isFind) {
                            for (int k = 0; k < draftActs.size(); k++) {
                                if (draftActs.get(k).getContent() != null && draftActs.get(k).getContent().getContentId().equals("" + planContentPb.getContent().getId())) {
                                    isFind = true;
                                    break;
                                }
                            }
                        }
                        // A new draft needs three writes: the content row, a course_content row
                        // linking course, chapter and content, and the cached list entry.
                        if (!isFind) {
                            Act act = new Act(courseId, planContentPb.getChapterId());
                            Content content = new Content(planContentPb.getContent(), "-1", "0", i + 1, application);
                            content.save(application.getEachDBManager());
                            act.setContent(content);
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("course_id", courseId);
                            contentValues.put("chapter_id", planContentPb.getChapterId());
                            contentValues.put("content_id", content.getContentId());
                            application.getEachDBManager().rawOnlyInsert("course_content", contentValues);
                            draftContents.add(act);
                        }
                    }

                }
            }
            // Stored before setTransactionSuccessful, so the new sync time is kept only if every
            // content in the batch was applied.
            setContentLastTime(application.getEachDBManager(), res.getLastSyncTime());
            application.getEachDBManager().getWritableDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            throw e;
        } finally {
            application.getEachDBManager().getWritableDatabase().endTransaction();
        }
    }

    /**
     * Loads one act for each course_content row of this course, once, and caches the list.
     */
    public List<Act> getDraftContents(EachDBManager manager) {
        if (draftContents == null) {
            draftContents = new ArrayList<>();
            Cursor cursor = manager.rawQuery("course_content", null, "course_id = ?", new String[]{courseId}, null, null);
            while (cursor.moveToNext()) {
                // The act carries only the course and chapter ids. Its content is the root content
                // (p_id -1) with the row's content_id. The act has no content when that row is
                // missing.
                Act act = new Act(cursor.getString(cursor.getColumnIndex("course_id")), cursor.getLong(cursor.getColumnIndex("chapter_id")));
                Cursor cursor1 = manager.rawQuery("content", null, "content_id = ? and p_id = ?", new String[]{cursor.getString(cursor.getColumnIndex("content_id")), "-1"}, null, null);
                if (cursor1.moveToNext()) {
                    Content content = new Content(cursor1, manager);
                    act.setContent(content);
                }
                cursor1.close();

                draftContents.add(act);
            }
            cursor.close();
        }
        return draftContents;
    }

    /**
     * Writes statistics into the root content of each act found through current.getAct, meaning
     * only the cached acts with status other than 5 and 6. Unknown acts are skipped. A found act
     * must have a root content. For content types 24003, 24006 and 24012, each child content whose
     * contentId matches a nested statistic is also updated. statisLastTime is stored inside the
     * same transaction.
     */
    public void updateActStatis(TeacherProto.TSyncActStatisRes statisRes, IatApplication application) {

        application.getEachDBManager().getWritableDatabase().beginTransaction();
        try {
            for (int j = 0; j < statisRes.getStatisCount(); j++) {
                TeacherProto.TStatisPb statis = statisRes.getStatis(j);
                Act act = current.getAct("" + statis.getActId(), application.getEachDBManager());
                if (act != null) {
                    act.getContent().setMarkCnt(application.getEachDBManager(), statis.getMarkCnt());
                    act.getContent().setReplyCnt(application.getEachDBManager(), statis.getReplyCnt());
                    act.getContent().setAverage(application.getEachDBManager(), statis.getAverage());
                    act.getContent().setUseTime(application.getEachDBManager(), (int) statis.getUseTime());
                    if (act.getContent().getType() == 24003 || act.getContent().getType() == 24006 || act.getContent().getType() == 24012) {
                        List<Content> contents = act.getContent().getContents(application.getEachDBManager());
                        for (int i = 0; i < contents.size(); i++) {
                            // Each child takes the first nested statistic with the same content
                            // id. Children with no match keep their old values.
                            for (int k = 0; k < statis.getStatisCount(); k++) {
                                if (contents.get(i).getContentId().equals("" + statis.getStatis(k).getContentId())) {
                                    contents.get(i).setMarkCnt(application.getEachDBManager(), statis.getStatis(k).getMarkCnt());
                                    contents.get(i).setReplyCnt(application.getEachDBManager(), statis.getStatis(k).getReplyCnt());
                                    // An empty average, or the text "null", becomes "0.00" for
                                    // child contents. For example, "null" is stored as "0.00" and
                                    // "85.5" is stored unchanged. The root average above is stored
                                    // as received.
                                    contents.get(i).setAverage(application.getEachDBManager(), Utils.isNoEmpty(statis.getStatis(k).getAverage()) && !statis.getStatis(k).getAverage().equals("null") ? statis.getStatis(k).getAverage() : "0.00");
                                    contents.get(i).setUseTime(application.getEachDBManager(), (int) statis.getStatis(k).getUseTime());
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            setStatisLastTime(application.getEachDBManager(), statisRes.getLastSyncTime());
            application.getEachDBManager().getWritableDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            throw e;
        } finally {
            application.getEachDBManager().getWritableDatabase().endTransaction();
        }
    }


    /**
     * Sorts the cached acts in up to two passes. For type 18000 with a term, the first pass orders
     * acts by computed time and sets each act's date as a side effect. The second pass orders type
     * 18001 by seqNum, then testNum. Other types order the acts with a known lesson by lesson
     * seqNum and then by their own seqNum, among the places that those acts hold; acts without a
     * known lesson keep their places. Collections.sort is stable, so pairs the second pass calls
     * equal keep the order from the first pass.
     */
    public void sortAct(final EachDBManager manager) {
        // Does nothing until the acts cache has been loaded.
        if (acts != null) {
            if (termId != 0 && courseType == 18000) {
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Collections.sort(acts, new Comparator<Act>() {
                    @Override
                    public int compare(Act o1, Act o2) {
                        // Both times start at 0. An act tied to a lesson that cannot be found, or
                        // whose time does not parse, therefore sorts before acts with a real time.
                        long time1 = 0, time2 = 0;
                        Date mDate;
                        // The comparator sets each act's date as a side effect but never sets
                        // dateTime. Every comparison also repeats the lesson lookup and the parse.
                        if (Utils.isNoEmpty(o1.getLessonId()) && !o1.getLessonId().equals("0") && !o1.getCourseId().equals("0")) {
                            Lesson lesson = getLesson(o1.getLessonId(), manager);
                            if (lesson != null) {
                                try {
                                    Date date = sdf.parse(lesson.getDate() + " " + DataModule.instance.getPeriodStaTime(lesson.getStaNum(), DataModule.instance.getRoomPId(lesson.getRoomId())));
                                    time1 = date.getTime();
                                    o1.setDate(lesson.getDate());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // Without a lesson, the act uses startTime when it is positive,
                            // otherwise pushTime, the same fallback that getActs uses.
                            if (o1.getStartTime() > 0) {
                                time1 = o1.getStartTime();
                            } else {
                                time1 = o1.getPushTime();
                            }
                            mDate = new Date(time1);
                            String date = sdf.format(mDate).substring(0, 10);
                            o1.setDate(date);
                        }
                        if (Utils.isNoEmpty(o2.getLessonId()) && !o2.getLessonId().equals("0") && !o2.getCourseId().equals("0")) {
                            Lesson lesson = getLesson(o2.getLessonId(), manager);
                            if (lesson != null) {
                                try {
                                    Date date = sdf.parse(lesson.getDate() + " " + DataModule.instance.getPeriodStaTime(lesson.getStaNum(), DataModule.instance.getRoomPId(lesson.getRoomId())));
                                    time2 = date.getTime();
                                    o2.setDate(lesson.getDate());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            if (o2.getStartTime() > 0) {
                                time2 = o2.getStartTime();
                            } else {
                                time2 = o2.getPushTime();
                            }
                            mDate = new Date(time2);
                            String date = sdf.format(mDate).substring(0, 10);
                            o2.setDate(date);
                        }
                        // Equal times return 0, so the stable sort keeps the earlier relative
                        // order of those acts.
                        if (time1 != time2) {
                            if (time1 > time2) {
                                return 1;
                            } else {
                                return -1;
                            }
                        } else {
                            return 0;
                        }
                    }
                });
            }

            if (courseType == 18001) {
                Collections.sort(acts, new Comparator<Act>() {
                    @Override
                    public int compare(Act o1, Act o2) {
                        if (o1.getSeqNum() == o2.getSeqNum()) {
                            if (o1.getTestNum() > o2.getTestNum()) {
                                return 1;
                            } else if (o1.getTestNum() == o2.getTestNum()) {
                                return 0;
                            } else {
                                return -1;
                            }
                        } else {
                            if (o1.getSeqNum() > o2.getSeqNum()) {
                                return 1;
                            } else {
                                return -1;
                            }
                        }
                    }
                });
            } else {
                // Only acts with a known lesson are ordered, among the places that they hold, so
                // acts without one keep the places that the first pass gave them.
                List<Integer> places = new ArrayList<>();
                List<Act> lessonActs = new ArrayList<>();
                for (int i = 0; i < acts.size(); i++) {
                    String lessonId = acts.get(i).getLessonId();
                    // An act is included only when getLesson finds its lesson, so the comparator
                    // below never gets null from getLesson.
                    if (Utils.isNoEmpty(lessonId) && !lessonId.equals("0") && getLesson(lessonId, manager) != null) {
                        places.add(i);
                        lessonActs.add(acts.get(i));
                    }
                }
                // For example, lesson acts at places 1 and 3 whose lessons have seqNum 2 and 1 end
                // up swapped between those two places, while places 0 and 2 stay as they were.
                Collections.sort(lessonActs, new Comparator<Act>() {
                    @Override
                    public int compare(Act o1, Act o2) {
                        int byLesson = Integer.compare(getLesson(o1.getLessonId(), manager).getSeqNum(), getLesson(o2.getLessonId(), manager).getSeqNum());
                        return byLesson != 0 ? byLesson : Integer.compare(o1.getSeqNum(), o2.getSeqNum());
                    }
                });
                // The i-th sorted act goes back into the i-th recorded index, so the list keeps
                // its size and the acts without a lesson do not move.
                for (int i = 0; i < places.size(); i++) {
                    acts.set(places.get(i), lessonActs.get(i));
                }
            }
        }
    }

    /**
     * Calls getLessons on every lookup, so the cache is loaded and, if needed, renumbered before
     * the linear search. Returns the first lesson whose lessonId is equal, or null.
     */
    public Lesson getLesson(String lessonId, EachDBManager manager) {
        getLessons(manager, false);
        for (int i = 0; i < lessons.size(); i++) {
            if (lessons.get(i).getLessonId().equals(lessonId)) {
                return lessons.get(i);
            }
        }
        return null;
    }

    /**
     * Loads the lessons once in seq_num order, and marks a lesson as having video when any
     * lesson_video row exists for it. On every call it checks whether all seqNums are positive. If
     * any is not, type 18000 with a term is sorted by start time and renumbered from 1, and then
     * every list is sorted by seqNum. isSort has no effect on the result.
     */
    public List<Lesson> getLessons(EachDBManager manager, boolean isSort) {
        if (lessons == null) {
            lessons = new ArrayList<>();
            Cursor cursor = manager.rawQuery("lesson", null, "course_id = ?", new String[]{courseId}, "seq_num asc", null);
            while (cursor.moveToNext()) {
                Lesson lesson = new Lesson(cursor);
                Cursor cursor1 = manager.rawQuery("lesson_video", null, "lesson_id = ?", new String[]{lesson.getLessonId()}, null, null);
                if (cursor1.getCount() > 0) {
                    lesson.setHaveVideo(true);
                }
                lessons.add(lesson);
                cursor1.close();
            }
            cursor.close();
        }
        // An empty list passes this check. For example, seqNums 1, 0, 3 fail it, because 0 is not
        // positive.
        boolean isSeq = true;
        for (int t = 0; t < lessons.size(); t++) {
            if (lessons.get(t).getSeqNum() <= 0) {
                isSeq = false;
                break;
            }
        }
        if (!isSeq) {
            if (termId != 0 && courseType == 18000) {
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Collections.sort(lessons, new Comparator<Lesson>() {
                    @Override
                    public int compare(Lesson o1, Lesson o2) {
                        // Long.MAX_VALUE is the default, so a lesson whose time cannot be built or
                        // parsed sorts after every lesson with a valid time.
                        long time1 = Long.MAX_VALUE, time2 = Long.MAX_VALUE;
                        try {
                            String time = o1.getDate() + " " + DataModule.instance.getPeriodStaTime(o1.getStaNum(), DataModule.instance.getRoomPId(o1.getRoomId()));
                            time1 = sdf.parse(time).getTime();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String time3 = o2.getDate() + " " + DataModule.instance.getPeriodStaTime(o2.getStaNum(), DataModule.instance.getRoomPId(o2.getRoomId()));
                            time2 = sdf.parse(time3).getTime();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return Long.compare(time1, time2);
                    }
                });

                // The numbers are set in memory in time order. For example, three lessons become
                // 1, 2, 3, so the next call passes the positive check and skips this branch.
                for (int i = 0; i < lessons.size(); i++) {
                    Lesson lesson = lessons.get(i);
                    lesson.setSeqNum(i + 1);
                }
            }

            // When no renumbering happened, lessons with a seqNum of 0 or below sort first. For
            // example, 3, 0, 1 becomes 0, 1, 3.
            Collections.sort(lessons, new Comparator<Lesson>() {
                @Override
                public int compare(Lesson o1, Lesson o2) {
                    if (o1.getSeqNum() > o2.getSeqNum()) {
                        return 1;
                    } else if (o1.getSeqNum() == o2.getSeqNum()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        }
        return lessons;
    }

    /**
     * Saves the lesson first, then appends it to the cache if Lesson.equals finds no match. The
     * lessons cache must already be loaded, and the list is not re-sorted here.
     */
    public void addLesson(Lesson lesson, EachDBManager manager) {
        lesson.save(manager);
        if (!lessons.contains(lesson)) {
            lessons.add(lesson);
        }
    }

    /**
     * Loads at most the 20 newest chats with status other than 4, using time desc with limit
     * "0,20". On every call the cache is then sorted by ascending time, so the oldest chat comes
     * first. For example, times 30, 10, 20 become 10, 20, 30.
     */
    public List<Chat> getChats(EachDBManager manager) {
        if (chats == null) {
            chats = new ArrayList<>();
            Cursor cursor = manager.rawQuery("chat", null, "course_id=? and status != ?", new String[]{courseId, "4"}, "time desc", "0,20");
            while (cursor.moveToNext()) {
                chats.add(new Chat(cursor, manager));
            }
            cursor.close();
        }

        Collections.sort(chats, new Comparator<Chat>() {
            @Override
            public int compare(Chat o1, Chat o2) {
                if (o1.getTime() > o2.getTime()) {
                    return 1;
                } else if (o1.getTime() == o2.getTime()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        return chats;
    }

    /**
     * Puts an older chat at the front of the cached list only if the list is loaded and does not
     * already contain the chat. Returns whether it was added. No database write happens here, and
     * the next getChats call sorts the list again anyway.
     */
    public boolean addPastMsg(Chat chat) {
        if (chats != null && !chats.contains(chat)) {
            chats.add(0, chat);
            return true;
        }
        return false;
    }

    /**
     * Builds members by reading course_member rows for this course and joining each to its member
     * row. Role and status come from the course_member row. A failure is printed, and the list
     * keeps whatever was loaded before it; because the list is no longer null, the load is not
     * retried.
     */
    public List<Member> getMembers(EachDBManager manager) {
        if (members == null) {
            members = new ArrayList<>();
            try {
                Cursor courseMemberCursor = manager.rawQuery("course_member", null, "course_id = ?", new String[]{courseId}, null, null);
                while (courseMemberCursor.moveToNext()) {
                    Cursor memberCursor = manager.rawQuery("member", null, "member_id = ?", new String[]{"" + courseMemberCursor.getLong(courseMemberCursor.getColumnIndex("member_id"))}, null, null);
                    if (memberCursor.moveToNext()) {
                        members.add(new Member(memberCursor, courseMemberCursor.getInt(courseMemberCursor.getColumnIndex("role")), courseMemberCursor.getInt(courseMemberCursor.getColumnIndex("status")), manager));
                    }
                    memberCursor.close();
                }
                courseMemberCursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        return members;
    }

    /**
     * Loads the member cache the same way as getMembers, but without catching errors. Returns the
     * first member with an equal memberId, or null.
     */
    public Member getMember(long memberId, EachDBManager manager) {
        if (members == null) {
            members = new ArrayList<>();
            Cursor courseMemberCursor = manager.rawQuery("course_member", null, "course_id = ?", new String[]{courseId}, null, null);
            while (courseMemberCursor.moveToNext()) {
                Cursor memberCursor = manager.rawQuery("member", null, "member_id = ?", new String[]{"" + courseMemberCursor.getLong(courseMemberCursor.getColumnIndex("member_id"))}, null, null);
                if (memberCursor.moveToNext()) {
                    members.add(new Member(memberCursor, courseMemberCursor.getInt(courseMemberCursor.getColumnIndex("role")), courseMemberCursor.getInt(courseMemberCursor.getColumnIndex("status")), manager));
                }
                memberCursor.close();
            }
            courseMemberCursor.close();
        }

        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).getMemberId() == memberId) {
                return members.get(i);
            }
        }
        return null;
    }

    /**
     * Loads the member cache if needed. If the member is already cached (by Member.equals), its
     * course_member role and status are updated, and the cached entry with the same memberId and
     * new role has its head file removed and is updated in place. Otherwise a course_member row is
     * inserted and the member is appended. In both cases the member row itself is saved last.
     */
    public void addUpdateMember(Member member, IatApplication application) {
        if (members == null) {
            members = new ArrayList<>();
            Cursor courseMemberCursor = application.getEachDBManager().rawQuery("course_member", null, "course_id = ?", new String[]{courseId}, null, null);
            while (courseMemberCursor.moveToNext()) {
                Cursor memberCursor = application.getEachDBManager().rawQuery("member", null, "member_id = ?", new String[]{"" + courseMemberCursor.getLong(courseMemberCursor.getColumnIndex("member_id"))}, null, null);
                if (memberCursor.moveToNext()) {
                    members.add(new Member(memberCursor, courseMemberCursor.getInt(courseMemberCursor.getColumnIndex("role")), courseMemberCursor.getInt(courseMemberCursor.getColumnIndex("status")), application.getEachDBManager()));
                }
                memberCursor.close();
            }
            courseMemberCursor.close();
        }

        if (members.contains(member)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("role", member.getRole());
            contentValues.put("status", member.getStatus());
            application.getEachDBManager().updateTable("course_member", contentValues, "course_id = ? and member_id = ?", new String[]{courseId, "" + member.getMemberId()});

            for (int i = 0; i < members.size(); i++) {
                if (members.get(i).getMemberId() == member.getMemberId() && members.get(i).getRole() == member.getRole()) {
                    Member member1 = members.get(i);
                    if (member1.getHeadData() != null && member1.getHeadData().getDataId() > 0) {
                        // The head file path is built from dataId and data. For example, dataId 42
                        // with data "jpg" gives <userDataPath>/<courseId>/headFile/42.jpg. The
                        // file is removed only when dataId is positive.
                        Utils.deleteDir(new File(application.getUserDataPath() + "/" + courseId + "/headFile/" + member1.getHeadData().getDataId() + "." + member1.getHeadData().getData()));
                    }
                    member1.update(member);
                    break;
                }
            }
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("member_id", member.getMemberId());
            contentValues.put("course_id", courseId);
            contentValues.put("role", member.getRole());
            contentValues.put("status", member.getStatus());
            application.getEachDBManager().rawInsert("course_member", contentValues, "course_id = ? and member_id = ?", new String[]{courseId, "" + member.getMemberId()});
            members.add(member);
        }

        member.save(application.getEachDBManager());
    }

    /**
     * Deletes the member through Member.delete for this course first. If the member was cached,
     * its head file is then removed (whatever its dataId) and it is taken out of the list.
     */
    public void delMember(Member member, IatApplication application) {
        if (members == null) {
            members = new ArrayList<>();
            Cursor courseMemberCursor = application.getEachDBManager().rawQuery("course_member", null, "course_id = ?", new String[]{courseId}, null, null);
            while (courseMemberCursor.moveToNext()) {
                Cursor memberCursor = application.getEachDBManager().rawQuery("member", null, "member_id = ?", new String[]{"" + courseMemberCursor.getLong(courseMemberCursor.getColumnIndex("member_id"))}, null, null);
                if (memberCursor.moveToNext()) {
                    members.add(new Member(memberCursor, courseMemberCursor.getInt(courseMemberCursor.getColumnIndex("role")), courseMemberCursor.getInt(courseMemberCursor.getColumnIndex("status")), application.getEachDBManager()));
                }
                memberCursor.close();
            }
            courseMemberCursor.close();
        }

        member.delete(application.getEachDBManager(), courseId);
        if (members.contains(member)) {
            if (member.getHeadData() != null) {
                Utils.deleteDir(new File(application.getUserDataPath() + "/" + courseId + "/headFile/" + member.getHeadData().getDataId() + "." + member.getHeadData().getData()));
            }
            members.remove(member);
        }
    }

    /**
     * Copies the listed fields from another course and writes them to this course's row. stuCnt is
     * written from this object's own value, not copied. Icon and background are written and saved
     * whenever they are non-null, with no dataId check. readed, chapterCnt and the sync times are
     * left unchanged.
     */
    public void update(Course course, EachDBManager manager) {
        this.termId = course.getTermId();
        this.courseName = course.getCourseName();
        this.teacherName = course.getTeacherName();
        this.courseType = course.getCourseType();
        this.iconData = course.getIconData();
        this.bgData = course.getBgData();
        this.studyCnt = course.getStudyCnt();
        this.chatStatus = course.getChatStatus();
        this.status = course.getStatus();
        this.labelId = course.getLabelId();

        ContentValues contentValues = new ContentValues();
        contentValues.put("term_id", termId);
        contentValues.put("course_name", courseName);
        contentValues.put("teacher_name", teacherName);
        contentValues.put("course_type", courseType);
        if (iconData != null) {
            contentValues.put("icon_id", iconData.getDataId());
            iconData.save(manager);
        }
        if (bgData != null) {
            contentValues.put("bg_id", bgData.getDataId());
            bgData.save(manager);
        }
        contentValues.put("study_cnt", studyCnt);
        contentValues.put("stu_cnt", stuCnt);
        contentValues.put("chat_status", chatStatus);
        contentValues.put("status3", status);
        contentValues.put("label_id", labelId);
        manager.updateTable("course", contentValues, "course_id = ?", new String[]{courseId});
    }

    /**
     * Deletes only the course row. Rows in related tables and the cached lists are left as they
     * are.
     */
    public void delCourse(EachDBManager manager) {
        manager.deleteTable("course", "course_id = ?", new String[]{courseId});

    }

    /**
     * Writes the whole course row through rawInsert, keyed by course_id. The icon and background
     * ids are included, and their resources saved, only when the resource exists and its dataId is
     * positive.
     */
    public void save(EachDBManager manager) {
        ContentValues values = new ContentValues();
        values.put("term_id", termId);
        values.put("course_id", courseId);
        values.put("course_name", courseName);
        values.put("teacher_name", teacherName);
        values.put("course_type", courseType);
        if (iconData != null && iconData.getDataId() > 0) {
            values.put("icon_id", iconData.getDataId());
            iconData.save(manager);
        }
        if (bgData != null && bgData.getDataId() > 0) {
            values.put("bg_id", bgData.getDataId());
            bgData.save(manager);
        }
        values.put("study_cnt", studyCnt);
        values.put("stu_cnt", stuCnt);
        values.put("readed", readed);
        values.put("chat_status", chatStatus);
        values.put("chapter_cnt", chapterCnt);
        values.put("status3", status);
        values.put("label_id", labelId);
        manager.rawInsert("course", values, "course_id = ?", new String[]{courseId});
    }

    /**
     * Courses are equal when courseId is non-empty and matches the other course's courseId. The
     * argument is cast to Course, and list operations such as contains and remove go through this
     * method.
     */
    @Override
    public boolean equals(Object obj) {
        return Utils.isNoEmpty(courseId) && courseId.equals(((Course) obj).getCourseId());
    }

    public boolean isIconDown() {
        return iconDown;
    }

    public void setIconDown(boolean iconDown) {
        this.iconDown = iconDown;
    }

    public String getCenterIp() {
        return centerIp;
    }

    public void setCenterIp(String centerIp) {
        this.centerIp = centerIp;
    }

    public String getClazzIp() {
        return clazzIp;
    }

    public void setClazzIp(String clazzIp) {
        this.clazzIp = clazzIp;
    }

    public boolean isCanP2P() {
        return canP2P;
    }

    public void setCanP2P(boolean canP2P) {
        this.canP2P = canP2P;
    }

    /**
     * Fills the connection fields from a FindLesson message. centerIp comes from the message,
     * while clazzIp takes the address passed in. A port of 0 or below becomes 1234, so a port of 0
     * gives 1234 and 8080 stays 8080.
     */
    public void updateCourse(CommunalProto.FindLesson lesson, boolean isP2P, String centerIp) {
        courseName = lesson.getCourseName();
        teacherName = lesson.getTeacherName();
        courseId = lesson.getCourseId() + "";
        this.centerIp = lesson.getCenterIp();
        this.clazzIp = centerIp;
        this.clazzPort = lesson.getPort() > 0 ? lesson.getPort() : 1234;
        this.canP2P = isP2P;
        this.lastTime = System.currentTimeMillis();
    }

    public int getClazzPort() {
        return clazzPort;
    }

    public void setClazzPort(int clazzPort) {
        this.clazzPort = clazzPort;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public DataResource getIconData() {
        return iconData;
    }

    public void setIconData(DataResource iconData) {
        this.iconData = iconData;
    }

    public DataResource getBgData() {
        return bgData;
    }

    public void setBgData(DataResource bgData) {
        this.bgData = bgData;
    }

    public int getStudyCnt() {
        return studyCnt;
    }

    public void setStudyCnt(int studyCnt) {
        this.studyCnt = studyCnt;
    }

    public int getChatStatus() {
        return chatStatus;
    }

    /**
     * Writes chat_status to the row before changing the field. The overload below changes only the
     * field.
     */
    public void setChatStatus(EachDBManager manager, int chatStatus) {
        ContentValues values = new ContentValues();
        values.put("chat_status", chatStatus);
        manager.updateTable("course", values, "course_id = ?", new String[]{courseId});
        this.chatStatus = chatStatus;
    }

    public void setChatStatus(int chatStatus) {
        this.chatStatus = chatStatus;
    }

    public long getTermId() {
        return termId;
    }

    public void setTermId(long termId) {
        this.termId = termId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getReaded() {
        return readed;
    }

    /**
     * Writes the readed column, then the field.
     */
    public void setReaded(int readed, EachDBManager manager) {
        ContentValues values = new ContentValues();
        values.put("readed", readed);
        manager.updateTable("course", values, "course_id = ?", new String[]{courseId});
        this.readed = readed;
    }

    /**
     * Sets readed to 1 in the database only. getReaded keeps returning the old value until the
     * course is read from the database again.
     */
    public void setFlag(EachDBManager manager) {
        ContentValues values = new ContentValues();
        values.put("readed", 1);
        manager.updateTable("course", values, "course_id = ?", new String[]{courseId});
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getActLastTime() {
        return actLastTime;
    }

    /**
     * Writes act_last_time, then keeps the field in step.
     */
    public void setactLastTime(EachDBManager manager, long actLastTime) {
        ContentValues values = new ContentValues();
        values.put("act_last_time", actLastTime);
        manager.updateTable("course", values, "course_id = ?", new String[]{courseId});
        this.actLastTime = actLastTime;
    }

    /**
     * Writes only the last_sync_time column. No field holds this value.
     */
    public void setLastSyncTime(EachDBManager manager, long syncTime) {
        ContentValues values = new ContentValues();
        values.put("last_sync_time", syncTime);
        manager.updateTable("course", values, "course_id = ?", new String[]{courseId});
    }

    public long getStatisLastTime() {
        return statisLastTime;
    }

    public void setStatisLastTime(EachDBManager manager, long statisLastTime) {
        ContentValues values = new ContentValues();
        values.put("statis_last_time", statisLastTime);
        manager.updateTable("course", values, "course_id = ?", new String[]{courseId});
        this.statisLastTime = statisLastTime;
    }

    public int getIsdel() {
        return isDel;
    }

    /**
     * Writes isdel, then the field.
     */
    public void setIsdel(int isDel, EachDBManager manager) {
        ContentValues values = new ContentValues();
        values.put("isdel", isDel);
        manager.updateTable("course", values, "course_id = ?", new String[]{courseId});
        this.isDel = isDel;
    }

    /**
     * Loads chapters whose status is not 5, once. A failure is printed and leaves a partly filled
     * list cached.
     */
    public List<ChapterBean> getChapters(EachDBManager manager) {
        if (chapters == null) {
            chapters = new ArrayList<>();
            try {
                Cursor cursor = manager.rawQuery("chapter", null, "course_id = ? and status != ?", new String[]{courseId, "5"}, null, null);
                while (cursor.moveToNext()) {
                    chapters.add(new ChapterBean(cursor));
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return chapters;
    }

    /**
     * If the cache is empty, this loads every chapter of the course, status 5 included, and caches
     * that list. A later getChapters call then returns the same list, including status 5 chapters.
     * Returns the first chapter with an equal id, or null.
     */
    public ChapterBean getChapter(long chapterId, EachDBManager manager) {
        if (chapters == null) {
            chapters = new ArrayList<>();
            try {
                Cursor cursor = manager.rawQuery("chapter", null, "course_id = ?", new String[]{courseId}, null, null);
                while (cursor.moveToNext()) {
                    chapters.add(new ChapterBean(cursor));
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.get(i).getChapterId() == chapterId) {
                return chapters.get(i);
            }
        }
        return null;
    }

    public long getChapterLastTime() {
        return chapterLastTime;
    }

    /**
     * Sets the field before writing the column, the reverse of the other sync time setters.
     */
    public void setChapterLastTime(EachDBManager manager, long chapterLastTime) {
        this.chapterLastTime = chapterLastTime;
        ContentValues values = new ContentValues();
        values.put("chapter_last_time", chapterLastTime);
        manager.updateTable("course", values, "course_id = ?", new String[]{courseId});
    }

    public int getChapterCnt() {
        return chapterCnt;
    }

    /**
     * Changes memory only. The column is written by save.
     */
    public void setChapterCnt(int chapterCnt) {
        this.chapterCnt = chapterCnt;
    }

    public int getStatus() {
        return status;
    }

    public long getContentLastTime() {
        return contentLastTime;
    }

    /**
     * Writes content_last_time, then the field. updateContent calls this inside its transaction.
     */
    public void setContentLastTime(EachDBManager manager, long contentLastTime) {
        ContentValues values = new ContentValues();
        values.put("content_last_time", contentLastTime);
        manager.updateTable("course", values, "course_id = ?", new String[]{courseId});
        this.contentLastTime = contentLastTime;
    }

    public int getConMode() {
        return conMode;
    }

    public void setConMode(int conMode) {
        this.conMode = conMode;
    }

    public int getStuCnt() {
        return stuCnt;
    }

    public void setStuCnt(int stuCnt) {
        this.stuCnt = stuCnt;
    }

    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public int getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(int isAdd) {
        this.isAdd = isAdd;
    }

    public long getVideoLastTime() {
        return videoLastTime;
    }

    /**
     * Writes video_last_time, then the field.
     */
    public void setVideoLastTime(long videoLastTime, EachDBManager manager) {
        ContentValues values = new ContentValues();
        values.put("video_last_time", videoLastTime);
        manager.updateTable("course", values, "course_id = ?", new String[]{courseId});
        this.videoLastTime = videoLastTime;
    }

}
