/*
 * Keeps a teacher account's working data in memory (courses, periods, rooms, terms, current
 * lessons, notices and resource data) and keeps it in step with both that account's SQLite
 * database and the server's sync responses. init clears the shared IatApplication fields, opens
 * the common database to find the last logged-in teacher, opens that teacher's own database or a
 * default one, and then builds a new instance whose constructor reads every table into the lists
 * and map. Each update method takes a protobuf sync response, writes every record to the database
 * and mirrors the change into memory. It then tells the UI, by an EventBus DataEvent code or a
 * fragment refresh on the UI thread, and records the server's sync time through Utils.updateTime.
 * init must run before instance is used, because the constructor reads the static iApp and context
 * that init sets.
 */
package cn.cyronex.iatt3.bean;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.course.CourseFragment;
import cn.cyronex.iatt3.course.bean.DataEvent;
import cn.cyronex.iatt3.course.bean.Member;
import cn.cyronex.iatt3.course.bean.Notice;
import cn.cyronex.iatt3.course.bean.ResData;
import cn.cyronex.iatt3.course.callback.LoginCallBack;
import cn.cyronex.iatt3.data.DataFragment;
import cn.cyronex.iatt3.home.HomePageFragment;
import cn.cyronex.iatt3.own.MemberFragment;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TLessonProto;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.ComDBHelper;
import cn.cyronex.iatt3.utils.ComDBManager;
import cn.cyronex.iatt3.utils.EachDBHelper;
import cn.cyronex.iatt3.utils.EachDBManager;
import cn.cyronex.iatt3.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据管理类
 */
public class DataModule {

    /**
     * Each init call replaces this with a new object, so a reference taken earlier keeps the old
     * lists. The comparator in getCurrLessons reads through this field rather than through its own
     * object.
     */
    public static DataModule instance;
    /**
     * Set only by init. The constructor, initSysDB and initUserDb all read these, so none of them
     * may run before init has stored the application and context.
     */
    private static IatApplication iApp;
    private static Context context;

    /**
     * History courses: courses from any term other than 0 and the current one, plus any other row
     * with status3 = 3 that neither list already holds.
     */
    private List<Course> hiscourses = new ArrayList<Course>();
    /**
     * Layout after construction: index 0 holds a listType 0 placeholder and index 1 a listType 1
     * placeholder, then the local courses (listType 2), then a listType 3 and a listType 4
     * placeholder, then every database course (listType 5). Lookups such as getCourse test for
     * listType 5 so that they skip the placeholders and local entries.
     */
    private List<Course> currCourses = new ArrayList<Course>();
    /**
     * Reused buffer that getLessonCourses clears and refills, so every caller receives the same
     * list object.
     */
    private List<Course> lessonCourses = new ArrayList<>();
    /**
     * Start times are found by seq plus room id. A row with room id 0 is the fallback that
     * getPeriodStaTime uses when no room-specific row matches.
     */
    private List<Period> periods = new ArrayList<Period>();
    /**
     * Keyed by room id. Each room's pId points to its parent room, and getRoomPId and getRoomname
     * follow that chain for at most two steps.
     */
    private Map<Long, Room> rooms = new HashMap<Long, Room>();
    private List<Term> terms = new ArrayList<Term>();
    private List<Notice> notices = new ArrayList<>();
    private List<ResData> resDatas = new ArrayList<>();

    /**
     * Holds only current-term lessons with status 20301, both in the constructor query and in
     * updateLesson; updateCourse removes lessons of deleted courses.
     */
    private List<Lesson> curLessons = new ArrayList<>();

    /**
     * Number of local courses read from ips.json. initCurCourse uses it to place the listType 4
     * placeholder right after the local entries and the listType 3 placeholder.
     */
    private int localCnt = 0;

    /**
     * initCurCourse runs first so that the placeholders and local courses come before the database
     * courses appended below. Its ips.json path depends on the user data path that init set just
     * before.
     */
    private DataModule() {
        initCurCourse();

        // A fresh SysConfig clears the per-sync finish flags that the update methods later set
        // (course, lesson, member, notice, resource).
        iApp.setSysConfig(new SysConfig());


        // Sync times are loaded into iApp before anything else, so getLastSyncTime sees the stored
        // values as soon as updates start arriving.
        Cursor cursor = iApp.getEachDBManager().rawQuery("synctime", null, null, null, null, null);
        List<SyncTime> syncTimes = new ArrayList<SyncTime>();
        while (cursor.moveToNext())
            syncTimes.add(new SyncTime(cursor));
        cursor.close();
        iApp.setSyncTimes(syncTimes);


        Cursor cursor2 = null;
        //加载课程
        if (iApp.getCurrTermId() != 0) {
            cursor2 = iApp.getEachDBManager().rawQuery("course", null, "term_id = ?", new String[]{iApp.getCurrTermId() + ""}, null, null);
            while (cursor2.moveToNext()) {

                Course course = new Course(cursor2, iApp.getEachDBManager());
                course.setListType(5);
                currCourses.add(course);
            }
            cursor2.close();
        }
        // Courses with term_id 0 count as current whatever the selected term, and they are
        // appended after the current-term courses.
        cursor2 = iApp.getEachDBManager().rawQuery("course", null, "term_id = ?", new String[]{"0"}, null, null);
        while (cursor2.moveToNext()) {

            Course course = new Course(cursor2, iApp.getEachDBManager());
            course.setListType(5);
            currCourses.add(course);
        }
        cursor2.close();
        // Every course outside term 0 and the current term goes to history. When the current term
        // id is 0, both parameters are "0" and this matches every non-zero term.
        cursor2 = iApp.getEachDBManager().rawQuery("course", null, "term_id != ? and term_id != ?", new String[]{"0", iApp.getCurrTermId() + ""}, null, null);
        while (cursor2.moveToNext()) {

            Course course = new Course(cursor2, iApp.getEachDBManager());
            course.setListType(5);
            hiscourses.add(course);
        }
        cursor2.close();

        // This filter does not look at term_id, so a row with status3 = 3 is added to history only
        // when an earlier query has not already loaded it.
        cursor2 = iApp.getEachDBManager().rawQuery("course", null, "status3 = ?", new String[]{"3"}, null, null);
        while (cursor2.moveToNext()) {

            Course course = new Course(cursor2, iApp.getEachDBManager());
            course.setListType(5);
            // Uses Course equality, so a status3 = 3 row that one of the term queries already
            // loaded is not added again.
            if (!hiscourses.contains(course) && !currCourses.contains(course))
                hiscourses.add(course);
        }
        cursor2.close();

        //加载节次信息
        cursor2 = iApp.getEachDBManager().rawQuery("period", null, null, null, null, null);
        while (cursor2.moveToNext()) {

            Period period = new Period(cursor2);
            periods.add(period);
        }
        cursor2.close();

        //加载教室信息
        try {
            cursor2 = iApp.getEachDBManager().rawQuery("room", null, null, null, null, null);
            while (cursor2.moveToNext()) {

                Room room = new Room(cursor2);
                rooms.put(room.getRoomId(), room);
            }
            cursor2.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //加载学期信息
        cursor2 = iApp.getEachDBManager().rawQuery("term", null, null, null, null, null);
        while (cursor2.moveToNext()) {

            Term term = new Term(cursor2);
            terms.add(term);
        }
        cursor2.close();

        //加载上课信息
        cursor2 = iApp.getEachDBManager().rawQuery("lesson", null, "term_id = ? and lesson_status = ?", new String[]{iApp.getCurrTermId() + "", "20301"}, null, null);
        while (cursor2.moveToNext()) {

            Lesson lesson = new Lesson(cursor2);
            curLessons.add(lesson);
        }

        cursor2.close();

        //加载通知
        cursor2 = iApp.getEachDBManager().rawQuery("notice", null, null, null, null, null);
        while (cursor2.moveToNext()) {

            Notice notice = new Notice(cursor2);
            notices.add(notice);
        }
        cursor2.close();

        //加载资料
        cursor2 = iApp.getEachDBManager().rawQuery("resdata", null, null, null, null, null);
        while (cursor2.moveToNext()) {

            ResData resData = new ResData(cursor2);
            resDatas.add(resData);
        }
        cursor2.close();
    }

    /*
     * 根据buz_data获取同步时间
     */
    private long getLastSyncTime(int dataId, long termId) {
        long lastSyncTime = 0;
        List<SyncTime> syncTimes = iApp.getSyncTimes();
        for (int i = 0; i < syncTimes.size(); i++) {
            if (syncTimes.get(i).getDataId() == dataId && syncTimes.get(i).getTermId() == termId) {
                lastSyncTime = syncTimes.get(i).getLastSyncTime();
            }
        }
        return lastSyncTime;
    }

    /**
     * 配置iApp参数，初始化DataModule，登录或变更账号
     *
     * @param app
     * @param context
     */
    public static void init(IatApplication app, Context context) {
        iApp = app;
        DataModule.context = context.getApplicationContext();
        //初始化相关属性
        iApp.setTeacher(null);
        iApp.setLastTeaId(null);
        iApp.setLastTeaPwd(null);
        iApp.setSchoolIp(null);
        iApp.setSchoolId(0);
        iApp.setCurrTermId(0);
        iApp.setTermId(0);
        iApp.setLastLocalDataId(0);
        if (iApp.getEachDBManager() != null)
            iApp.getEachDBManager().closeDatabase();
        // Clearing the manager makes the null checks in initUserDb and in the else branch below
        // build a new manager for the account chosen now.
        iApp.setEachDBManager(null);//避免获取到其他账号的数据库
        initSysDB();
        // The per-account database is used only when initSysDB found a last account and a
        // directory named after it exists under the database path. Otherwise data goes to the root
        // data path and the database is opened at the root database path.
        if (Utils.isNoEmpty(iApp.getLastTeaId()) &&
                new File(Utils.getDbPath(context) + "/" + iApp.getLastTeaId()).exists()) {
            initUserDb();
        } else {
            iApp.setUserDataPath(Utils.getDataPath(context));
            // 初始化用户数据库
            if (iApp.getEachDBManager() == null) {
                EachDBHelper dbHelper = new EachDBHelper(DataModule.context, Utils.getDbPath(context));
                dbHelper.createDataBase();
                iApp.setEachDBManager(EachDBManager.getInstance(dbHelper));
            }
        }

        // Built last, because the constructor queries the account database that the steps above
        // have just opened.
        instance = new DataModule();
    }

    /*
     * 初始化当前课程
     */
    private void initCurCourse() {
        Course course = new Course();
        course.setListType(0);
        currCourses.add(0, course);
        course = new Course();
        course.setListType(1);
        currCourses.add(1, course);
        course = new Course();
        course.setListType(3);
        currCourses.add(2, course);
        // Must run after the listType 3 placeholder is added, because each local course is
        // inserted at index 2, ahead of that placeholder.
        localCnt = initLocalCourse();
        course = new Course();
        course.setListType(4);
        currCourses.add(localCnt + 3, course);
    }

    /*
     * 读取本地课程
     */
    private int initLocalCourse() {
        List<InputIp> inputIps = new ArrayList<InputIp>();
        String ipsPath = iApp.getUserDataPath() + "/ips.json";
        if (!new File(ipsPath).exists())
            Utils.makeFile(ipsPath);
        try {
            String ipsStr = Utils.readFile(ipsPath);
            if (Utils.isNoEmpty(ipsStr)) {
                JSONArray ips = new JSONArray(ipsStr);
                for (int i = 0; i < ips.length(); i++) {
                    JSONObject jsonObject = ips.getJSONObject(i);
                    InputIp inputIp = new InputIp(jsonObject.optString("ip"), (jsonObject.optString("courseName") != null && !TextUtils.isEmpty(jsonObject.optString("courseName"))) ? jsonObject.optString("courseName") : context.getString(R.string.no_name_course), jsonObject.optLong("conTime"));
                    if (!inputIps.contains(inputIp))
                        inputIps.add(inputIp);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Each entry becomes a listType 2 course with isAdd 2. The "ip" value is split at ':' into
        // host and port, so "host:8080" gives clazzIp "host" and clazzPort 8080.
        for (int i = 0; i < inputIps.size(); i++) {
            InputIp inputIp = inputIps.get(i);
            Course course = new Course();
            course.setCourseName(inputIp.getCourseName());
            course.setClazzIp(inputIp.getIp().split(":")[0]);
            course.setClazzPort(Integer.parseInt(inputIp.getIp().split(":")[1]));
            course.setListType(2);
            course.setIsAdd(2);
            // Inserting each entry at index 2 puts the local courses in reverse file order.
            currCourses.add(2, course);
        }
        // The count returned is the number of distinct entries, which initCurCourse stores as
        // localCnt.
        return inputIps.size();
    }

    /*
     * 初始化系统公用数据库
     */
    private static void initSysDB() {
        // 初始化公用数据库
        if (iApp.getComDBManager() == null) {
            ComDBHelper comDBHelper = new ComDBHelper(context);
            comDBHelper.createDataBase();
            iApp.setComDBManager(ComDBManager.getInstance(comDBHelper));
        }
        Cursor cursor = iApp.getComDBManager().rawQuery("teacher", null, "is_last_login = ?", new String[]{"1"}, null, null);
        Teacher teacher = null;
        // A null cursor or no matching row leaves the values that init cleared just before.
        if (cursor != null) {
            if (cursor.moveToNext()) {
                teacher = new Teacher(cursor);
                iApp.setTeacher(teacher);
                iApp.setLastTeaId(teacher.getAccount());
                iApp.setLastTeaPwd(teacher.getPwd());
                iApp.setSchoolIp(teacher.getSchoolIp());
                iApp.setCurrTermId(teacher.getCurrTerm());
                iApp.setSchoolId(teacher.getSchoolId());
                iApp.setOwnId(teacher.getTeacherId());
                iApp.setLastLocalDataId(teacher.getLastLocalDataId());
                iApp.setUseTime(teacher.getUseTime());
            }
            cursor.close();
        }
    }

    /*
     * 不是第一次使用要初始化相应的数据库
     */
    private static void initUserDb() {
        String path = Utils.getDbPath(context) + "/" + iApp.getLastTeaId();
        String dataPath = Utils.getDataPath(context) + "/" + iApp.getLastTeaId();
        Utils.makeDir(dataPath);
        iApp.setUserDataPath(dataPath);
        // 初始化用户数据库
        if (iApp.getEachDBManager() == null) {
            EachDBHelper dbHelper = new EachDBHelper(context, path);
            dbHelper.createDataBase();
            iApp.setEachDBManager(EachDBManager.getInstance(dbHelper));
        }
    }

    /**
     * 添加消息提示
     *
     * @param notice
     * @param ma
     */
    public void addNotice(Notice notice, EachDBManager ma) {
        if (notices != null && !notices.contains(notice))
            notices.add(notice);

        EventBus.getDefault().post(new DataEvent(9));
    }

    /**
     * 根据courseId获取课程
     *
     * @param courseId
     * @return
     */
    public Course getCourse(String courseId) {
        Course course = null;
        boolean isCur = false;
        for (int i = 0; i < currCourses.size(); i++) {
            if (Utils.isNoEmpty(currCourses.get(i).getCourseId()) && currCourses.get(i).getCourseId().equals(courseId) && currCourses.get(i).getListType() == 5) {
                course = currCourses.get(i);
                isCur = true;
                break;
            }
        }
        if (!isCur) {
            for (int i = 0; i < hiscourses.size(); i++) {
                if (Utils.isNoEmpty(hiscourses.get(i).getCourseId()) && hiscourses.get(i).getCourseId().equals(courseId))
                    return hiscourses.get(i);
            }
        }
        return course;
    }

    /**
     * 获取当前学期的课程
     *
     * @return
     */
    public List<Course> getCurrCourses() {
        return currCourses;
    }

    /**
     * 获取课程记录及相关信息
     *
     * @return
     */
    public List<Lesson> getCurrLessons() {
        List<Lesson> lessons = (List<Lesson>) ((ArrayList<Lesson>) curLessons).clone();
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Collections.sort(lessons, new Comparator<Lesson>() {
            @Override
            public int compare(Lesson o1, Lesson o2) {
                try {
                    String sta = instance.getPeriodStaTime(o1.getStaNum(), instance.getRoomPId(o1.getRoomId()));
                    String dateTime1 = o1.getDate() + " " + sta;
                    String sta2 = instance.getPeriodStaTime(o2.getStaNum(), instance.getRoomPId(o2.getRoomId()));
                    String dateTime2 = o2.getDate() + " " + sta2;
                    // A lesson counts as late when it has no date or no start time could be found
                    // for its period. Late lessons sort after all timed lessons, and two late
                    // lessons compare as equal.
                    boolean late1 = o1 == null || o1.getDate() == null || !Utils.isNoEmpty(sta);
                    boolean late2 = o2 == null || o2.getDate() == null || !Utils.isNoEmpty(sta2);
                    if (late1 || late2) {
                        return late1 == late2 ? 0 : (late1 ? 1 : -1);
                    }
                    if (formatter.parse(dateTime1).getTime() > formatter.parse(dateTime2).getTime()) {
                        return 1;
                    } else if (formatter.parse(dateTime1).getTime() == formatter.parse(dateTime2).getTime()) {
                        return 0;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return 0;
                }
                return -1;
            }
        });
        return lessons;
    }

    /**
     * 获取当前使用的学期
     *
     * @return
     */
    public Term getCurrTerm() {
        for (int i = 0; i < terms.size(); i++) {
            if (terms.get(i).getTermId() == iApp.getCurrTermId())
                return terms.get(i);
        }
        return null;
    }

    /**
     * 获取历史课程
     *
     * @return
     */
    public List<Course> getHisCourses() {
        return hiscourses;
    }

    /**
     * 获取带课程
     *
     * @return
     */
    public List<Course> getLessonCourses() {
        // lessonCourses is rebuilt on every call. contains only stops the same entry from being
        // added twice.
        lessonCourses.clear();
        for (int i = 0; i < currCourses.size(); i++) {
            if (currCourses.get(i).getTermId() == iApp.getCurrTermId() && !lessonCourses.contains(currCourses.get(i)))
                lessonCourses.add(currCourses.get(i));
        }
        return lessonCourses;
    }

    /**
     * 获取本地课程数量
     *
     * @return
     */
    public int getLocalCnt() {
        return localCnt;
    }

    public List<Notice> getNotices() {
        return notices;
    }

    /**
     * 根据seq获取period
     *
     * @param seq
     * @return
     */
    public String getPeriodStaTime(int seq, long roomPId) {
        String sta = "";
        for (int i = 0; i < periods.size(); i++) {
            Period period = periods.get(i);
            if (period.getSeq() == seq && period.getRoomId() == roomPId) {
                sta = period.getStartTime();
                break;
            }
        }
        if (!Utils.isNoEmpty(sta)) {
            for (int i = 0; i < periods.size(); i++) {
                Period period = periods.get(i);
                if (period.getSeq() == seq && period.getRoomId() == 0)
                    return period.getStartTime();
            }
        }
        return sta;
    }

    /**
     * Returns a copy sorted by seq ascending, so callers can reorder it without touching the
     * cached list. updateBaseData also sorts the cached list in place.
     */
    public List<Period> getPeriods() {
        List<Period> periods1 = (List<Period>) ((ArrayList<Period>) periods).clone();
        Collections.sort(periods1, new Comparator<Period>() {
            @Override
            public int compare(Period periodOne, Period periodTwo) {
                if (periodOne.getSeq() > periodTwo.getSeq()) {
                    return 1;
                } else if (periodOne.getSeq() == periodTwo.getSeq()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        return periods1;
    }

    public List<ResData> getResDatas() {
        return resDatas;
    }

    //返回roomId对应的场地pId
    public long getRoomPId(long roomId) {
        long roomPId = 0;
        if (rooms.containsKey(roomId)) {
            Room room = rooms.get(roomId);
            if (room.getpId() != 0) {
                if (rooms.containsKey(room.getpId())) {
                    room = rooms.get(room.getpId());
                    if (room.getpId() != 0) {
                        if (rooms.containsKey(room.getpId())) {
                            room = rooms.get(room.getpId());
                            if (room.getpId() != 0)
                                return room.getpId();
                        } else {
                            return roomPId;
                        }
                    }
                    roomPId = room.getRoomId();
                }
            } else {
                roomPId = room.getRoomId();
            }
        }
        return roomPId;
    }

    //获取场地名
    public String getRoomname(long roomId) {
        String roomname = "";
        if (rooms.containsKey(roomId)) {
            Room room = rooms.get(roomId);
            roomname = room.getRoomName();
            if (room.getpId() != 0) {
                if (rooms.containsKey(room.getpId())) {
                    room = rooms.get(room.getpId());
                    roomname = room.getRoomName() + roomname;
                    if (room.getpId() != 0) {
                        if (rooms.containsKey(room.getpId())) {
                            room = rooms.get(room.getpId());
                            roomname = room.getRoomName() + roomname;
                        }
                    }
                }
            }
        }
        return roomname;
    }

    /**
     * Returns the live map that updateBaseData changes.
     */
    public Map<Long, Room> getRooms() {
        return rooms;
    }

    /**
     * 根据命令ID获取相应的学期
     *
     * @param termId
     * @return
     */
    public Term getTerm(long termId) {
        for (int i = 0; i < terms.size(); i++) {
            if (terms.get(i).getTermId() == termId)
                return terms.get(i);
        }
        return null;
    }

    /**
     * Sorts the shared list in place by start date ascending (compare returns 1 when the first
     * argument starts later), so callers and later lookups see the sorted order.
     */
    public List<Term> getTerms() {
        Collections.sort(terms, new Comparator<Term>() {
            @Override
            public int compare(Term term2, Term term1) {
                if (term2.getTermStaDate() > term1.getTermStaDate()) {
                    return 1;
                } else if (term2.getTermStaDate() == term1.getTermStaDate()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        return terms;
    }

    /**
     * Builds a centred dialog with only the account field visible. The password field and its icon
     * are hidden, and onLogin receives an empty password. Cancel dismisses the dialog and sends
     * message 5 to the handler. Login with an empty account only shows an error on the field, and
     * a successful login does not dismiss the dialog here.
     */
    public Dialog idLoginDialog(final Context context, final Handler handler, final LoginCallBack callBack) {
        final Dialog dialog = new Dialog(context, R.style.Dialog_FS);
        final View view = LayoutInflater.from(context).inflate(R.layout.persent_lesson_login, null);
        final EditText id_et = (EditText) view.findViewById(R.id.et_id);//账号
        final EditText pwd_et = (EditText) view.findViewById(R.id.et_pwd);//密码
        TextView login = (TextView) view.findViewById(R.id.login);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        view.findViewById(R.id.pwd_img).setVisibility(View.GONE);

        pwd_et.setVisibility(View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                handler.sendEmptyMessage(5);
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lesson_id = id_et.getText().toString();
                if (TextUtils.isEmpty(lesson_id)) {
                    id_et.setError(context.getString(R.string.account_null));
                } else {
                    callBack.onLogin(lesson_id, "");
                }
            }
        });

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // The width is the screen width from iApp minus 300 pixels, and the height wraps the
        // content.
        lp.width = iApp.getScreenWidth() - 300;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        return dialog;
    }

    /**
     * Stores the school address and id from the response when the center is non-empty. When the
     * account or password differs from the last login, it switches accounts: clears the session,
     * unmarks the previous account, writes the new account row, rebuilds DataModule through init,
     * and refreshes the data and home fragments. Finally it reloads the teacher row and passes any
     * videos to Persent.current.
     */
    public void lessonLogin(TLessonProto.TLessonLoginRes res, final String lesson_id, final String pwd) {

        if (Utils.isNoEmpty(res.getCenter())) {
            ContentValues values = new ContentValues();
            values.put("school_ip", res.getCenter());
            values.put("school_id", res.getSchoolId());
            iApp.getComDBManager().rawInsert("teacher", values, "account=?", new String[]{lesson_id});
            iApp.setSchoolIp(res.getCenter());
            iApp.setSchoolId(res.getSchoolId());
        }

        // Compared before setLastTeaPwd below, so a changed password also takes the switch path
        // and rebuilds all data.
        if (!lesson_id.equals(iApp.getLastTeaId()) || !pwd.equals(iApp.getLastTeaPwd())) {
            iApp.setmSession("");//清除会话信息
            if (Utils.isNoEmpty(iApp.getLastTeaId())) {
                ContentValues values = new ContentValues();
                values.put("is_last_login", 0);
                iApp.getComDBManager().updateTable("teacher", values, "account=?", new String[]{iApp.getLastTeaId()});
            }
             /*插入新的用户记录*/
            ContentValues values = new ContentValues();
            values.put("account", lesson_id);
            values.put("pwd", pwd);
            values.put("is_last_login", 1);
            if (Utils.isNoEmpty(res.getCenter()))
                values.put("school_ip", res.getCenter());
            if (res.getSchoolId() > 0)
                values.put("school_id", res.getSchoolId());
            iApp.getComDBManager().rawInsert("teacher", values, "account=?", new String[]{lesson_id});
            iApp.setLastTeaId(lesson_id);
            Utils.makeDir(Utils.getDbPath(context) + "/" + iApp.getLastTeaId());
            // init replaces instance with a new object. The rest of this method works only through
            // iApp and static state, so it does not depend on this old object's lists.
            DataModule.init(iApp, context);
            DataFragment.current.refresh2();
            HomePageFragment.current.loadAgain();
        }
        // Set after the comparison above, so the next login compares against this password.
        iApp.setLastTeaPwd(pwd);
        try {
            Cursor cursor = iApp.getComDBManager().rawQuery("teacher", null, "account=?", new String[]{lesson_id}, null, null);
            Teacher teacher = null;
            if (cursor.moveToNext()) {
                teacher = new Teacher(cursor);
                iApp.setTeacher(teacher);
            }
            cursor.close();

            // Each TVideoPb is copied field by field, and Persent.current receives the list only
            // when the response carries at least one video.
            if (res.getVideosCount() > 0) {
                List<Video> videos = new ArrayList<>();
                for (int i = 0; i < res.getVideosCount(); i++) {
                    TLessonProto.TVideoPb videoPb = res.getVideos(i);
                    Video video = new Video();
                    video.setName(videoPb.getName());
                    video.setSmallPath(videoPb.getSmallPath());
                    video.setBigPath(videoPb.getBigPath());
                    videos.add(video);
                }

                Persent.current.setVideos(videos);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only stores the count. It does not move the listType 4 placeholder that initCurCourse placed
     * using the old count.
     */
    public void setLocalCnt(int localCnt) {
        this.localCnt = localCnt;
    }

    /**
     * 基础信息更新
     *
     * @param res
     */
    public void updateBaseData(TeacherProto.TSyncBaseRes res, Activity context) {
        iApp.getEachDBManager().getWritableDatabase().beginTransaction();
        try {
            if (res.getTermsCount() > 0) {
                for (int i = 0; i < res.getTermsCount(); i++) {
                    TeacherProto.TTermPb termPb = res.getTerms(i);
                    Term term = new Term(termPb);
                    if (termPb.getStatus() == TeacherProto.TDataStatus.TDS_NORMAL) {
                        term.save(iApp.getEachDBManager());
                        // Term equality decides whether to merge or add, while the merge loop
                        // matches on term id and copies the name and the start and end dates.
                        if (terms.contains(term)) {
                            for (int j = 0; j < terms.size(); j++) {
                                if (terms.get(j).getTermId() == term.getTermId()) {
                                    terms.get(j).setTermName(term.getTermName());
                                    terms.get(j).setTermStaDate(term.getTermStaDate());
                                    terms.get(j).setTermEndDate(term.getTermEndDate());
                                }
                            }
                        } else
                            terms.add(term);
                    } else {
                        iApp.getEachDBManager().deleteTable("term", "term_id = ?", new String[]{term.getTermId() + ""});
                        if (terms.contains(term))
                            terms.remove(term);
                    }
                }
            }
            if (res.getPeriodsCount() > 0) {
                for (int i = 0; i < res.getPeriodsCount(); i++) {
                    TeacherProto.TPeriodPb periodPb = res.getPeriods(i);
                    Period period = new Period(periodPb);
                    if (periodPb.getStatus() == TeacherProto.TDataStatus.TDS_NORMAL) {
                        period.save(iApp.getEachDBManager());
                        if (periods.contains(period)) {
                            for (int j = 0; j < periods.size(); j++) {
                                // A period is identified by period id and room id together, since
                                // the same period id can exist for several rooms.
                                if (periods.get(j).getPeriodId() == period.getPeriodId() && periods.get(j).getRoomId() == period.getRoomId()) {
                                    periods.get(j).setStartTime(period.getStartTime());
                                    periods.get(j).setEndTime(period.getEndTime());
                                    periods.get(j).setSeq(period.getSeq());
                                }
                            }
                        } else {
                            periods.add(period);
                        }
                    } else {
                        iApp.getEachDBManager().deleteTable("period", "period_id = ? and room_id = ?", new String[]{period.getPeriodId() + "", period.getRoomId() + ""});
                        if (periods.contains(period))
                            periods.remove(period);
                    }
                }
                // The fragment refresh is posted to the UI thread, because this method runs inside
                // a database transaction that may not be on it.
                if (CourseFragment.current != null) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CourseFragment.current.refresh();
                        }
                    });
                }
                // Sorting by seq here keeps the cached periods ordered like the copy getPeriods
                // returns.
                Collections.sort(periods, new Comparator<Period>() {
                    @Override
                    public int compare(Period periodOne, Period periodTwo) {
                        if (periodOne.getSeq() > periodTwo.getSeq()) {
                            return 1;
                        } else if (periodOne.getSeq() == periodTwo.getSeq()) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                });

            }
            if (res.getRoomsCount() > 0) {
                for (int i = 0; i < res.getRoomsCount(); i++) {
                    TeacherProto.TRoomPb roomPb = res.getRooms(i);
                    Room room = new Room(roomPb);
                    if (roomPb.getStatus() == TeacherProto.TDataStatus.TDS_NORMAL) {
                        room.save(iApp.getEachDBManager());
                        // Existing rooms are changed in place (name, parent, type), so objects
                        // already fetched from getRooms see the new values.
                        if (rooms.containsKey(room.getRoomId())) {
                            rooms.get(room.getRoomId()).setRoomName(room.getRoomName());
                            rooms.get(room.getRoomId()).setpId(room.getpId());
                            rooms.get(room.getRoomId()).setType(room.getType());
                        } else
                            rooms.put(room.getRoomId(), room);
                    } else {
                        iApp.getEachDBManager().deleteTable("room", "room_id = ?", new String[]{room.getRoomId() + ""});
                        if (rooms.containsKey(room.getRoomId()))
                            rooms.remove(room.getRoomId());
                    }
                }

                if (CourseFragment.current != null) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CourseFragment.current.refresh();
                        }
                    });
                }
            }
            // The sync time is recorded before the transaction is marked successful, so a failure
            // here also rolls back this batch's database changes.
            Utils.updateTime(iApp, Utils.SYNC_BASE, Utils.SYNC_COM, res.getLastSyncTime());
            iApp.getEachDBManager().getWritableDatabase().setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("****base" + ex.getMessage());
        } finally {
            iApp.getEachDBManager().getWritableDatabase().endTransaction();
        }
    }

    /**
     * chat
     *
     * @param pb
     * @param ma
     */
    public void updateChat(CommunalProto.ChatPb pb, EachDBManager ma) {
        Chat chat = new Chat(pb);

        boolean isCur = false;
        // This loop does not break, so every listType 5 current entry with this course id receives
        // the chat.
        for (int i = 0; i < currCourses.size(); i++) {
            if (Utils.isNoEmpty(currCourses.get(i).getCourseId()) && currCourses.get(i).getCourseId().equals(chat.getCourseId()) && currCourses.get(i).getListType() == 5) {
                isCur = true;
                List<Chat> chats = currCourses.get(i).getChats(ma);
                if (chats.contains(chat)) {
                    for (int a = 0; a < chats.size(); a++) {
                        if (chats.get(a).getMsgId() == chat.getMsgId()) {
                            chats.get(a).updateCenter(chat, ma);
                            break;
                        }
                    }
                } else {
                    chat.save(ma);
                    chats.add(chat);
                }
            }
        }
        if (!isCur) {
            for (int i = 0; i < hiscourses.size(); i++) {
                if (hiscourses.get(i).getCourseId().equals(chat.getCourseId())) {
                    List<Chat> chats = hiscourses.get(i).getChats(ma);
                    if (chats.contains(chat)) {
                        for (int a = 0; a < chats.size(); a++) {
                            if (chats.get(a).getMsgId() == chat.getMsgId()) {
                                chats.get(a).updateCenter(chat, ma);
                                break;
                            }
                        }
                    } else {
                        chat.save(ma);
                        chats.add(chat);
                    }
                }
            }
        }
        EventBus.getDefault().post(new DataEvent(8));
    }

    /**
     * Same per-chat handling as updateChat, applied to each chat in the sync response. Event 8 is
     * posted only when the response held chats, and the chat sync time is recorded either way.
     */
    public void updateChats(CommunalProto.SyncChatRes res, EachDBManager ma) {
        for (int i = 0; i < res.getChatsCount(); i++) {
            CommunalProto.ChatPb chatPb = res.getChats(i);
            Chat chat = new Chat(chatPb);
            boolean isCur = false;
            for (int a = 0; a < currCourses.size(); a++) {
                if (Utils.isNoEmpty(currCourses.get(a).getCourseId()) && currCourses.get(a).getCourseId().equals(chat.getCourseId()) && currCourses.get(a).getListType() == 5) {
                    isCur = true;
                    List<Chat> chats = currCourses.get(a).getChats(ma);
                    if (chats.contains(chat)) {
                        for (int b = 0; b < chats.size(); b++) {
                            if (chats.get(b).getMsgId() == chat.getMsgId()) {
                                chats.get(b).updateCenter(chat, ma);
                                break;
                            }
                        }
                    } else {
                        chat.save(ma);
                        chats.add(chat);
                    }
                }
            }
            if (!isCur) {
                for (int a = 0; a < hiscourses.size(); a++) {
                    if (hiscourses.get(a).getCourseId().equals(chat.getCourseId())) {
                        List<Chat> chats = hiscourses.get(a).getChats(ma);
                        if (chats.contains(chat)) {
                            for (int b = 0; b < chats.size(); b++) {
                                if (chats.get(b).getMsgId() == chat.getMsgId()) {
                                    chats.get(b).updateCenter(chat, ma);
                                    break;
                                }
                            }
                        } else {
                            chat.save(ma);
                            chats.add(chat);
                        }
                    }
                }
            }
        }
        if (res.getChatsCount() > 0)
            EventBus.getDefault().post(new DataEvent(8));
        Utils.updateTime(iApp, Utils.SYNC_CHAT, Utils.SYNC_COM, res.getLastSyncTime());
    }

    /**
     * course
     *
     * @param res
     */
    public void updateCourse(TeacherProto.TSyncCourseRes res, Activity context) {

        if (res.getCoursesCount() > 0) {
            for (int i = 0; i < res.getCoursesCount(); i++) {
                TeacherProto.TCoursePb coursePb = res.getCourses(i);
                Course course = new Course(coursePb);
                if (course.getTermId() == iApp.getCurrTermId() || course.getCourseType() == 18001) {
                    boolean isCur = false;
                    for (int k = 0; k < currCourses.size(); k++) {
                        if (Utils.isNoEmpty(currCourses.get(k).getCourseId()) && currCourses.get(k).getListType() == 5) {
                            if (currCourses.get(k).getCourseId().equals(course.getCourseId())) {
                                if (course.getStatus() != 5) {
                                    currCourses.get(k).update(course, iApp.getEachDBManager());
                                    if (course.getIconData() != null && course.getIconData().getDataId() > 0) {
                                        // The icon file path is <user data path>/<course id>/<icon
                                        // data id>.<icon data>, and it is deleted only when it
                                        // exists.
                                        File file = new File(iApp.getUserDataPath() + "/" + course.getCourseId() + "/" + course.getIconData().getDataId() + "." + course.getIconData().getData());
                                        if (file.exists())
                                            file.delete();
                                    }
                                } else {
                                    currCourses.get(k).delCourse(iApp.getEachDBManager());
                                    // The loop breaks right after remove, so the index shift from
                                    // removing does not skip entries.
                                    currCourses.remove(k);
                                }
                                isCur = true;
                                break;

                            }
                        }
                    }
                    // A new current course gets listType 5 so that getCourse and the chat methods
                    // can find it.
                    if (!isCur && course.getStatus() != 5) {
                        course.setListType(5);
                        course.save(iApp.getEachDBManager());
                        currCourses.add(course);
                    }
                } else {
                    if (hiscourses.contains(course)) {
                        for (int k = 0; k < hiscourses.size(); k++) {
                            if (hiscourses.get(k).getCourseId().equals(course.getCourseId())) {
                                if (course.getStatus() != 5) {
                                    hiscourses.get(k).update(course, iApp.getEachDBManager());
                                    if (course.getIconData() != null && course.getIconData().getDataId() > 0) {
                                        File file = new File(iApp.getUserDataPath() + "/" + course.getCourseId() + "/" + course.getIconData().getDataId() + "." + course.getIconData().getData());
                                        if (file.exists())
                                            file.delete();
                                    }
                                } else {
                                    hiscourses.get(k).delCourse(iApp.getEachDBManager());
                                    hiscourses.remove(k);
                                }
                                break;
                            }
                        }
                    } else if (course.getStatus() != 5) {
                        course.save(iApp.getEachDBManager());
                        hiscourses.add(course);
                    }
                }

                if (course.getStatus() == 5) {
                    // Reads the deleted course's lessons from the database by its id before
                    // marking each one 20302, which takes them out of the active set used by
                    // curLessons.
                    List<Lesson> lessons = course.getLessons(iApp.getEachDBManager(), false);
                    for (int l = 0; l < lessons.size(); l++) {
                        Lesson lesson = lessons.get(l);
                        lesson.setStatus(20302, iApp.getEachDBManager());

                        if (curLessons.contains(lesson)) {
                            curLessons.remove(lesson);
                        }
                    }
                }
            }

        }
        //已读信息更新
        if (res.getCourseIdsCount() > 0) {
            for (int i = 0; i < res.getCourseIdsCount(); i++) {
                long courseId = res.getCourseIds(i);
                boolean isCur = false;
                for (int k = 0; k < currCourses.size(); k++) {
                    if (Utils.isNoEmpty(currCourses.get(k).getCourseId()) && currCourses.get(k).getCourseId().equals(courseId + "") && currCourses.get(k).getListType() == 5) {
                        currCourses.get(k).setReaded(0, iApp.getEachDBManager());
                        isCur = true;
                        break;
                    }
                }
                if (!isCur) {
                    for (int j = 0; j < hiscourses.size(); j++) {
                        if (hiscourses.get(j).getCourseId().equals(courseId + "")) {
                            hiscourses.get(j).setReaded(0, iApp.getEachDBManager());
                            break;
                        }
                    }
                }
            }
        }
        // One UI refresh covers both parts of the response and is posted only when either part
        // carried data. The fragment is null-checked on the UI thread when the task runs.
        if (res.getCoursesCount() > 0 || res.getCourseIdsCount() > 0) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (CourseFragment.current != null) {
                        CourseFragment.current.refresh();
                        CourseFragment.current.courseRefresh();
                    }

                }
            });
        }

        // The course finish flag is set after every course response, unlike the lesson, member,
        // notice and resource flags, which depend on the batch size.
        iApp.getSysConfig().setCourseFinish(true);
        Utils.updateTime(iApp, Utils.SYNC_COURSE, Utils.SYNC_COM, res.getLastSyncTime());
    }

    /**
     * course member
     *
     * @param res
     * @param ad
     */
    public void updateCourseMember(TeacherProto.TSyncCourseMemberRes res, EachDBManager ad) {
        if (res.getCoursesCount() > 0) {
            for (int i = 0; i < res.getCoursesCount(); i++) {
                TeacherProto.TCourseSPb courseSPb = res.getCourses(i);
                String courseId = courseSPb.getCourseId() + "";
                Course course = getCourse(courseId);
                if (course != null && courseSPb.getMembersCount() > 0) {
                    for (int j = 0; j < courseSPb.getMembersCount(); j++) {
                        TeacherProto.TCourseMemberPb courseMemberPb = courseSPb.getMembers(j);

                        Member member = null;
                        Cursor cursor = iApp.getEachDBManager().rawQuery("member", null, "member_id = ?", new String[]{courseMemberPb.getMemberId() + ""}, null, null);
                        if (cursor.moveToNext()) {
                            member = new Member(cursor, courseMemberPb.getRole().getNumber(), courseMemberPb.getStatus().getNumber(), ad);
                        }
                        cursor.close();
                        if (member != null) {
                            if (courseMemberPb.getRole() == TeacherProto.TMemberRole.MR_STUDENT
                                    || courseMemberPb.getRole() == TeacherProto.TMemberRole.MR_TEACHER) {
                                if (courseMemberPb.getStatus() == TeacherProto.TMemberStatus.MS_NORMAL
                                        || courseMemberPb.getStatus() == TeacherProto.TMemberStatus.MS_OVER) {
                                    course.addUpdateMember(member, iApp);
                                } else if (courseMemberPb.getStatus() == TeacherProto.TMemberStatus.MS_DELETE)
                                    course.delMember(member, iApp);
                            }
                        }
                    }
                }
            }
        }
        Utils.updateTime(iApp, Utils.SYNC_COURSE_MEMBER, Utils.SYNC_COM, res.getLastSyncTime());
    }

    /**
     * 上课信息更新
     *
     * @param res
     * @param context
     */
    public void updateLesson(TeacherProto.SyncLessonRes res, Activity context) {
        if (res.getLessonsCount() > 0) {
            for (int i = 0; i < res.getLessonsCount(); i++) {
                TeacherProto.TLessonPb lessonPb = res.getLessons(i);
                Lesson lesson = new Lesson(lessonPb);
                Course course = getCourse(lesson.getCourseId());
                if (course != null) {
                    List<Lesson> lessons = course.getLessons(iApp.getEachDBManager(), false);
                    if (!lessons.contains(lesson)) {
                        // A lesson that is not yet known and not active is not stored or deleted
                        // in this branch.
                        if (lesson.getStatus() == 20301) {
                            lesson.save(iApp.getEachDBManager());
                            lessons.add(lesson);
                        }
                    } else {
                        if (lesson.getStatus() == 20301) {
                            for (int l = 0; l < lessons.size(); l++) {
                                if (lessons.get(l).getLessonId().equals(lesson.getLessonId())) {
                                    lessons.get(l).update(lesson, iApp.getEachDBManager());
                                    break;
                                }
                            }
                        } else {
                            lessons.remove(lesson);
                            iApp.getEachDBManager().deleteTable("lesson", "lesson_id = ?", new String[]{lesson.getLessonId()});
                        }
                    }
                } else {
                    if (lesson.getStatus() == 20301) {
                        lesson.save(iApp.getEachDBManager());
                    } else
                        iApp.getEachDBManager().deleteTable("lesson", "lesson_id = ?", new String[]{lesson.getLessonId()});
                }
                // Runs for every lesson whatever the course branch above did, so curLessons
                // follows the server even for lessons whose course is not loaded.
                if (lesson.getTermId() == iApp.getCurrTermId()) {
                    if (curLessons.contains(lesson)) {
                        if (lesson.getStatus() == 20301) {
                            for (int l = 0; l < curLessons.size(); l++) {
                                if (curLessons.get(l).getLessonId().equals(lesson.getLessonId())) {
                                    curLessons.get(l).update(lesson, null);
                                }
                            }
                        } else {
                            curLessons.remove(lesson);
                        }
                    } else {
                        if (lesson.getStatus() == 20301) {
                            curLessons.add(lesson);
                        }
                    }

                }
            }
            if (CourseFragment.current != null) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CourseFragment.current.refresh();
                        CourseFragment.current.courseRefresh();
                    }
                });
            }
            if (HomePageFragment.current != null) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HomePageFragment.current.refresh();
                    }
                });
            }
        }
        // A response with fewer than 100 lessons sets the lesson finish flag, and one with 100 or
        // more leaves it unset.
        if (res.getLessonsCount() < 100) {
            iApp.getSysConfig().setLessonFinish(true);
        }
        Utils.updateTime(iApp, Utils.SYNC_LESSON, Utils.SYNC_COM, res.getLastSyncTime());
    }

    /**
     * member
     *
     * @param res
     * @param ad
     */
    public void updateMember(TeacherProto.TSyncMemberRes res, EachDBManager ad) {
        if (res.getMembersCount() > 0) {
            for (int i = 0; i < res.getMembersCount(); i++) {
                TeacherProto.TMemberPb memberPb = res.getMembers(i);
                Member member = new Member(memberPb);
                member.save(ad);
                if (getLastSyncTime(Utils.SYNC_MEMBER, Utils.SYNC_COM) > 0) {
                    boolean isContain = false;
                    for (int j = 0; j < currCourses.size(); j++) {
                        Course course = currCourses.get(j);
                        // Every current course whose member list contains the member is updated.
                        if (course.getMembers(ad).contains(member)) {
                            isContain = true;
                            course.addUpdateMember(member, iApp);
                        }
                    }
                    if (!isContain) {
                        for (int j = 0; j < hiscourses.size(); j++) {
                            Course course = hiscourses.get(j);
                            if (course.getMembers(ad).contains(member)) {
                                course.addUpdateMember(member, iApp);
                            }
                        }
                    }
                }
            }
        }
        // Fewer than 100 members in the response sets the member finish flag.
        if (res.getMembersCount() < 100) {
            iApp.getSysConfig().setMemberFinish(true);
        }
        Utils.updateTime(iApp, Utils.SYNC_MEMBER, Utils.SYNC_COM, res.getLastSyncTime());
    }

    /**
     * notice
     *
     * @param res
     * @param ma
     */
    public void updateNotice(TeacherProto.TSyncNoticeRes res, EachDBManager ma) {

        for (int i = 0; i < res.getNoticesCount(); i++) {
            TeacherProto.TNoticePb noticePb = res.getNotices(i);
            Notice notice = new Notice(noticePb);
            if (notice.getStatus() == 1) {
                if (!notices.contains(notice)) {
                    notice.save(ma);
                    notices.add(notice);
                }
            } else if (notice.getStatus() == 5) {
                if (notices.contains(notice)) {
                    notice.delete(iApp.getEachDBManager());
                    notices.remove(notice);
                }
            }
        }
        if (res.getNoticesCount() > 0) {
            EventBus.getDefault().post(new DataEvent(9));
        }
        // Fewer than 100 notices in the response sets the notice finish flag.
        if (res.getNoticesCount() < 100) {
            iApp.getSysConfig().setNoticeFinish(true);
        }
        Utils.updateTime(iApp, Utils.SYNC_NOTICE, Utils.SYNC_COM, res.getLastSyncTime());
    }

    /**
     * chat revert
     *
     * @param push
     * @param ma
     */
    public void updateQushChat(CommunalProto.PushQushChat push, EachDBManager ma) {
        boolean isCur = false;
        for (int i = 0; i < currCourses.size(); i++) {
            if (Utils.isNoEmpty(currCourses.get(i).getCourseId()) && currCourses.get(i).getCourseId().equals(push.getCourseId()) && currCourses.get(i).getListType() == 5) {
                isCur = true;
                List<Chat> chats = currCourses.get(i).getChats(ma);
                for (int b = 0; b < chats.size(); b++) {
                    if (chats.get(b).getMsgId() == push.getMsgId()) {
                        chats.get(b).setChexiao(ma);

                        break;
                    }
                }
            }
        }
        if (!isCur) {
            for (int i = 0; i < hiscourses.size(); i++) {
                if (hiscourses.get(i).getCourseId().equals(push.getCourseId())) {
                    List<Chat> chats = hiscourses.get(i).getChats(ma);
                    for (int b = 0; b < chats.size(); b++) {
                        if (chats.get(b).getMsgId() == push.getMsgId()) {
                            chats.get(b).setChexiao(ma);

                            break;
                        }
                    }
                }
            }
        }
        EventBus.getDefault().post(new DataEvent(8));
    }


    /**
     * resource chuliu
     *
     * @param res
     * @param ma
     */
    public void updateRes(TeacherProto.TSyncResourcesRes res, EachDBManager ma, Activity context) {

        for (int i = 0; i < res.getResourcesDatasCount(); i++) {
            TeacherProto.TResourcesPb resPb = res.getResourcesDatas(i);
            ResData resData = new ResData(resPb);
            if (!resDatas.contains(resData)) {
                if (resData.getStatus() == 1 || resData.getStatus() == 0) {
                    resData.save(ma);
                    resDatas.add(resData);
                }

            } else {
                if (resData.getStatus() == 1 || resData.getStatus() == 0) {
                    for (int a = 0; a < resDatas.size(); a++) {
                        if (resDatas.get(a).getResId() == resData.getResId()) {
                            resDatas.get(a).update(resData, iApp.getEachDBManager());
                            break;
                        }
                    }
                } else {
                    iApp.getEachDBManager().deleteTable("resdata", "res_id = ?", new String[]{resData.getResId() + ""});
                    resDatas.remove(resData);
                }
            }
        }
        // Fewer than 100 resources in the response sets the resource finish flag.
        if (res.getResourcesDatasCount() < 100) {
            iApp.getSysConfig().setResFinish(true);
        }
        Utils.updateTime(iApp, Utils.SYNC_RES, Utils.SYNC_COM, res.getLastSyncTime());
        if (DataFragment.current != null)
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DataFragment.current.refresh();
                }
            });
    }

    /**
     * 用户登录
     *
     * @param res
     * @param type
     */
    public void updateTeacher(TeacherProto.TLoginRes res, int type) {
        Teacher teacher = new Teacher(res);
        teacher.save(iApp.getComDBManager());
        if (type != 1) {
            // The stored head image is compared as text with the new image's id, so an id of 17
            // matches only a stored "17".
            if (iApp.getTeacher().getHeadImg() == null ||
                    (iApp.getTeacher().getHeadImg() != null && res.getHeadImg() != null && !iApp.getTeacher().getHeadImg().equals(res.getHeadImg().getId() + ""))) {
                File file = new File(iApp.getUserDataPath() + "/head.jpg");
                if (file.exists())
                    file.delete();
                if (MemberFragment.current != null) {
                    MemberFragment.current.initData();
                }
            }
        }

        //重设数据
        iApp.setTeacher(teacher);
        iApp.setLastTeaId(teacher.getAccount());
        // Only iApp's current term id is changed here. The cached course lists stay as loaded
        // until init rebuilds them.
        iApp.setCurrTermId(teacher.getCurrTerm());
        iApp.setOwnId(teacher.getTeacherId());
        iApp.setCenterVersionCode(res.getVersionCode());
    }


}
