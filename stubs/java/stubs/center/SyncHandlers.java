// Stand-in for the center server's sync services: base data, courses, lessons, resources, members, notices, questionnaires.
package stubs.center;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.EvaluateTeach;
import cn.cyronex.iatt3.proto.TeacherProto;

/**
 * Each sync answers every row the teacher may see (the app updates the rows it already has) and the server's
 * time as lastSyncTime. Rows (base.json) are proto-shaped; the store's own keys: "teacherIds" (courses, resources,
 * evalPlans), "courseId"/"memberId" (courseMembers), "dayOffset" (lessons, notices: days from today),
 * "startDayOffset"/"endDayOffset" (terms, evalPlans), "courseId" of a course notice (sent as TNoticePb.id),
 * "doneTeacherIds" (evalPlans a teacher has answered).
 */
final class SyncHandlers {

    private static final long DAY = 24L * 3600 * 1000;

    private SyncHandlers() {
    }

    static void register(CenterServer server) {
        // 801002: terms, periods, rooms
        server.register(801002, call -> {
            call.teacherId();
            TeacherProto.TSyncBaseReq.parseFrom(call.body);
            TeacherProto.TSyncBaseRes.Builder res = TeacherProto.TSyncBaseRes.newBuilder();
            for (JSONObject row : call.store.table("terms")) {
                res.addTerms(Json.merge(row, TeacherProto.TTermPb.newBuilder())
                        .setStartTime(day(row.optInt("startDayOffset"))).setEndTime(day(row.optInt("endDayOffset"))));
            }
            for (JSONObject row : call.store.table("periods")) {
                res.addPeriods(Json.merge(row, TeacherProto.TPeriodPb.newBuilder()));
            }
            for (JSONObject row : call.store.table("rooms")) {
                res.addRooms(Json.merge(row, TeacherProto.TRoomPb.newBuilder()));
            }
            return res.setLastSyncTime(System.currentTimeMillis()).build();
        });
        // 801003: the teacher's courses, with their teachers' names and student counts
        server.register(801003, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TSyncCourseReq.parseFrom(call.body);
            TeacherProto.TSyncCourseRes.Builder res = TeacherProto.TSyncCourseRes.newBuilder();
            for (JSONObject row : courses(call.store, teacherId)) {
                TeacherProto.TCoursePb.Builder pb = Json.merge(row, TeacherProto.TCoursePb.newBuilder());
                if (pb.getTeacherNameCount() == 0) {
                    JSONArray teachers = row.optJSONArray("teacherIds");
                    for (int i = 0; teachers != null && i < teachers.length(); i++) {
                        JSONObject teacher = call.store.find("teachers", teachers.optLong(i));
                        if (teacher != null) pb.addTeacherName(teacher.optString("truename"));
                    }
                }
                // enrolled: the current students; studying: the current members but teachers, as the statistics count them
                int students = 0, studying = 0;
                for (JSONObject cm : call.store.where("courseMembers", "courseId", pb.getCourseId())) {
                    if (cm.optInt("status") != TeacherProto.TMemberStatus.MS_NORMAL_VALUE) continue;
                    if (cm.optInt("role") == TeacherProto.TMemberRole.MR_STUDENT_VALUE) students++;
                    if (cm.optInt("role") != TeacherProto.TMemberRole.MR_TEACHER_VALUE) studying++;
                }
                res.addCourses(pb.setStuCnt(students).setStudyCnt(studying));
            }
            return res.setLastSyncTime(System.currentTimeMillis()).build();
        });
        // 801004: the lessons of the teacher's courses, dated relative to today
        server.register(801004, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TSyncLessonReq.parseFrom(call.body);
            TeacherProto.SyncLessonRes.Builder res = TeacherProto.SyncLessonRes.newBuilder();
            for (JSONObject course : courses(call.store, teacherId)) {
                for (JSONObject row : call.store.where("lessons", "courseId", course.optLong("id"))) {
                    long date = day(row.optInt("dayOffset"));
                    res.addLessons(Json.merge(row, TeacherProto.TLessonPb.newBuilder())
                            .setDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date(date)))
                            .setStartTime(date + periodStart(call.store, row)));
                }
            }
            return res.setLastSyncTime(System.currentTimeMillis()).build();
        });
        // 801092: the teacher's subject resource sets
        server.register(801092, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TSyncResourcesReq.parseFrom(call.body);
            TeacherProto.TSyncResourcesRes.Builder res = TeacherProto.TSyncResourcesRes.newBuilder();
            for (JSONObject row : call.store.table("resources")) {
                if (has(row.optJSONArray("teacherIds"), teacherId)) {
                    res.addResourcesDatas(ResourceHandlers.resource(call.store, row, teacherId));
                }
            }
            return res.setLastSyncTime(System.currentTimeMillis()).build();
        });
        // 801012: every member of the teacher's courses, their teachers too
        server.register(801012, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TSyncMemberReq.parseFrom(call.body);
            Map<Long, JSONObject> members = new LinkedHashMap<>();
            for (JSONObject course : courses(call.store, teacherId)) {
                for (JSONObject cm : call.store.where("courseMembers", "courseId", course.optLong("id"))) {
                    JSONObject member = call.store.find("members", cm.optLong("memberId"));
                    if (member != null) members.put(member.optLong("id"), member);
                }
                for (long id : HomeHandlers.ids(course.optJSONArray("teacherIds"))) {
                    JSONObject teacher = call.store.find("teachers", id);
                    if (teacher != null) members.put(id, teacher);
                }
            }
            TeacherProto.TSyncMemberRes.Builder res = TeacherProto.TSyncMemberRes.newBuilder();
            for (JSONObject row : members.values()) {
                TeacherProto.TMemberPb.Builder pb = Json.merge(row, TeacherProto.TMemberPb.newBuilder());
                // a teachers row: its id and true name
                if (row.has("truename")) pb.setMemberId(row.optLong("id")).setName(row.optString("truename"));
                if (row.optLong("headFileId") > 0) pb.setHeadData(Data.resource(call.store, row.optLong("headFileId")));
                res.addMembers(pb);
            }
            return res.setLastSyncTime(System.currentTimeMillis()).build();
        });
        // 801013: who is in each of the teacher's courses, with role and status; the course's teachers as MR_TEACHER
        server.register(801013, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TSyncCourseMemberReq.parseFrom(call.body);
            TeacherProto.TSyncCourseMemberRes.Builder res = TeacherProto.TSyncCourseMemberRes.newBuilder();
            for (JSONObject course : courses(call.store, teacherId)) {
                TeacherProto.TCourseSPb.Builder pb = TeacherProto.TCourseSPb.newBuilder().setCourseId(course.optLong("id"));
                for (JSONObject cm : call.store.where("courseMembers", "courseId", course.optLong("id"))) {
                    pb.addMembers(Json.merge(cm, TeacherProto.TCourseMemberPb.newBuilder()));
                }
                for (long id : HomeHandlers.ids(course.optJSONArray("teacherIds"))) {
                    pb.addMembers(TeacherProto.TCourseMemberPb.newBuilder().setMemberId(id)
                            .setRole(TeacherProto.TMemberRole.MR_TEACHER).setStatus(TeacherProto.TMemberStatus.MS_NORMAL));
                }
                res.addCourses(pb);
            }
            return res.setLastSyncTime(System.currentTimeMillis()).build();
        });
        // 801005: school and system notices, and the notices of the teacher's courses
        server.register(801005, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TSyncNoticeReq.parseFrom(call.body);
            List<Long> courseIds = new ArrayList<>();
            for (JSONObject course : courses(call.store, teacherId)) courseIds.add(course.optLong("id"));
            TeacherProto.TSyncNoticeRes.Builder res = TeacherProto.TSyncNoticeRes.newBuilder();
            for (JSONObject row : call.store.table("notices")) {
                long courseId = row.optLong("courseId");
                if (courseId > 0 && !courseIds.contains(courseId)) continue;
                TeacherProto.TNoticePb.Builder pb = Json.merge(row, TeacherProto.TNoticePb.newBuilder()).setId(courseId);
                if (!row.has("createTime")) pb.setCreateTime(day(row.optInt("dayOffset")) + 9 * 3600 * 1000L);
                res.addNotices(pb);
            }
            return res.setLastSyncTime(System.currentTimeMillis()).build();
        });
        // 1210201: the questionnaires the teacher still has to fill in (a page of them, all when no page size)
        server.register(1210201, call -> {
            long teacherId = call.teacherId();
            EvaluateTeach.CourseOutGetContentReq req = EvaluateTeach.CourseOutGetContentReq.parseFrom(call.body);
            List<JSONObject> open = new ArrayList<>();
            for (JSONObject row : call.store.table("evalPlans")) {
                if (has(row.optJSONArray("teacherIds"), teacherId) && !has(row.optJSONArray("doneTeacherIds"), teacherId)) {
                    open.add(row);
                }
            }
            int size = req.getPageSize() > 0 ? req.getPageSize() : open.size();
            int from = Math.max(req.getPageNum() - 1, 0) * size;
            EvaluateTeach.CourseOutGetContentRes.Builder res = EvaluateTeach.CourseOutGetContentRes.newBuilder()
                    .setTotalCnt(open.size());
            for (int i = from; i < Math.min(from + size, open.size()); i++) {
                CommunalProto.EvalPlanPb.Builder pb = Json.merge(open.get(i), CommunalProto.EvalPlanPb.newBuilder());
                if (open.get(i).has("endDayOffset")) pb.setEndTime(day(open.get(i).optInt("endDayOffset") + 1) - 1);
                res.addEvalPlans(pb);
            }
            return res.build();
        });
    }

    /** The courses the teacher teaches. */
    static List<JSONObject> courses(Store store, long teacherId) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : store.table("courses")) {
            if (has(row.optJSONArray("teacherIds"), teacherId)) rows.add(row);
        }
        return rows;
    }

    static boolean has(JSONArray ids, long id) {
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (ids.optLong(i) == id) return true;
        }
        return false;
    }

    /** Midnight (local time) of the day that lies offset days from today, in ms. */
    static long day(int offset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c.getTimeInMillis();
    }

    /** ms after midnight at which a lesson's first period starts (the period of its room's building, or of all rooms). */
    private static long periodStart(Store store, JSONObject lesson) {
        JSONObject room = store.find("rooms", lesson.optLong("roomId"));
        long pId = room == null ? 0 : room.optLong("pId");
        String start = "00:00";
        for (JSONObject period : store.where("periods", "seq", lesson.optInt("periodStart"))) {
            if (period.optLong("roomId") == pId || period.optLong("roomId") == 0 && start.equals("00:00")) {
                start = period.optString("startTime");
            }
        }
        String[] hm = start.split(":");
        return (Integer.parseInt(hm[0]) * 60L + Integer.parseInt(hm[1])) * 60 * 1000;
    }
}
