/*
 * Act models one course activity and stores it in the local "act" table through EachDBManager. An
 * Act is built from a database row, from a protobuf message, or by small placeholder constructors.
 * Chats, class messages and members load lazily: the first call that needs a list queries the
 * database, with chats and class messages capped at 20 rows, and later calls reuse and append to
 * that in-memory list. Setters that take an EachDBManager write one column of the row matched by
 * actId and then update the field, while plain setters change memory only.
 * setStatus(IatApplication) moves status forward by server time, and update/updateCenter merge a
 * newer Act into this one and its Content.
 */
package cn.cyronex.iatt3.bean;

import android.content.ContentValues;
import android.database.Cursor;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.EachDBManager;
import cn.cyronex.iatt3.utils.Utils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Act implements Serializable {

	private int actType;
	private List<Chat> chats;
	private List<ClazzMsg> clazzMsgs;
	private Content content;
	private String courseId;
	private String actId;
	private String lessonId;
	private long chapterId;
	private String chapterName;
	/**
	 * When built from a protobuf, this is an absolute deadline in milliseconds (current time plus
	 * the limit in seconds), or 0 when the message gives no positive limit.
	 */
	private long limitTime;// 限时时间
	private long startTime;// 开始时间
	private long endTime;// 截止时间
	private long secretTime;// 公布答案（订正时间）
	private int seqNum;//排序
	/**
	 * The protobuf constructors set this to 1 only for actType 20000 option questions whose score
	 * is above 0; update clears it when the stored answer matches the correct one.
	 */
	private int isFavorite;
	/**
	 * Persisted in the "isGroup" column; update treats the value 1 as group mode.
	 */
	private int groupMode;
	private int isSub;// 是否订正
	/**
	 * Values 7, 1, 3 and 4 are stepped through by setStatus(IatApplication); the chapter
	 * placeholder constructor starts at 6.
	 */
	private int status;
	private long pushTime;
	private String date;
	private long dateTime;
	/**
	 * haveVideo and noDown live in memory only: the cursor constructor, save and setAct never read
	 * or write them.
	 */
	private boolean haveVideo;
	private boolean noDown;
	private int isdel;
	private int startPeriod;
	private int limitPrior;

    public int getLimitPrior() {
        return limitPrior;
    }

    private long lessonStartTime;
	private boolean allowComment;
	/**
	 * Null until first needed; getMember, getMembers and addUpdateMember fill it from the
	 * act_member and member tables.
	 */
	private List<Member> members;
	private boolean isLackScore;
	private boolean isOrderOption;
	private boolean isOrderPaper;
	private long roomId;
	private List<String> students;
	private int groupNum;
	private long answerLastTime;
	/**
	 * Filled only from the protobuf statistics block and never written by save, so acts read back
	 * from the database hold 0.
	 */
	private int markCnt = 0;// 标记数
	private int testNum;
	private List<DataResource> screenshots;
	private int isPass;
	private int allowOption;
	private int allowTest;
	/**
	 * Static slot shared by all code in the process, not tied to any one instance.
	 */
	public static Act current;

	public Act() {

	}

	/**
	 * With a null lesson, lessonId stays null and seqNum 0; actId and courseId are never set by
	 * this constructor.
	 */
	public Act(int actType, Lesson data, int period, long roomId) {
		this.actType = actType;
		this.startPeriod = period;
		this.roomId = roomId;
		if (data != null) {
			this.seqNum = data.getSeqNum();
			this.lessonId = data.getLessonId();
			this.isdel = data.getIsdel();
			this.lessonStartTime = data.getStartTime();
		}
	}

	/**
	 * Reads the cursor's current row, so the caller must already have moved it onto a row; content
	 * stays null until setContent is called.
	 */
	public Act(Cursor act) {
		this.courseId = act.getString(act.getColumnIndex("course_id"));
		this.actId = act.getString(act.getColumnIndex("act_id"));
		this.lessonId = act.getString(act.getColumnIndex("lesson_id"));
		this.chapterId = act.getLong(act.getColumnIndex("chapter_id"));
		this.actType = act.getInt(act.getColumnIndex("type"));
		this.seqNum = act.getInt(act.getColumnIndex("seq_num"));
		this.limitTime = act.getLong(act.getColumnIndex("limit_time"));
		this.startTime = act.getLong(act.getColumnIndex("start_time"));
		this.endTime = act.getLong(act.getColumnIndex("end_time"));
		this.secretTime = act.getLong(act.getColumnIndex("secret_time"));
		this.isFavorite = act.getInt(act.getColumnIndex("isFavorite"));
		this.groupMode = act.getInt(act.getColumnIndex("isGroup"));
		this.isSub = act.getInt(act.getColumnIndex("issub"));
		this.status = act.getInt(act.getColumnIndex("status"));
		this.pushTime = act.getLong(act.getColumnIndex("push_time"));
		// Only a stored 1 becomes true; 0 or any other number gives false.
		this.allowComment = act.getInt(act.getColumnIndex("allow_comment")) == 1;
		this.isLackScore = act.getInt(act.getColumnIndex("is_lack_score")) == 1;
		this.isOrderOption = act.getInt(act.getColumnIndex("is_order_option")) == 1;
		this.isOrderPaper = act.getInt(act.getColumnIndex("is_order_paper")) == 1;
		this.groupNum = act.getInt(act.getColumnIndex("group_num"));
		this.answerLastTime = act.getLong(act.getColumnIndex("answer_last_time"));
		this.testNum = act.getInt(act.getColumnIndex("test_num"));
		this.isPass = act.getInt(act.getColumnIndex("ispass"));
		this.chapterName = act.getString(act.getColumnIndex("chapter_name"));
		this.isdel = act.getInt(act.getColumnIndex("isdel"));
		this.allowOption = act.getInt(act.getColumnIndex("allow_option"));
		this.allowTest = act.getInt(act.getColumnIndex("allow_test"));
	}

	public Act(CommunalProto.ActPb actPb, IatApplication application) {
		this.courseId = actPb.getCourseId() + "";
		this.seqNum=actPb.getSeq();
		// Must run before the actId line, which reads this field; an absent lesson id becomes "0".
		this.lessonId = actPb.hasLessonId() ? actPb.getLessonId() + "" : "0";
		// Without a server act id, the id is the string join of lessonId and seq, so lesson "0"
		// with seq 3 gives "03" and lesson "12" with seq 3 gives "123".
		this.actId = actPb.getActId() != 0 ? actPb.getActId() + "" : lessonId + seqNum;
		this.chapterId = actPb.getChapterId();
		this.chapterName = actPb.getChapterName();
		this.actType = actPb.getActType().getNumber();
		// A limit of 60 seconds gives now + 60000 ms; 0 or a negative limit stores 0.
		this.limitTime = actPb.getLimitTime() > 0 ? System.currentTimeMillis() + actPb.getLimitTime() * 1000 : 0;
		// A value for which Utils.getLongCount returns 13 is kept as milliseconds, and any other
		// value is scaled by 1000 (5 becomes 5000); zero stays zero either way.
		this.startTime = Utils.getLongCount(actPb.getStartTime()) == 13 ? actPb.getStartTime() : actPb.getStartTime() * 1000L;
		this.endTime = Utils.getLongCount(actPb.getEndTime()) == 13 ? actPb.getEndTime() : actPb.getEndTime() * 1000L;
		this.limitPrior = actPb.getLimitPrior();
		this.secretTime = Utils.getLongCount(actPb.getSecretTime()) == 13 ? actPb.getSecretTime() : actPb.getSecretTime() * 1000L;
        this.isFavorite = (actType == 20000 && actPb.getContent().getContentType() == CommunalProto.ContentType.OPTION_QUESTION && actPb.getContent().getOptionContent().getScore() > 0) ? 1 : 0;
		this.groupMode = actPb.getGroupMode();
		this.status = actPb.getStatus().getNumber();
		this.pushTime = actPb.getPushTime();
		this.allowComment = actPb.getAllowComment();
		this.isLackScore = actPb.getIsLackScore();
		this.isOrderOption = actPb.getIsOrderOption();
		this.isOrderPaper = actPb.getIsOrderPaper();
		this.allowOption = actPb.getAllowOption() ? 1 : 0;
		this.allowTest = actPb.getAllowTest() ? 1 : 0;
		// Without a statistics block, the mark count falls back to 0.
		if (actPb.hasStatis()) {
			this.markCnt = actPb.getStatis().getMarkCnt();
		} else {
			this.markCnt = 0;
		}
		// Built last because Content receives the final actId.
		this.content = new Content(actPb.getContent(), "-1", actId, 1, application);
	}

	/**
	 * Same mapping as the constructor above, except that lessonId and courseId come from the
	 * caller instead of the message.
	 */
	public Act(CommunalProto.ActPb actPb, String lessonId, String courseId, IatApplication application) {
		this.courseId = courseId;
		this.seqNum=actPb.getSeq();
		// lessonId here is the parameter, since the field is not yet assigned; the fallback id is
		// lessonId joined with seqNum.
		this.actId = actPb.getActId() != 0 ? actPb.getActId() + "" : lessonId + seqNum;
		this.lessonId = lessonId;
		this.chapterId = actPb.getChapterId();
		this.chapterName = actPb.getChapterName();
		this.actType = actPb.getActType().getNumber();
		this.limitTime = actPb.getLimitTime() > 0 ? System.currentTimeMillis() + actPb.getLimitTime() * 1000 : 0;
		this.startTime = Utils.getLongCount(actPb.getStartTime()) == 13 ? actPb.getStartTime() : actPb.getStartTime() * 1000L;
		this.endTime = Utils.getLongCount(actPb.getEndTime()) == 13 ? actPb.getEndTime() : actPb.getEndTime() * 1000L;
        this.limitPrior = actPb.getLimitPrior();
		this.secretTime = Utils.getLongCount(actPb.getSecretTime()) == 13 ? actPb.getSecretTime() : actPb.getSecretTime() * 1000L;
        this.isFavorite = (actType == 20000 && actPb.getContent().getContentType() == CommunalProto.ContentType.OPTION_QUESTION && actPb.getContent().getOptionContent().getScore() > 0) ? 1 : 0;
		this.groupMode = actPb.getGroupMode();
		this.status = actPb.getStatus().getNumber();
		this.pushTime = actPb.getPushTime();
		this.allowComment = actPb.getAllowComment();
		this.isLackScore = actPb.getIsLackScore();
		this.isOrderOption = actPb.getIsOrderOption();
		this.isOrderPaper = actPb.getIsOrderPaper();
		if (actPb.hasStatis()) {
			this.markCnt = actPb.getStatis().getMarkCnt();
		} else {
			this.markCnt = 0;
		}
		this.allowOption = actPb.getAllowOption() ? 1 : 0;
		this.allowTest = actPb.getAllowTest() ? 1 : 0;
		this.content = new Content(actPb.getContent(), "-1", actId, 1, application);
	}

	/**
	 * Chapter placeholder: actId "0" makes equals treat it as unequal to every act.
	 */
	public Act(String courseId, long chapterId) {
		this.courseId = courseId;
		this.actId = "0";
		this.lessonId = "0";
		this.chapterId = chapterId;
		this.status = 6;
	}

	/**
	 * Video placeholder with fixed actId "-10001" and seqNum -1.
	 */
	public Act(String courseId, String lessonId) {
		this.courseId = courseId;
		this.lessonId = lessonId;
		this.actId = "-10001";
		this.seqNum = -1;
		this.actType = Utils.VIDEO;
	}

	/**
	 * On first use, loads up to 20 newest chats whose course_id column equals this act's actId and
	 * whose status is not 4. The chat is then saved to the database and added to memory only if
	 * the list does not already contain it.
	 */
	public void addMsg(Chat chat, EachDBManager eachDBManager) {
		if (chats == null) {
			chats = new ArrayList<Chat>();
			Cursor d = eachDBManager.rawQuery("chat", null, "course_id=? and status != ?",
					new String[] { actId, "4" }, "time desc", "0,20");
			while (d.moveToNext()) {
				Chat chat2 = new Chat(d, eachDBManager);
				chats.add(chat2);
			}
			d.close();
		}
		// The save happens even when the chat is already in the list; the contains check relies on
		// Chat.equals.
		chat.save(eachDBManager);
		if (!chats.contains(chat))
			chats.add(chat);
	}

	/**
	 * Same lazy pattern for class messages: up to 20 rows of clazz_chat for this actId, ordered by
	 * msg_num descending, then save and add if absent.
	 */
	public void addMsg(ClazzMsg msg, EachDBManager eachDBManager) {
		if (clazzMsgs == null) {
			clazzMsgs = new ArrayList<ClazzMsg>();
			Cursor d = eachDBManager.rawQuery("clazz_chat", null, "act_id = ?", new String[] { actId },
					"msg_num desc", "0,20");
			while (d.moveToNext()) {
				ClazzMsg cMsg = new ClazzMsg(d, eachDBManager);
				clazzMsgs.add(cMsg);
			}
			d.close();
		}
		msg.save(eachDBManager);
		if (!clazzMsgs.contains(msg))
			clazzMsgs.add(msg);
	}

	/**
	 * Puts an older chat at the head without touching the database. It returns false when the list
	 * was never loaded or already holds the chat, so getChats or addMsg must run first.
	 */
	public boolean addPastChat(Chat chat) {
		if (chats == null || chats.contains(chat))
			return false;
		chats.add(0, chat);
		return true;
	}

	/**
	 * Head insert for an older class message. It follows the same rules as addPastChat: false when
	 * the list is unloaded or the message is a duplicate.
	 */
	public boolean addPastMsg(ClazzMsg msg) {
		if (clazzMsgs == null || clazzMsgs.contains(msg)){
			return false;
		}
		clazzMsgs.add(0,msg);
		return true;
	}

	/**
	 * Loads members on first use: for each act_member row of this act, the member row is queried
	 * and passed to the Member constructor. A member not yet in the list is linked in act_member
	 * through rawInsert, with the act_id/member_id pair as the match condition.
	 */
	public void addUpdateMember(Member member, IatApplication application) {
		if (members == null) {
			members = new ArrayList<Member>();
			Cursor a = application.getEachDBManager().rawQuery("act_member", null, "act_id = ?", new String[] {actId }, null, null);
			while (a.moveToNext()) {
				Cursor m = application.getEachDBManager().rawQuery("member", null, "member_id = ?",
						new String[] { a.getLong(a.getColumnIndex("member_id")) + "" }, null, null);
				Member m1 = new Member(m, application.getEachDBManager());
				members.add(m1);
			}
			a.close();
		}
		if (!members.contains(member)) {
			ContentValues cv = new ContentValues();
			cv.put("member_id", member.getMemberId());
			cv.put("act_id", actId);
			application.getEachDBManager().rawInsert("act_member", cv, "act_id = ? and member_id = ?",
					new String[] { actId, member.getMemberId() + "" });
			members.add(member);
		}
	}

	/**
	 * Equal only when both actIds differ from "0" and both actId and lessonId match; an act with
	 * actId "0" equals nothing, not even itself.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!actId.equals("0")) {
			Act act = (Act) obj;
			if (!act.getActId().equals("0") && actId.equals(act.getActId()) && lessonId.equals(act.getLessonId()))
				return true;
		}
		return false;
	}

	public String getActId() {
		return actId;
	}

	public int getActType() {
		return actType;
	}

	public int getAllowOption() {
		return allowOption;
	}

	public int getAllowTest() {
		return allowTest;
	}

	public long getAnswerLastTime() {
		return answerLastTime;
	}

	public long getChapterId() {
		return chapterId;
	}

	public String getChapterName() {
		return chapterName;
	}

	/**
	 * Loads the newest 20 chats on first call, then sorts the live list by time ascending on every
	 * call, so times 30, 10, 20 come back as 10, 20, 30. The caller gets the field itself, not a
	 * copy.
	 */
	public List<Chat> getChats(EachDBManager eachDBManager) {
		if (chats == null) {
			chats = new ArrayList<Chat>();
			Cursor d = eachDBManager.rawQuery("chat", null, "course_id=? and status != ?",
					new String[] { actId, "4" }, "time desc", "0,20");
			while (d.moveToNext()) {
				Chat chat2 = new Chat(d, eachDBManager);
				chats.add(chat2);
			}
			d.close();
		}
		Collections.sort(chats, new Comparator<Chat>() {

			@Override
			public int compare(Chat lhs, Chat rhs) {
				return lhs.getTime() > rhs.getTime() ? 1 : (lhs.getTime() == rhs.getTime() ? 0 : -1);
			}
		});
		return chats;
	}

	public Content getContent() {
		return content;
	}

	public String getCourseId() {
		return courseId;
	}

	public String getDate() {
		return date;
	}

	public long getDateTime() {
		return dateTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getGroupMode() {
		return groupMode;
	}

	public int getGroupNum() {
		return groupNum;
	}

	public int getIsFavorite() {
		return isFavorite;
	}

	public int getIsPass() {
		return isPass;
	}

	public int getIsSub() {
		return isSub;
	}

	public int getIsdel() {
		return isdel;
	}

	public String getLessonId() {
		return lessonId;
	}

	public long getLessonStartTime() {
		return lessonStartTime;
	}

	public long getLimitTime() {
		return limitTime;
	}

	public int getMarkCnt() {
		return markCnt;
	}

	/**
	 * Loads members as getMembers does, then scans linearly; returns null when no member has this
	 * id.
	 */
	public Member getMember(long memberId, EachDBManager eachDBManager) {
		if (members == null) {
			members = new ArrayList<Member>();
			Cursor a = eachDBManager.rawQuery("act_member", null, "act_id = ?", new String[] { actId }, null, null);
			while (a.moveToNext()) {
				Cursor m = eachDBManager.rawQuery("member", null, "member_id = ?",
						new String[] { a.getLong(a.getColumnIndex("member_id")) + "" }, null, null);
				Member m1 = new Member(m, eachDBManager);
				members.add(m1);
			}
			a.close();
		}
		for (int i = 0; i < members.size(); i++) {
			if (members.get(i).getMemberId() == memberId)
				return members.get(i);
		}
		return null;
	}

	public List<Member> getMembers(EachDBManager eachDBManager) {
		if (members == null) {
			members = new ArrayList<Member>();
			Cursor a = eachDBManager.rawQuery("act_member", null, "act_id = ?", new String[] { actId }, null, null);
			while (a.moveToNext()) {
				Cursor m = eachDBManager.rawQuery("member", null, "member_id = ?",
						new String[] { a.getLong(a.getColumnIndex("member_id")) + "" }, null, null);
				Member m1 = new Member(m, eachDBManager);
				members.add(m1);
			}
			a.close();
		}
		return members;
	}

	/**
	 * Lazily loads up to 20 class messages, then scans all of them for msgNum.
	 */
	public ClazzMsg getMsg(EachDBManager eachDBManager, long msgNum) {
		if (clazzMsgs == null) {
			clazzMsgs = new ArrayList<ClazzMsg>();
			Cursor d = eachDBManager.rawQuery("clazz_chat", null, "act_id = ?", new String[] { actId },
					"msg_num desc", "0,20");
			while (d.moveToNext()) {
				ClazzMsg chat2 = new ClazzMsg(d, eachDBManager);
				clazzMsgs.add(chat2);
			}
			d.close();
		}
		// the last matching message wins
		ClazzMsg msg = null;
		for (int i = 0; i < clazzMsgs.size(); i++) {
			if (clazzMsgs.get(i).getNum() == msgNum)
				msg = clazzMsgs.get(i);
		}
		return msg;
	}

	/**
	 * Lazily loads class messages, then sorts the live list by message number ascending, so the
	 * oldest comes first and addPastMsg's head insert keeps that order.
	 */
	public List<ClazzMsg> getMsgs(EachDBManager eachDBManager) {
		if (clazzMsgs == null) {
			clazzMsgs = new ArrayList<ClazzMsg>();
			Cursor d = eachDBManager.rawQuery("clazz_chat", null, "act_id = ?", new String[] { actId },
					"msg_num desc", "0,20");
			while (d.moveToNext()) {
				ClazzMsg chat2 = new ClazzMsg(d, eachDBManager);
				clazzMsgs.add(chat2);
			}
			d.close();
		}
		Collections.sort(clazzMsgs, new Comparator<ClazzMsg>() {

			@Override
			public int compare(ClazzMsg lhs, ClazzMsg rhs) {
				return lhs.getNum() > rhs.getNum() ? 1 : (lhs.getNum() == rhs.getNum() ? 0 : -1);
			}
		});
		return clazzMsgs;
	}

	public long getPushTime() {
		return pushTime;
	}

	public long getRoomId() {
		return roomId;
	}

	public List<DataResource> getScreenshots() {
		return screenshots;
	}

	public long getSecretTime() {
		return secretTime;
	}

	public int getSeqNum() {
		return seqNum;
	}

	public int getStartPeriod() {
		return startPeriod;
	}

	public long getStartTime() {
		return startTime;
	}

	public int getStatus() {
		return status;
	}

	public int getTestNum() {
		return testNum;
	}

	/**
	 * Returns 1 regardless of state.
	 */
	public int getVisibleContent() {
		return 1;
	}

	// 是否显示正确答案
	public int getVisibleCorrect() {
		return 1;
	}

	public boolean isAllowComment() {
		return allowComment;
	}

	public boolean isHaveVideo() {
		return haveVideo;
	}

	public boolean isLackScore() {
		return isLackScore;
	}

	public boolean isNoDown() {
		return noDown;
	}

	public boolean isOrderOption() {
		return isOrderOption;
	}

	public boolean isOrderPaper() {
		return isOrderPaper;
	}

	/**
	 * Content is saved first, so it must be set. The issub, group_num, answer_last_time, ispass
	 * and isdel columns are not written here; only their own setters write them.
	 */
	public void save(EachDBManager eachDBManager) {
		ContentValues cv = new ContentValues();
		cv.put("course_id", courseId);
		cv.put("act_id", actId);
		cv.put("lesson_id", lessonId);
		cv.put("chapter_id", chapterId);
		cv.put("chapter_name", chapterName);
		cv.put("type", actType);
		cv.put("status", status);
		cv.put("seq_num", seqNum);
		cv.put("limit_time", limitTime);
		cv.put("start_time", startTime);
		cv.put("end_time", endTime);
		cv.put("secret_time", secretTime);
		cv.put("isFavorite", isFavorite);
		cv.put("isGroup", groupMode);
		cv.put("push_time", pushTime);
		cv.put("allow_comment", allowComment ? 1 : 0);
		cv.put("is_lack_score", isLackScore ? 1 : 0);
		cv.put("is_order_option", isOrderOption ? 1 : 0);
		cv.put("is_order_paper", isOrderPaper ? 1 : 0);
		cv.put("test_num", testNum);
		cv.put("allow_option", allowOption);
		cv.put("allow_test", allowTest);
		cv.put("test_num", testNum);
		content.save(eachDBManager);
		eachDBManager.rawInsert("act", cv, "act_id = ?", new String[] { actId });
	}

	/**
	 * Copies fields in memory only, with no database write. Content, lists, isdel, allowOption,
	 * allowTest, markCnt and limitPrior are left as they were.
	 */
	public void setAct(Act act) {
		this.courseId = act.getCourseId();
		this.actId = act.getActId();
		this.lessonId = act.getLessonId();
		this.chapterId = act.getChapterId();
		this.actType = act.getActType();
		this.seqNum = act.getSeqNum();
		this.limitTime = act.getLimitTime();
		this.startTime = act.getStartTime();
		this.endTime = act.getEndTime();
		this.secretTime = act.getSecretTime();
		this.isFavorite = act.getIsFavorite();
		this.groupMode = act.getGroupMode();
		this.isSub = act.getIsSub();
		this.status = act.getStatus();
		this.pushTime = act.getPushTime();
		this.allowComment = act.isAllowComment();
		this.isLackScore = act.isLackScore();
		this.isOrderOption = act.isOrderOption();
		this.isOrderPaper = act.isOrderPaper();
		this.groupNum = act.getGroupNum();
		this.answerLastTime = act.getAnswerLastTime();
		this.testNum = act.getTestNum();
		this.isPass = act.getIsPass();
		this.chapterName = act.getChapterName();
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

	public void setActType(int actType) {
		this.actType = actType;
	}

	public void setAllowOption(int allowOption) {
		this.allowOption = allowOption;
	}

	public void setAllowTest(int allowTest) {
		this.allowTest = allowTest;
	}

	/**
	 * Both steps go through content, which must be non-null: the read flag is written to the
	 * database before the answer is stored.
	 */
	public void setAnswer(IatApplication application, String answer) {
		content.setReaded(application.getEachDBManager(), 2);
		content.setAnswer(application, answer);
	}

	/**
	 * Row first, then field, as in the other persisting setters below.
	 */
	public void setAnswerLastTime(long answerLastTime, EachDBManager eachDBManager) {
		ContentValues cv = new ContentValues();
		cv.put("answer_last_time", answerLastTime);
		eachDBManager.updateTable("act", cv, "act_id = ?", new String[] { actId });
		this.answerLastTime = answerLastTime;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

	public void setFavorite(int isFavorite, EachDBManager eachDBManager) {
		ContentValues cv = new ContentValues();
		cv.put("isFavorite", isFavorite);
		eachDBManager.updateTable("act", cv, "act_id = ?", new String[] { actId });
		this.isFavorite = isFavorite;
	}

	public void setGroupNum(int groupNum, EachDBManager eachDBManager) {
		ContentValues cv = new ContentValues();
		cv.put("group_num", groupNum);
		eachDBManager.updateTable("act", cv, "act_id = ?", new String[] { actId });
		this.groupNum = groupNum;
	}

	public void setHaveVideo(boolean haveVideo) {
		this.haveVideo = haveVideo;
	}

	public void setIsPass(EachDBManager eachDBManager, int isPass) {
		ContentValues cv = new ContentValues();
		cv.put("ispass", isPass);
		eachDBManager.updateTable("act", cv, "act_id = ?", new String[] { actId });
		this.isPass = isPass;
	}

	/**
	 * Memory only; the two-argument overload also writes the row.
	 */
	public void setIsdel(int isdel) {
		this.isdel = isdel;
	}

	public void setIsdel(int isdel, EachDBManager eachDBManager) {
		ContentValues cv = new ContentValues();
		cv.put("isdel", isdel);
		eachDBManager.updateTable("act", cv, "act_id = ?", new String[] { actId });
		this.isdel = isdel;
	}

	public void setLessonStartTime(long lessonStartTime) {
		this.lessonStartTime = lessonStartTime;
	}

	public void setNoDown(boolean noDown) {
		this.noDown = noDown;
	}

	public void setScreenshots(List<DataResource> screenshots) {
		this.screenshots = screenshots;
	}

	public void setSeqNum(int seqNum) {
		this.seqNum = seqNum;
	}

	/**
	 * Memory only; the overload with EachDBManager also writes the status column.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatus(int status, EachDBManager eachDBManager) {
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		eachDBManager.updateTable("act", cv, "act_id = ?", new String[] { actId });
		this.status = status;
	}

	/**
	 * Only status 3 moves to 4 here. For type 20000 that happens when there is no reveal time
	 * (secretTime <= 0) or server time is past it. For other types, status 7 past startTime first
	 * becomes 1 and status 1 past endTime becomes 3, then may reach 4 in the same call.
	 */
	public void setStatus(IatApplication application) {
		if (actType == 20000) {
			if (secretTime <= 0) {
				if (status != 3) {
					return;
				}
			} else if (status == 3) {
				// The empty branch falls through to the final setStatus(4).
				if (application.getServerTime() > secretTime) {
				} else {
					return;
				}
			} else {
				return;
			}
		} else {
			// Times are compared with application.getServerTime(). Example: a non-20000 act with
			// status 7, start 100, end 200, secret 300 and server time 350 becomes 1, then 3, then
			// 4, with a database write at each step.
			if (startTime > 0 && status == 7)
				if (application.getServerTime() > startTime)
					setStatus(1, application.getEachDBManager());
			if (endTime > 0 && status == 1) {
				if (application.getServerTime() > endTime)
					setStatus(3, application.getEachDBManager());
			}
			// Unlike type 20000, a secretTime of 0 or less stops here, so these acts never reach 4
			// without a reveal time.
			if (secretTime <= 0 || status != 3 || application.getServerTime() <= secretTime) {
				return;
			}
		}
		setStatus(4, application.getEachDBManager());

	}

	/**
	 * Always stores 1; nothing in this class clears the flag.
	 */
	public void setSub(EachDBManager eachDBManager) {
		ContentValues cv = new ContentValues();
		cv.put("issub", 1);
		eachDBManager.updateTable("act", cv, "act_id = ?", new String[] { actId });
		this.isSub = 1;
	}

	/**
	 * Takes status from the incoming act. isFavorite is cleared when that act is scored and its
	 * correct data equals this content's answer data. The comparison uses "" when no correct
	 * answer exists, and this content's answer must be non-null.
	 */
	public void update(final EachDBManager eachDBManager, Act act, final String cachePath) {
		ContentValues cv = new ContentValues();
		cv.put("status", act.getStatus());
		status = act.getStatus();
		String correct = "";
		if (act.getContent().getCorrect() != null)
			correct = act.getContent().getCorrect().getData();
		if (act.getContent().getScore() > 0)
			if (correct.equals(content.getAnswer().getData())) {
				cv.put("isFavorite", 0);
				isFavorite = 0;
			}
		// The act row is written before any Content updates below.
		eachDBManager.updateTable("act", cv, "act_id = ?", new String[] { actId });
		// Only content type 24001 merges the incoming content here.
		if (content.getType() == 24001)
			content.update(eachDBManager, act.getContent(), actId);
		// Group acts with status 0 and content type 2 or 3 update the group maximum through
		// content.
		if (act.getStatus() == 0 && groupMode == 1 && (content.getType() == 3 || content.getType() == 2)) {
			content.updateGroupMax(eachDBManager, act, actId);

			if (act.getContent().getScore() > 0){
				// Clears the flag in memory only, since the row was already written above.
				isFavorite = 0;
			}

			// With answer mime type 2, deletes the cached reply image named actId + contentId +
			// "_reply.jpg"; actId "12" and content id 5 give "125_reply.jpg" under cachePath.
			if(act.getContent().getAnswer().getMimeType()== 2){
				File f = new File(cachePath+"/"+actId+content.getContentId()+"_reply.jpg");
				if (f.exists()){
					f.delete();
				}
			}
		}
	}

	/**
	 * Copies the schedule and option flags into memory, lets content merge its part, then writes
	 * those same columns to the act row. isFavorite, groupNum and the lists are untouched.
	 */
	public void updateCenter(Act act, EachDBManager eachDBManager) {
		this.limitTime = act.getLimitTime();
		this.startTime = act.getStartTime();
		this.endTime = act.getEndTime();
		this.secretTime = act.getSecretTime();
		this.status = act.getStatus();
		this.allowComment = act.isAllowComment();
		this.isLackScore = act.isLackScore();
		this.isOrderOption = act.isOrderOption();
		this.isOrderPaper = act.isOrderPaper();
		this.allowOption = act.getAllowOption();
		this.allowTest = act.getAllowTest();
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		cv.put("limit_time", limitTime);
		cv.put("start_time", startTime);
		cv.put("end_time", endTime);
		cv.put("secret_time", secretTime);
		cv.put("allow_comment", allowComment ? 1 : 0);
		cv.put("is_lack_score", isLackScore ? 1 : 0);
		cv.put("is_order_option", isOrderOption ? 1 : 0);
		cv.put("is_order_paper", isOrderPaper ? 1 : 0);
		cv.put("allow_option", allowOption);
		cv.put("allow_test", allowTest);
		content.updateCenter(act.getContent(), eachDBManager);
		eachDBManager.updateTable("act", cv, "act_id = ?", new String[] { actId });
	}
}
