/*
 * Holds one teaching resource's summary counts and its last chapter and content sync times, and
 * moves them between three sources: an SQLite row, a server protobuf message and a subject plan.
 * Writes go to the "resdata" table through EachDBManager. The content and chapter lists are read
 * from the database on first request and then cached in fields, so later calls skip the database
 * until a setter replaces the list. updateAct merges a server content response into that cache and
 * into the database, then records the response's sync time. The static current field holds a
 * single shared instance for callers to set and read.
 */
package cn.cyronex.iatt3.course.bean;

import android.content.ContentValues;
import android.database.Cursor;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.bean.Content;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.EachDBManager;

import java.util.ArrayList;
import java.util.List;

public class ResData {

    private long resId;
    private long subjectId;
    private String subjectName;
    private String resNote;
    private int planCnt;
    private int dataCnt;
    private int exerciseCnt;
    private int pptCnt;
    private int paperCnt;
    private long chapterLastTime;
    private long contentLastTime;
    private int status;
    private List<Content> contents;
    private List<ResChapterBean> chapters;
    public static ResData current;

    /**
     * Builds from a "resdata" row; status is not a column read here, so it stays 0.
     */
    public ResData(Cursor cursor) {
        resId = cursor.getLong(cursor.getColumnIndex("res_id"));
        subjectId = cursor.getLong(cursor.getColumnIndex("subject_id"));
        subjectName = cursor.getString(cursor.getColumnIndex("subject_name"));
        resNote = cursor.getString(cursor.getColumnIndex("res_note"));
        planCnt = cursor.getInt(cursor.getColumnIndex("plan_cnt"));
        dataCnt = cursor.getInt(cursor.getColumnIndex("data_cnt"));
        exerciseCnt = cursor.getInt(cursor.getColumnIndex("exercise_cnt"));
        pptCnt = cursor.getInt(cursor.getColumnIndex("ppt_cnt"));
        paperCnt = cursor.getInt(cursor.getColumnIndex("paper_cnt"));
        chapterLastTime = cursor.getLong(cursor.getColumnIndex("chapter_last_time"));
        contentLastTime = cursor.getLong(cursor.getColumnIndex("content_last_time"));
    }

    /**
     * Builds from a server message; both last-time fields are left at 0 because the message does
     * not carry them.
     */
    public ResData(TeacherProto.TResourcesPb resData) {
        resId = resData.getResId();
        subjectId = resData.getSubjectId();
        subjectName = resData.getSubjectName();
        resNote = resData.getResNote();
        planCnt = resData.getPlanCnt();
        dataCnt = resData.getDataCnt();
        exerciseCnt = resData.getExerciseCnt();
        pptCnt = resData.getPptCnt();
        paperCnt = resData.getPaperCnt();
        status = resData.getStatusId();
    }

    /**
     * Maps a subject plan onto a resource: the plan id becomes resId, and the plan's current
     * content count becomes dataCnt. The other counts, status and times stay 0.
     */
    public ResData(SubjectPlanBean planBean) {
        resId = planBean.getPlanId();
        subjectId = planBean.getSubjectId();
        subjectName = planBean.getSubjectName();
        resNote = planBean.getNote();
        dataCnt = planBean.getCurrContentCnt();
    }

    /**
     * Equality depends only on resId, so list lookups such as contains or indexOf treat two
     * instances with the same resource id as the same resource.
     */
    @Override
    public boolean equals(Object o) {
        ResData resData = (ResData) o;
        return this.getResId() == resData.getResId();
    }

    /**
     * Updates memory and then writes only the chapter_last_time column of the row whose res_id
     * matches, leaving the other columns untouched.
     */
    public void setChapterLastTime(EachDBManager dbManager, long chapterLastTime) {
        this.chapterLastTime = chapterLastTime;
        ContentValues values = new ContentValues();
        values.put("chapter_last_time", chapterLastTime);
        dbManager.updateTable("resdata", values, "res_id = ?", new String[]{resId + ""});
    }

    public long getChapterLastTime() {
        return chapterLastTime;
    }

    /**
     * Same pattern as setChapterLastTime, but for content_last_time; updateAct calls it after each
     * merge.
     */
    public void setContentLastTime(EachDBManager dbManager, long contentLastTime) {
        this.contentLastTime = contentLastTime;
        ContentValues values = new ContentValues();
        values.put("content_last_time", contentLastTime);
        dbManager.updateTable("resdata", values, "res_id = ?", new String[]{resId + ""});
    }

    public long getContentLastTime() {
        return contentLastTime;
    }

    /**
     * Loads only when the cache is null, so an empty list that is already cached is returned as
     * is. Each res_content link row for this resId is resolved against "content" with p_id -1. A
     * link whose content row is missing is skipped. The link's chapter_id is passed into Content,
     * because the content row alone does not say which chapter it belongs to.
     */
    public List<Content> getContents(EachDBManager dbManager) {
        if (contents == null) {
            contents = new ArrayList<>();
            Cursor cursor = dbManager.rawQuery("res_content", null, "res_id = ?", new String[]{resId + ""}, null, null);
            while (cursor.moveToNext()) {
                Cursor cursor1 = dbManager.rawQuery("content", null, "content_id = ? and p_id = ?",
                        new String[]{cursor.getLong(cursor.getColumnIndex("content_id")) + "", "-1"}, null, null);
                if (cursor1.moveToNext()) {
                    Content content = new Content(cursor1, dbManager, cursor.getLong(cursor.getColumnIndex("chapter_id")));
                    contents.add(content);
                }
                // The inner cursor is closed on every pass, so one cursor is not left open for
                // each link row.
                cursor1.close();
            }
            cursor.close();
        }
        return contents;
    }

    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    /**
     * Chapters with status 5 are excluded by the query. Any exception is printed and swallowed,
     * and the list built so far (possibly empty, but never null) stays cached, so later calls do
     * not query again.
     */
    public List<ResChapterBean> getChapters(EachDBManager dbManager) {
        if (chapters == null) {
            chapters = new ArrayList<>();
            try {
                Cursor cursor = dbManager.rawQuery("res_chapter", null, "res_id = ? and status != ?", new String[]{resId + "", 5 + ""}, null, null);
                while (cursor.moveToNext()) {
                    chapters.add(new ResChapterBean(cursor));
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return chapters;
    }

    public void setChapters(List<ResChapterBean> chapters) {
        this.chapters = chapters;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setResNote(String resNote) {
        this.resNote = resNote;
    }

    public void setPlanCnt(int planCnt) {
        this.planCnt = planCnt;
    }

    public void setDataCnt(int dataCnt) {
        this.dataCnt = dataCnt;
    }

    public void setExerciseCnt(int exerciseCnt) {
        this.exerciseCnt = exerciseCnt;
    }

    public void setPptCnt(int pptCnt) {
        this.pptCnt = pptCnt;
    }

    public void setPaperCnt(int paperCnt) {
        this.paperCnt = paperCnt;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getResNote() {
        return resNote;
    }

    public int getPlanCnt() {
        return planCnt;
    }

    public int getDataCnt() {
        return dataCnt;
    }

    public int getExerciseCnt() {
        return exerciseCnt;
    }

    public int getPptCnt() {
        return pptCnt;
    }

    public int getPaperCnt() {
        return paperCnt;
    }

    public int getStatus() {
        return status;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }

    public long getResId() {
        return resId;
    }

    /**
     * Copies every field from resData except resId and the two last-time values, which keep this
     * instance's own values. With a null dbManager only memory changes. The database write also
     * leaves out status.
     */
    public void update(ResData resData, EachDBManager dbManager) {
        subjectId = resData.getSubjectId();
        subjectName = resData.getSubjectName();
        resNote = resData.getResNote();
        planCnt = resData.getPlanCnt();
        dataCnt = resData.getDataCnt();
        exerciseCnt = resData.getExerciseCnt();
        pptCnt = resData.getPptCnt();
        paperCnt = resData.getPaperCnt();
        status = resData.getStatus();
        if (dbManager != null) {
            ContentValues values = new ContentValues();
            values.put("res_id", resId);
            values.put("subject_id", subjectId);
            values.put("subject_name", subjectName);
            values.put("res_note", resNote);
            values.put("plan_cnt", planCnt);
            values.put("data_cnt", dataCnt);
            values.put("exercise_cnt", exerciseCnt);
            values.put("ppt_cnt", pptCnt);
            values.put("paper_cnt", paperCnt);
            dbManager.updateTable("resdata", values, "res_id = ?", new String[]{resId + ""});
        }
    }

    /**
     * Writes the counts and names but not status or the last-time columns. The res_id match is
     * passed to rawInsert together with the values.
     */
    public void save(EachDBManager dbManager) {
        ContentValues values = new ContentValues();
        values.put("res_id", resId);
        values.put("subject_id", subjectId);
        values.put("subject_name", subjectName);
        values.put("res_note", resNote);
        values.put("plan_cnt", planCnt);
        values.put("data_cnt", dataCnt);
        values.put("exercise_cnt", exerciseCnt);
        values.put("ppt_cnt", pptCnt);
        values.put("paper_cnt", paperCnt);
        dbManager.rawInsert("resdata", values, "res_id = ?", new String[]{resId + ""});
    }

    /**
     * Loads the cache first so that the membership checks below see what is already stored. For
     * example, if the response holds 3 contents and 2 are already cached, those 2 are updated in
     * place with updateCenter. The third is saved, linked to this resource in res_content, and
     * appended to the list. The response's sync time is then persisted.
     */
    public void updateAct(TeacherProto.TGetResDataContentsRes res, IatApplication app) {
        if (contents == null) {
            getContents(app.getEachDBManager());
        }
        for (int j = 0; j < res.getContentsCount(); j++) {
            TeacherProto.TResDataContentPb contentRes = res.getContents(j);
            // The "-1" argument matches the p_id -1 filter that getContents uses when it reads
            // contents back.
            Content contentData = new Content(contentRes.getContent(), app, contentRes.getChapterId(), -1 + "");
            if (contents.contains(contentData)) {
                for (int i = 0; i < contents.size(); i++) {
                    // contains relies on Content's equals, so this loop finds the cached object by
                    // content id in order to update that object rather than the new copy.
                    if (contents.get(i).getContentId().equals(contentData.getContentId())) {
                        contents.get(i).updateCenter(contentData, app.getEachDBManager());
                        break;
                    }
                }
            } else {
                contentData.save(app.getEachDBManager());
                ContentValues values = new ContentValues();
                values.put("res_id", resId);
                values.put("chapter_id", contentData.getChapterId());
                values.put("content_id", contentData.getContentId());
                app.getEachDBManager().rawInsert("res_content", values, "res_id = ? and chapter_id = ? and content_id = ?",
                        new String[]{resId + "", contentData.getChapterId() + "", contentData.getContentId() + ""});
                contents.add(contentData);
            }
        }
        setContentLastTime(app.getEachDBManager(), res.getLastSyncTime());
    }

    /**
     * Unlike the other overload, this one does nothing when the cache has not been loaded.
     * Otherwise it only appends unseen contents in memory, without writing to the database or
     * updating the sync time.
     */
    public void updateAct(TeacherProto.TGetResDataContentsRes res, IatApplication app,int chapterId) {
        if (this.contents == null) {
            return;
        }
        for (int j = 0; j < res.getContentsCount(); j++) {
            TeacherProto.TResDataContentPb contentRes = res.getContents(j);
            Content contentData = new Content(contentRes.getContent(), app, contentRes.getChapterId(), -1 + "");
            if (!this.contents.contains(contentData)) {
                this.contents.add(contentData);
            }
        }
    }
}
