/*
 * Models one lesson and its rows in the lesson table, plus lazily loaded lists of its acts,
 * screenshots and videos read through EachDBManager. Each list is queried only on first use and
 * then cached in a field, and later mutators keep both the cache and the database in step. Acts
 * are kept sorted by descending sequence number and screenshots by ascending data id. Setters that
 * take a database write one column to the lesson row matched by lessonId; plain setters change
 * memory only.
 */
package cn.cyronex.iatt3.bean;

import android.content.ContentValues;
import android.database.Cursor;

import cn.cyronex.iatt3.course.bean.LessonVideo;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.EachDBManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Lesson {
    private long termId;
    private String courseId;
    private String lessonId;
    private int groupId;
    private int staNum;
    private int endNum;
    private long roomId;
    private String date;
    private int seqNum;
    private long lastNum;
    private long startTime;
    private int status;
    private int readed;
    private int isDel;

    private int maxActNum;// 记录当前活动内容的最大序号 便与 增加活动内容
    private boolean isChoosed;//判断是否被选中
    private boolean haveVideo;//判断课程是否有视频
    private List<LessonVideo> videos;

    private List<Act> curActs;
    private List<DataResource> screenshots;//用于存放截屏

    private int signType;
    private int correctPer;//表示正确率
    private int answerPer;//表示作答率
    private int scorePer;//表示得分率
    private int heartCnt;//表示心跳数

    /**
     * A static slot any code can read; nothing in this class assigns it.
     */
    public static Lesson current;

    /**
     * groupId, maxActNum and the statistics fields are not columns read here, so they start at
     * zero or false.
     */
    public Lesson(Cursor cursor) {
        termId = cursor.getLong(cursor.getColumnIndex("term_id"));
        courseId = cursor.getString(cursor.getColumnIndex("course_id"));
        lessonId = cursor.getString(cursor.getColumnIndex("lesson_id"));
        staNum = cursor.getInt(cursor.getColumnIndex("period_id_start"));
        endNum = cursor.getInt(cursor.getColumnIndex("period_id_end"));
        roomId = cursor.getLong(cursor.getColumnIndex("room_id"));
        date = cursor.getString(cursor.getColumnIndex("date"));
        readed = cursor.getInt(cursor.getColumnIndex("readed"));
        seqNum = cursor.getInt(cursor.getColumnIndex("seq_num"));
        lastNum = cursor.getInt(cursor.getColumnIndex("last_num"));
        status = cursor.getInt(cursor.getColumnIndex("lesson_status"));
        startTime = cursor.getLong(cursor.getColumnIndex("start_time"));
        signType = cursor.getInt(cursor.getColumnIndex("sign_type"));
        isDel = cursor.getInt(cursor.getColumnIndex("isdel"));
    }

    /**
     * Numeric course and lesson ids become strings to match the text columns, and readed and
     * lastNum start at 0; signType and isDel keep their default 0.
     */
    public Lesson(TeacherProto.TLessonPb t) {
        termId = t.getTermId();
        courseId = t.getCourseId() + "";
        lessonId = t.getLessonId() + "";
        staNum = t.getPeriodStart();
        endNum = t.getPeriodEnd();
        roomId = t.getRoomId();
        date = t.getDate();
        status = t.getStatus().getNumber();
        readed = 0;
        seqNum = t.getLessonNum();
        lastNum = 0;
        startTime = t.getStartTime();
    }

    /**
     * Saves the act first, then adds it to the cache and sorts it, so curActs must already be
     * loaded (for example by getCurActs) before this is called.
     */
    public void addAct(Act act,EachDBManager dbManager){
        act.save(dbManager);
        curActs.add(act);
        // Descending by seqNum: acts numbered 1, 3 and 2 end up as 3, 2, 1, putting the newest act
        // first.
        Collections.sort(curActs, new Comparator<Act>() {
            @Override
            public int compare(Act act1, Act act2) {
                if (act1.getSeqNum() > act2.getSeqNum()) {
                    return -1;
                } else if (act1.getSeqNum() == act2.getSeqNum()) {
                    return 0;
                }
                return 1;
            }
        });
    }

    /**
     * Loads the cached list on first use in the same way as getScreenshots, so the new item is
     * added to a complete list rather than a fresh empty one.
     */
    public void addScreenshot(DataResource dataResource,EachDBManager dbManager){
        if(screenshots == null){
            screenshots = new ArrayList<>();
            Cursor cursor = dbManager.rawQuery("screenshot",new String[]{"data_id"},"lesson_id = ?",new String[]{lessonId},null,null);
            while(cursor.moveToNext()){
                Cursor cursor1 = dbManager.rawQuery("data_resource",null,"id=?",new String[]{cursor.getString(0)},null,null);
                if(cursor1.moveToNext()){
                    screenshots.add(new DataResource(cursor1));
                }
                cursor1.close();
            }
            cursor.close();
        }
        Collections.sort(screenshots, new Comparator<DataResource>() {
            @Override
            public int compare(DataResource o1, DataResource o2) {
                return o1.getDataId() == o2.getDataId() ? 0:o1.getDataId() > o2.getDataId() ? 1 :-1;
            }
        });

        // The data_resource row is written before the screenshot link row, so the link's data_id
        // refers to a resource that is already stored.
        dataResource.save(dbManager);

        ContentValues cv = new ContentValues();
        cv.put("lesson_id",lessonId);
        cv.put("data_id",dataResource.getDataId());

        dbManager.rawInsert("screenshot",cv,"data_id = ?",new String[]{""+dataResource.getDataId()});

        // Appended after the sort, so it stays at the end until getScreenshots sorts the list
        // again.
        screenshots.add(dataResource);
    }

    /**
     * Only resets the counter; it neither touches the database nor clears curActs.
     */
    public void delAct(){
        maxActNum = 0;
    }

    public void delCurAct(){
        if(curActs!= null){
            curActs.clear();
        }
        maxActNum = 0;
    }

    /**
     * Deletes only rows in the act table of type "20000" for this lesson, then empties the cache
     * and resets the counter.
     */
    public void delCurrAct(EachDBManager dbManager){
        dbManager.deleteTable("act","lesson_id = ? and type = ?",new String[]{lessonId,"20000"});
        delCurAct();
    }

    /**
     * Cascades by hand: for each act of this lesson, whatever its type, it deletes every option
     * and content row for that act and then the act row itself.
     */
    public void delete(EachDBManager dbManager,String selection){
        Cursor cursor = dbManager.rawQuery("act",new String[]{"act_id"},"lesson_id = ?",new String[]{lessonId},null,null);
        while (cursor.moveToNext()) {
            // Nested cursor over the act's contents; it is closed before the outer cursor moves
            // on.
            Cursor cursor1 = dbManager.rawQuery("content", new String[]{"content_id"}, "act_id = ?", new String[]{cursor.getString(0)}, null, null);
            while(cursor1.moveToNext()){
                dbManager.deleteTable("option","content_id = ? and act_id = ?",new String[]{cursor1.getString(0),cursor.getString(0)});
                dbManager.deleteTable("content","content_id = ? and act_id = ?",new String[]{cursor1.getString(0),cursor.getString(0)});
            }
            cursor1.close();
            dbManager.deleteTable("act","act_id = ?",new String[]{cursor.getString(0)});
        }
        cursor.close();
        // Resets maxActNum but leaves curActs as loaded, so a cached list can still hold deleted
        // acts.
        delAct();
    }

    /**
     * The list must already be loaded. DataResource does not override equals, so contains matches
     * only the same instance that is in the list, not a copy with the same id; for any other
     * object nothing is deleted.
     */
    public void deleteScreenshot(DataResource dataResource,EachDBManager dbManager){
        if(screenshots.contains(dataResource)){
            dbManager.deleteTable("screenshot","data_id = ?",new String[]{dataResource.getDataId()+""});

            dbManager.deleteTable("data_resource","id = ?",new String[]{dataResource.getDataId()+""});

            screenshots.remove(dataResource);
        }
    }

    /**
     * Identity is the lessonId alone, so two objects with different fields but the same id compare
     * equal; hashCode is consistent with this.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Lesson)) {
            return false;
        }
        String otherId = ((Lesson) obj).getLessonId();
        if (lessonId == null ? otherId == null : lessonId.equals(otherId)){
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return lessonId == null ? 0 : lessonId.hashCode();
    }

    /**
     * Loads the cache if needed and returns the first act whose seqNum equals seq, or null if none
     * matches.
     */
    public Act getAct(EachDBManager dbManager, int seq){
        if(curActs == null){
            getCurActs(dbManager);
        }
        Act act = null;
        for(int i = 0;i<curActs.size();i++){
            if(curActs.get(i).getSeqNum() == seq){
                act = curActs.get(i);
                break;
            }
        }
        return act;
    }

    /**
     * Same lookup, matching on act id instead of sequence number; returns null when no act
     * matches.
     */
    public Act getAct(EachDBManager dbManager,String id){
        if(curActs == null){
            getCurActs(dbManager);
        }
        Act act = null;
        for(int i = 0;i<curActs.size();i++){
            if(curActs.get(i).getActId().equals(id)){
                act = curActs.get(i);
                break;
            }
        }
        return act;
    }

    public int getAnswerPer() {
        return answerPer;
    }

    public int getCorrectPer() {
        return correctPer;
    }

    public String getCourseId() {
        return courseId;
    }

    /**
     * Returns the cached list itself, not a copy, so callers share it with addAct and delCurAct.
     * Only acts of type "20000" are loaded.
     */
    public List<Act> getCurActs(EachDBManager dbManager){
        if(curActs == null){
            curActs = new ArrayList<>();
            Cursor cursor = dbManager.rawQuery("act", null, "lesson_id = ? and type = ?", new String[]{lessonId, "20000"}, null, null);
            while (cursor.moveToNext()) {
                Act act = new Act(cursor);
                // A p_id of -1 selects the act's top-level content; an act with no such row keeps
                // no content.
                Cursor cursor1 = dbManager.rawQuery("content", null, "act_id = ? and p_id = ?", new String[]{act.getActId(), -1 + ""}, null, null);
                if (cursor1.moveToNext()) {
                    act.setContent(new Content(cursor1, dbManager));
                }
                cursor1.close();
                curActs.add(act);
            }
            cursor.close();
        }
        // The list is sorted again on every call, so even a list changed from outside comes back
        // in descending seqNum order.
        Collections.sort(curActs, new Comparator<Act>() {
            @Override
            public int compare(Act act1, Act act2) {
                if(act1.getSeqNum() > act2.getSeqNum()){
                    return -1;
                }else if (act1.getSeqNum() == act2.getSeqNum()){
                    return 0;
                }
                return 1;
            }
        });

        return curActs;
    }

    public String getDate() {
        return date;
    }

    public int getEndNum() {
        return endNum;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getHeartCnt() {
        return heartCnt;
    }

    public int getIsdel() {
        return isDel;
    }

    public long getLastNum() {
        return lastNum;
    }

    public String getLessonId() {
        return lessonId;
    }

    public int getMaxActNum() {
        return maxActNum;
    }

    /**
     * Takes the maximum of the stored counter and every cached seqNum: with maxActNum 0 and acts
     * numbered 3, 7 and 5, the result is 7. The counter never goes down here; only delAct or
     * delCurAct reset it.
     */
    public int getMaxActNum(EachDBManager dbManager){
        if(curActs == null){
            getCurActs(dbManager);
        }

        for(int i =0;i<curActs.size();i++){
            maxActNum = Math.max(maxActNum,curActs.get(i).getSeqNum());
        }

        return maxActNum;
    }

    public int getReaded() {
        return readed;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getScorePer() {
        return scorePer;
    }

    /**
     * The list is built once from screenshot link rows and their data_resource rows; a link
     * without a matching resource row is skipped.
     */
    public List<DataResource> getScreenshots(EachDBManager dbManager) {
        if(screenshots == null){
            screenshots = new ArrayList<>();
            Cursor cursor = dbManager.rawQuery("screenshot",new String[]{"data_id"},"lesson_id = ?",new String[]{lessonId},null,null);
            while(cursor.moveToNext()){
                Cursor cursor1 = dbManager.rawQuery("data_resource",null,"id=?",new String[]{cursor.getString(0)},null,null);
                if(cursor1.moveToNext()){
                    screenshots.add(new DataResource(cursor1));
                }
                cursor1.close();
            }
            cursor.close();
        }

        // Ascending by data id: ids 9, 2 and 5 come back as 2, 5, 9.
        Collections.sort(screenshots, new Comparator<DataResource>() {
            @Override
            public int compare(DataResource o1, DataResource o2) {
                return o1.getDataId() == o2.getDataId() ? 0:o1.getDataId() > o2.getDataId() ? 1 :-1;
            }
        });
        return screenshots;
    }

    public int getSeqNum() {
        return seqNum;
    }

    public int getSignType() {
        return signType;
    }

    public int getStaNum() {
        return staNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public long getTermId() {
        return termId;
    }

    /**
     * Loaded once per instance; any exception is printed and whatever had been read before it
     * stays cached, so later calls do not query again.
     */
    public List<LessonVideo> getVideos(EachDBManager dbManager) {
        if(videos == null){
            videos = new ArrayList<>();
            try {
                Cursor cursor = dbManager.rawQuery("lesson_video", null, "course_id = ? and lesson_id = ?", new String[]{courseId, lessonId}, null, null);
                while (cursor.moveToNext()) {
                    videos.add(new LessonVideo(cursor));
                }
                cursor.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return videos;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public boolean isHaveVideo() {
        return haveVideo;
    }

    /**
     * Writes the row keyed by lessonId; isdel is not included, so it changes only through
     * setIsdel.
     */
    public void save(EachDBManager dbManager) {
        ContentValues cv = new ContentValues();
        cv.put("term_id", termId);
        cv.put("course_id", courseId);
        cv.put("lesson_id", lessonId);
        cv.put("period_id_start", staNum);
        cv.put("period_id_end", endNum);
        cv.put("room_id", roomId);
        cv.put("date", date);
        cv.put("readed", readed);
        cv.put("seq_num", seqNum);
        cv.put("last_num", lastNum);
        cv.put("lesson_status", status);
        cv.put("start_time", startTime);
        cv.put("sign_type", signType);

        dbManager.rawInsert("lesson", cv, "lesson_id = ?", new String[]{lessonId});
    }

    public void setAnswerPer(int answerPer) {
        this.answerPer = answerPer;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public void setCorrectPer(int correctPer) {
        this.correctPer = correctPer;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEndNum(int endNum) {
        this.endNum = endNum;
    }

    public void setGroup(int groupId,EachDBManager dbManager) {
        this.groupId = groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setHaveVideo(boolean haveVideo) {
        this.haveVideo = haveVideo;
    }

    public void setHeartCnt(int heartCnt) {
        this.heartCnt = heartCnt;
    }

    /**
     * Updates the database column first and the field second, like the other setters that take a
     * database.
     */
    public void setIsdel(int isDel,EachDBManager dbManager) {
        ContentValues cv = new ContentValues();
        cv.put("isdel", isDel);
        dbManager.updateTable("lesson", cv, "lesson_id = ?", new String[]{lessonId});
        this.isDel = isDel;
    }

    public void setLastNum(long lastNum) {
        this.lastNum = lastNum;
    }

    /**
     * Here the field is set before the update, and the update writes this.lastNum.
     */
    public void setLastNum(long lastNum,EachDBManager dbManager) {
        this.lastNum = lastNum;
        ContentValues cv = new ContentValues();
        cv.put("last_num", this.lastNum);
        dbManager.updateTable("lesson", cv, "lesson_id = ?", new String[]{lessonId});
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setMaxActNum(int maxActNum) {
        this.maxActNum = maxActNum;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    public void setReaded(EachDBManager dbManager,int readed){
        ContentValues cv = new ContentValues();
        cv.put("readed", readed);
        dbManager.updateTable("lesson", cv, "lesson_id = ?", new String[]{lessonId});
        this.readed = readed;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setScorePer(int scorePer) {
        this.scorePer = scorePer;
    }

    public void setSeqNum(int seqNum) {
        this.seqNum = seqNum;
    }

    public void setStaNum(int staNum) {
        this.staNum = staNum;
    }

    public void setStatus(int status,EachDBManager dbManager) {
        ContentValues cv = new ContentValues();
        cv.put("lesson_status", status);
        dbManager.updateTable("lesson", cv, "lesson_id = ?", new String[]{lessonId});
        this.status = status;
    }

    public void setTermId(long termId) {
        this.termId = termId;
    }

    /**
     * Copies the schedule and status fields from the other lesson but keeps this lessonId, readed,
     * lastNum, isDel, groupId and the cached lists.
     */
    public void update(Lesson lesson,EachDBManager dbManager){
        this.termId = lesson.getTermId();
        this.courseId = lesson.getCourseId();
        this.staNum = lesson.getStaNum();
        this.endNum = lesson.getEndNum();
        this.roomId = lesson.getRoomId();
        this.date = lesson.getDate();
        this.seqNum = lesson.getSeqNum();
        this.status = lesson.getStatus();
        this.startTime = lesson.getStartTime();
        this.signType = lesson.getSignType();

        // A null dbManager refreshes memory only, with no database write.
        if(dbManager != null) {
            ContentValues cv = new ContentValues();
            cv.put("term_id", termId);
            cv.put("course_id", courseId);
            cv.put("period_id_start", staNum);
            cv.put("period_id_end", endNum);
            cv.put("room_id", roomId);
            cv.put("date", date);
            cv.put("seq_num", seqNum);
            cv.put("lesson_status", status);
            cv.put("start_time", startTime);
            cv.put("sign_type", signType);
            dbManager.updateTable("lesson", cv, "lesson_id = ?", new String[]{lessonId});
        }
    }
}
