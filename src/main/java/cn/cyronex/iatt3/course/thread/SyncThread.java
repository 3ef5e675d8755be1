/*
 * Runs a background loop that pulls data from the school server in a fixed chain of stages: base
 * data, courses, lessons, resources, members, course members, notices, then a questionnaire count.
 * Each pass first requires a usable network, non-empty school IP, getLastTeaId, getLastTeaPwd and
 * session values from IatApplication, and isBgLesson() to be false; otherwise it waits five
 * seconds. When those hold, at most one request is sent per pass: the first stage whose last sync
 * time is older than its refresh interval from the system config, with most stages also waiting
 * until the stage before has a nonzero sync time. The volatile running flag is set before each
 * request and cleared by that request's callbacks, and the loop only polls while it is set.
 * Responses go to DataModule, most inside a database transaction, and the thread ends on interrupt
 * or on any exception thrown in the loop.
 */
package cn.cyronex.iatt3.course.thread;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.bean.SyncTime;
import cn.cyronex.iatt3.proto.EvaluateTeach;
import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.DataChangeEvent;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.Utils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends Thread directly, so isInterrupted and sleep in run act on this thread; interrupting this
 * instance is the way to stop the loop.
 */
public class SyncThread extends Thread {

    /**
     * Source of the session checks, server time, system config, sync-time list and database
     * manager, and passed into every HTTP request.
     */
    private IatApplication iApp;
    /**
     * The Activity is used for the connectivity service, is passed to several DataModule updates,
     * and runs the questionnaire event post on the UI thread.
     */
    private Activity context;
    /**
     * True while a request is outstanding; volatile so that a write made in a callback, on
     * whatever thread the HTTP helper uses, is seen by the loop that reads it.
     */
    private volatile boolean running;

    public SyncThread(IatApplication iApp, Activity context) {
        this.iApp = iApp;
        this.context = context;
        // Starts false so the first connected pass is free to send a request.
        this.running = false;
    }

    /**
     * Returns true only when an active network exists and reports itself available; a null active
     * network gives false, so true here means connected and false sends the loop into its
     * five-second wait.
     */
    private boolean checkNotWorkConnect() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null) {
            return connectivityManager.getActiveNetworkInfo().isAvailable();
        } else {
            return false;
        }
    }

    /**
     * Scans iApp's sync-time list for entries matching both ids; when several match, the last one
     * wins, and 0 is returned when none match, which the stage checks treat as never synced.
     * Example: entries for the same ids with times 5000 then 9000 return 9000.
     */
    private long getLastSyncTime(int dataId, long termId) {
        long time = 0;
        List<SyncTime> lstSyncTime = iApp.getSyncTimes();
        for (int i = 0; i < lstSyncTime.size(); i++) {
            if (lstSyncTime.get(i).getDataId() == dataId && lstSyncTime.get(i).getTermId() == termId) {
                time = lstSyncTime.get(i).getLastSyncTime();
            }
        }
        return time;
    }

    @Override
    public void run() {
        // Exits when the interrupt flag is set; interrupts raised during a sleep end the loop
        // through the catch blocks below instead.
        while (!isInterrupted()) {
            // Any one failing check makes this pass idle: no network, an empty school IP,
            // getLastTeaId, getLastTeaPwd or session value, or isBgLesson() returning true.
            if (!checkNotWorkConnect()
                    || !Utils.isNoEmpty(iApp.getSchoolIp()) || !Utils.isNoEmpty(iApp.getLastTeaId())
                    || !Utils.isNoEmpty(iApp.getLastTeaPwd()) || iApp.isBgLesson()
                    || !Utils.isNoEmpty(iApp.getmSession())) {
                // 检查信息及网络
                try {
                    // Sleeps while holding this object's monitor; an InterruptedException here
                    // ends the loop through the break below.
                    synchronized (this) {
                        sleep(5 * 1000);
                    }
                } catch (InterruptedException e) {
                    break;
                }
            } else {
                try {
                    // When running is still true the previous request has not reported back, so
                    // the pass only waits 100 ms and checks again.
                    if (!running) {
                        long nowTime;
                        // Uses the server time when it is positive and falls back to the device
                        // clock when getServerTime is 0 or less.
                        if (iApp.getServerTime() > 0) {
                            nowTime = iApp.getServerTime();
                        } else {
                            nowTime = System.currentTimeMillis();
                        }
                        // 同步基本数据
                        if (nowTime - getLastSyncTime(Utils.SYNC_BASE, Utils.SYNC_COM) > iApp.getSysConfig().getBaseRefresh()) {
                            // Base data heads the chain with no gate. A sync time of 0 makes the
                            // difference equal nowTime, so base data is requested on the first
                            // connected pass unless baseRefresh is at least nowTime. Example: last
                            // sync 1,000,000, refresh 600,000, now 1,700,000 gives 700,000 >
                            // 600,000, so a request is sent.
                            running = true;
                            // Sends the stored base sync time as lastSyncTime, which is 0 when
                            // none was ever stored.
                            TeacherProto.TSyncBaseReq req = TeacherProto.TSyncBaseReq.newBuilder()
                                    .setLastSyncTime(getLastSyncTime(Utils.SYNC_BASE, Utils.SYNC_COM))
                                    .build();
                            // Wraps the serialized request with a numeric command code through
                            // Utils.centerToBytes; each stage pairs its own code with its own
                            // response class in the request call that follows.
                            HashMap<String, Object> sendServerData = Utils.centerToBytes(
                                    801002, req.toByteArray());
                            // running is cleared only inside these callbacks; if neither is
                            // called, the loop keeps polling every 100 ms and no further stage is
                            // ever sent.
                            MyHttpUtils.getInstance().request(iApp, sendServerData,
                                    TeacherProto.TSyncBaseRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TSyncBaseRes>() {
                                        @Override
                                        public void onSuccess(TeacherProto.TSyncBaseRes res) {
                                            // The base update runs without the database
                                            // transaction that the later stages open around their
                                            // updates.
                                            DataModule.instance.updateBaseData(res, context);
                                            running = false;
                                            System.out.println("***********" + "base");

                                        }

                                        @Override
                                        public void onFailed(int errorCode) {
                                            // A failure only clears the flag; the stored sync time
                                            // is unchanged, so the same stage is picked again on a
                                            // later pass.
                                            running = false;
                                        }
                                    });
                        }
                        // 课程
                        else if ((getLastSyncTime(Utils.SYNC_BASE, Utils.SYNC_COM) > 0
                                && nowTime - getLastSyncTime(Utils.SYNC_COURSE, Utils.SYNC_COM) > iApp.getSysConfig().getCourseRefresh())
                                    || !iApp.getSysConfig().isCourseFinish()) {
                            // By Java precedence the condition is (base time > 0 and course stale)
                            // or course not finished, so an unfinished course sync is requested
                            // even before base data has synced and regardless of the refresh
                            // interval, whereas the later stages keep their finish flag inside the
                            // gate on the previous stage.
                            running = true;
                            TeacherProto.TSyncCourseReq req = TeacherProto.TSyncCourseReq.newBuilder()
                                    .setLastSyncTime(getLastSyncTime(Utils.SYNC_COURSE, Utils.SYNC_COM))
                                    .build();
                            HashMap<String, Object> sendServerData = Utils.centerToBytes(
                                    801003, req.toByteArray());
                            MyHttpUtils.getInstance().request(iApp, sendServerData,
                                    TeacherProto.TSyncCourseRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TSyncCourseRes>() {
                                        @Override
                                        public void onSuccess(TeacherProto.TSyncCourseRes res) {
                                            // The course update runs inside a transaction on the
                                            // writable database; endTransaction in the finally
                                            // block commits only if setTransactionSuccessful was
                                            // reached.
                                            iApp.getEachDBManager().getWritableDatabase().beginTransaction();
                                            try {
                                                DataModule.instance.updateCourse(res, context);
                                                running = false;
                                                System.out.println("***********" + "course");
                                                iApp.getEachDBManager().getWritableDatabase().setTransactionSuccessful();
                                            } catch (Exception e) {
                                                // The exception propagates out of the callback after
                                                // the finally block ends the transaction without
                                                // marking it successful, so the course changes are
                                                // rolled back.
                                                throw e;
                                            } finally {
                                                iApp.getEachDBManager().getWritableDatabase().endTransaction();
                                            }

                                        }

                                        @Override
                                        public void onFailed(int errorCode) {
                                            running = false;
                                        }
                                    });
                        }
                        // 课时
                        else if (getLastSyncTime(Utils.SYNC_COURSE, Utils.SYNC_COM) > 0
                                && (nowTime - getLastSyncTime(Utils.SYNC_LESSON, Utils.SYNC_COM) > iApp.getSysConfig().getLessonRefresh()
                                    || !iApp.getSysConfig().isLessonFinish())) {
                            // Lessons wait for a nonzero course sync time, then sync when their
                            // interval has passed or the lesson sync is not finished.
                            running = true;
                            TeacherProto.TSyncLessonReq req = TeacherProto.TSyncLessonReq.newBuilder()
                                    .setLastSyncTime(getLastSyncTime(Utils.SYNC_LESSON, Utils.SYNC_COM))
                                    .build();
                            HashMap<String, Object> sendServerData = Utils.centerToBytes(
                                    801004, req.toByteArray());
                            MyHttpUtils.getInstance().request(iApp, sendServerData,
                                    TeacherProto.SyncLessonRes.class, new MyHttpUtils.OnDataListener<TeacherProto.SyncLessonRes>() {
                                        @Override
                                        public void onSuccess(TeacherProto.SyncLessonRes res) {
                                            // Same transaction pattern as courses: the writes made
                                            // by updateLesson are kept only when the update
                                            // returns normally.
                                            iApp.getEachDBManager().getWritableDatabase().beginTransaction();
                                            try {
                                                DataModule.instance.updateLesson(res, context);
                                                running = false;
                                                System.out.println("***********" + "lesson");
                                                iApp.getEachDBManager().getWritableDatabase().setTransactionSuccessful();
                                            } catch (Exception e) {
                                                // Here a failing update is swallowed: running is
                                                // cleared and, since setTransactionSuccessful was
                                                // skipped, endTransaction rolls the lesson changes
                                                // back.
                                                running = false;
                                            } finally {
                                                iApp.getEachDBManager().getWritableDatabase().endTransaction();
                                            }

                                        }

                                        @Override
                                        public void onFailed(int errorCode) {
                                            running = false;
                                        }
                                    });
                        }
                        // 资源
                        else if (getLastSyncTime(Utils.SYNC_LESSON, Utils.SYNC_COM) > 0
                                && (nowTime - getLastSyncTime(Utils.SYNC_RES, Utils.SYNC_COM) > iApp.getSysConfig().getResRefresh()
                                || !iApp.getSysConfig().isResFinish())) {
                            // Resources wait for a nonzero lesson sync time, then sync when stale
                            // or unfinished.
                            running = true;
                            TeacherProto.TSyncResourcesReq req = TeacherProto.TSyncResourcesReq.newBuilder()
                                    .setLastSyncTime(getLastSyncTime(Utils.SYNC_RES, Utils.SYNC_COM))
                                    .build();
                            HashMap<String, Object> sendServerData = Utils.centerToBytes(
                                    801092, req.toByteArray());
                            MyHttpUtils.getInstance().request(iApp, sendServerData,
                                    TeacherProto.TSyncResourcesRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TSyncResourcesRes>() {
                                        @Override
                                        public void onSuccess(TeacherProto.TSyncResourcesRes res) {
                                            iApp.getEachDBManager().getWritableDatabase().beginTransaction();
                                            try {
                                                // Unlike the earlier stages, the resource update is
                                                // also handed the database manager along with the
                                                // Activity.
                                                DataModule.instance.updateRes(res, iApp.getEachDBManager(), context);
                                                running = false;
                                                System.out.println("***********" + "res");
                                                iApp.getEachDBManager().getWritableDatabase().setTransactionSuccessful();
                                            } catch (Exception e) {
                                                // A failing resource update clears running and is
                                                // rolled back by the finally block, leaving the
                                                // stage to be retried on a later pass.
                                                running = false;
                                            } finally {
                                                iApp.getEachDBManager().getWritableDatabase().endTransaction();
                                            }
                                        }

                                        @Override
                                        public void onFailed(int errorCode) {
                                            running = false;
                                        }
                                    });
                        }
                        // 成员
                        else if (getLastSyncTime(Utils.SYNC_RES, Utils.SYNC_COM) > 0
                                && (nowTime - getLastSyncTime(Utils.SYNC_MEMBER, Utils.SYNC_COM) > iApp.getSysConfig().getMemberRefresh()
                                    || !iApp.getSysConfig().isMemberFinish())) {
                            // Members wait for a nonzero resource sync time, then sync when stale
                            // or unfinished.
                            running = true;
                            TeacherProto.TSyncMemberReq req = TeacherProto.TSyncMemberReq.newBuilder()
                                    .setLastSyncTime(getLastSyncTime(Utils.SYNC_MEMBER, Utils.SYNC_COM))
                                    .build();
                            HashMap<String, Object> sendServerData = Utils.centerToBytes(
                                    801012, req.toByteArray());
                            MyHttpUtils.getInstance().request(iApp, sendServerData,
                                    TeacherProto.TSyncMemberRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TSyncMemberRes>() {
                                        @Override
                                        public void onSuccess(TeacherProto.TSyncMemberRes res) {
                                            iApp.getEachDBManager().getWritableDatabase().beginTransaction();
                                            try {
                                                // The member update takes the database manager and
                                                // no Activity.
                                                DataModule.instance.updateMember(res, iApp.getEachDBManager());
                                                running = false;
                                                System.out.println("***********" + "member");
                                                iApp.getEachDBManager().getWritableDatabase().setTransactionSuccessful();
                                            } catch (Exception e) {
                                                running = false;
                                            } finally {
                                                iApp.getEachDBManager().getWritableDatabase().endTransaction();
                                            }

                                        }

                                        @Override
                                        public void onFailed(int errorCode) {
                                            running = false;
                                        }
                                    });
                        }
                        // 课程成员
                        else if (getLastSyncTime(Utils.SYNC_MEMBER, Utils.SYNC_COM) > 0
                                && nowTime - getLastSyncTime(Utils.SYNC_COURSE_MEMBER, Utils.SYNC_COM) > iApp.getSysConfig().getCourseMemberRefresh()) {
                            // Course members wait for a nonzero member sync time and have no
                            // finish flag, so only the refresh interval decides when they run.
                            running = true;
                            TeacherProto.TSyncCourseMemberReq req = TeacherProto.TSyncCourseMemberReq.newBuilder()
                                    .setLastSyncTime(getLastSyncTime(Utils.SYNC_COURSE_MEMBER, Utils.SYNC_COM))
                                    .build();
                            HashMap<String, Object> sendServerData = Utils.centerToBytes(
                                    801013, req.toByteArray());
                            MyHttpUtils.getInstance().request(iApp, sendServerData,
                                    TeacherProto.TSyncCourseMemberRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TSyncCourseMemberRes>() {
                                        @Override
                                        public void onSuccess(TeacherProto.TSyncCourseMemberRes res) {
                                            iApp.getEachDBManager().getWritableDatabase().beginTransaction();
                                            try {
                                                DataModule.instance.updateCourseMember(res, iApp.getEachDBManager());
                                                running = false;
                                                System.out.println("***********" + "course_member");
                                                iApp.getEachDBManager().getWritableDatabase().setTransactionSuccessful();
                                            } catch (Exception e) {
                                                // A failing course-member update clears running and
                                                // is rolled back before the next pass.
                                                running = false;
                                            } finally {
                                                iApp.getEachDBManager().getWritableDatabase().endTransaction();
                                            }
                                        }

                                        @Override
                                        public void onFailed(int errorCode) {
                                            running = false;
                                        }
                                    });
                        }
                        // 公告
                        else if (getLastSyncTime(Utils.SYNC_COURSE_MEMBER, Utils.SYNC_COM) > 0
                                && (nowTime - getLastSyncTime(Utils.SYNC_NOTICE, Utils.SYNC_COM) > iApp.getSysConfig().getNoticeRefresh()
                                    || !iApp.getSysConfig().isNoticeFinish())) {
                            // Notices wait for a nonzero course-member sync time, then sync when
                            // stale or unfinished.
                            running = true;
                            TeacherProto.TSyncNoticeReq req = TeacherProto.TSyncNoticeReq.newBuilder()
                                    .setLastSyncTime(getLastSyncTime(Utils.SYNC_NOTICE, Utils.SYNC_COM))
                                    .build();
                            HashMap<String, Object> sendServerData = Utils.centerToBytes(
                                    801005, req.toByteArray());
                            MyHttpUtils.getInstance().request(iApp, sendServerData,
                                    TeacherProto.TSyncNoticeRes.class, new MyHttpUtils.OnDataListener<TeacherProto.TSyncNoticeRes>() {
                                        @Override
                                        public void onSuccess(TeacherProto.TSyncNoticeRes res) {
                                            iApp.getEachDBManager().getWritableDatabase().beginTransaction();
                                            try {
                                                DataModule.instance.updateNotice(res, iApp.getEachDBManager());
                                                running = false;
                                                System.out.println("***********" + "notice");
                                                iApp.getEachDBManager().getWritableDatabase().setTransactionSuccessful();
                                            } catch (Exception e) {
                                                // A failing notice update clears running and its
                                                // writes are rolled back.
                                                running = false;
                                            } finally {
                                                iApp.getEachDBManager().getWritableDatabase().endTransaction();
                                            }

                                        }

                                        @Override
                                        public void onFailed(int errorCode) {
                                            running = false;
                                        }
                                    });
                        }
                        // 问卷
                        else if (iApp.getCenterVersionCode() >= 5
                                && getLastSyncTime(Utils.SYNC_NOTICE, Utils.SYNC_COM) > 0
                                && nowTime - getLastSyncTime(Utils.SYNC_WJ, Utils.SYNC_COM) > iApp.getSysConfig().getWjRefresh()) {
                            // The questionnaire stage needs getCenterVersionCode() to be at least
                            // 5 and a nonzero notice sync time, and has no finish flag. Example:
                            // version 4 never reaches it, so once notices are current the pass
                            // falls through to the five-second wait.
                            running = true;
                            // Copies nowTime into a final local so the anonymous callback can use
                            // it; the time recorded is when the request was built, not when the
                            // answer arrived.
                            final long requestTime = nowTime;
                            // The request has no fields set, so unlike the other stages it sends
                            // no lastSyncTime.
                            EvaluateTeach.CourseOutGetContentReq sysReq = EvaluateTeach.CourseOutGetContentReq.newBuilder()
                                    .build();
                            HashMap<String, Object> sysSendToServer = Utils.centerToBytes(1210201,
                                    sysReq.toByteArray());
                            MyHttpUtils.getInstance().request(iApp, sysSendToServer, EvaluateTeach.CourseOutGetContentRes.class, new MyHttpUtils.OnDataListener<EvaluateTeach.CourseOutGetContentRes>() {
                                @Override
                                public void onSuccess(EvaluateTeach.CourseOutGetContentRes res) {
                                    // This stage records its own sync time through
                                    // Utils.updateTime before clearing running.
                                    Utils.updateTime(iApp, Utils.SYNC_WJ, Utils.SYNC_COM, requestTime);
                                    // Stores the total count from the response on the application
                                    // for other code to read.
                                    iApp.setWjCnt(res.getTotalCnt());
                                    running = false;
                                    // Posts a DataChangeEvent from the UI thread through the
                                    // Activity; EventBus then delivers it to subscribers according
                                    // to their thread mode.
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            EventBus.getDefault().post(new DataChangeEvent(12));
                                        }
                                    });
                                }

                                @Override
                                public void onFailed(int errorCode) {
                                    // Failure leaves the questionnaire sync time unchanged, so the
                                    // stage is tried again on a later pass.
                                    running = false;
                                }
                            });
                            // A short pause after sending; the next pass then sees running and
                            // keeps polling until a callback clears it.
                            sleep(100);
                        } else {
                            // No stage is due, so the loop waits five seconds before checking the
                            // conditions again, again holding this object's monitor.
                            synchronized (this) {
                                sleep(5 * 1000);
                            }
                        }
                    } else {// 同步进行中
                        // Polls every 100 ms until a callback clears running.
                        sleep(100);
                    }
                } catch (Exception e) {
                    // Any exception from this branch, including an InterruptedException from one
                    // of its sleeps, prints a stack trace and, through the break below, ends the
                    // thread; nothing in this class restarts it.
                    e.printStackTrace();
                    break;
                }
            }
        }
    }
}
