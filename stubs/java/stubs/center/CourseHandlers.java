// Stand-in for the center server's services: the courses tab and the course workspace (acts, chapters, contents, quotes, files, asks, recordings).
package stubs.center;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.ExceptionProto.ExceptionType;
import cn.cyronex.iatt3.proto.RecordedBroadcastModPb;
import cn.cyronex.iatt3.proto.TeacherProto;

/**
 * Tables (course.json): "chapters" TChapterPb rows plus "courseId"; "acts" ActPb rows plus "id" (= actId) and
 * "dayOffset" (start day from today when startTime is unset); "courseContents" TPlanContentPb rows plus "id" and
 * "courseId" (a course's prepared contents that have no act); "diskData" DataItemPb rows (id = fileId, dirId the
 * folder, 0 the root) plus "courseId" (0: the teacher's own disk) and "teacherId"; "lessonAsks" LessonAskPb rows
 * plus "courseId", "lessonId", "memberId"; "recordings" RecodedBroadcastPb rows plus "fileId"; "liveLessons"
 * (lessons running now: "lessonId", "p2pId", "host", "port"); "subjects" TSubjectPb rows. Courses made here get
 * "creatorId" and "invitedIds" (co-teachers who have not agreed yet). Quotes also read ResourceHandlers' "plans",
 * "resources", their chapters ("planId") and "planContents".
 * Synced rows carry "changed" (ms): a row without it is stamped when first synced, a handler that changes a row
 * stamps it again, and each sync sends the rows changed after the app's lastSyncTime.
 */
final class CourseHandlers {

    private static final int PAGE = 20;
    private static long lastStamp;

    private CourseHandlers() {
    }

    static void register(CenterServer server) {
        // 801099: the lessons of the teacher's courses that are running now, with the classroom host to join
        server.register(801099, call -> {
            long teacherId = call.teacherId();
            CommunalProto.CurrLessonRes.Builder res = CommunalProto.CurrLessonRes.newBuilder();
            for (JSONObject live : call.store.table("liveLessons")) {
                JSONObject lesson = call.store.find("lessons", live.optLong("lessonId"));
                JSONObject course = lesson == null ? null : call.store.find("courses", lesson.optLong("courseId"));
                if (course == null || !SyncHandlers.has(course.optJSONArray("teacherIds"), teacherId)) continue;
                res.addLessons(CommunalProto.FindLesson.newBuilder().setId(live.optLong("p2pId"))
                        .setCourseId(course.optLong("id")).setCourseName(course.optString("courseName"))
                        .setTeacherName(teacherName(call.store, course)).setCenterIp(call.server.address())
                        .setHost(live.optString("host")).setPort(live.optInt("port")));
            }
            return res.setNow(System.currentTimeMillis()).build();
        });
        // 801020: subjects whose name holds the keyword, 20 a page
        server.register(801020, call -> {
            call.teacherId();
            TeacherProto.TGetSubjectReq req = TeacherProto.TGetSubjectReq.parseFrom(call.body);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : call.store.table("subjects")) {
                if (row.optString("subjectName").contains(req.getKeyWord())) rows.add(row);
            }
            TeacherProto.TGetSubjectRes.Builder res = TeacherProto.TGetSubjectRes.newBuilder();
            for (JSONObject row : page(rows, Math.max(req.getPage(), 1), PAGE)) {
                res.addSubjects(Json.merge(row, TeacherProto.TSubjectPb.newBuilder()));
            }
            return res.build();
        });
        // 801021: a teacher by account (hasTeacher false when there is none)
        server.register(801021, call -> {
            call.teacherId();
            JSONObject teacher = call.store.first("teachers", "account",
                    TeacherProto.TGetTeacherReq.parseFrom(call.body).getAccount());
            TeacherProto.TGetTeacherRes.Builder res = TeacherProto.TGetTeacherRes.newBuilder().setHasTeacher(teacher != null);
            if (teacher != null) {
                res.setTeacherId(teacher.optLong("id")).setTeacherName(teacher.optString("truename"))
                        .setTeacherAccount(teacher.optString("account"));
                if (teacher.optLong("headFileId") > 0) res.setTeacherHead(Data.resource(call.store, teacher.optLong("headFileId")));
            }
            return res.build();
        });
        // 801022: a new online course of the teacher; the co-teachers are invited (they join when they agree)
        server.register(801022, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TAddOnlineCourseReq req = TeacherProto.TAddOnlineCourseReq.parseFrom(call.body);
            if (req.getCourseName().trim().isEmpty() || call.store.first("subjects", "subjectId", req.getSubjectId()) == null) {
                throw new CenterServer.Failure(ExceptionType.PARAM);
            }
            long id = call.store.newId();
            JSONArray invited = new JSONArray();
            for (long coTeacher : req.getTeacherIdsList()) {
                if (coTeacher != teacherId && call.store.find("teachers", coTeacher) != null) invited.put(coTeacher);
            }
            JSONObject row = new JSONObject();
            Store.put(row, "id", id);
            Store.put(row, "courseId", id);
            Store.put(row, "termId", call.store.find("teachers", teacherId).optLong("currTerm"));
            Store.put(row, "courseName", req.getCourseName());
            Store.put(row, "courseType", TeacherProto.TCoursePb.CourseType.CT_ONLINE.getNumber());
            Store.put(row, "status", TeacherProto.TDataStatus.TDS_NORMAL.getNumber());
            Store.put(row, "subjectId", req.getSubjectId());
            Store.put(row, "describe", req.getDescribe());
            Store.put(row, "outline", req.getOutline());
            Store.put(row, "autoOutline", req.getAutoOutline());
            Store.put(row, "teacherIds", new JSONArray().put(teacherId));
            Store.put(row, "invitedIds", invited);
            Store.put(row, "creatorId", teacherId);
            Store.put(row, "createTime", System.currentTimeMillis());
            if (req.hasCourseIcon()) Store.put(row, "iconData", Json.row(Data.link(call, req.getCourseIcon())));
            JSONArray labels = new JSONArray();
            for (CommunalProto.LabelMPb label : req.getLabelPbList()) labels.put(Json.row(label));
            Store.put(row, "labelPb", labels);
            call.store.insert("courses", row);
            return TeacherProto.TAddOnlineCourseRes.getDefaultInstance();
        });
        // 801011: the course's acts changed since lastSyncTime
        server.register(801011, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TSyncActReq req = TeacherProto.TSyncActReq.parseFrom(call.body);
            course(call.store, req.getCourseId(), teacherId);
            TeacherProto.TSyncActRes.Builder res = TeacherProto.TSyncActRes.newBuilder();
            for (JSONObject row : changedSince(call.store.where("acts", "courseId", req.getCourseId()), req.getLastSyncTime())) {
                res.addActs(act(call.store, row));
            }
            return res.setLastSyncTime(lastStamp()).build();
        });
        // 801023: statistics of the course's acts whose act or answers changed since lastSyncTime
        server.register(801023, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TSyncActStatisReq req = TeacherProto.TSyncActStatisReq.parseFrom(call.body);
            course(call.store, req.getCourseId(), teacherId);
            long since = req.getLastSyncTime();
            TeacherProto.TSyncActStatisRes.Builder res = TeacherProto.TSyncActStatisRes.newBuilder();
            for (JSONObject act : call.store.where("acts", "courseId", req.getCourseId())) {
                List<JSONObject> answers = call.store.where("answers", "actId", act.optLong("id"));
                boolean changed = since == 0 || act.optLong("changed") > since;
                for (JSONObject answer : answers) {
                    changed |= Math.max(answer.optLong("subTime"), answer.optLong("markTime")) > since;
                }
                if (changed) res.addStatis(statis(act, answers));
            }
            return res.setLastSyncTime(lastStamp()).build();
        });
        // 801077: the course's prepared contents changed since lastSyncTime
        server.register(801077, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TSyncContentReq req = TeacherProto.TSyncContentReq.parseFrom(call.body);
            course(call.store, req.getCourseId(), teacherId);
            TeacherProto.TSyncContentRes.Builder res = TeacherProto.TSyncContentRes.newBuilder();
            for (JSONObject row : changedSince(call.store.where("courseContents", "courseId", req.getCourseId()), req.getLastSyncTime())) {
                res.addContents(Json.merge(row, TeacherProto.TPlanContentPb.newBuilder()));
            }
            return res.setLastSyncTime(lastStamp()).build();
        });
        // 801046: the course's chapters changed since lastSyncTime, each with the number of its acts
        server.register(801046, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TGetCourseChapterReq req = TeacherProto.TGetCourseChapterReq.parseFrom(call.body);
            course(call.store, req.getCourseId(), teacherId);
            TeacherProto.TGetCourseChapterRes.Builder res = TeacherProto.TGetCourseChapterRes.newBuilder();
            for (JSONObject row : changedSince(call.store.where("chapters", "courseId", req.getCourseId()), req.getLastSyncTime())) {
                int acts = 0;
                for (JSONObject act : call.store.where("acts", "chapterId", row.optLong("id"))) {
                    if (act.optInt("status") != CommunalProto.ActStatus.AS_DELETED_VALUE) acts++;
                }
                res.addChatpers(Json.merge(row, TeacherProto.TChapterPb.newBuilder()).setActCnt(acts));
            }
            return res.setLastSyncTime(lastStamp()).build();
        });
        // 801083: sets up the course's plan: a course without chapters gets a first one named after it
        server.register(801083, call -> {
            long teacherId = call.teacherId();
            JSONObject course = course(call.store, TeacherProto.TInitCoursePlanReq.parseFrom(call.body).getCourseId(), teacherId);
            if (call.store.where("chapters", "courseId", course.optLong("id")).isEmpty()) {
                long id = call.store.newId();
                JSONObject row = Json.row(TeacherProto.TChapterPb.newBuilder().setId(id).setPId(0)
                        .setStatus(TeacherProto.TDataStatus.TDS_NORMAL).setDepath("." + id)
                        .setChapterName(course.optString("courseName")).setCreatTime(System.currentTimeMillis()));
                Store.put(row, "courseId", course.optLong("id"));
                call.store.insert("chapters", row);
            }
            return TeacherProto.TInitCoursePlanRes.getDefaultInstance();
        });
        // 1220001: recordings of the courses changed since lastUpdateTime, with a url this server serves them under
        server.register(1220001, call -> {
            long teacherId = call.teacherId();
            RecordedBroadcastModPb.RecodedBroadcastListFindReq req = RecordedBroadcastModPb.RecodedBroadcastListFindReq.parseFrom(call.body);
            RecordedBroadcastModPb.RecodedBroadcastListFindRes.Builder res = RecordedBroadcastModPb.RecodedBroadcastListFindRes.newBuilder();
            for (long courseId : req.getCourseIdList()) {
                course(call.store, courseId, teacherId);
                for (JSONObject row : changedSince(call.store.where("recordings", "courseId", courseId), req.getLastUpdateTime())) {
                    if (req.getTypeCount() > 0 && !req.getTypeList().contains(row.optInt("type"))) continue;
                    JSONObject file = call.store.find("files", row.optLong("fileId"));
                    String name = file == null ? "" : file.optString("name");
                    res.addData(Json.merge(row, RecordedBroadcastModPb.RecodedBroadcastPb.newBuilder())
                            .setUrl("http://" + call.server.address() + "/file/" + row.optLong("fileId")
                                    + (name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.')))));
                }
            }
            return res.setLastUpdateTime(lastStamp()).build();
        });
        // 801049: publishes a draft act, reminds its students, closes it or declassifies it (shows the answers)
        server.register(801049, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TOptActReq req = TeacherProto.TOptActReq.parseFrom(call.body);
            JSONObject act = call.store.find("acts", req.getActId());
            if (act == null || act.optInt("status") == CommunalProto.ActStatus.AS_DELETED_VALUE) {
                throw new CenterServer.Failure(ExceptionType.ACT_NOT_EXIST);
            }
            course(call.store, act.optLong("courseId"), teacherId);
            int status = act.optInt("status");
            long now = System.currentTimeMillis();
            switch (req.getOptType()) {
                case TT_START:
                    if (status != CommunalProto.ActStatus.AS_DRAFT_VALUE && status != CommunalProto.ActStatus.AS_INIT_VALUE) {
                        throw new CenterServer.Failure(ExceptionType.PARAM);
                    }
                    Store.put(act, "status", CommunalProto.ActStatus.AS_ACTIVE_VALUE);
                    Store.put(act, "startTime", now);
                    Store.put(act, "pushTime", now);
                    break;
                case TT_REMIND:
                    if (status != CommunalProto.ActStatus.AS_ACTIVE_VALUE) throw new CenterServer.Failure(ExceptionType.ACT_CLOSED);
                    Store.put(act, "remindCnt", act.optInt("remindCnt") + 1);
                    return TeacherProto.TOptActRes.getDefaultInstance();
                case TT_CLOSE:
                    if (status != CommunalProto.ActStatus.AS_ACTIVE_VALUE) throw new CenterServer.Failure(ExceptionType.ACT_CLOSED);
                    Store.put(act, "status", CommunalProto.ActStatus.AS_CLOSED_VALUE);
                    Store.put(act, "endTime", now);
                    if (!endAndDeclassify(call.store, teacherId)) break;
                    // the school ends and declassifies together: on to declassify
                default:
                    if (status != CommunalProto.ActStatus.AS_ACTIVE_VALUE && status != CommunalProto.ActStatus.AS_CLOSED_VALUE) {
                        throw new CenterServer.Failure(ExceptionType.PARAM);
                    }
                    Store.put(act, "status", CommunalProto.ActStatus.AS_DECLASSIFIED_VALUE);
                    Store.put(act, "secretTime", now);
            }
            Store.put(act, "changed", stamp());
            return TeacherProto.TOptActRes.getDefaultInstance();
        });
        // 801078: publishes prepared contents (statusId 1) as acts of their chapter; the content leaves the plan
        server.register(801078, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TUnderActOpReq req = TeacherProto.TUnderActOpReq.parseFrom(call.body);
            JSONObject course = course(call.store, req.getCourseId(), teacherId);
            for (TeacherProto.TUnderActOp op : req.getOpsList()) {
                JSONObject row = null;
                for (JSONObject c : call.store.where("courseContents", "courseId", req.getCourseId())) {
                    JSONObject content = c.optJSONObject("content");
                    if (c.optLong("chapterId") == op.getChapterId() && content != null && content.optLong("id") == op.getContentId()
                            && c.optInt("status") != TeacherProto.TPlanContentPb.PlanContentStatus.PCS_DELETE_VALUE) {
                        row = c;
                    }
                }
                if (row == null || op.getStatusId() != CommunalProto.ActStatus.AS_ACTIVE_VALUE) {
                    throw new CenterServer.Failure(ExceptionType.PARAM);
                }
                long now = System.currentTimeMillis();
                JSONObject act = newAct(call.store, course, op.getChapterId(), row.optJSONObject("content"));
                Store.put(act, "status", CommunalProto.ActStatus.AS_ACTIVE_VALUE);
                Store.put(act, "startTime", now);
                Store.put(act, "pushTime", now);
                Store.put(row, "status", TeacherProto.TPlanContentPb.PlanContentStatus.PCS_DELETE_VALUE);
                Store.put(row, "changed", stamp());
            }
            return TeacherProto.TUnderActOpRes.getDefaultInstance();
        });
        // 202347: what the teacher may quote from: his other courses, the teaching plans he works on or that are
        // open to quoting, his subjects' resource sets; a page at a time
        server.register(202347, call -> {
            long teacherId = call.teacherId();
            CommunalProto.CourseAndTPListReq req = CommunalProto.CourseAndTPListReq.parseFrom(call.body);
            List<CommunalProto.CourseAndTP> found = new ArrayList<>();
            for (JSONObject course : SyncHandlers.courses(call.store, teacherId)) {
                CommunalProto.CourseAndTPType type = course.optInt("courseType") == TeacherProto.TCoursePb.CourseType.CT_ONLINE_VALUE
                        ? CommunalProto.CourseAndTPType.ONLINE_COURSE : CommunalProto.CourseAndTPType.COURSE;
                if (course.optLong("id") == req.getCourseId() || !wanted(req, type, course)) continue;
                List<JSONObject> contents = new ArrayList<>();
                for (JSONObject act : call.store.where("acts", "courseId", course.optLong("id"))) contents.add(act.optJSONObject("content"));
                found.add(source(type, course, course.optString("courseName"), call.store.where("chapters", "courseId", course.optLong("id")).size(), contents)
                        .setLessonNum(call.store.where("lessons", "courseId", course.optLong("id")).size()).build());
            }
            for (JSONObject plan : call.store.table("plans")) {
                CommunalProto.CourseAndTPType type = CommunalProto.CourseAndTPType.TEACHING_PLAN;
                if (!wanted(req, type, plan) || !quotable(call.store, type, plan, teacherId)) continue;
                found.add(source(type, plan, plan.optString("teachingPlanName"), call.store.where("chapters", "planId", plan.optLong("id")).size(),
                        planContents(call.store, plan.optLong("id"), 0)).build());
            }
            for (JSONObject set : call.store.table("resources")) {
                CommunalProto.CourseAndTPType type = CommunalProto.CourseAndTPType.RES_DATA;
                if (!wanted(req, type, set) || !quotable(call.store, type, set, teacherId)) continue;
                found.add(source(type, set, set.optString("resNote", set.optString("subjectName")), call.store.where("chapters", "planId", set.optLong("id")).size(),
                        planContents(call.store, set.optLong("id"), 0)).build());
            }
            return CommunalProto.CourseAndTPListRes.newBuilder()
                    .addAllCtps(page(found, Math.max(req.getPageNum(), 1), req.getPageSize() > 0 ? req.getPageSize() : PAGE)).build();
        });
        // 202348: the parts to quote from: a classroom course's lessons, the chapter tree of anything else
        server.register(202348, call -> {
            long teacherId = call.teacherId();
            CommunalProto.CourseAndTPChildsReq req = CommunalProto.CourseAndTPChildsReq.parseFrom(call.body);
            JSONObject source = source(call.store, req.getType(), req.getId(), teacherId);
            CommunalProto.CourseAndTPChildsRes.Builder res = CommunalProto.CourseAndTPChildsRes.newBuilder();
            if (req.getType() == CommunalProto.CourseAndTPType.COURSE) {
                SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
                for (JSONObject lesson : call.store.where("lessons", "courseId", source.optLong("id"))) {
                    res.addChilds(CommunalProto.CourseAndTPChild.newBuilder().setId(lesson.optLong("id"))
                            .setName(ymd.format(new Date(SyncHandlers.day(lesson.optInt("dayOffset")))) + " 第" + lesson.optInt("lessonNum") + "课"));
                }
            } else {
                String key = req.getType() == CommunalProto.CourseAndTPType.ONLINE_COURSE ? "courseId" : "planId";
                res.addAllChilds(chapterTree(call.store, key, source.optLong("id"), 0));
            }
            return res.build();
        });
        // 202349: the contents of a lesson or chapter (pId), or of a course's acts of the given types (pId 0)
        server.register(202349, call -> {
            long teacherId = call.teacherId();
            CommunalProto.CourseAndTPContentsReq req = CommunalProto.CourseAndTPContentsReq.parseFrom(call.body);
            JSONObject source = source(call.store, req.getType(), req.getCtpId(), teacherId);
            List<JSONObject> contents = new ArrayList<>();
            if (req.getType() == CommunalProto.CourseAndTPType.COURSE || req.getType() == CommunalProto.CourseAndTPType.ONLINE_COURSE) {
                String link = req.getType() == CommunalProto.CourseAndTPType.COURSE ? "lessonId" : "chapterId";
                for (JSONObject act : call.store.where("acts", "courseId", source.optLong("id"))) {
                    int status = act.optInt("status");
                    if (status == CommunalProto.ActStatus.AS_DELETED_VALUE || status == CommunalProto.ActStatus.AS_DRAFT_VALUE
                            || act.optJSONObject("content") == null) {
                        continue;
                    }
                    if (req.getPId() != 0 ? act.optLong(link) != req.getPId() : !req.getActTypeList().contains(act.optInt("actType"))) {
                        continue;
                    }
                    contents.add(act.optJSONObject("content"));
                }
            } else {
                contents = planContents(call.store, source.optLong("id"), req.getPId());
            }
            CommunalProto.CourseAndTPContentsRes.Builder res = CommunalProto.CourseAndTPContentsRes.newBuilder();
            List<JSONObject> wanted = new ArrayList<>();
            for (JSONObject content : contents) {
                if (req.getContentTypeCount() == 0 || req.getContentTypeList().contains(content.optInt("contentType"))) wanted.add(content);
            }
            for (JSONObject content : page(wanted, Math.max(req.getPageNum(), 1), req.getPageSize() > 0 ? req.getPageSize() : PAGE)) {
                res.addContents(Json.merge(content, CommunalProto.ContentPb.newBuilder()));
            }
            return res.build();
        });
        // 202323: copies contents of the teacher's courses into a chapter of a course as acts (drafts unless isPublish)
        server.register(202323, call -> {
            long teacherId = call.teacherId();
            CommunalProto.QuoteCreateActReq req = CommunalProto.QuoteCreateActReq.parseFrom(call.body);
            JSONObject course = course(call.store, req.getCourseId(), teacherId);
            JSONObject chapter = call.store.find("chapters", req.getChapterId());
            if (chapter == null || chapter.optLong("courseId") != req.getCourseId() || req.getContentIdsCount() == 0) {
                throw new CenterServer.Failure(ExceptionType.PARAM);
            }
            List<JSONObject> contents = new ArrayList<>();
            for (long contentId : req.getContentIdsList()) {
                JSONObject content = quotable(call.store, teacherId, contentId);
                if (content == null) throw new CenterServer.Failure(ExceptionType.PARAM);
                contents.add(content);
            }
            long now = System.currentTimeMillis();
            for (JSONObject content : contents) {
                CommunalProto.ContentPb copy = copy(call.store, Json.merge(content, CommunalProto.ContentPb.newBuilder()).build());
                JSONObject act = newAct(call.store, course, req.getChapterId(), Json.row(copy));
                Store.put(act, "actType", req.getActType());
                if (req.getIsPublish()) {
                    Store.put(act, "status", CommunalProto.ActStatus.AS_ACTIVE_VALUE);
                    Store.put(act, "startTime", now);
                    Store.put(act, "pushTime", now);
                }
            }
            return CommunalProto.QuoteCreateActRes.getDefaultInstance();
        });
        // 801035: the course's files as a tree of folders
        server.register(801035, call -> {
            long teacherId = call.teacherId();
            long courseId = TeacherProto.TGetCourseDiskDatatReq.parseFrom(call.body).getCourseId();
            course(call.store, courseId, teacherId);
            List<JSONObject> rows = call.store.where("diskData", "courseId", courseId);
            return TeacherProto.TGetCourseDiskDatatRes.newBuilder().addAllDatas(disk(rows, 0)).build();
        });
        // 801008: a new folder or an uploaded file in a folder of a course's disk or of the teacher's own disk
        server.register(801008, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TAddDataReq req = TeacherProto.TAddDataReq.parseFrom(call.body);
            if (req.getCourseId() != 0) course(call.store, req.getCourseId(), teacherId);
            if (req.getDirId() != 0) {
                JSONObject dir = call.store.find("diskData", req.getDirId());
                if (dir == null || dir.optInt("type") != 38100 || !mine(dir, req.getCourseId(), teacherId)) {
                    throw new CenterServer.Failure(ExceptionType.PARAM);
                }
            }
            boolean folder = req.getDataType() == 38100;
            if (req.getDataName().trim().isEmpty() || (!folder && !call.files.containsKey(req.getDataData().getData()))) {
                throw new CenterServer.Failure(ExceptionType.PARAM);
            }
            long id = call.store.newId();
            CommunalProto.DataItemPb.Builder item = CommunalProto.DataItemPb.newBuilder().setDirId(req.getDirId())
                    .setFileId(id).setTitle(req.getDataName()).setType(req.getDataType()).setCreatTime(System.currentTimeMillis());
            if (!folder) {
                CommunalProto.DataResourcePb data = Data.link(call, req.getDataData());
                item.setDataPb(data.toBuilder().setFileName(req.getDataData().getData()));
            }
            JSONObject row = Json.row(item);
            Store.put(row, "id", id);
            Store.put(row, "courseId", req.getCourseId());
            Store.put(row, "teacherId", teacherId);
            call.store.insert("diskData", row);
            return TeacherProto.TAddDataRes.newBuilder().setDataItem(item).build();
        });
        // 801015: deletes a file, or a folder with all it holds, from a course's disk or the teacher's own disk
        server.register(801015, call -> {
            long teacherId = call.teacherId();
            JSONObject row = call.store.find("diskData", TeacherProto.TDeleteDataReq.parseFrom(call.body).getDirId());
            if (row == null) throw new CenterServer.Failure(ExceptionType.PARAM);
            if (row.optLong("courseId") != 0) course(call.store, row.optLong("courseId"), teacherId);
            if (!mine(row, row.optLong("courseId"), teacherId)) throw new CenterServer.Failure(ExceptionType.NO_PERMISSION);
            removeDisk(call.store, row);
            return TeacherProto.TDeleteDataRes.getDefaultInstance();
        });
        // 202423: what the students asked during a lesson
        server.register(202423, call -> {
            long teacherId = call.teacherId();
            CommunalProto.LessonAskListReq req = CommunalProto.LessonAskListReq.parseFrom(call.body);
            course(call.store, req.getCourseId(), teacherId);
            CommunalProto.LessonAskListRes.Builder res = CommunalProto.LessonAskListRes.newBuilder();
            for (JSONObject row : call.store.where("lessonAsks", "lessonId", req.getLessonId())) {
                if (row.optLong("courseId") == req.getCourseId()) res.addAsks(Json.merge(row, CommunalProto.LessonAskPb.newBuilder()));
            }
            return res.build();
        });
    }

    /** The course, refused unless the teacher teaches it. */
    static JSONObject course(Store store, long courseId, long teacherId) throws CenterServer.Failure {
        JSONObject course = store.find("courses", courseId);
        if (course == null) throw new CenterServer.Failure(ExceptionType.PARAM);
        if (!SyncHandlers.has(course.optJSONArray("teacherIds"), teacherId)) throw new CenterServer.Failure(ExceptionType.NO_PERMISSION);
        return course;
    }

    /** Whether the teacher's school ends acts declassified (its setting ACT_CONFIG_END_AND_DECLASSIFY is Y). */
    private static boolean endAndDeclassify(Store store, long teacherId) {
        long schoolId = store.find("teachers", teacherId).optLong("schoolId");
        for (JSONObject row : store.where("settings", "setName", "ACT_CONFIG_END_AND_DECLASSIFY")) {
            if (row.optLong("schoolId") == schoolId && "Y".equals(row.optString("setValue"))) return true;
        }
        return false;
    }

    /** A change stamp (ms) later than every stamp given before. */
    static synchronized long stamp() {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        return lastStamp;
    }

    private static synchronized long lastStamp() {
        return lastStamp == 0 ? stamp() : lastStamp;
    }

    /** The rows changed after since; rows never synced get their first stamp now. */
    private static List<JSONObject> changedSince(List<JSONObject> rows, long since) {
        List<JSONObject> changed = new ArrayList<>();
        long first = 0;
        for (JSONObject row : rows) {
            if (!row.has("changed")) {
                if (first == 0) first = stamp();
                Store.put(row, "changed", first);
            }
            if (row.optLong("changed") > since) changed.add(row);
        }
        return changed;
    }

    private static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.min((page - 1) * size, rows.size());
        return rows.subList(from, Math.min(from + size, rows.size()));
    }

    private static String teacherName(Store store, JSONObject course) {
        JSONArray ids = course.optJSONArray("teacherIds");
        JSONObject teacher = ids == null || ids.length() == 0 ? null : store.find("teachers", ids.optLong(0));
        return teacher == null ? "" : teacher.optString("truename");
    }

    /** An act row as the app reads it: a row with a dayOffset and no start time starts at 8:00 that day. */
    private static CommunalProto.ActPb act(Store store, JSONObject row) {
        CommunalProto.ActPb.Builder act = Json.merge(row, CommunalProto.ActPb.newBuilder()).setActId(row.optLong("id"));
        if (!row.has("startTime") && row.has("dayOffset") && act.getStatus() != CommunalProto.ActStatus.AS_DRAFT) {
            act.setStartTime(SyncHandlers.day(row.optInt("dayOffset")) + 8 * 3600 * 1000L);
            if (!row.has("pushTime")) act.setPushTime(act.getStartTime());
        }
        return act.build();
    }

    /** An act's numbers: who answered, how many answers wait for marking, the average score and time of the marked ones, and each paper or task item's. */
    private static TeacherProto.TStatisPb statis(JSONObject act, List<JSONObject> answers) {
        TeacherProto.TStatisPb.Builder statis = TeacherProto.TStatisPb.newBuilder().setActId(act.optLong("id"));
        Set<Long> members = new HashSet<>();
        int marked = 0;
        long score = 0;
        long useTime = 0;
        for (JSONObject answer : answers) {
            members.add(answer.optLong("memberId"));
            useTime += answer.optLong("useTime");
            if (answer.optLong("markTime") > 0) {
                marked++;
                score += answer.optInt("gotScore");
            } else {
                statis.setMarkCnt(statis.getMarkCnt() + 1);
            }
        }
        statis.setReplyCnt(members.size());
        statis.setAverage(marked == 0 ? "0.00" : String.format(java.util.Locale.ROOT, "%.2f", (double) score / marked));
        statis.setUseTime(answers.isEmpty() ? 0 : useTime / answers.size());
        return HomeHandlers.items(statis, act, answers).build();
    }

    /** A new draft act of the course in the chapter, holding the content. */
    private static JSONObject newAct(Store store, JSONObject course, long chapterId, JSONObject content) {
        long id = store.newId();
        JSONObject chapter = store.find("chapters", chapterId);
        JSONObject row = new JSONObject();
        Store.put(row, "id", id);
        Store.put(row, "actId", id);
        Store.put(row, "courseId", course.optLong("id"));
        Store.put(row, "chapterId", chapterId);
        Store.put(row, "chapterName", chapter == null ? "" : chapter.optString("chapterName"));
        Store.put(row, "actType", course.optInt("courseType") == TeacherProto.TCoursePb.CourseType.CT_ONLINE_VALUE
                ? CommunalProto.ActType.AT_REQUIRED_VALUE : CommunalProto.ActType.AT_OUT_CLASS_VALUE);
        Store.put(row, "status", CommunalProto.ActStatus.AS_DRAFT_VALUE);
        Store.put(row, "seq", store.where("acts", "courseId", course.optLong("id")).size() + 1);
        Store.put(row, "publicType", 23002);
        Store.put(row, "content", content);
        Store.put(row, "changed", stamp());
        return store.insert("acts", row);
    }

    /** The content with this id in an act of one of the teacher's courses or in a plan or set he may quote from. */
    private static JSONObject quotable(Store store, long teacherId, long contentId) {
        List<JSONObject> contents = new ArrayList<>();
        for (JSONObject course : SyncHandlers.courses(store, teacherId)) {
            for (JSONObject act : store.where("acts", "courseId", course.optLong("id"))) contents.add(act.optJSONObject("content"));
        }
        for (JSONObject plan : store.table("plans")) {
            if (quotable(store, CommunalProto.CourseAndTPType.TEACHING_PLAN, plan, teacherId)) contents.addAll(planContents(store, plan.optLong("id"), 0));
        }
        for (JSONObject set : store.table("resources")) {
            if (quotable(store, CommunalProto.CourseAndTPType.RES_DATA, set, teacherId)) contents.addAll(planContents(store, set.optLong("id"), 0));
        }
        for (JSONObject content : contents) {
            JSONObject found = ActHandlers.content(content, contentId);
            if (found != null && found.optLong("id") == contentId) return found;
        }
        return null;
    }

    /** Whether a quote source is of the kind and subject the request asks for. */
    private static boolean wanted(CommunalProto.CourseAndTPListReq req, CommunalProto.CourseAndTPType type, JSONObject row) {
        return (req.getType() == CommunalProto.CourseAndTPType.ALL || req.getType() == type)
                && (req.getSubjectId() == 0 || row.optLong("subjectId") == req.getSubjectId());
    }

    /** Whether the teacher may quote from a plan (he is on its team, or it is public and open to quoting) or a resource set (his). */
    private static boolean quotable(Store store, CommunalProto.CourseAndTPType type, JSONObject row, long teacherId) {
        if (type == CommunalProto.CourseAndTPType.RES_DATA) return SyncHandlers.has(row.optJSONArray("teacherIds"), teacherId);
        for (JSONObject member : store.where("planMembers", "planId", row.optLong("id"))) {
            if (member.optLong("memberId") == teacherId && member.optBoolean("look")) return true;
        }
        return row.optInt("publicType") == 23002 && row.optBoolean("allowQuote");
    }

    /** The course, plan or resource set to quote from, refused unless the teacher may. */
    private static JSONObject source(Store store, CommunalProto.CourseAndTPType type, long id, long teacherId) throws CenterServer.Failure {
        if (type == CommunalProto.CourseAndTPType.COURSE || type == CommunalProto.CourseAndTPType.ONLINE_COURSE) {
            return course(store, id, teacherId);
        }
        JSONObject row = store.find(type == CommunalProto.CourseAndTPType.RES_DATA ? "resources" : "plans", id);
        if (row == null || type == CommunalProto.CourseAndTPType.ALL) throw new CenterServer.Failure(ExceptionType.PARAM);
        if (!quotable(store, type, row, teacherId)) throw new CenterServer.Failure(ExceptionType.NO_PERMISSION);
        return row;
    }

    /** A quote source with its numbers of chapters and of data, exercises, slides and papers. */
    private static CommunalProto.CourseAndTP.Builder source(CommunalProto.CourseAndTPType type, JSONObject row, String name,
                                                            int chapters, List<JSONObject> contents) {
        CommunalProto.CourseAndTP.Builder ctp = CommunalProto.CourseAndTP.newBuilder().setId(row.optLong("id"))
                .setName(name).setType(type).setChapterNum(chapters);
        for (JSONObject content : contents) {
            int contentType = content == null ? 0 : content.optInt("contentType");
            if (contentType == CommunalProto.ContentType.PAPER_VALUE) {
                ctp.setPaperCnt(ctp.getPaperCnt() + 1);
            } else if (contentType == CommunalProto.ContentType.DATA_VALUE) {
                String data = content.optJSONObject("dataResource") == null ? "" : content.optJSONObject("dataResource").optString("data");
                if (data.endsWith(".ppt") || data.endsWith(".pptx")) {
                    ctp.setPptCnt(ctp.getPptCnt() + 1);
                } else {
                    ctp.setDataCnt(ctp.getDataCnt() + 1);
                }
            } else if (contentType != 0) {
                ctp.setExCnt(ctp.getExCnt() + 1);
            }
        }
        return ctp;
    }

    /** The contents of a plan or resource set (in one chapter unless chapterId is 0), deleted ones left out. */
    private static List<JSONObject> planContents(Store store, long planId, long chapterId) {
        List<JSONObject> contents = new ArrayList<>();
        for (JSONObject row : store.where("planContents", "planId", planId)) {
            if (row.optInt("status") != TeacherProto.TPlanContentPb.PlanContentStatus.PCS_DELETE_VALUE
                    && (chapterId == 0 || row.optLong("chapterId") == chapterId)) {
                contents.add(row.optJSONObject("content"));
            }
        }
        return contents;
    }

    /** The content, and each of its paper items, under a new id. */
    private static CommunalProto.ContentPb copy(Store store, CommunalProto.ContentPb content) {
        CommunalProto.ContentPb.Builder copy = content.toBuilder().setId(store.newId());
        for (int i = 0; i < copy.getPaperItemsCount(); i++) {
            CommunalProto.PaperItemPb item = copy.getPaperItems(i);
            copy.setPaperItems(i, item.toBuilder().setContent(copy(store, item.getContent())));
        }
        return copy.build();
    }

    /** The chapters under pId of a course ("courseId") or of a plan or resource set ("planId"), with theirs. */
    private static List<CommunalProto.CourseAndTPChild> chapterTree(Store store, String key, long id, long pId) {
        List<CommunalProto.CourseAndTPChild> childs = new ArrayList<>();
        for (JSONObject row : store.where("chapters", key, id)) {
            if (row.optLong("pId") != pId || row.optInt("status", 1) == TeacherProto.TDataStatus.TDS_ABOLISH_VALUE) continue;
            childs.add(CommunalProto.CourseAndTPChild.newBuilder().setId(row.optLong("id")).setName(row.optString("chapterName"))
                    .addAllChilds(chapterTree(store, key, id, row.optLong("id"))).build());
        }
        return childs;
    }

    /** The disk rows under a folder (0: the root) as DataItemPb, folders with what they hold. */
    static List<CommunalProto.DataItemPb> disk(List<JSONObject> rows, long dirId) {
        List<CommunalProto.DataItemPb> items = new ArrayList<>();
        for (JSONObject row : rows) {
            if (row.optLong("dirId") != dirId) continue;
            CommunalProto.DataItemPb.Builder item = Json.merge(row, CommunalProto.DataItemPb.newBuilder()).setFileId(row.optLong("id"));
            if (!row.has("creatTime") && row.has("dayOffset")) item.setCreatTime(SyncHandlers.day(row.optInt("dayOffset")));
            if (row.optInt("type") == 38100) item.addAllItmes(disk(rows, row.optLong("id")));
            items.add(item.build());
        }
        return items;
    }

    /** Whether a disk row lies on the disk named: a course's (courseId) or the teacher's own (courseId 0). */
    private static boolean mine(JSONObject row, long courseId, long teacherId) {
        return row.optLong("courseId") == courseId && (courseId != 0 || row.optLong("teacherId") == teacherId);
    }

    private static void removeDisk(Store store, JSONObject row) {
        for (JSONObject child : store.where("diskData", "dirId", row.optLong("id"))) removeDisk(store, child);
        store.remove("diskData", row.optLong("id"));
    }
}
