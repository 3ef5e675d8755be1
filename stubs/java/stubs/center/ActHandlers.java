// Stand-in for the center server's services: answers to acts (statistics, marking, group discussion) and questions.
package stubs.center;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.ExceptionProto.ExceptionType;
import cn.cyronex.iatt3.proto.Teach;
import cn.cyronex.iatt3.proto.TeacherProto;

/**
 * "answers" rows are one student's submission to an act, ThaveAnswerPb-shaped (memberId, answerData, subTime, useTime,
 * gotScore, mark, markType, markPb, annotation, markTime) plus "id" (the answer id), "actId" and "contentId" (the act's
 * content). A paper or task row keeps its items' answers in "items" (the same shape, "contentId" the item's) and their
 * total in "gotScore"; its markTime is set once no item waits for a mark. Group discussion messages are rows too:
 * memberId is the sender, "chatStatus" a TAnswerSPb status, "isParise", and "syncTime" when it last changed.
 * "questions" rows are TQuestionPb-shaped plus "actId", "chapterId" and "pariseIds" (who praised it);
 * "questionComments" rows TQuestionCommentPb-shaped plus "questionId".
 */
final class ActHandlers {

    private static final int PAGE = 10;

    private ActHandlers() {
    }

    static void register(CenterServer server) {
        // 801029: every member of the act's course with their answer to the content, if any
        server.register(801029, call -> {
            call.teacherId();
            TeacherProto.TGetActStatisDetailReq req = TeacherProto.TGetActStatisDetailReq.parseFrom(call.body);
            JSONObject act = act(call.store, req.getActId());
            JSONObject content = content(act.optJSONObject("content"), req.getContentId());
            if (content == null) throw new CenterServer.Failure(ExceptionType.PARAM);
            TeacherProto.TGetActStatisDetailRes.Builder res = TeacherProto.TGetActStatisDetailRes.newBuilder();
            for (long memberId : students(call.store, act.optLong("courseId"))) {
                JSONObject row = row(call.store, act.optLong("id"), memberId);
                JSONObject answer = item(row, content.optLong("id"));
                TeacherProto.ThaveAnswerPb.Builder have = TeacherProto.ThaveAnswerPb.newBuilder().setMemberId(memberId);
                if (answer != null) {
                    Json.merge(answer, have.setSubTime(row.optLong("subTime"))).setAnswerId(answer.optLong("id"));
                }
                res.addHaveAnswers(have);
            }
            return res.build();
        });
        // 801069: how many questions the students asked on each act
        server.register(801069, call -> {
            call.teacherId();
            TeacherProto.TGetActQuestionCntRes.Builder res = TeacherProto.TGetActQuestionCntRes.newBuilder();
            for (long actId : TeacherProto.TGetActQuestionCntReq.parseFrom(call.body).getActIdsList()) {
                res.addQuestionCnts(TeacherProto.TActQuestionPb.newBuilder()
                        .setQuestionCnt(call.store.where("questions", "actId", actId).size()));
            }
            return res.build();
        });
        // 1090004: a new correct answer of a choice question; its answers are scored again against it
        server.register(1090004, call -> {
            call.teacherId();
            Teach.ActOptionCorrectReviseReq req = Teach.ActOptionCorrectReviseReq.parseFrom(call.body);
            JSONObject content = content(act(call.store, req.getActId()).optJSONObject("content"), req.getContentId());
            if (content == null || content.optJSONObject("optionContent") == null) {
                throw new CenterServer.Failure(ExceptionType.PARAM);
            }
            Store.put(content.optJSONObject("optionContent"), "corrects", req.getCorrect());
            for (JSONObject row : call.store.where("answers", "actId", req.getActId())) {
                JSONObject answer = item(row, content.optLong("id"));
                if (answer == null) continue;
                JSONObject data = answer.optJSONObject("answerData");
                Store.put(answer, "gotScore", data != null && req.getCorrect().equals(data.optString("data")) ? score(content) : 0);
                total(row);
            }
            return Teach.ActOptionCorrectReviseRes.getDefaultInstance();
        });
        // 801048: a score and a text or voice comment for one answer
        server.register(801048, call -> {
            call.teacherId();
            TeacherProto.TMarkActAnswerReq req = TeacherProto.TMarkActAnswerReq.parseFrom(call.body);
            JSONObject row = null, answer = null;
            for (JSONObject r : call.store.table("answers")) {
                JSONObject a = r.optLong("id") == req.getAnswerId() ? r : item(r, req.getAnswerId(), "id");
                if (a != null) {
                    row = r;
                    answer = a;
                }
            }
            if (answer == null) throw new CenterServer.Failure(ExceptionType.PARAM);
            TeacherProto.TMarkActAnswerRes.Builder res = TeacherProto.TMarkActAnswerRes.newBuilder();
            Store.put(answer, "gotScore", req.getScore());
            Store.put(answer, "markType", req.getMarkType());
            Store.put(answer, "mark", req.getMark());
            answer.remove("markPb");
            if (req.hasMarkPb()) {
                CommunalProto.DataResourcePb mark = Data.link(call, req.getMarkPb());
                Store.put(answer, "markPb", Json.row(mark));
                res.setMarkPb(mark);
            }
            // last, so that whoever sees the time sees the whole mark
            Store.put(answer, "markTime", System.currentTimeMillis());
            total(row);
            return res.build();
        });
        // 1090008: a new reference answer of a reply question, inline or an uploaded file
        server.register(1090008, call -> {
            call.teacherId();
            Teach.ActReplyCorrectAnswerReq req = Teach.ActReplyCorrectAnswerReq.parseFrom(call.body);
            JSONObject content = content(act(call.store, req.getActId()).optJSONObject("content"), req.getContentId());
            if (content == null) throw new CenterServer.Failure(ExceptionType.PARAM);
            CommunalProto.DataResourcePb correct = resource(call, req.getCorrect());
            JSONObject reply = content.optJSONObject("replyContent");
            if (reply == null) Store.put(content, "replyContent", reply = new JSONObject());
            Store.put(reply, "correct", Json.row(correct));
            return Teach.ActReplyCorrectAnswerRes.newBuilder().setCorrect(correct).build();
        });
        // 801030: a paper's scores per student, their spread, the items most answered wrong and most answered
        server.register(801030, call -> {
            call.teacherId();
            return paperStatis(call.store, act(call.store, TeacherProto.TGetPaperStatisDetailReq.parseFrom(call.body).getActId()));
        });
        // 801072: the discussion messages of an act that changed since the last sync
        server.register(801072, call -> {
            call.teacherId();
            TeacherProto.TSyncActAnswersReq req = TeacherProto.TSyncActAnswersReq.parseFrom(call.body);
            TeacherProto.TSyncActAnswersRes.Builder res = TeacherProto.TSyncActAnswersRes.newBuilder();
            long last = req.getLastSyncTime();
            for (JSONObject row : call.store.where("answers", "actId", act(call.store, req.getActId()).optLong("id"))) {
                if (req.getGroupNum() != 0 && row.optInt("groupNum") != req.getGroupNum()) continue;
                if (row.optLong("syncTime", 1) <= req.getLastSyncTime()) continue;
                res.addAnswers(chat(row));
                last = Math.max(last, row.optLong("syncTime", 1));
            }
            return res.setLastSyncTime(last).build();
        });
        // 801073: opt 1 praises a message, 0 takes the praise back, 2 revokes it
        server.register(801073, call -> {
            call.teacherId();
            TeacherProto.TActAnswerPariseRevokeReq req = TeacherProto.TActAnswerPariseRevokeReq.parseFrom(call.body);
            JSONObject row = call.store.find("answers", req.getAnswerId());
            if (row == null) throw new CenterServer.Failure(ExceptionType.PARAM);
            if (req.getOpt() == 2) {
                Store.put(row, "chatStatus", TeacherProto.TAnswerSPb.AnswerStatus.ANS_REVOKED.getNumber());
            } else {
                Store.put(row, "isParise", req.getOpt());
            }
            Store.put(row, "syncTime", System.currentTimeMillis());
            return TeacherProto.TActAnswerPariseRevokeRes.getDefaultInstance();
        });
        // 801074: the teacher's own message in a discussion: text, or an uploaded picture or voice
        server.register(801074, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TActAnswerPb req = TeacherProto.TSubmitActAnswerReq.parseFrom(call.body).getAnswer();
            act(call.store, req.getActId());
            long now = System.currentTimeMillis();
            JSONObject row = new JSONObject();
            Store.put(row, "actId", req.getActId());
            Store.put(row, "contentId", req.getContentId());
            Store.put(row, "memberId", teacherId);
            Store.put(row, "answerData", Json.row(resource(call, req.getAnswer())));
            Store.put(row, "subTime", now);
            Store.put(row, "syncTime", now);
            // the teacher's own message waits for no mark
            Store.put(row, "markTime", now);
            call.store.insert("answers", row);
            return TeacherProto.TSubmitActAnswerRes.getDefaultInstance();
        });
        // 801070: the questions of a course, an act or a chapter, newest first, a page of ten
        server.register(801070, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TGetQuestionsReq req = TeacherProto.TGetQuestionsReq.parseFrom(call.body);
            List<JSONObject> rows = new ArrayList<>();
            List<JSONObject> asked = call.store.where("questions", "courseId", req.getCourseId());
            // no course given (the home page's new questions): the questions of every course the teacher teaches
            for (JSONObject course : req.getCourseId() == 0 ? SyncHandlers.courses(call.store, teacherId) : new ArrayList<JSONObject>()) {
                asked.addAll(call.store.where("questions", "courseId", course.optLong("id")));
            }
            for (JSONObject row : asked) {
                if (req.getActId() != 0 && row.optLong("actId") != req.getActId()) continue;
                if (req.getChapterId() != 0 && row.optLong("chapterId") != req.getChapterId()) continue;
                rows.add(row);
            }
            TeacherProto.TGetQuestionsRes.Builder res = TeacherProto.TGetQuestionsRes.newBuilder();
            for (JSONObject row : page(newestFirst(rows), req.getPage())) res.addQuestions(question(call.store, row, teacherId));
            return res.build();
        });
        // 801066: a question's comments, newest first, a page of ten
        server.register(801066, call -> {
            call.teacherId();
            TeacherProto.TGetQuestionCommentReq req = TeacherProto.TGetQuestionCommentReq.parseFrom(call.body);
            TeacherProto.TGetQuestionCommentRes.Builder res = TeacherProto.TGetQuestionCommentRes.newBuilder();
            for (JSONObject row : page(newestFirst(call.store.where("questionComments", "questionId", req.getQuestionId())), req.getPage())) {
                res.addComments(Json.merge(row, TeacherProto.TQuestionCommentPb.newBuilder()));
            }
            return res.build();
        });
        // 801067: type 1 praises a question, 0 takes the praise back
        server.register(801067, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TQuestionPariseReq req = TeacherProto.TQuestionPariseReq.parseFrom(call.body);
            JSONObject question = question(call.store, req.getQuestionId());
            JSONArray ids = new JSONArray();
            JSONArray old = question.optJSONArray("pariseIds");
            for (int i = 0; old != null && i < old.length(); i++) {
                if (old.optLong(i) != teacherId) ids.put(old.optLong(i));
            }
            if (req.getType() == 1) ids.put(teacherId);
            Store.put(question, "pariseIds", ids);
            return TeacherProto.TGetQuestionCommentRes.getDefaultInstance();
        });
        // 801068: the teacher's comment on a question
        server.register(801068, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TSubQuestionCommentReq req = TeacherProto.TSubQuestionCommentReq.parseFrom(call.body);
            question(call.store, req.getQuestionId());
            JSONObject teacher = call.store.find("teachers", teacherId);
            TeacherProto.TQuestionCommentPb.Builder comment = TeacherProto.TQuestionCommentPb.newBuilder()
                    .setCommentData(req.getCommentData())
                    .setTime(System.currentTimeMillis())
                    .setCreatorId(teacherId)
                    .setCreatorName(teacher.optString("truename"));
            JSONObject row = Json.row(comment);
            Store.put(row, "questionId", req.getQuestionId());
            call.store.insert("questionComments", row);
            return TeacherProto.TSubQuestionCommentRes.newBuilder().setComment(comment).build();
        });
        // 801075: the teacher asks a new question on a course, act or chapter
        server.register(801075, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TAddCourseQuestionReq req = TeacherProto.TAddCourseQuestionReq.parseFrom(call.body);
            JSONObject teacher = call.store.find("teachers", teacherId);
            JSONObject row = Json.row(TeacherProto.TQuestionPb.newBuilder()
                    .setCourseId(req.getCourseId())
                    .setTitle(req.getTitle())
                    .setQuestionData(resource(call, req.getQuestionData()))
                    .setTime(System.currentTimeMillis())
                    .setCreatorId(teacherId)
                    .setCreatorName(teacher.optString("nickname"))
                    .addAllLabels(req.getKnowledgeIdsList()));
            Store.put(row, "actId", req.getActId());
            Store.put(row, "chapterId", req.getChapterId());
            call.store.insert("questions", row);
            return TeacherProto.TAddCourseQuestionRes.newBuilder().setQuestion(question(call.store, row, teacherId)).build();
        });
    }

    static JSONObject act(Store store, long actId) throws CenterServer.Failure {
        JSONObject act = store.find("acts", actId);
        if (act == null) throw new CenterServer.Failure(ExceptionType.ACT_NOT_EXIST);
        return act;
    }

    /** The content with this id: the act's own (also for id 0) or one of its paper items, at any depth. */
    static JSONObject content(JSONObject content, long contentId) {
        if (content == null || contentId == 0 || content.optLong("id") == contentId) return content;
        JSONArray items = content.optJSONArray("paperItems");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject found = content(items.optJSONObject(i).optJSONObject("content"), contentId);
            if (found != null && found.optLong("id") == contentId) return found;
        }
        return null;
    }

    /** The course's current students (and assistants), in the order they joined. */
    static List<Long> students(Store store, long courseId) {
        List<Long> ids = new ArrayList<>();
        for (JSONObject row : store.where("courseMembers", "courseId", courseId)) {
            if (row.optInt("status") == TeacherProto.TMemberStatus.MS_NORMAL.getNumber()) ids.add(row.optLong("memberId"));
        }
        return ids;
    }

    /** The student's submission to the act (for a discussion: the first message), null before any. */
    static JSONObject row(Store store, long actId, long memberId) {
        for (JSONObject row : store.where("answers", "actId", actId)) {
            if (row.optLong("memberId") == memberId) return row;
        }
        return null;
    }

    /** The answer in a submission to the content with this id: the row itself or one of its items. */
    static JSONObject item(JSONObject row, long contentId) {
        return row == null || row.optLong("contentId") == contentId ? row : item(row, contentId, "contentId");
    }

    private static JSONObject item(JSONObject row, long value, String key) {
        JSONArray items = row.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            if (items.optJSONObject(i).optLong(key) == value) return items.optJSONObject(i);
        }
        return null;
    }

    /** A paper or task row's score is its items' total; it counts as marked once every item is. */
    static void total(JSONObject row) {
        JSONArray items = row.optJSONArray("items");
        if (items == null) return;
        int sum = 0;
        long marked = 0;
        for (int i = 0; i < items.length(); i++) {
            sum += items.optJSONObject(i).optInt("gotScore");
            if (items.optJSONObject(i).optLong("markTime") == 0) marked = -1;
            else if (marked >= 0) marked = Math.max(marked, items.optJSONObject(i).optLong("markTime"));
        }
        Store.put(row, "gotScore", sum);
        Store.put(row, "markTime", Math.max(marked, 0));
    }

    static int score(JSONObject content) {
        for (String key : new String[]{"optionContent", "replyContent", "tfQuestion"}) {
            if (content.optJSONObject(key) != null) return content.optJSONObject(key).optInt("score");
        }
        return 0;
    }

    private static TeacherProto.TGetPaperStatisDetailRes paperStatis(Store store, JSONObject act) {
        List<JSONObject> items = new ArrayList<>();
        JSONArray paperItems = act.optJSONObject("content").optJSONArray("paperItems");
        int total = 0;
        for (int i = 0; paperItems != null && i < paperItems.length(); i++) {
            items.add(paperItems.optJSONObject(i).optJSONObject("content"));
            total += score(items.get(i));
        }
        TeacherProto.TGetPaperStatisDetailRes.Builder res = TeacherProto.TGetPaperStatisDetailRes.newBuilder();
        int[] bands = new int[5];
        int sum = 0, max = Integer.MIN_VALUE, low = Integer.MAX_VALUE, submitted = 0;
        int[] wrong = new int[items.size()], answered = new int[items.size()];
        for (long memberId : students(store, act.optLong("courseId"))) {
            TeacherProto.TStuPaperCountPb.Builder stu = TeacherProto.TStuPaperCountPb.newBuilder().setMemberId(memberId);
            int asked = 0;
            for (JSONObject question : store.where("questions", "actId", act.optLong("id"))) {
                if (question.optLong("creatorId") == memberId) asked++;
            }
            stu.setQuestionCnt(asked);
            JSONObject row = row(store, act.optLong("id"), memberId);
            if (row != null) {
                int score = 0;
                for (int i = 0; i < items.size(); i++) {
                    JSONObject answer = item(row, items.get(i).optLong("id"), "contentId");
                    if (answer == null) continue;
                    score += answer.optInt("gotScore");
                    answered[i]++;
                    if (answer.optInt("gotScore") < score(items.get(i))) wrong[i]++;
                }
                stu.setSubmitTime(row.optLong("subTime")).setUseTime(row.optLong("useTime")).setScore(score);
                submitted++;
                sum += score;
                max = Math.max(max, score);
                low = Math.min(low, score);
                int percent = total == 0 ? 0 : score * 100 / total;
                bands[percent < 60 ? 0 : Math.min(4, percent / 10 - 5)]++;
            }
            res.addStus(stu);
        }
        if (submitted > 0) {
            res.setAvgScore(String.format(Locale.US, "%.2f", (double) sum / submitted))
                    .setMaxScore(String.valueOf(max)).setLowScore(String.valueOf(low));
        }
        res.setLow60(bands[0]).setLow70(bands[1]).setLow80(bands[2]).setLow90(bands[3]).setLow100(bands[4]);
        for (int i : order(wrong)) res.addEasyErrors(items.get(i).optLong("id"));
        for (int i : order(answered)) res.addHots(items.get(i).optLong("id"));
        return res.build();
    }

    /** Indexes of the non-zero counts, largest count first (ties in item order). */
    private static List<Integer> order(int[] counts) {
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] > 0) order.add(i);
        }
        order.sort((a, b) -> counts[b] - counts[a]);
        return order;
    }

    private static TeacherProto.TAnswerSPb chat(JSONObject row) {
        return TeacherProto.TAnswerSPb.newBuilder()
                .setAnswerId(row.optLong("id"))
                .setActId(row.optLong("actId"))
                .setAnswerData(Json.merge(row.optJSONObject("answerData"), CommunalProto.DataResourcePb.newBuilder()))
                .setAnswerTime(row.optLong("subTime"))
                .setStatus(TeacherProto.TAnswerSPb.AnswerStatus.valueOf(row.optInt("chatStatus", 1)))
                .setCreatorId(row.optLong("memberId"))
                .setIsParise(row.optInt("isParise"))
                .build();
    }

    /** An uploaded resource kept as a stored file, an inline one given an id of its own. */
    private static CommunalProto.DataResourcePb resource(CenterServer.Call call, CommunalProto.DataResourcePb pb) {
        if (pb.getStorageType() == CommunalProto.StorageType.LOCAL_FILE) return Data.link(call, pb);
        return pb.toBuilder().setId(call.store.newId()).build();
    }

    private static JSONObject question(Store store, long id) throws CenterServer.Failure {
        JSONObject question = store.find("questions", id);
        if (question == null) throw new CenterServer.Failure(ExceptionType.PARAM);
        return question;
    }

    private static TeacherProto.TQuestionPb question(Store store, JSONObject row, long teacherId) {
        TeacherProto.TQuestionPb.Builder question = Json.merge(row, TeacherProto.TQuestionPb.newBuilder()).setId(row.optLong("id"));
        JSONArray praised = row.optJSONArray("pariseIds");
        int isParise = 0;
        for (int i = 0; praised != null && i < praised.length(); i++) {
            if (praised.optLong(i) == teacherId) isParise = 1;
        }
        boolean replied = false;
        List<JSONObject> comments = store.where("questionComments", "questionId", row.optLong("id"));
        for (JSONObject comment : comments) {
            if (store.find("teachers", comment.optLong("creatorId")) != null) replied = true;
        }
        return question.setPariseCnt(praised == null ? 0 : praised.length()).setIsParise(isParise)
                .setCommentCnt(comments.size()).setIsReply(replied).build();
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        rows.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
        return rows;
    }

    /** Page 1 is the first ten rows. */
    private static List<JSONObject> page(List<JSONObject> rows, int page) {
        int from = Math.max(0, (page - 1) * PAGE);
        return from >= rows.size() ? Collections.<JSONObject>emptyList() : rows.subList(from, Math.min(rows.size(), from + PAGE));
    }
}
