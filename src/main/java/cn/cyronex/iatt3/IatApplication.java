/*
 * Keeps the state shared across screens for the signed-in teacher, mostly as plain fields with
 * getters and setters: account, password, session cookie, server address, ids, term, server clock
 * offset, sync times, config, the database managers and the data path. onCreate records the screen
 * size as the default stream size. initApp creates the shared thread pool, which stays null until
 * then. getLastLocalDataId hands out increasing local ids and writes each one back to the teacher
 * row of the common database. getServerTime extrapolates the server clock from the sTime and lTime
 * pair.
 */
package cn.cyronex.iatt3;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;

import cn.cyronex.iatt3.bean.SyncTime;
import cn.cyronex.iatt3.bean.SysConfig;
import cn.cyronex.iatt3.bean.Teacher;
import cn.cyronex.iatt3.utils.ComDBManager;
import cn.cyronex.iatt3.utils.EachDBManager;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局状态: 当前登录教师的账号、会话和服务器信息, 数据库管理器, 共用线程池
 */
public class IatApplication extends Application {

    /**
     * 共用线程池, 同意隐私协议后 initApp 时创建, 之前为 null
     */
    public static ExecutorService executorService;

    private EachDBManager eachDBManager;//当前账号的数据库
    private ComDBManager comDBManager;//公用数据库(teacher 表)
    private String userDataPath;//当前账号的数据目录

    private Teacher teacher;
    private String lastTeaId;//账号
    private String lastTeaPwd;//密码
    /**
     * Starts as an empty string rather than null, so getmSession can be read before any login sets
     * it.
     */
    private String mSession = "";//会话 Cookie
    private String schoolIp;//中心服务器地址 host[:port]
    private long schoolId;
    private long ownId;//教师ID
    private long id;//P2P 登录后服务器分配的ID
    private long currTermId;
    private long termId;
    private long lastLocalDataId;
    private long useTime;
    private int centerVersionCode;
    private int wjCnt;//待填问卷数

    private List<SyncTime> syncTimes;
    private SysConfig sysConfig;

    /**
     * sTime and lTime form one pair: getServerTime adds the local time elapsed since lTime to
     * sTime, so both setters must be given values taken at the same moment.
     */
    private long sTime;//服务器时间
    private long lTime;//取得服务器时间时的本地时间

    /**
     * Default to the screen size captured in onCreate until a setter replaces them.
     */
    private int streamHight;
    private int streamWidth;

    private boolean bgLesson;//后台上课中
    private boolean p2pChatCon;//聊天推送已连接

    /**
     * 推送注册ID: 本应用不接入推送服务, 没有注册ID, 登录时发送空串
     */
    private String registrationID = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Measured once at creation, in the orientation of that moment; getScreenHight and
        // getScreenWidth read the live size on each call, so the two can differ after a rotation.
        streamHight = getResources().getDisplayMetrics().heightPixels;
        streamWidth = getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 同意用户协议与隐私政策后调用
     */
    public void initApp() {
        // The null check makes repeated calls keep the one pool; a cached pool creates threads on
        // demand and reuses idle ones.
        if (executorService == null) {
            executorService = Executors.newCachedThreadPool();
        }
    }

    /**
     * Returns null until initApp has run.
     */
    public ExecutorService getExecutorService() {
        return executorService;
    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    public EachDBManager getEachDBManager() {
        return eachDBManager;
    }

    public void setEachDBManager(EachDBManager eachDBManager) {
        this.eachDBManager = eachDBManager;
    }

    public ComDBManager getComDBManager() {
        return comDBManager;
    }

    public void setComDBManager(ComDBManager comDBManager) {
        this.comDBManager = comDBManager;
    }

    public String getUserDataPath() {
        return userDataPath;
    }

    public void setUserDataPath(String userDataPath) {
        this.userDataPath = userDataPath;
    }

    public Teacher getTeacher() {
        return teacher;
    }

    public void setTeacher(Teacher teacher) {
        this.teacher = teacher;
    }

    public String getLastTeaId() {
        return lastTeaId;
    }

    public void setLastTeaId(String lastTeaId) {
        this.lastTeaId = lastTeaId;
    }

    public String getLastTeaPwd() {
        return lastTeaPwd;
    }

    public void setLastTeaPwd(String lastTeaPwd) {
        this.lastTeaPwd = lastTeaPwd;
    }

    public String getmSession() {
        return mSession;
    }

    public void setmSession(String mSession) {
        this.mSession = mSession;
    }

    public String getSchoolIp() {
        return schoolIp;
    }

    public void setSchoolIp(String schoolIp) {
        this.schoolIp = schoolIp;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public long getOwnId() {
        return ownId;
    }

    public void setOwnId(long ownId) {
        this.ownId = ownId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCurrTermId() {
        return currTermId;
    }

    public void setCurrTermId(long currTermId) {
        this.currTermId = currTermId;
    }

    public void setTermId(long termId) {
        this.termId = termId;
    }

    /**
     * 分配一个新的本地数据ID, 并记入当前账号的 teacher 行(last_local_data_id), 重启后不重复
     */
    public synchronized long getLastLocalDataId() {
        // Increments before use, so after setLastLocalDataId(5) the next call returns 6;
        // synchronized keeps two threads from receiving the same id.
        lastLocalDataId++;
        // Without a common database or an account, the new value lives only in memory.
        if (comDBManager != null && lastTeaId != null) {
            ContentValues values = new ContentValues();
            values.put("last_local_data_id", lastLocalDataId);
            // Stores the id just handed out in the row whose account equals lastTeaId, so passing
            // the stored value back to setLastLocalDataId continues after it.
            comDBManager.updateTable("teacher", values, "account = ?", new String[]{lastTeaId});
        }
        return lastLocalDataId;
    }

    public synchronized void setLastLocalDataId(long lastLocalDataId) {
        this.lastLocalDataId = lastLocalDataId;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public List<SyncTime> getSyncTimes() {
        return syncTimes;
    }

    public void setSyncTimes(List<SyncTime> syncTimes) {
        this.syncTimes = syncTimes;
    }

    public SysConfig getSysConfig() {
        return sysConfig;
    }

    public void setSysConfig(SysConfig sysConfig) {
        this.sysConfig = sysConfig;
    }

    public int getCenterVersionCode() {
        return centerVersionCode;
    }

    public void setCenterVersionCode(int centerVersionCode) {
        this.centerVersionCode = centerVersionCode;
    }

    /**
     * 当前服务器时间(ms), 尚未取得时为 0
     */
    public long getServerTime() {
        // A non-positive sTime means no server time was recorded, so 0 is returned instead of a
        // bare elapsed interval.
        if (sTime <= 0) {
            return 0;
        }
        // Example: sTime 1,000,000 and lTime 400,000, read when the local clock shows 400,500,
        // give 1,000,500.
        return sTime + (System.currentTimeMillis() - lTime);
    }

    public void setsTime(long sTime) {
        this.sTime = sTime;
    }

    public void setlTime(long lTime) {
        this.lTime = lTime;
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public int getStreamHight() {
        return streamHight;
    }

    public void setStreamHight(int streamHight) {
        this.streamHight = streamHight;
    }

    public int getStreamWidth() {
        return streamWidth;
    }

    public void setStreamWidth(int streamWidth) {
        this.streamWidth = streamWidth;
    }

    /**
     * Reads the installed package's versionCode; if the package lookup fails it reports 0.
     */
    public int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public int getWjCnt() {
        return wjCnt;
    }

    public void setWjCnt(int wjCnt) {
        this.wjCnt = wjCnt;
    }

    public boolean isBgLesson() {
        return bgLesson;
    }

    public void setBgLesson(boolean bgLesson) {
        this.bgLesson = bgLesson;
    }

    public boolean isP2pChatCon() {
        return p2pChatCon;
    }

    public void setP2pChatCon(boolean p2pChatCon) {
        this.p2pChatCon = p2pChatCon;
    }

    /**
     * Has no setter, so it always returns the empty string set at declaration.
     */
    public String getRegistrationID() {
        return registrationID;
    }
}
