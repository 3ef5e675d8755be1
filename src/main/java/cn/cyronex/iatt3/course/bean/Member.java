/*
 * Holds one user as seen in a course. It carries profile fields from the member table or a
 * TMemberPb message, a course role and status, and answer and marking state that only the setters
 * fill. The cursor constructors read profile columns and then run a second query on data_resource
 * to load the head image. save writes the profile to the member table after saving the head image.
 * delete removes the course_member row for this member, course and role.
 */
package cn.cyronex.iatt3.course.bean;

import android.content.ContentValues;
import android.database.Cursor;

import cn.cyronex.iatt3.bean.DataResource;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.EachDBManager;
import cn.cyronex.iatt3.utils.Utils;

public class Member {
	/**
	 * A single static slot shared across the process. Nothing in this class assigns it, so its
	 * value depends entirely on outside callers.
	 */
	public static Member current;
	private long memberId; //用户id
	private String account; //用户账号
	private String truename; //用户真实姓名
	private String nickname; //用户昵称
	private DataResource headData; //用户头像
	private String department; //用户所属部门
	private String clazz; //用户所属班级
	private int role; //用户在课程中的角色
	private long courseId; //课程ID
	private String courseName;
	private int status; //用户在加入课程中的流程状态

	private boolean isSelect;

	private int useTime;//用时

	private DataResource anno;//批注
	private long answerId;//回答id
	private boolean down;
	private boolean iconDown;
	private int answerStatus;//回答老师阅卷状态
	private String mark;//评语
	private DataResource markPb;//老师评语语音
	private long markTime;//阅卷时间
	private int markType;//阅卷类型

	private int gotScore;   //回答后得分
	private DataResource data;//回答列表

	private long applyTime;
	private long subTime;
	private boolean playing;

	/**
	 * Reads the head image id from the data_id column and looks up the matching data_resource row;
	 * if no row matches, headData stays null. The inner cursor is closed here, while cs stays open
	 * for the caller. Role, status and course fields keep their defaults.
	 */
	public Member(Cursor cs, EachDBManager db) {
		memberId = cs.getLong(cs.getColumnIndex("member_id"));
		account = cs.getString(cs.getColumnIndex("account"));
		truename = cs.getString(cs.getColumnIndex("truename"));
		nickname = cs.getString(cs.getColumnIndex("nickname"));
		long headId = cs.getLong(cs.getColumnIndex("data_id"));
		Cursor cursor = db.rawQuery("data_resource", null, "id=?", new String[]{headId + ""}, null, null);
		if (cursor.moveToNext()) {
			headData = new DataResource(cursor);
		}
		cursor.close();
		department = cs.getString(cs.getColumnIndex("department"));
		clazz = cs.getString(cs.getColumnIndex("clazz"));
	}

	/**
	 * Works like the two-argument form, but takes the head image id from the head_id column, the
	 * column that save writes. Role and status come from the caller rather than from the row.
	 */
	public Member(Cursor cs, int role, int status, EachDBManager db) {
		memberId = cs.getLong(cs.getColumnIndex("member_id"));
		account = cs.getString(cs.getColumnIndex("account"));
		truename = cs.getString(cs.getColumnIndex("truename"));
		nickname = cs.getString(cs.getColumnIndex("nickname"));
		long headId = cs.getLong(cs.getColumnIndex("head_id"));
		Cursor cursor = db.rawQuery("data_resource", null, "id=?", new String[]{headId + ""}, null, null);
		if (cursor.moveToNext()) {
			headData = new DataResource(cursor);
		}
		cursor.close();
		department = cs.getString(cs.getColumnIndex("department"));
		clazz = cs.getString(cs.getColumnIndex("clazz"));
		this.role = role;
		this.status = status;
	}

	/**
	 * Builds from the server message. headData is always created here, and role, status and
	 * courseId keep their defaults of 0.
	 */
	public Member(TeacherProto.TMemberPb tMemberPb){
		memberId = tMemberPb.getMemberId();
		truename = tMemberPb.getName();
		account = tMemberPb.getAccount();
		nickname = tMemberPb.getNickname();
		headData = new DataResource(tMemberPb.getHeadData(),tMemberPb.getHeadData().getId());
		String clazz = tMemberPb.getClazz();
		if (Utils.isNoEmpty(clazz)){
			// 格式为 "部门->班级"
			int i = clazz.lastIndexOf("->");
			// Splitting at the last arrow keeps any earlier arrows in the department, so
			// "A->B->C1" gives department "A->B" and class "C1". With no arrow (i = -1), or an
			// arrow at position 0, the whole string becomes the class and department stays null.
			if (i > 0){
				department = clazz.substring(0, i);
				clazz = clazz.substring(i+2);
			}
			// Assigns the field from the local variable, which by now holds only the part after
			// the arrow when a split happened.
			this.clazz = clazz;
		}
	}

	/**
	 * Deletes using the role held in this object. A member with several roles in the same course
	 * loses only the row for that role.
	 */
	public void delete(EachDBManager db, String courseId) {
		db.deleteTable("course_member", "member_id = ? and course_id = ? and role = ?", new String[]{memberId + "", courseId, role + ""});
	}

	/**
	 * Two members are equal when both memberId and role match, so the same user as teacher and as
	 * student counts as two members.
	 */
	@Override
	public boolean equals(Object obj) {
		Member o = (Member) obj;
		return (getMemberId() == o.getMemberId() && this.role == o.getRole());
	}

	public String getAccount() {
		return account;
	}

	public DataResource getAnno() {
		return anno;
	}

	public long getAnswerId() {
		return answerId;
	}

	public int getAnswerStatus() {
		return answerStatus;
	}

	public long getApplyTime() {
		return applyTime;
	}

	public String getClazz() {
		return clazz;
	}

	public long getCourseId() {
		return courseId;
	}

    public String getCourseName() {
        return courseName;
    }

    public DataResource getData() {
		return data;
	}

	public String getDepartment() {
		return department;
	}

	public int getGotScore() {
		return gotScore;
	}

	public DataResource getHeadData() {
		return headData;
	}

	public String getMark() {
		return mark;
	}

	public DataResource getMarkPb() {
		return markPb;
	}

	public long getMarkTime() {
		return markTime;
	}

	public int getMarkType() {
		return markType;
	}

	public long getMemberId() {
		return memberId;
	}

	public String getNickname() {
		return nickname;
	}

	public int getRole() {
		return role;
	}

	public int getStatus() {
		return status;
	}

	public long getSubTime() {
		return subTime;
	}

	public String getTruename() {
		return truename;
	}

	public int getUseTime() {
		return useTime;
	}

	public boolean isDown() {
		return down;
	}

	public boolean isIconDown() {
		return iconDown;
	}

	public boolean isPlaying() {
		return playing;
	}

	public boolean isSelect() {
		return isSelect;
	}

	/**
	 * The head image is saved, and head_id set, only when its id is positive; otherwise head_id is
	 * left out of the values. Role, status, course and answer fields are not written to the member
	 * table.
	 */
	public void save(EachDBManager db) {
		ContentValues cv = new ContentValues();
		cv.put("member_id", memberId);
		cv.put("account", account);
		cv.put("truename", truename);
		cv.put("nickname", nickname);
		if (headData != null) {
			if (headData.getDataId() > 0) {
				cv.put("head_id", headData.getDataId());
				headData.save(db);
			}
		}
		cv.put("department", department);
		cv.put("clazz", clazz);
		db.rawInsert("member", cv, "member_id = ?", new String[]{memberId + ""});
	}

	public void setAnno(DataResource anno) {
		this.anno = anno;
	}

	public void setAnswerId(long answerId) {
		this.answerId = answerId;
	}

	public void setAnswerStatus(int answerStatus) {
		this.answerStatus = answerStatus;
	}

	public void setApplyTime(long applyTime) {
		this.applyTime = applyTime;
	}

	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setData(DataResource data) {
		this.data = data;
	}

	public void setDown(boolean down) {
		this.down = down;
	}

	public void setGotScore(int gotScore) {
		this.gotScore = gotScore;
	}

	public void setHeadData(DataResource headData) {
		this.headData = headData;
	}

	public void setIconDown(boolean iconDown) {
		this.iconDown = iconDown;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}


	public void setMarkPb(DataResource markPb) {
		this.markPb = markPb;
	}

	public void setMarkTime(long markTime) {
		this.markTime = markTime;
	}

	public void setMarkType(int markType) {
		this.markType = markType;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSubTime(long subTime) {
		this.subTime = subTime;
	}

	public void setUseTime(int useTime) {
		this.useTime = useTime;
	}

	/**
	 * Copies the profile fields and status from a fresher copy. memberId, role, courseId and the
	 * answer and marking fields stay as they were, so a refresh keeps them.
	 */
	public void update(Member newMember) {
		truename = newMember.getTruename();
		nickname = newMember.getNickname();
		account = newMember.getAccount();
		headData = newMember.getHeadData();
		department = newMember.getDepartment();
		clazz = newMember.getClazz();
		status = newMember.getStatus();
	}
}
