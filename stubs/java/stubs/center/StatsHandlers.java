// Stand-in for the center server's statistics and member services: every figure is counted from the store.
package stubs.center;

import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.CommunalProto.ActPb;
import cn.cyronex.iatt3.proto.CommunalProto.ContentPb;
import cn.cyronex.iatt3.proto.CommunalProto.ContentType;
import cn.cyronex.iatt3.proto.ExceptionProto.ExceptionType;
import cn.cyronex.iatt3.proto.TeacherProto;

/**
 * Tables read: courses, courseMembers, lessons, periods, chapters, acts, courseContents, answers, questions,
 * lessonAsks (danmu), and this area's own (stats.json): "signs" (one student's sign-in in a lesson: signType,
 * minutes after the lesson's start), "lessonRecords" (one student's notes, performance and praises in a lesson)
 * and "praises" (801064).
 * A lesson counts as held once it has sign-ins; acts are issued when active, closed or declassified.
 */
final class StatsHandlers {

    /** Sign types of a student who was there: signed, late, left early, both, signed by the teacher. */
    private static final List<Integer> PRESENT = Arrays.asList(21000, 21001, 21002, 21003, 21006);

    private StatsHandlers() {
    }

    static void register(CenterServer server) {
        // 801039: a course's figures (classroom and online)
        server.register(801039, call -> {
            call.teacherId();
            return courseStatis(new Facts(call.store, TeacherProto.TGetCourseStatisReq.parseFrom(call.body).getCourseId()));
        });
        // 801061: each held lesson's rates
        server.register(801061, call -> {
            call.teacherId();
            Facts f = new Facts(call.store, TeacherProto.TGetLessonListStatisReq.parseFrom(call.body).getCourseId());
            TeacherProto.TGetLessonListStatisRes.Builder res = TeacherProto.TGetLessonListStatisRes.newBuilder();
            for (JSONObject lesson : f.lessons) {
                long id = lesson.optLong("id");
                List<ActPb> acts = f.inLesson(id);
                List<ActPb> answerable = answerable(acts);
                int n = f.students.size();
                res.addLessons(TeacherProto.TLessonStatisPb.newBuilder().setLessonId(id).setMarkCnt(f.unmarked(acts))
                        .setSignPer(per(f.sum(m -> present(f.signType(id, m))), n))
                        .setSubPer(per(f.sum(m -> f.answered(m, answerable)), (long) answerable.size() * n))
                        .setGotScorePer(per(f.sum(m -> f.got(m, acts)), (long) full(acts) * n))
                        .setActPer(per(f.sum(m -> f.answered(m, acts)), (long) acts.size() * n)));
            }
            return res.build();
        });
        // 801040: one lesson's figures
        server.register(801040, call -> {
            call.teacherId();
            long id = TeacherProto.TGetLessonStatisReq.parseFrom(call.body).getLessonId();
            Facts f = Facts.ofLesson(call.store, id);
            List<ActPb> acts = f.inLesson(id);
            List<ActPb> answerable = answerable(acts);
            int n = f.students.size();
            TeacherProto.TGetLessonStatisRes.Builder res = TeacherProto.TGetLessonStatisRes.newBuilder();
            for (long m : f.students) {
                res.addStus(TeacherProto.TStuPaperCountPb.newBuilder().setMemberId(m).setScore(f.got(m, acts))
                        .setQuestionCnt(f.record(id, m, "danmu")).setUseTime(f.useTime(m, acts)));
                int type = f.signType(id, m);
                if (present(type) > 0) res.setSignCnt(res.getSignCnt() + 1);
                else if (type == 21004) res.setBingjiaSignCnt(res.getBingjiaSignCnt() + 1);
                else if (type == 21005) res.setShijiaSignCnt(res.getShijiaSignCnt() + 1);
                else res.setNoSignCnt(res.getNoSignCnt() + 1);
            }
            return res.setQuestionCnt(f.sum(m -> f.record(id, m, "danmu"))).setNoteCnt(f.sum(m -> f.record(id, m, "noteCnt")))
                    .setPariseCnt(f.sum(m -> f.record(id, m, "praiseCnt")))
                    .setNeedSubCnt(answerable.size() * n).setSubCnt(f.sum(m -> f.answered(m, answerable)))
                    .setScoreCnt(full(acts) * n).setGotScoreCnt(f.sum(m -> f.got(m, acts))).build();
        });
        // 801060: each student's submissions and score in a lesson
        server.register(801060, call -> {
            call.teacherId();
            long id = TeacherProto.TGetLessonScoreStatisReq.parseFrom(call.body).getLessonId();
            Facts f = Facts.ofLesson(call.store, id);
            List<ActPb> acts = f.inLesson(id);
            TeacherProto.TGetLessonScoreStatisRes.Builder res = TeacherProto.TGetLessonScoreStatisRes.newBuilder();
            for (long m : f.students) {
                res.addScores(TeacherProto.TLessonScorePb.newBuilder().setMemberId(m)
                        .setSubCnt(f.answered(m, acts)).setGotScore(f.got(m, acts)));
            }
            return res.setScoreCnt(full(acts)).build();
        });
        // 801059: each student's sign-in in a lesson
        server.register(801059, call -> {
            call.teacherId();
            long id = TeacherProto.TGetLessonSignStatisReq.parseFrom(call.body).getLessonId();
            Facts f = Facts.ofLesson(call.store, id);
            TeacherProto.TGetLessonSignStatisRes.Builder res = TeacherProto.TGetLessonSignStatisRes.newBuilder();
            for (long m : f.students) {
                long[] times = f.signTimes(id, m);
                res.addSigns(TeacherProto.TLessonSignPb.newBuilder().setMemberId(m).setSignType(f.signType(id, m))
                        .setOnceSign(times[0]).setSecondSign(times[1]));
            }
            return res.build();
        });
        // 801062: each chapter's rates
        server.register(801062, call -> {
            call.teacherId();
            Facts f = new Facts(call.store, TeacherProto.TGetChapterListStatisReq.parseFrom(call.body).getCourseId());
            TeacherProto.TGetChapterListStatisRes.Builder res = TeacherProto.TGetChapterListStatisRes.newBuilder();
            for (TeacherProto.TChapterPb chapter : f.chapters) {
                List<ActPb> acts = f.inChapter(chapter);
                int studied = f.sum(m -> f.answered(m, acts) > 0 ? 1 : 0);
                res.addChapters(TeacherProto.TChapterListPb.newBuilder().setChapterId(chapter.getId())
                        .setGotScorePer(per(f.sum(m -> f.got(m, acts)), (long) full(acts) * f.students.size()))
                        .setStudyCnt(studied).setActCnt(acts.size()).setMarkCnt(f.unmarked(acts))
                        .setAvgUseTime(studied > 0 ? f.sum(m -> (int) f.useTime(m, acts)) / studied : 0));
            }
            return res.build();
        });
        // 801063: one chapter's figures
        server.register(801063, call -> {
            call.teacherId();
            JSONObject row = call.store.find("chapters", TeacherProto.TGetChapterStatisReq.parseFrom(call.body).getChapterId());
            if (row == null) throw new CenterServer.Failure(ExceptionType.PARAM);
            Facts f = new Facts(call.store, row.optLong("courseId"));
            TeacherProto.TChapterPb chapter = Json.merge(row, TeacherProto.TChapterPb.newBuilder()).build();
            List<ActPb> acts = f.inChapter(chapter);
            TeacherProto.TGetChapterStatisRes.Builder res = TeacherProto.TGetChapterStatisRes.newBuilder()
                    .addAllEasyErrors(f.easyErrors(acts)).addAllHots(f.hots(acts))
                    .setQuestionCnt(f.sum(m -> f.questions(m, chapter)))
                    .setTestCnt(f.sum(m -> f.answered(m, ofType(acts, ContentType.PAPER))))
                    .setDataCnt(ofType(acts, ContentType.DATA).size()).setOptionCnt(ofType(acts, ContentType.OPTION_QUESTION).size())
                    .setReplyCnt(ofType(acts, ContentType.REPLY_QUESTION).size()).setPaperCnt(ofType(acts, ContentType.PAPER).size());
            return res.build();
        });
        // 801050: one student's figures against the class
        server.register(801050, call -> {
            call.teacherId();
            TeacherProto.TGetStudentStatisReq req = TeacherProto.TGetStudentStatisReq.parseFrom(call.body);
            return studentStatis(new Facts(call.store, req.getCourseId()), req.getMemberId());
        });
        // 801051 - 801058: one student's lists, per lesson, date or chapter, each with the class average and maximum
        server.register(801051, call -> {
            call.teacherId();
            TeacherProto.TGetStudentSignStatisReq req = TeacherProto.TGetStudentSignStatisReq.parseFrom(call.body);
            Facts f = new Facts(call.store, req.getCourseId());
            TeacherProto.TGetStudentSignStatisRes.Builder res = TeacherProto.TGetStudentSignStatisRes.newBuilder();
            for (JSONObject lesson : f.lessons) {
                long id = lesson.optLong("id");
                long[] times = f.signTimes(id, req.getMemberId());
                res.addSigns(TeacherProto.TSignPb.newBuilder().setLessonId(id).setSignType(f.signType(id, req.getMemberId()))
                        .setOnceSign(times[0]).setSecondSign(times[1]));
            }
            return res.build();
        });
        server.register(801052, call -> {
            call.teacherId();
            TeacherProto.TGetStudentScoreStatisReq req = TeacherProto.TGetStudentScoreStatisReq.parseFrom(call.body);
            Facts f = new Facts(call.store, req.getCourseId());
            TeacherProto.TGetStudentScoreStatisRes.Builder res = TeacherProto.TGetStudentScoreStatisRes.newBuilder();
            for (JSONObject lesson : f.lessons) {
                List<ActPb> acts = f.inLesson(lesson.optLong("id"));
                ToIntFunction<Long> rate = m -> per(f.got(m, acts), full(acts));
                res.addScores(TeacherProto.TScorePb.newBuilder().setLessonId(lesson.optLong("id"))
                        .setScorePer(rate.applyAsInt(req.getMemberId())).setAvgScorePer(f.avg(rate)).setMaxScorePer(f.max(rate)));
            }
            return res.build();
        });
        server.register(801053, call -> {
            call.teacherId();
            TeacherProto.TGetStudenDanmuStatisReq req = TeacherProto.TGetStudenDanmuStatisReq.parseFrom(call.body);
            Facts f = new Facts(call.store, req.getCourseId());
            TeacherProto.TGetStudenDanmuStatisRes.Builder res = TeacherProto.TGetStudenDanmuStatisRes.newBuilder();
            for (JSONObject lesson : f.lessons) {
                ToIntFunction<Long> cnt = m -> f.record(lesson.optLong("id"), m, "danmu");
                res.addDanmus(TeacherProto.TDanmuPb.newBuilder().setLessonId(lesson.optLong("id"))
                        .setDanmuCnt(cnt.applyAsInt(req.getMemberId())).setAvgDanmuCnt(f.avg(cnt)).setMaxDanmuCnt(f.max(cnt)));
            }
            return res.build();
        });
        server.register(801054, call -> {
            call.teacherId();
            TeacherProto.TGetStudenBiaoxianStatisReq req = TeacherProto.TGetStudenBiaoxianStatisReq.parseFrom(call.body);
            Facts f = new Facts(call.store, req.getCourseId());
            TeacherProto.TGetStudenBiaoxianStatisRes.Builder res = TeacherProto.TGetStudenBiaoxianStatisRes.newBuilder();
            for (JSONObject lesson : f.lessons) {
                ToIntFunction<Long> cnt = m -> f.record(lesson.optLong("id"), m, "biaoxian");
                res.addBiaoxians(TeacherProto.TBiaoxianPb.newBuilder().setLessonId(lesson.optLong("id"))
                        .setBiaoxian(cnt.applyAsInt(req.getMemberId())).setAvgBiaoxian(f.avg(cnt)).setMaxBiaoxian(f.max(cnt)));
            }
            return res.build();
        });
        server.register(801055, call -> {
            call.teacherId();
            TeacherProto.TGetStudenNoteStatisReq req = TeacherProto.TGetStudenNoteStatisReq.parseFrom(call.body);
            Facts f = new Facts(call.store, req.getCourseId());
            TeacherProto.TGetStudenNoteStatisRes.Builder res = TeacherProto.TGetStudenNoteStatisRes.newBuilder();
            for (JSONObject lesson : f.lessons) {
                ToIntFunction<Long> cnt = m -> f.record(lesson.optLong("id"), m, "noteCnt");
                res.addNotes(TeacherProto.TNotePb.newBuilder().setLessonId(lesson.optLong("id"))
                        .setNoteCnt(cnt.applyAsInt(req.getMemberId())).setAvgNoteCnt(f.avg(cnt)).setMaxNoteCnt(f.max(cnt)));
            }
            return res.build();
        });
        server.register(801056, call -> {
            call.teacherId();
            TeacherProto.TGetStudenOutSubStatisReq req = TeacherProto.TGetStudenOutSubStatisReq.parseFrom(call.body);
            Facts f = new Facts(call.store, req.getCourseId());
            TeacherProto.TGetStudenOutSubStatisRes.Builder res = TeacherProto.TGetStudenOutSubStatisRes.newBuilder();
            for (Map.Entry<String, List<ActPb>> day : f.byDate(answerable(f.outClass())).entrySet()) {
                ToIntFunction<Long> rate = m -> per(f.answered(m, day.getValue()), day.getValue().size());
                res.addOutSubs(TeacherProto.TOutSubPb.newBuilder().setDate(day.getKey())
                        .setSubPer(rate.applyAsInt(req.getMemberId())).setAvgSubPer(f.avg(rate)).setMaxSubPer(f.max(rate)));
            }
            return res.build();
        });
        server.register(801057, call -> {
            call.teacherId();
            TeacherProto.TGetStudenOutScoreStatisReq req = TeacherProto.TGetStudenOutScoreStatisReq.parseFrom(call.body);
            Facts f = new Facts(call.store, req.getCourseId());
            TeacherProto.TGetStudenOutScoreStatisRes.Builder res = TeacherProto.TGetStudenOutScoreStatisRes.newBuilder();
            for (Map.Entry<String, List<ActPb>> day : f.byDate(scored(f.outClass())).entrySet()) {
                ToIntFunction<Long> rate = m -> per(f.got(m, day.getValue()), full(day.getValue()));
                res.addOutScores(TeacherProto.TOutScorePb.newBuilder().setDate(day.getKey())
                        .setScorePer(rate.applyAsInt(req.getMemberId())).setAvgScorePer(f.avg(rate)).setMaxScorePer(f.max(rate)));
            }
            return res.build();
        });
        server.register(801058, call -> {
            call.teacherId();
            TeacherProto.TGetStudenOutQuestionStatisReq req = TeacherProto.TGetStudenOutQuestionStatisReq.parseFrom(call.body);
            Facts f = new Facts(call.store, req.getCourseId());
            TeacherProto.TGetStudenOutQuestionStatisRes.Builder res = TeacherProto.TGetStudenOutQuestionStatisRes.newBuilder();
            for (TeacherProto.TChapterPb chapter : f.chapters) {
                ToIntFunction<Long> cnt = m -> f.questions(m, chapter);
                res.addOutQuestions(TeacherProto.TOutQuestionPb.newBuilder().setChapterId(chapter.getId())
                        .setQuestionCnt(cnt.applyAsInt(req.getMemberId())).setAvgQuestionCnt(f.avg(cnt)).setMaxQuestionCnt(f.max(cnt)));
            }
            return res.build();
        });
        // 801082: the teacher sets the sign-in of students in a lesson; 0 takes it back
        server.register(801082, call -> {
            long teacherId = call.teacherId();
            CommunalProto.UpdateStuSignReq req = CommunalProto.UpdateStuSignReq.parseFrom(call.body);
            JSONObject lesson = call.store.find("lessons", req.getLessonId());
            if (lesson == null) throw new CenterServer.Failure(ExceptionType.PARAM);
            teaches(call.store, teacherId, lesson.optLong("courseId"));
            for (long m : req.getMemberIdsList()) {
                JSONObject sign = null;
                for (JSONObject row : call.store.where("signs", "lessonId", req.getLessonId())) {
                    if (row.optLong("memberId") == m) sign = row;
                }
                if (sign == null) {
                    sign = call.store.insert("signs", new JSONObject());
                    Store.put(sign, "lessonId", req.getLessonId());
                    Store.put(sign, "memberId", m);
                }
                Store.put(sign, "signType", req.getType());
                if (req.getType() == 0) sign.remove("signMinute");
            }
            return CommunalProto.UpdateStuSignRes.getDefaultInstance();
        });
        // 801064: a member of a course made assistant or student again, removed, praised or graduated with a score
        server.register(801064, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TOptMemberReq req = TeacherProto.TOptMemberReq.parseFrom(call.body);
            teaches(call.store, teacherId, req.getCourseId());
            JSONObject member = null;
            for (JSONObject row : call.store.where("courseMembers", "courseId", req.getCourseId())) {
                if (row.optLong("memberId") == req.getMemberId() && row.optInt("status") != TeacherProto.TMemberStatus.MS_DELETE_VALUE) member = row;
            }
            if (member == null) throw new CenterServer.Failure(ExceptionType.PARAM);
            switch (req.getOptType()) {
                case TM_ASSISTANT:
                    Store.put(member, "role", TeacherProto.TMemberRole.MR_ASSISTANT_VALUE);
                    break;
                case TM_CLOSE_ASSISTANT:
                    Store.put(member, "role", TeacherProto.TMemberRole.MR_STUDENT_VALUE);
                    break;
                case TT_REMOVE:
                    Store.put(member, "status", TeacherProto.TMemberStatus.MS_DELETE_VALUE);
                    break;
                case TT_END:
                    Store.put(member, "status", TeacherProto.TMemberStatus.MS_OVER_VALUE);
                    Store.put(member, "endScore", req.getScore());
                    break;
                default:
                    JSONObject praise = call.store.insert("praises", new JSONObject());
                    Store.put(praise, "courseId", req.getCourseId());
                    Store.put(praise, "memberId", req.getMemberId());
                    Store.put(praise, "teacherId", teacherId);
                    Store.put(praise, "time", System.currentTimeMillis());
            }
            return TeacherProto.TOptMemberRes.getDefaultInstance();
        });
    }

    private static TeacherProto.TGetCourseStatisRes courseStatis(Facts f) {
        int n = f.students.size();
        List<ActPb> answerable = answerable(f.acts), in = f.inClass(), out = f.outClass();
        TeacherProto.TGetCourseStatisRes.Builder res = TeacherProto.TGetCourseStatisRes.newBuilder()
                .setSignPer(per(f.sum(f::present), (long) f.lessons.size() * n))
                .setActPer(per(f.sum(m -> f.answered(m, f.acts)), (long) f.acts.size() * n))
                .setAnswerPer(per(f.sum(m -> f.answered(m, answerable)), (long) answerable.size() * n))
                .setGotScorePer(per(f.sum(m -> f.got(m, f.acts)), (long) full(f.acts) * n))
                .setDanmuCnt(f.sum(m -> f.records(m, "danmu"))).setNoteCnt(f.sum(m -> f.records(m, "noteCnt")))
                .setZanCnt(f.sum(m -> f.records(m, "praiseCnt")) + f.store.where("praises", "courseId", f.courseId).size())
                .setActCnt(f.acts.size() + f.prepared.size()).setInclassActCnt(in.size())
                .setOutclassActCnt(out.size()).setOtherActCnt(f.prepared.size())
                .setInclassDataCnt(ofType(in, ContentType.DATA).size()).setInclassOptionCnt(ofType(in, ContentType.OPTION_QUESTION).size())
                .setInclassReplyCnt(ofType(in, ContentType.REPLY_QUESTION).size()).setInclassPaperCnt(ofType(in, ContentType.PAPER).size())
                .setOutclassDataCnt(ofType(out, ContentType.DATA).size()).setOutclassOptionCnt(ofType(out, ContentType.OPTION_QUESTION).size())
                .setOutclassReplyCnt(ofType(out, ContentType.REPLY_QUESTION).size()).setOutclassPaperCnt(ofType(out, ContentType.PAPER).size())
                .setOtherDataCnt(ofType(f.prepared, ContentType.DATA).size()).setOtherOptionCnt(ofType(f.prepared, ContentType.OPTION_QUESTION).size())
                .setOtherPaperCnt(ofType(f.prepared, ContentType.PAPER).size())
                .setOnlineDataCnt(ofType(f.acts, ContentType.DATA).size()).setOnlineOptionCnt(ofType(f.acts, ContentType.OPTION_QUESTION).size())
                .setOnlineReplyCnt(ofType(f.acts, ContentType.REPLY_QUESTION).size()).setOnlinePaperCnt(ofType(f.acts, ContentType.PAPER).size())
                .addAllEasyErrors(f.easyErrors(f.acts)).addAllHots(f.hots(f.acts))
                .setStudyCnt(n).setStudyedCnt(f.graduates).setScoreCnt(full(f.acts));
        for (long m : f.students) {
            res.addStus(TeacherProto.TStuPaperCountPb.newBuilder().setMemberId(m).setScore(f.got(m, f.acts))
                    .setQuestionCnt(f.questions(m, null)).setUseTime(f.useTime(m, f.acts)).setCurrChapterId(f.currChapter(m)));
        }
        for (TeacherProto.TChapterPb chapter : f.chapters) {
            List<ActPb> acts = f.inChapter(chapter);
            List<Integer> rates = new ArrayList<>();
            List<Long> times = new ArrayList<>();
            int done = 0;
            for (long m : f.students) {
                if (f.answered(m, acts) == 0) continue;
                rates.add(per(f.got(m, acts), full(acts)));
                times.add(f.useTime(m, acts));
                if (f.answered(m, acts) == acts.size()) done++;
            }
            TeacherProto.TGetCourseStatisRes.ChapterStatis.Builder c = TeacherProto.TGetCourseStatisRes.ChapterStatis.newBuilder()
                    .setChapterId(chapter.getId()).setStudyCnt(rates.size()).setStudyedCnt(done);
            if (!rates.isEmpty()) {
                c.setMaxScorePer(rates.stream().max(Integer::compare).get()).setMinScorePer(rates.stream().min(Integer::compare).get())
                        .setAvgScorePer(rates.stream().mapToInt(Integer::intValue).sum() / rates.size())
                        .setMaxUseTime(times.stream().max(Long::compare).get()).setMinUseTime(times.stream().min(Long::compare).get())
                        .setAvgUseTime(times.stream().mapToLong(Long::longValue).sum() / times.size());
            }
            res.addChapters(c);
        }
        return res.build();
    }

    private static TeacherProto.TGetStudentStatisRes studentStatis(Facts f, long member) {
        boolean online = f.course.optInt("courseType") == TeacherProto.TCoursePb.CourseType.CT_ONLINE_VALUE;
        List<ActPb> in = online ? f.acts : f.inClass(), out = f.outClass();
        List<ActPb> outAnswerable = answerable(out);
        ToIntFunction<Long> sign = f::present;
        ToIntFunction<Long> score = m -> per(f.got(m, in), full(in));
        ToIntFunction<Long> note = m -> f.records(m, "noteCnt");
        ToIntFunction<Long> danmu = m -> f.records(m, "danmu");
        ToIntFunction<Long> biaoxian = m -> f.records(m, "biaoxian");
        ToIntFunction<Long> outScore = m -> per(f.got(m, out), full(out));
        ToIntFunction<Long> outSub = m -> per(f.answered(m, outAnswerable), outAnswerable.size());
        ToIntFunction<Long> question = m -> f.questions(m, null);
        JSONObject role = null;
        for (JSONObject row : f.store.where("courseMembers", "courseId", f.courseId)) {
            if (row.optLong("memberId") == member) role = row;
        }
        TeacherProto.TGetStudentStatisRes.Builder res = TeacherProto.TGetStudentStatisRes.newBuilder()
                .setAssistant(role != null && role.optInt("role") == TeacherProto.TMemberRole.MR_ASSISTANT_VALUE)
                .setSignCnt(sign.applyAsInt(member)).setAvgSign(f.avg(sign)).setMaxSign(f.max(sign))
                .setGotScorePer(score.applyAsInt(member)).setAvgGotScorePer(f.avg(score)).setMaxGotScorePer(f.max(score))
                .setNoteCnt(note.applyAsInt(member)).setAvgnoteCnt(f.avg(note)).setMaxnoteCnt(f.max(note))
                .setDanmuCnt(danmu.applyAsInt(member)).setAvgdanmuCnt(f.avg(danmu)).setMaxdanmuCnt(f.max(danmu))
                .setBiaoxian(biaoxian.applyAsInt(member)).setAvgbiaoxian(f.avg(biaoxian)).setMaxbiaoxian(f.max(biaoxian))
                .setOutGotScorePer(outScore.applyAsInt(member)).setAvgOutGotScorePer(f.avg(outScore)).setMaxOutGotScorePer(f.max(outScore))
                .setOutSubPer(outSub.applyAsInt(member)).setAvgoutSubPer(f.avg(outSub)).setMaxOutSubPer(f.max(outSub))
                .setOutQuestionCnt(question.applyAsInt(member)).setAvgOutQuestionCnt(f.avg(question)).setMaxOutQuestionCnt(f.max(question));
        for (ActPb paper : scored(ofType(f.acts, ContentType.PAPER))) {
            JSONObject answer = f.answer(paper.getActId(), member);
            if (answer == null) continue;
            res.addTests(TeacherProto.TStuTestPb.newBuilder().setContentName(paper.getContent().getContentName())
                    .setGotScore(answer.optInt("gotScore")).setScore(score(paper.getContent()))
                    .setQuesCnt(paper.getContent().getPaperItemsCount()).setSubTime(answer.optLong("subTime")));
        }
        for (TeacherProto.TChapterPb chapter : f.chapters) {
            List<ActPb> acts = f.inChapter(chapter);
            if (!acts.isEmpty() && f.answered(member, acts) == acts.size()) res.setStudyedCnt(res.getStudyedCnt() + 1);
            ToIntFunction<Long> rate = m -> per(f.got(m, acts), full(acts));
            res.addChapters(TeacherProto.TGetStudentStatisRes.ChapterStatisPb.newBuilder().setChapterId(chapter.getId())
                    .setGotScorePer(rate.applyAsInt(member)).setAvgGotScorePer(f.avg(rate)).setMaxGotScorePer(f.max(rate)));
        }
        return res.build();
    }

    /** NO_PERMISSION unless the teacher teaches the course. */
    private static void teaches(Store store, long teacherId, long courseId) throws CenterServer.Failure {
        JSONObject course = store.find("courses", courseId);
        org.json.JSONArray teachers = course == null ? null : course.optJSONArray("teacherIds");
        for (int i = 0; teachers != null && i < teachers.length(); i++) {
            if (teachers.optLong(i) == teacherId) return;
        }
        throw new CenterServer.Failure(ExceptionType.NO_PERMISSION);
    }

    private static int per(long part, long whole) {
        return whole > 0 ? (int) (part * 100 / whole) : 0;
    }

    private static int present(int signType) {
        return PRESENT.contains(signType) ? 1 : 0;
    }

    /** The full score of a content: its question's score, or the sum of a paper's items. */
    private static int score(ContentPb c) {
        switch (c.getContentType()) {
            case OPTION_QUESTION:
                return c.getOptionContent().getScore();
            case REPLY_QUESTION:
                return c.getReplyContent().getScore();
            case TF_QUESTION:
                return c.getTfQuestion().getScore();
            case DEBATE:
                return c.getDebateContent().getDebateScore();
            default:
                int sum = 0;
                for (CommunalProto.PaperItemPb item : c.getPaperItemsList()) sum += score(item.getContent());
                return sum;
        }
    }

    private static int full(List<ActPb> acts) {
        int sum = 0;
        for (ActPb act : acts) sum += score(act.getContent());
        return sum;
    }

    private static List<ActPb> ofType(List<ActPb> acts, ContentType type) {
        List<ActPb> list = new ArrayList<>();
        for (ActPb act : acts) if (act.getContent().getContentType() == type) list.add(act);
        return list;
    }

    /** Acts the students answer (all but data to read). */
    private static List<ActPb> answerable(List<ActPb> acts) {
        List<ActPb> list = new ArrayList<>();
        for (ActPb act : acts) if (act.getContent().getContentType() != ContentType.DATA) list.add(act);
        return list;
    }

    private static List<ActPb> scored(List<ActPb> acts) {
        List<ActPb> list = new ArrayList<>();
        for (ActPb act : acts) if (score(act.getContent()) > 0) list.add(act);
        return list;
    }

    /** What the figures of one course are counted from. */
    private static final class Facts {
        final Store store;
        final long courseId;
        final JSONObject course;
        /** Current students of the course, assistants included. */
        final List<Long> students = new ArrayList<>();
        int graduates;
        /** Lessons held (with sign-ins), by number. */
        final List<JSONObject> lessons = new ArrayList<>();
        final List<ActPb> acts = new ArrayList<>();
        /** Acts prepared or drafted, and the contents prepared for the course (courseContents): not issued. */
        final List<ActPb> prepared = new ArrayList<>();
        final Map<Long, JSONObject> actRows = new LinkedHashMap<>();
        /** The course's chapters, by depath. */
        final List<TeacherProto.TChapterPb> chapters = new ArrayList<>();

        static Facts ofLesson(Store store, long lessonId) throws CenterServer.Failure {
            JSONObject lesson = store.find("lessons", lessonId);
            if (lesson == null) throw new CenterServer.Failure(ExceptionType.PARAM);
            return new Facts(store, lesson.optLong("courseId"));
        }

        Facts(Store store, long courseId) throws CenterServer.Failure {
            this.store = store;
            this.courseId = courseId;
            course = store.find("courses", courseId);
            if (course == null) throw new CenterServer.Failure(ExceptionType.PARAM);
            for (JSONObject m : store.where("courseMembers", "courseId", courseId)) {
                if (m.optInt("role") == TeacherProto.TMemberRole.MR_TEACHER_VALUE) continue;
                if (m.optInt("status") == TeacherProto.TMemberStatus.MS_NORMAL_VALUE) students.add(m.optLong("memberId"));
                if (m.optInt("status") == TeacherProto.TMemberStatus.MS_OVER_VALUE) graduates++;
            }
            for (JSONObject lesson : store.where("lessons", "courseId", courseId)) {
                if (!store.where("signs", "lessonId", lesson.optLong("id")).isEmpty()) lessons.add(lesson);
            }
            lessons.sort(Comparator.comparingInt(l -> l.optInt("lessonNum")));
            for (JSONObject row : store.where("acts", "courseId", courseId)) {
                ActPb act = Json.merge(row, ActPb.newBuilder()).build();
                switch (act.getStatus()) {
                    case AS_ACTIVE:
                    case AS_CLOSED:
                    case AS_DECLASSIFIED:
                        acts.add(act);
                        actRows.put(act.getActId(), row);
                        break;
                    case AS_INIT:
                    case AS_DRAFT:
                        prepared.add(act);
                        break;
                    default:
                }
            }
            acts.sort(Comparator.comparingInt(ActPb::getSeq));
            for (JSONObject row : store.where("courseContents", "courseId", courseId)) {
                TeacherProto.TPlanContentPb content = Json.merge(row, TeacherProto.TPlanContentPb.newBuilder()).build();
                if (content.getStatus() != TeacherProto.TPlanContentPb.PlanContentStatus.PCS_DELETE) {
                    prepared.add(ActPb.newBuilder().setContent(content.getContent()).build());
                }
            }
            for (JSONObject row : store.where("chapters", "courseId", courseId)) {
                TeacherProto.TChapterPb chapter = Json.merge(row, TeacherProto.TChapterPb.newBuilder()).build();
                if (chapter.getStatus() != TeacherProto.TDataStatus.TDS_ABOLISH) chapters.add(chapter);
            }
            chapters.sort(Comparator.comparing(TeacherProto.TChapterPb::getDepath));
        }

        int sum(ToIntFunction<Long> f) {
            int sum = 0;
            for (long m : students) sum += f.applyAsInt(m);
            return sum;
        }

        int avg(ToIntFunction<Long> f) {
            return students.isEmpty() ? 0 : sum(f) / students.size();
        }

        int max(ToIntFunction<Long> f) {
            int max = 0;
            for (long m : students) max = Math.max(max, f.applyAsInt(m));
            return max;
        }

        List<ActPb> inLesson(long lessonId) {
            List<ActPb> list = new ArrayList<>();
            for (ActPb act : acts) if (act.getLessonId() == lessonId) list.add(act);
            return list;
        }

        List<ActPb> inClass() {
            List<ActPb> list = new ArrayList<>();
            for (ActPb act : acts) if (act.getActType() == CommunalProto.ActType.AT_IN_CLASS) list.add(act);
            return list;
        }

        List<ActPb> outClass() {
            List<ActPb> list = new ArrayList<>();
            for (ActPb act : acts) if (act.getActType() != CommunalProto.ActType.AT_IN_CLASS) list.add(act);
            return list;
        }

        /** Acts in the chapter or below it. */
        List<ActPb> inChapter(TeacherProto.TChapterPb chapter) {
            List<ActPb> list = new ArrayList<>();
            for (ActPb act : acts) if (within(act.getChapterId(), chapter)) list.add(act);
            return list;
        }

        /** Whether a chapter id is the chapter or one below it. */
        boolean within(long chapterId, TeacherProto.TChapterPb chapter) {
            for (TeacherProto.TChapterPb c : chapters) {
                if (c.getId() == chapterId && c.getDepath().startsWith(chapter.getDepath())) return true;
            }
            return false;
        }

        /** The acts by the day they were issued (yyyy-MM-dd). */
        Map<String, List<ActPb>> byDate(List<ActPb> list) {
            Map<String, List<ActPb>> days = new java.util.TreeMap<>();
            for (ActPb act : list) {
                JSONObject row = actRows.get(act.getActId());
                String day = row.has("dayOffset") ? LocalDate.now().plusDays(row.optInt("dayOffset")).toString()
                        : java.time.Instant.ofEpochMilli(act.getStartTime()).atZone(ZoneId.systemDefault()).toLocalDate().toString();
                days.computeIfAbsent(day, d -> new ArrayList<>()).add(act);
            }
            return days;
        }

        JSONObject answer(long actId, long member) {
            for (JSONObject answer : store.where("answers", "actId", actId)) {
                if (answer.optLong("memberId") == member) return answer;
            }
            return null;
        }

        int answered(long member, List<ActPb> list) {
            int n = 0;
            for (ActPb act : list) if (answer(act.getActId(), member) != null) n++;
            return n;
        }

        int got(long member, List<ActPb> list) {
            int sum = 0;
            for (ActPb act : list) {
                JSONObject answer = answer(act.getActId(), member);
                if (answer != null) sum += answer.optInt("gotScore");
            }
            return sum;
        }

        long useTime(long member, List<ActPb> list) {
            long sum = 0;
            for (ActPb act : list) {
                JSONObject answer = answer(act.getActId(), member);
                if (answer != null) sum += answer.optLong("useTime");
            }
            return sum;
        }

        /** Answers to reply questions and papers that wait for a mark. */
        int unmarked(List<ActPb> list) {
            int n = 0;
            for (ActPb act : list) {
                ContentType type = act.getContent().getContentType();
                if (type != ContentType.REPLY_QUESTION && type != ContentType.PAPER) continue;
                for (JSONObject answer : store.where("answers", "actId", act.getActId())) {
                    if (answer.optLong("markTime") == 0) n++;
                }
            }
            return n;
        }

        /** Scored acts with marked answers, the lowest average share of the full score first. */
        List<Long> easyErrors(List<ActPb> list) {
            Map<Long, Double> rates = new LinkedHashMap<>();
            for (ActPb act : scored(list)) {
                int got = 0, marked = 0;
                for (JSONObject answer : store.where("answers", "actId", act.getActId())) {
                    if (answer.optLong("markTime") == 0 || !answer.has("gotScore")) continue;
                    got += answer.optInt("gotScore");
                    marked++;
                }
                if (marked > 0) rates.put(act.getActId(), (double) got / (score(act.getContent()) * marked));
            }
            List<Long> ids = new ArrayList<>(rates.keySet());
            ids.sort(Comparator.comparingDouble(rates::get));
            return ids;
        }

        /** Acts that students answered, the most students first. */
        List<Long> hots(List<ActPb> list) {
            Map<Long, Integer> counts = new LinkedHashMap<>();
            for (ActPb act : list) {
                int n = 0;
                for (JSONObject answer : store.where("answers", "actId", act.getActId())) {
                    if (answer(act.getActId(), answer.optLong("memberId")) == answer) n++;
                }
                if (n > 0) counts.put(act.getActId(), n);
            }
            List<Long> ids = new ArrayList<>(counts.keySet());
            ids.sort(Comparator.comparingInt(id -> -counts.get(id)));
            return ids;
        }

        /** The chapter of the act the student answered last, 0 before any. */
        long currChapter(long member) {
            long chapter = 0, last = -1;
            for (ActPb act : acts) {
                JSONObject answer = answer(act.getActId(), member);
                if (answer != null && answer.optLong("subTime") > last) {
                    last = answer.optLong("subTime");
                    chapter = act.getChapterId();
                }
            }
            return chapter;
        }

        /** Questions the student asked in the course, or in a chapter (the question's, or its act's). */
        int questions(long member, TeacherProto.TChapterPb chapter) {
            int n = 0;
            for (JSONObject q : store.where("questions", "courseId", courseId)) {
                if (q.optLong("creatorId") != member) continue;
                long chapterId = q.optLong("chapterId");
                for (ActPb act : acts) if (chapterId == 0 && act.getActId() == q.optLong("actId")) chapterId = act.getChapterId();
                if (chapter == null || within(chapterId, chapter)) n++;
            }
            return n;
        }

        JSONObject sign(long lessonId, long member) {
            for (JSONObject sign : store.where("signs", "lessonId", lessonId)) {
                if (sign.optLong("memberId") == member) return sign;
            }
            return null;
        }

        int signType(long lessonId, long member) {
            JSONObject sign = sign(lessonId, member);
            return sign == null ? 0 : sign.optInt("signType");
        }

        /** Lessons held that the student was present at. */
        int present(long member) {
            int n = 0;
            for (JSONObject lesson : lessons) n += StatsHandlers.present(signType(lesson.optLong("id"), member));
            return n;
        }

        /** The first and second sign-in times (ms), 0 where there is none. */
        long[] signTimes(long lessonId, long member) {
            JSONObject sign = sign(lessonId, member);
            long[] times = new long[2];
            if (sign == null) return times;
            JSONObject lesson = store.find("lessons", lessonId);
            JSONObject period = null;
            for (JSONObject p : store.where("periods", "seq", lesson.optInt("periodStart"))) period = p;
            long start = LocalDate.now().plusDays(lesson.optInt("dayOffset"))
                    .atTime(period == null ? LocalTime.MIDNIGHT : LocalTime.parse(period.optString("startTime")))
                    .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            if (sign.has("signMinute")) times[0] = start + sign.optLong("signMinute") * 60000;
            if (sign.has("secondMinute")) times[1] = start + sign.optLong("secondMinute") * 60000;
            return times;
        }

        /** One student's count in a lesson: "danmu" (asks sent, lessonAsks), or noteCnt, biaoxian, praiseCnt. */
        int record(long lessonId, long member, String key) {
            int n = 0;
            for (JSONObject row : store.where(key.equals("danmu") ? "lessonAsks" : "lessonRecords", "lessonId", lessonId)) {
                if (row.optLong("memberId") == member) n += key.equals("danmu") ? 1 : row.optInt(key);
            }
            return n;
        }

        /** One student's count over the held lessons. */
        int records(long member, String key) {
            int sum = 0;
            for (JSONObject lesson : lessons) sum += record(lesson.optLong("id"), member, key);
            return sum;
        }
    }
}
