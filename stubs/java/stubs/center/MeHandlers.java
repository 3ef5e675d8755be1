// Stand-in for the center server's services: the Me tab (own cloud disk, course invitations, teaching evaluation).
package stubs.center;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.CourseModPb;
import cn.cyronex.iatt3.proto.EvaluateTeach;
import cn.cyronex.iatt3.proto.ExceptionProto.ExceptionType;
import cn.cyronex.iatt3.proto.TeacherProto;

/**
 * Tables (me.json): the own disk is the "diskData" rows with courseId 0 (see CourseHandlers); invitations are the
 * "invitedIds" of "courses" (plus "creatorId", "createTime" or "dayOffset"); questionnaires are "evalPlans" rows
 * (see SyncHandlers) whose "content" is an EVALUATE_GROUP ContentPb; each item's content may carry "dimension"
 * (its evaluation dimension) and a choice item "optionScores" (the score of each option). Answers go to
 * "evalAnswers" (ContentAnswerSubReq rows plus "teacherId"; an item answer may carry a mark "gotScore").
 * A plan row may carry "dimensionName", "allowTwice", "startDayOffset", "start2DayOffset", "end2DayOffset".
 */
final class MeHandlers {

    private MeHandlers() {
    }

    static void register(CenterServer server) {
        // 801007: the teacher's own disk as a tree of folders
        server.register(801007, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TGetDiskDatatReq.parseFrom(call.body);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : call.store.where("diskData", "teacherId", teacherId)) {
                if (row.optLong("courseId") == 0) rows.add(row);
            }
            return TeacherProto.TGetDiskDatatRes.newBuilder().addAllDatas(CourseHandlers.disk(rows, 0)).build();
        });
        // 1060001: the courses the teacher is invited to teach
        server.register(1060001, call -> {
            long teacherId = call.teacherId();
            CourseModPb.WaitAddCourseRes.Builder res = CourseModPb.WaitAddCourseRes.newBuilder();
            for (JSONObject course : call.store.table("courses")) {
                if (!SyncHandlers.has(course.optJSONArray("invitedIds"), teacherId)) continue;
                JSONObject creator = call.store.find("teachers", course.optLong("creatorId"));
                res.addCourses(CourseModPb.WaitAddCourse.newBuilder().setCourseId(course.optLong("id"))
                        .setCourseName(course.optString("courseName"))
                        .setCreatorName(creator == null ? "" : creator.optString("truename"))
                        .setCreateTime(course.has("createTime") ? course.optLong("createTime") : SyncHandlers.day(course.optInt("dayOffset"))));
            }
            return res.build();
        });
        // 1060002: agrees to (joins) or refuses the invitations of the courses named
        server.register(1060002, call -> {
            long teacherId = call.teacherId();
            CourseModPb.AgreeAddCourseReq req = CourseModPb.AgreeAddCourseReq.parseFrom(call.body);
            List<JSONObject> courses = new ArrayList<>();
            for (long courseId : req.getCourseIdList()) {
                JSONObject course = call.store.find("courses", courseId);
                if (course == null || !SyncHandlers.has(course.optJSONArray("invitedIds"), teacherId)) {
                    throw new CenterServer.Failure(ExceptionType.PARAM);
                }
                courses.add(course);
            }
            for (JSONObject course : courses) {
                Store.put(course, "invitedIds", without(course.optJSONArray("invitedIds"), teacherId));
                if (req.getIsAgree()) course.optJSONArray("teacherIds").put(teacherId);
            }
            return CommunalProto.EmptyMessage.getDefaultInstance();
        });
        // 1210202: the teacher's answers to a questionnaire; id -1 when it is past its end
        server.register(1210202, call -> {
            long teacherId = call.teacherId();
            EvaluateTeach.ContentAnswerSubReq req = EvaluateTeach.ContentAnswerSubReq.parseFrom(call.body);
            JSONObject plan = plan(call.store, req.getEtScheduleId(), req.getCourseId(), req.getEtPersonId());
            if (!SyncHandlers.has(plan.optJSONArray("teacherIds"), teacherId)) throw new CenterServer.Failure(ExceptionType.NO_PERMISSION);
            if (plan.has("endDayOffset") && System.currentTimeMillis() >= SyncHandlers.day(plan.optInt("endDayOffset") + 1)) {
                return CommunalProto.EmptyMessage.newBuilder().setId(-1).build();
            }
            EvaluateTeach.ContentAnswerSubReq.Builder kept = req.toBuilder().clearItemAnswer();
            for (CommunalProto.ContentItemAnswer answer : req.getItemAnswerList()) {
                if (item(plan, answer.getContentItemId()) == null) throw new CenterServer.Failure(ExceptionType.PARAM);
                kept.addItemAnswer(answer.toBuilder().setDataResourcePb(Data.link(call, answer.getDataResourcePb())));
            }
            JSONObject row = Json.row(kept);
            Store.put(row, "teacherId", teacherId);
            call.store.insert("evalAnswers", row);
            JSONArray done = plan.optJSONArray("doneTeacherIds");
            if (done == null) Store.put(plan, "doneTeacherIds", done = new JSONArray());
            if (!SyncHandlers.has(done, teacherId)) done.put(teacherId);
            return CommunalProto.EmptyMessage.getDefaultInstance();
        });
        // 1210221: the questionnaires in which the teacher is the one evaluated
        server.register(1210221, call -> {
            long teacherId = call.teacherId();
            EvaluateTeach.EtPersonOwnEvalPlanListFindReq req = EvaluateTeach.EtPersonOwnEvalPlanListFindReq.parseFrom(call.body);
            List<JSONObject> own = call.store.where("evalPlans", "personId", teacherId);
            int size = req.getPageSize() > 0 ? req.getPageSize() : own.size();
            int from = Math.max(req.getPageNum() - 1, 0) * size;
            EvaluateTeach.EtPersonOwnEvalPlanListFindRes.Builder res = EvaluateTeach.EtPersonOwnEvalPlanListFindRes.newBuilder();
            for (JSONObject row : own.subList(Math.min(from, own.size()), Math.min(from + size, own.size()))) {
                EvaluateTeach.OwnEvalPlan.Builder pb = EvaluateTeach.OwnEvalPlan.newBuilder().setEtScheduleId(row.optLong("planId"))
                        .setTitle(row.optString("planName")).setDimensionName(row.optString("dimensionName"))
                        .setCourseId(row.optLong("courseId")).setCourseName(row.optString("courseName"))
                        .setStartTime(SyncHandlers.day(row.optInt("startDayOffset")))
                        .setSumartyEndTime(SyncHandlers.day(row.optInt("endDayOffset") + 1) - 1);
                if (row.has("start2DayOffset")) {
                    pb.setStartTime2(SyncHandlers.day(row.optInt("start2DayOffset")))
                            .setSummaryEndTime2(SyncHandlers.day(row.optInt("end2DayOffset") + 1) - 1);
                }
                res.addOwnEvalPlan(pb);
            }
            return res.build();
        });
        // 1210222: the result of one of them: scores per dimension, the marks and frequent words of each reply question
        server.register(1210222, call -> {
            long teacherId = call.teacherId();
            EvaluateTeach.EtPerson person = EvaluateTeach.EtPersonOwnEvalPlanDetailFindReq.parseFrom(call.body).getEtPerson();
            JSONObject plan = plan(call.store, person.getEtScheduleId(), person.getCourseId(), teacherId);
            List<JSONObject> answers = new ArrayList<>();
            for (JSONObject row : call.store.where("evalAnswers", "etScheduleId", plan.optLong("planId"))) {
                if (row.optLong("courseId") == plan.optLong("courseId") && row.optLong("etPersonId") == teacherId) answers.add(row);
            }
            JSONObject content = plan.optJSONObject("content");
            EvaluateTeach.EtPersonOwnEvalPlanDetailFindRes.Builder res = EvaluateTeach.EtPersonOwnEvalPlanDetailFindRes.newBuilder()
                    .setTitle(plan.optString("planName")).setAllowTwice(plan.optBoolean("allowTwice"))
                    .setContent(Json.merge(content, CommunalProto.ContentPb.newBuilder()));
            // [objective, subjective] score of each dimension, averaged over the answers
            Map<String, double[]> dimensions = new LinkedHashMap<>();
            JSONArray items = content == null ? new JSONArray() : content.optJSONArray("paperItems");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i).optJSONObject("content");
                double[] scores = dimensions.computeIfAbsent(item.optString("dimension"), k -> new double[2]);
                if (item.optInt("contentType") == CommunalProto.ContentType.OPTION_QUESTION_VALUE) {
                    scores[0] += average(answers, item.optLong("id"), (answer, data) -> choiceScore(item, data));
                } else if (item.optInt("contentType") == CommunalProto.ContentType.REPLY_QUESTION_VALUE) {
                    double mark = average(answers, item.optLong("id"), (answer, data) -> answer.has("gotScore") ? answer.optDouble("gotScore") : null);
                    scores[1] += mark;
                    res.addReplyQuestion(EvaluateTeach.EtReplyQuestion.newBuilder()
                            .setContent(Json.merge(item, CommunalProto.ContentPb.newBuilder()))
                            .setGotScore((int) Math.round(mark)).addAllWords(words(answers, item.optLong("id"))));
                }
            }
            for (Map.Entry<String, double[]> dimension : dimensions.entrySet()) {
                int objective = (int) Math.round(dimension.getValue()[0]);
                int subjective = (int) Math.round(dimension.getValue()[1]);
                res.addDimensions(EvaluateTeach.EtDimensionMsg.newBuilder().setName(dimension.getKey())
                        .setObjectiveScore(objective).setSubjectiveScore(subjective).setDimensionScore(objective + subjective));
            }
            return res.build();
        });
    }

    /** The questionnaire row of a plan for one course and one evaluated teacher. */
    private static JSONObject plan(Store store, long planId, long courseId, long personId) throws CenterServer.Failure {
        for (JSONObject row : store.where("evalPlans", "planId", planId)) {
            if (row.optLong("courseId") == courseId && row.optLong("personId") == personId) return row;
        }
        throw new CenterServer.Failure(ExceptionType.PARAM);
    }

    /** The content of one item of the plan's questionnaire, null when it has none of that id. */
    private static JSONObject item(JSONObject plan, long contentId) {
        JSONObject content = plan.optJSONObject("content");
        JSONArray items = content == null ? null : content.optJSONArray("paperItems");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i).optJSONObject("content");
            if (item != null && item.optLong("id") == contentId) return item;
        }
        return null;
    }

    private interface Score {
        /** The score of one item answer (its row and its dataResourcePb's data), null when it has none. */
        Double of(JSONObject answer, String data);
    }

    /** The average score of the answers to one item, counting those that have a score; 0 when none has. */
    private static double average(List<JSONObject> answers, long contentId, Score score) {
        double sum = 0;
        int count = 0;
        for (JSONObject answer : itemAnswers(answers, contentId)) {
            JSONObject data = answer.optJSONObject("dataResourcePb");
            Double value = score.of(answer, data == null ? "" : data.optString("data"));
            if (value != null) {
                sum += value;
                count++;
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    /** The sum of the "optionScores" of the options chosen ("1" at their place in the answer). */
    private static Double choiceScore(JSONObject item, String chosen) {
        JSONArray scores = item.optJSONArray("optionScores");
        double sum = 0;
        for (int i = 0; scores != null && i < Math.min(chosen.length(), scores.length()); i++) {
            if (chosen.charAt(i) == '1') sum += scores.optDouble(i);
        }
        return sum;
    }

    /** The phrases of the text answers to one item (split at punctuation and spaces), most frequent first. */
    private static List<EvaluateTeach.WordPb> words(List<JSONObject> answers, long contentId) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JSONObject answer : itemAnswers(answers, contentId)) {
            JSONObject data = answer.optJSONObject("dataResourcePb");
            if (data == null || data.optInt("mimeType") != CommunalProto.MimeType2.MT_TEXT_VALUE) continue;
            for (String word : data.optString("data").split("[\\p{Punct}\\p{IsPunctuation}\\s]+")) {
                if (!word.isEmpty()) counts.merge(word, 1, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(counts.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        List<EvaluateTeach.WordPb> words = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : sorted) {
            words.add(EvaluateTeach.WordPb.newBuilder().setWord(entry.getKey()).setCnt(entry.getValue()).build());
        }
        return words;
    }

    private static List<JSONObject> itemAnswers(List<JSONObject> answers, long contentId) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject answer : answers) {
            JSONArray list = answer.optJSONArray("itemAnswer");
            for (int i = 0; list != null && i < list.length(); i++) {
                if (list.optJSONObject(i).optLong("contentItemId") == contentId) items.add(list.optJSONObject(i));
            }
        }
        return items;
    }

    private static JSONArray without(JSONArray ids, long id) {
        JSONArray rest = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (ids.optLong(i) != id) rest.put(ids.optLong(i));
        }
        return rest;
    }
}
