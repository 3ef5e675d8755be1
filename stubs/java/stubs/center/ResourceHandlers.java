// Stand-in for the center server's services: subject resource sets and teaching plans (chapters, contents, team, permissions).
package stubs.center;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.ExceptionProto.ExceptionType;
import cn.cyronex.iatt3.proto.TeacherProto;

/**
 * Resource sets ("resources", base.json: TResourcesPb rows, "id" = resId, "teacherIds") and teaching plans
 * ("plans": WebTeachingPlan rows plus "id" = teachingPlanId, "planType" 47000, "statusId", "creatorId") share one
 * id space: both have chapters ("chapters" TChapterPb rows plus "planId") and contents ("planContents", written by
 * CreateHandlers' 801096). "planMembers": a plan's or a course's team, rows {"planId" | "courseId", "memberId",
 * "edit", "look", "setPublic", "invite"}; a course teacher without a row has every right. A course's permissions
 * are its row's "isPublic", "isQuote", "isClone". Changed rows carry "changed" (CourseHandlers.stamp()).
 */
final class ResourceHandlers {

    private static final int PLAN = 47000;
    private static final int RESOURCE_SET = 47001;
    private static final int PUBLIC = 23002;

    private ResourceHandlers() {
    }

    static void register(CenterServer server) {
        // 201461: the teaching plans of a subject (the teacher's own when isMy, else also the public ones), a page
        server.register(201461, call -> {
            long teacherId = call.teacherId();
            CommunalProto.TeachingPlanReq req = CommunalProto.TeachingPlanReq.parseFrom(call.body);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : call.store.table("plans")) {
                if ((req.hasSubjectId() && row.optLong("subjectId") != req.getSubjectId())
                        || (req.hasPlanType() && row.optInt("planType") != req.getPlanType())
                        || (req.hasStatusId() && row.optInt("statusId") != req.getStatusId())
                        || (req.getPublicTypeCount() > 0 && !req.getPublicTypeList().contains(row.optInt("publicType")))) {
                    continue;
                }
                boolean mine = member(call.store, "planId", row.optLong("id"), teacherId) != null;
                if (mine || !req.getIsMy() && row.optInt("publicType") == PUBLIC) rows.add(row);
            }
            int size = req.getPageSize() > 0 ? req.getPageSize() : 20;
            int from = Math.min(Math.max(req.getPageNumber() - 1, 0) * size, rows.size());
            CommunalProto.TeachingPlanRes.Builder res = CommunalProto.TeachingPlanRes.newBuilder();
            for (JSONObject row : rows.subList(from, Math.min(from + size, rows.size()))) {
                JSONObject subject = call.store.first("subjects", "subjectId", row.optLong("subjectId"));
                res.addTeachingPlan(Json.merge(row, CommunalProto.WebTeachingPlan.newBuilder())
                        .setSubjectName(subject == null ? "" : subject.optString("subjectName"))
                        .setCurrContentCnt(contents(call.store, row.optLong("id"), 0).size()));
            }
            return res.build();
        });
        // 201462: a new plan or resource set (id 0; planType 47001 is a resource set), or a change to a plan
        server.register(201462, call -> {
            long teacherId = call.teacherId();
            CommunalProto.TeachingPlanEditReq req = CommunalProto.TeachingPlanEditReq.parseFrom(call.body);
            CommunalProto.TeachingPlanCPb plan = req.getTeachingPlan();
            Store store = call.store;
            if (plan.getTeachingPlanId() != 0) {
                JSONObject row = plan(store, plan.getTeachingPlanId(), teacherId, "edit");
                if (!plan.getTeachingPlanName().trim().isEmpty()) Store.put(row, "teachingPlanName", plan.getTeachingPlanName());
                if (plan.hasSubjectId() && store.first("subjects", "subjectId", plan.getSubjectId()) != null) {
                    Store.put(row, "subjectId", plan.getSubjectId());
                }
                if (plan.hasPublicType()) Store.put(row, "publicType", plan.getPublicType());
                if (plan.hasAllowQuote()) Store.put(row, "allowQuote", plan.getAllowQuote());
                if (plan.hasAllowClone()) Store.put(row, "allowClone", plan.getAllowClone());
                if (req.hasSummary()) Store.put(row, "summary", Json.row(req.getSummary()));
                return CommunalProto.TeachingPlanEditRes.getDefaultInstance();
            }
            JSONObject subject = store.first("subjects", "subjectId", plan.getSubjectId());
            if (subject == null) throw new CenterServer.Failure(ExceptionType.PARAM);
            long id = store.newId();
            JSONObject row = plan.getPlanType() == RESOURCE_SET ? new JSONObject() : Json.row(plan);
            Store.put(row, "id", id);
            String root;
            if (plan.getPlanType() == RESOURCE_SET) {
                Store.put(row, "resId", id);
                Store.put(row, "subjectId", plan.getSubjectId());
                Store.put(row, "subjectName", subject.optString("subjectName"));
                Store.put(row, "resNote", req.getSummary().getData());
                Store.put(row, "statusId", 1);
                Store.put(row, "teacherIds", new JSONArray().put(teacherId));
                store.insert("resources", row);
                root = subject.optString("subjectName");
            } else {
                if (plan.getTeachingPlanName().trim().isEmpty()) throw new CenterServer.Failure(ExceptionType.PARAM);
                Store.put(row, "teachingPlanId", id);
                Store.put(row, "planType", PLAN);
                Store.put(row, "statusId", 1);
                Store.put(row, "creatorId", teacherId);
                if (req.hasSummary()) Store.put(row, "summary", Json.row(req.getSummary()));
                store.insert("plans", row);
                JSONObject creator = new JSONObject();
                Store.put(creator, "planId", id);
                Store.put(creator, "memberId", teacherId);
                for (String right : new String[]{"edit", "look", "setPublic", "invite"}) Store.put(creator, right, true);
                store.insert("planMembers", creator);
                root = plan.getTeachingPlanName();
            }
            // a new tree starts with one chapter, under which the app adds the others
            store.insert("chapters", chapter(store, id, null, root));
            return CommunalProto.TeachingPlanEditRes.getDefaultInstance();
        });
        // 801027: the chapters of a plan or resource set changed after lastSyncTime (deleted ones with status 5)
        server.register(801027, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TGetPlanChapterReq req = TeacherProto.TGetPlanChapterReq.parseFrom(call.body);
            plan(call.store, req.getPlanId(), teacherId, "look");
            TeacherProto.TGetPlanChapterRes.Builder res = TeacherProto.TGetPlanChapterRes.newBuilder();
            for (JSONObject row : call.store.where("chapters", "planId", req.getPlanId())) {
                if (row.optLong("changed", 1) > req.getLastSyncTime()) res.addChapters(Json.merge(row, TeacherProto.TChapterPb.newBuilder()));
            }
            return res.setLastSyncTime(CourseHandlers.stamp()).build();
        });
        // 801094: the contents of a plan or resource set changed after lastSyncTime, with their chapters
        server.register(801094, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TGetResDataContentsReq req = TeacherProto.TGetResDataContentsReq.parseFrom(call.body);
            plan(call.store, req.getResId(), teacherId, "look");
            TeacherProto.TGetResDataContentsRes.Builder res = TeacherProto.TGetResDataContentsRes.newBuilder();
            for (JSONObject row : contents(call.store, req.getResId(), req.getLastSyncTime())) {
                res.addContents(TeacherProto.TResDataContentPb.newBuilder().setChapterId(row.optLong("chapterId"))
                        .setContent(Json.merge(row.optJSONObject("content"), CommunalProto.ContentPb.newBuilder())));
            }
            return res.setLastSyncTime(CourseHandlers.stamp()).build();
        });
        // 801095: adds a chapter (under pId), renames one, or deletes one with the chapters under it
        server.register(801095, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TUpdatePlanChapterReq req = TeacherProto.TUpdatePlanChapterReq.parseFrom(call.body);
            Store store = call.store;
            plan(store, req.getPlanId(), teacherId, "edit");
            if (req.getOpt() != TeacherProto.TOptChapter.TOC_DEL && req.getChaptername().trim().isEmpty()) {
                throw new CenterServer.Failure(ExceptionType.PARAM);
            }
            if (req.getOpt() == TeacherProto.TOptChapter.TOC_ADD) {
                JSONObject parent = req.getPId() == 0 ? null : chapter(store, req.getPlanId(), req.getPId());
                store.insert("chapters", chapter(store, req.getPlanId(), parent, req.getChaptername()));
                return TeacherProto.TUpdatePlanChapterRes.getDefaultInstance();
            }
            JSONObject row = chapter(store, req.getPlanId(), req.getChapterId());
            if (req.getOpt() == TeacherProto.TOptChapter.TOC_UPDATE) {
                Store.put(row, "chapterName", req.getChaptername());
                Store.put(row, "changed", CourseHandlers.stamp());
            } else {
                String depath = row.optString("depath");
                for (JSONObject chapter : store.where("chapters", "planId", req.getPlanId())) {
                    if (chapter == row || chapter.optString("depath").startsWith(depath + ".")) {
                        Store.put(chapter, "status", TeacherProto.TDataStatus.TDS_ABOLISH_VALUE);
                        Store.put(chapter, "changed", CourseHandlers.stamp());
                    }
                }
            }
            return TeacherProto.TUpdatePlanChapterRes.getDefaultInstance();
        });
        // 801087: the team of a plan (planId) or of a course (courseId)
        server.register(801087, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TGetCoursePlanMemberReq req = TeacherProto.TGetCoursePlanMemberReq.parseFrom(call.body);
            TeacherProto.TGetCoursePlanMemberRes.Builder res = TeacherProto.TGetCoursePlanMemberRes.newBuilder();
            if (req.getPlanId() > 0) {
                plan(call.store, req.getPlanId(), teacherId, "look");
                for (JSONObject row : call.store.where("planMembers", "planId", req.getPlanId())) {
                    res.addMembers(member(call.store, row.optLong("memberId"), row));
                }
            } else {
                JSONArray ids = CourseHandlers.course(call.store, req.getCourseId(), teacherId).optJSONArray("teacherIds");
                for (int i = 0; i < ids.length(); i++) {
                    res.addMembers(member(call.store, ids.optLong(i), member(call.store, "courseId", req.getCourseId(), ids.optLong(i))));
                }
            }
            return res.build();
        });
        // 801088: adds a teacher to a team or changes his rights (TDS_NORMAL), or removes him (TDS_ABOLISH);
        // courseId names a plan when a plan has that id, else a course
        server.register(801088, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TAddCoursePlanMemberReq req = TeacherProto.TAddCoursePlanMemberReq.parseFrom(call.body);
            Store store = call.store;
            boolean isPlan = store.find("plans", req.getCourseId()) != null;
            String key = isPlan ? "planId" : "courseId";
            JSONObject course = null;
            if (isPlan) {
                plan(store, req.getCourseId(), teacherId, "invite");
            } else {
                course = CourseHandlers.course(store, req.getCourseId(), teacherId);
                if (!right(member(store, key, req.getCourseId(), teacherId), "invite")) throw new CenterServer.Failure(ExceptionType.NO_PERMISSION);
            }
            if (store.find("teachers", req.getMemberId()) == null) throw new CenterServer.Failure(ExceptionType.PARAM);
            JSONObject row = member(store, key, req.getCourseId(), req.getMemberId());
            if (row != null) store.remove("planMembers", row.optLong("id"));
            JSONArray teacherIds = new JSONArray();
            if (course != null) {
                for (int i = 0; i < course.optJSONArray("teacherIds").length(); i++) {
                    if (course.optJSONArray("teacherIds").optLong(i) != req.getMemberId()) teacherIds.put(course.optJSONArray("teacherIds").optLong(i));
                }
            }
            if (req.getStatus() != TeacherProto.TDataStatus.TDS_ABOLISH) {
                row = new JSONObject();
                Store.put(row, key, req.getCourseId());
                Store.put(row, "memberId", req.getMemberId());
                Store.put(row, "edit", req.getEdit());
                Store.put(row, "look", req.getLook());
                Store.put(row, "setPublic", req.getSetPublic());
                Store.put(row, "invite", req.getInvite());
                store.insert("planMembers", row);
                teacherIds.put(req.getMemberId());
            }
            if (course != null) {
                Store.put(course, "teacherIds", teacherIds);
                Store.put(course, "changed", CourseHandlers.stamp());
            }
            return TeacherProto.TAddCoursePlanMemberRes.getDefaultInstance();
        });
        // 801089: whether a plan or course is public, may be quoted, may be cloned
        server.register(801089, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TGetCoursePlanPowerReq req = TeacherProto.TGetCoursePlanPowerReq.parseFrom(call.body);
            TeacherProto.TGetCoursePlanPowerRes.Builder res = TeacherProto.TGetCoursePlanPowerRes.newBuilder();
            if (req.getPlanId() > 0) {
                JSONObject plan = plan(call.store, req.getPlanId(), teacherId, "look");
                return res.setIsPublic(plan.optInt("publicType") == PUBLIC).setIsQuote(plan.optBoolean("allowQuote"))
                        .setIsClone(plan.optBoolean("allowClone")).build();
            }
            return Json.merge(CourseHandlers.course(call.store, req.getCourseId(), teacherId), res).build();
        });
        // 801090: sets those three permissions
        server.register(801090, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TUpdateCoursePlanPowerReq req = TeacherProto.TUpdateCoursePlanPowerReq.parseFrom(call.body);
            if (req.getPlanId() > 0) {
                JSONObject plan = plan(call.store, req.getPlanId(), teacherId, "setPublic");
                Store.put(plan, "publicType", req.getIsPublic() ? PUBLIC : 23004);
                Store.put(plan, "allowQuote", req.getIsQuote());
                Store.put(plan, "allowClone", req.getIsClone());
            } else {
                JSONObject course = CourseHandlers.course(call.store, req.getCourseId(), teacherId);
                if (!right(member(call.store, "courseId", req.getCourseId(), teacherId), "setPublic")) {
                    throw new CenterServer.Failure(ExceptionType.NO_PERMISSION);
                }
                Store.put(course, "isPublic", req.getIsPublic());
                Store.put(course, "isQuote", req.getIsQuote());
                Store.put(course, "isClone", req.getIsClone());
            }
            return TeacherProto.TUpdateCoursePlanPowerRes.getDefaultInstance();
        });
    }

    /**
     * A resource set as 801092 should answer it: its row, with its contents counted by the kinds the app lists
     * (exercises: option, reply, task, debate; data, of which PPT the .ppt/.pptx files; papers) and the plans of
     * its subject that the teacher is in.
     */
    static TeacherProto.TResourcesPb.Builder resource(Store store, JSONObject row, long teacherId) {
        TeacherProto.TResourcesPb.Builder pb = Json.merge(row, TeacherProto.TResourcesPb.newBuilder())
                .setExerciseCnt(0).setDataCnt(0).setPptCnt(0).setPaperCnt(0).setPlanCnt(0);
        for (JSONObject content : contents(store, row.optLong("id"), 0)) {
            JSONObject c = content.optJSONObject("content");
            int type = c.optInt("contentType");
            String data = c.optJSONObject("dataResource") == null ? "" : c.optJSONObject("dataResource").optString("data");
            if (type == 24001 || type == 24002 || type == 24006 || type == 24007) pb.setExerciseCnt(pb.getExerciseCnt() + 1);
            if (type == 24000) pb.setDataCnt(pb.getDataCnt() + 1);
            if (type == 24000 && (data.endsWith("ppt") || data.endsWith("pptx"))) pb.setPptCnt(pb.getPptCnt() + 1);
            if (type == 24003) pb.setPaperCnt(pb.getPaperCnt() + 1);
        }
        for (JSONObject plan : store.where("plans", "subjectId", pb.getSubjectId())) {
            if (plan.optInt("statusId") == 1 && member(store, "planId", plan.optLong("id"), teacherId) != null) {
                pb.setPlanCnt(pb.getPlanCnt() + 1);
            }
        }
        return pb;
    }

    /**
     * The plan or resource set with that id, refused unless the teacher may do this there: a resource set's
     * teachers may do everything, a plan's team members what their row allows.
     */
    private static JSONObject plan(Store store, long id, long teacherId, String right) throws CenterServer.Failure {
        JSONObject resources = store.find("resources", id);
        if (resources != null) {
            if (!SyncHandlers.has(resources.optJSONArray("teacherIds"), teacherId)) throw new CenterServer.Failure(ExceptionType.NO_PERMISSION);
            return resources;
        }
        JSONObject plan = store.find("plans", id);
        if (plan == null) throw new CenterServer.Failure(ExceptionType.PARAM);
        JSONObject member = member(store, "planId", id, teacherId);
        if (member == null || !member.optBoolean(right)) throw new CenterServer.Failure(ExceptionType.NO_PERMISSION);
        return plan;
    }

    /** The team row of a teacher in a plan ("planId") or course ("courseId"), null when none. */
    private static JSONObject member(Store store, String key, long id, long teacherId) {
        for (JSONObject row : store.where("planMembers", key, id)) {
            if (row.optLong("memberId") == teacherId) return row;
        }
        return null;
    }

    /** A course teacher's right: his row's, or every right when he has no row. */
    private static boolean right(JSONObject row, String right) {
        return row == null || row.optBoolean(right);
    }

    private static TeacherProto.TPlanMemberPb member(Store store, long teacherId, JSONObject rights) {
        JSONObject teacher = store.find("teachers", teacherId);
        TeacherProto.TPlanMemberPb.Builder pb = TeacherProto.TPlanMemberPb.newBuilder().setMemberId(teacherId)
                .setAccount(teacher.optString("account")).setTruename(teacher.optString("truename"))
                .setEdit(right(rights, "edit")).setSetPublic(right(rights, "setPublic")).setInvite(right(rights, "invite"));
        if (teacher.optLong("headFileId") > 0) pb.setHeadImg(Data.resource(store, teacher.optLong("headFileId")));
        return pb.build();
    }

    /** The contents of a plan or resource set changed after since, deleted ones left out. */
    private static List<JSONObject> contents(Store store, long planId, long since) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : store.where("planContents", "planId", planId)) {
            if (row.optInt("status") != TeacherProto.TPlanContentPb.PlanContentStatus.PCS_DELETE_VALUE
                    && row.optLong("changed", 1) > since) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** A chapter of the plan that is not deleted; PARAM when there is none. */
    private static JSONObject chapter(Store store, long planId, long id) throws CenterServer.Failure {
        JSONObject row = store.find("chapters", id);
        if (row == null || row.optLong("planId") != planId || row.optInt("status") == TeacherProto.TDataStatus.TDS_ABOLISH_VALUE) {
            throw new CenterServer.Failure(ExceptionType.PARAM);
        }
        return row;
    }

    /** A new chapter row of the plan under parent (null: at the top). */
    private static JSONObject chapter(Store store, long planId, JSONObject parent, String name) {
        long id = store.newId();
        JSONObject row = Json.row(TeacherProto.TChapterPb.newBuilder().setId(id).setPId(parent == null ? 0 : parent.optLong("id"))
                .setChapterName(name).setStatus(TeacherProto.TDataStatus.TDS_NORMAL)
                .setDepath((parent == null ? "" : parent.optString("depath")) + "." + id)
                .setCreatTime(System.currentTimeMillis()));
        Store.put(row, "planId", planId);
        return Store.put(row, "changed", CourseHandlers.stamp());
    }
}
