// Stand-in for the center server's services: the teacher's home page, join requests, marking list, recommended courses and articles.
package stubs.center;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.ExceptionProto.ExceptionType;
import cn.cyronex.iatt3.proto.SystemModPb;
import cn.cyronex.iatt3.proto.TeacherProto;

final class HomeHandlers {

    private static final String PENDING = "pending";

    private HomeHandlers() {
    }

    static void register(CenterServer server) {
        // 801010: the home page: the newest two school news items, badge counts, the two best rated recommended courses,
        // the two most recommended articles
        server.register(801010, call -> {
            long teacherId = call.teacherId();
            Store store = call.store;
            TeacherProto.TGetFirstPageRes.Builder res = TeacherProto.TGetFirstPageRes.newBuilder();
            List<JSONObject> news = store.where("schoolNews", "schoolId", store.find("teachers", teacherId).optLong("schoolId"));
            news.sort(Comparator.comparingLong((JSONObject row) -> row.optLong("id")).reversed());
            for (JSONObject row : news.subList(0, Math.min(2, news.size()))) {
                res.addItems(Json.merge(row, TeacherProto.TGetFirstPageRes.Item.newBuilder())
                        .setDataUrl(fileUrl(call, row.optLong("pageFileId")))
                        .setImgUrl(row.has("imgFileId") ? fileUrl(call, row.optLong("imgFileId")) : ""));
            }
            int questions = 0, toMark = 0;
            for (JSONObject course : SyncHandlers.courses(store, teacherId)) {
                for (JSONObject question : store.where("questions", "courseId", course.optLong("id"))) {
                    if (!replied(store, question)) questions++;
                }
                for (JSONObject act : store.where("acts", "courseId", course.optLong("id"))) toMark += toMark(store, act).size();
            }
            res.setQuestionCnt(questions).setMarkCnt(toMark).setStuCnt(pendingRequests(store, teacherId).size());
            List<JSONObject> courses = goodCourses(store);
            for (JSONObject row : courses.subList(0, Math.min(2, courses.size()))) res.addCourses(goodCourse(store, row));
            List<JSONObject> articles = store.table("articles");
            articles.sort(Comparator.comparingInt((JSONObject row) -> row.optJSONArray("tComments").length())
                    .thenComparingLong(row -> row.optLong("createTime")).reversed());
            for (JSONObject row : articles.subList(0, Math.min(2, articles.size()))) res.addArticles(article(store, row));
            return res.build();
        });
        // 1070201: the school's settings asked for by name (no school given: the teacher's)
        server.register(1070201, call -> {
            long teacherId = call.teacherId();
            SystemModPb.SysSetGetReq req = SystemModPb.SysSetGetReq.parseFrom(call.body);
            long schoolId = req.getSchoolId() != 0 ? req.getSchoolId() : call.store.find("teachers", teacherId).optLong("schoolId");
            SystemModPb.SysSetGetRes.Builder res = SystemModPb.SysSetGetRes.newBuilder();
            for (String name : req.getSetNameList()) {
                for (JSONObject row : call.store.where("settings", "setName", name)) {
                    if (row.optLong("schoolId") == schoolId) res.addSet(Json.merge(row, SystemModPb.SysSetGetRes.SysSetPb.newBuilder()));
                }
            }
            return res.build();
        });
        // 801017: students waiting to join one of the teacher's courses
        server.register(801017, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TGetSolveStuRes.Builder res = TeacherProto.TGetSolveStuRes.newBuilder();
            for (JSONObject row : pendingRequests(call.store, teacherId)) {
                JSONObject member = call.store.find("members", row.optLong("memberId"));
                TeacherProto.TMemberPb.Builder pb = Json.merge(member, TeacherProto.TMemberPb.newBuilder());
                if (member.has("headFileId")) pb.setHeadData(Data.resource(call.store, member.optLong("headFileId")));
                res.addStudents(TeacherProto.TSolveStuPb.newBuilder().setCourseId(row.optLong("courseId")).setMember(pb)
                        .setApplyTime(SyncHandlers.day(row.optInt("dayOffset"))
                                + LocalTime.parse(row.optString("clock")).toSecondOfDay() * 1000L));
            }
            return res.build();
        });
        // 801018: lets the chosen students into their courses (optType 0) or turns them away (1)
        server.register(801018, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TOptStuReq req = TeacherProto.TOptStuReq.parseFrom(call.body);
            List<JSONObject> pending = pendingRequests(call.store, teacherId);
            for (TeacherProto.TOptStuPb stu : req.getStudentsList()) {
                JSONObject request = null;
                for (JSONObject row : pending) {
                    if (row.optLong("courseId") == stu.getCourseId() && row.optLong("memberId") == stu.getMemberId()) request = row;
                }
                if (request == null) throw new CenterServer.Failure(ExceptionType.PARAM);
                Store.put(request, "status", req.getOptType() == 0 ? "approved" : "rejected");
                if (req.getOptType() == 0) {
                    JSONObject member = new JSONObject();
                    Store.put(member, "courseId", stu.getCourseId());
                    Store.put(member, "memberId", stu.getMemberId());
                    Store.put(member, "role", TeacherProto.TMemberRole.MR_STUDENT.getNumber());
                    Store.put(member, "status", TeacherProto.TMemberStatus.MS_NORMAL.getNumber());
                    call.store.insert("courseMembers", member);
                }
            }
            return TeacherProto.TOptStuRes.getDefaultInstance();
        });
        // 801016: the acts of the teacher's courses with answers waiting to be marked, latest answer first, 20 a page
        server.register(801016, call -> {
            long teacherId = call.teacherId();
            Store store = call.store;
            List<JSONObject> acts = new ArrayList<>();
            for (JSONObject course : SyncHandlers.courses(store, teacherId)) {
                for (JSONObject act : store.where("acts", "courseId", course.optLong("id"))) {
                    if (!toMark(store, act).isEmpty()) acts.add(act);
                }
            }
            acts.sort(Comparator.comparingLong((JSONObject act) -> lastAnswer(store, act)).reversed());
            CommunalProto.TGetMarkActRes.Builder res = CommunalProto.TGetMarkActRes.newBuilder();
            for (JSONObject act : page(acts, CommunalProto.TGetMarkActReq.parseFrom(call.body).getPage(), 20)) {
                JSONObject content = act.optJSONObject("content");
                int marked = 0;
                for (JSONObject answer : store.where("answers", "actId", act.optLong("id"))) {
                    if (answer.optLong("markTime") > 0) marked++;
                }
                JSONArray items = content.optJSONArray("paperItems");
                res.addActs(CommunalProto.TMarkActPb.newBuilder()
                        .setCourseId(act.optLong("courseId")).setActId(act.optLong("id"))
                        .setCourseName(store.find("courses", act.optLong("courseId")).optString("courseName"))
                        .setContentName(content.optString("contentName"))
                        .setType(CommunalProto.ContentType.valueOf(content.optInt("contentType")))
                        .setActStatus(act.optInt("status")).setMarkCnt(toMark(store, act).size())
                        .setContentCnt(items == null ? 1 : items.length()).setScoreCnt(marked));
            }
            return res.build();
        });
        // 801079: an act with its statistics: answers to mark, who answered, average score and time, per paper item too
        server.register(801079, call -> {
            call.teacherId();
            JSONObject act = ActHandlers.act(call.store, TeacherProto.TActDetailReq.parseFrom(call.body).getActId());
            List<JSONObject> answers = call.store.where("answers", "actId", act.optLong("id"));
            TeacherProto.TStatisPb.Builder statis = items(statis(act, answers, 0).setActId(act.optLong("id")), act, answers);
            return TeacherProto.TActDetailRes.newBuilder()
                    .setAct(Json.merge(act, CommunalProto.ActPb.newBuilder())).setStatis(statis).build();
        });
        // 801081: recommended courses, best rated first, 10 a page
        server.register(801081, call -> {
            call.teacherId();
            TeacherProto.TGetMoreCourseRes.Builder res = TeacherProto.TGetMoreCourseRes.newBuilder();
            for (JSONObject row : page(goodCourses(call.store), TeacherProto.TGetMoreCourseReq.parseFrom(call.body).getPage(), 10)) {
                res.addCourses(goodCourse(call.store, row));
            }
            return res.build();
        });
        // 801031: a recommended course's teachers, summary, outline and rating labels
        server.register(801031, call -> {
            call.teacherId();
            JSONObject row = call.store.first("goodCourses", "courseId", TeacherProto.TGetCourseNoteReq.parseFrom(call.body).getCourseId());
            if (row == null) throw new CenterServer.Failure(ExceptionType.PARAM);
            return Json.merge(row, TeacherProto.TGetCourseNoteRes.newBuilder()).build();
        });
        // 801047: all articles, newest first, 10 a page
        server.register(801047, call -> {
            call.teacherId();
            List<JSONObject> articles = call.store.table("articles");
            articles.sort(Comparator.comparingLong((JSONObject row) -> row.optLong("createTime")).reversed());
            TeacherProto.TGetMoreArticleRes.Builder res = TeacherProto.TGetMoreArticleRes.newBuilder();
            for (JSONObject row : page(articles, TeacherProto.TGetMoreArticleReq.parseFrom(call.body).getPage(), 10)) {
                res.addArticles(article(call.store, row));
            }
            return res.build();
        });
        // 801034: one article as the reader sees it; each reading counts
        server.register(801034, call -> {
            long teacherId = call.teacherId();
            Store store = call.store;
            JSONObject row = articleRow(store, TeacherProto.TGetArticleReq.parseFrom(call.body).getArticleId());
            Store.put(row, "readCount", row.optInt("readCount") + 1);
            JSONObject author = store.find("teachers", row.optLong("creatorId"));
            long articleId = row.optLong("articleId");
            TeacherProto.TGetArticleRes.Builder res = Json.merge(row, TeacherProto.TGetArticleRes.newBuilder())
                    .setCreatorName(author.optString("truename"))
                    .setCreatorNickname(author.optString("nickname"))
                    .setArtData(Data.resource(store, row.optLong("artFileId")))
                    .setTeacherComentCnt(row.optJSONArray("tComments").length())
                    .setIsFavorite(favorite(store, articleId, teacherId) == null ? 0 : 1)
                    .setFavoriteCount(store.where("articleFavorites", "articleId", articleId).size())
                    .setIsFollow(follow(store, teacherId, row.optLong("creatorId")) == null ? 0 : 1);
            if (author.has("headFileId")) res.setHeadData(Data.resource(store, author.optLong("headFileId")));
            List<JSONObject> ratings = store.where("articleRatings", "articleId", articleId);
            ratings.sort(Comparator.comparingLong((JSONObject r) -> r.optLong("time")).reversed());
            int stars = 0;
            for (JSONObject rating : ratings) {
                stars += rating.optInt("starNum");
                JSONObject rater = store.find("teachers", rating.optLong("teacherId"));
                TeacherProto.TCommentSPb.Builder comment = TeacherProto.TCommentSPb.newBuilder()
                        .setStarNum(rating.optInt("starNum")).setName(rater.optString("truename")).setTime(rating.optLong("time"));
                if (rater.has("headFileId")) comment.setHeadData(Data.resource(store, rater.optLong("headFileId")));
                res.addComments(comment);
            }
            res.setCommentCnt(ratings.size()).setStarCnt(ratings.isEmpty() ? 0 : Math.round((float) stars / ratings.size()));
            for (JSONObject label : store.table("articleLabels")) {
                int count = 0;
                for (JSONObject rating : ratings) {
                    if (ids(rating.optJSONArray("labelIds")).contains(label.optLong("id"))) count++;
                }
                if (count > 0) {
                    res.addEvaluates(TeacherProto.TLabelPb.newBuilder().setLabelId(label.optLong("id"))
                            .setLabelData(label.optString("data")).setPraiseCnt(count));
                }
            }
            return res.build();
        });
        // 801042: the labels an article can be rated with
        server.register(801042, call -> {
            call.teacherId();
            TeacherProto.TGetArticleLabelRes.Builder res = TeacherProto.TGetArticleLabelRes.newBuilder();
            for (JSONObject row : call.store.table("articleLabels")) res.addLabels(Json.merge(row, TeacherProto.TCourseLabelPb.newBuilder()));
            return res.build();
        });
        // 801043: the teacher's rating of an article (stars and labels); a new rating replaces the old one
        server.register(801043, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TSubArticleEvaluateReq req = TeacherProto.TSubArticleEvaluateReq.parseFrom(call.body);
            articleRow(call.store, req.getArticleId());
            for (JSONObject old : call.store.where("articleRatings", "articleId", req.getArticleId())) {
                if (old.optLong("teacherId") == teacherId) call.store.remove("articleRatings", old.optLong("id"));
            }
            JSONObject rating = new JSONObject();
            Store.put(rating, "articleId", req.getArticleId());
            Store.put(rating, "teacherId", teacherId);
            Store.put(rating, "starNum", req.getStarNum());
            Store.put(rating, "labelIds", new JSONArray(req.getLabelIdsList()));
            Store.put(rating, "time", System.currentTimeMillis());
            call.store.insert("articleRatings", rating);
            return TeacherProto.TSubArticleEvaluateRes.getDefaultInstance();
        });
        // 801044: adds (type 1) or removes (0) an article from the teacher's favourites
        server.register(801044, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TFavoriteArticleReq req = TeacherProto.TFavoriteArticleReq.parseFrom(call.body);
            articleRow(call.store, req.getArticleId());
            JSONObject row = favorite(call.store, req.getArticleId(), teacherId);
            if (req.getType() == 1 && row == null) {
                row = new JSONObject();
                Store.put(row, "articleId", req.getArticleId());
                Store.put(row, "teacherId", teacherId);
                call.store.insert("articleFavorites", row);
            } else if (req.getType() == 0 && row != null) {
                call.store.remove("articleFavorites", row.optLong("id"));
            }
            return TeacherProto.TFavoriteArticleRes.getDefaultInstance();
        });
        // 801045: follows (type 1) or unfollows (0) an article's author
        server.register(801045, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TFollowArticleAuthorReq req = TeacherProto.TFollowArticleAuthorReq.parseFrom(call.body);
            if (call.store.find("teachers", req.getMemberId()) == null) throw new CenterServer.Failure(ExceptionType.PARAM);
            JSONObject row = follow(call.store, teacherId, req.getMemberId());
            if (req.getType() == 1 && row == null) {
                row = new JSONObject();
                Store.put(row, "teacherId", teacherId);
                Store.put(row, "memberId", req.getMemberId());
                call.store.insert("follows", row);
            } else if (req.getType() == 0 && row != null) {
                call.store.remove("follows", row.optLong("id"));
            }
            return TeacherProto.TFollowArticleAuthorRes.getDefaultInstance();
        });
    }

    /** The act's submissions with an answer to a reply question (the act's or a paper item's) or a debate nobody has marked yet. */
    private static List<JSONObject> toMark(Store store, JSONObject act) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : store.where("answers", "actId", act.optLong("id"))) {
            if (waits(act, row)) rows.add(row);
        }
        return rows;
    }

    private static boolean waits(JSONObject act, JSONObject answer) {
        JSONArray items = answer.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            if (waits(act, items.optJSONObject(i))) return true;
        }
        JSONObject content = ActHandlers.content(act.optJSONObject("content"), answer.optLong("contentId"));
        return items == null && content != null && answer.optLong("markTime") == 0
                && (content.optInt("contentType") == CommunalProto.ContentType.REPLY_QUESTION_VALUE
                || content.optInt("contentType") == CommunalProto.ContentType.DEBATE_VALUE);
    }

    private static long lastAnswer(Store store, JSONObject act) {
        long last = 0;
        for (JSONObject answer : store.where("answers", "actId", act.optLong("id"))) last = Math.max(last, answer.optLong("subTime"));
        return last;
    }

    /** Counts over the answers to an act (contentId 0) or to one of its items: to mark, who answered, average score and time. */
    private static TeacherProto.TStatisPb.Builder statis(JSONObject act, List<JSONObject> rows, long contentId) {
        java.util.Map<Long, long[]> students = new java.util.HashMap<>();
        int toMark = 0;
        for (JSONObject row : rows) {
            JSONObject answer = contentId == 0 ? row : ActHandlers.item(row, contentId);
            if (answer == null) continue;
            if (waits(act, answer)) toMark++;
            long[] sums = students.computeIfAbsent(row.optLong("memberId"), id -> new long[2]);
            sums[0] += answer.optInt("gotScore");
            sums[1] += answer.optLong("useTime");
        }
        long score = 0, time = 0;
        for (long[] sums : students.values()) {
            score += sums[0];
            time += sums[1];
        }
        int n = students.size();
        return TeacherProto.TStatisPb.newBuilder().setMarkCnt(toMark).setReplyCnt(n)
                .setAverage(String.format(java.util.Locale.US, "%.2f", n == 0 ? 0.0 : (double) score / n))
                .setUseTime(n == 0 ? 0 : time / n);
    }

    /** Adds to an act's statistics those of each of its paper or task items. */
    static TeacherProto.TStatisPb.Builder items(TeacherProto.TStatisPb.Builder statis, JSONObject act, List<JSONObject> answers) {
        JSONArray items = act.optJSONObject("content").optJSONArray("paperItems");
        for (int i = 0; items != null && i < items.length(); i++) {
            long contentId = items.optJSONObject(i).optJSONObject("content").optLong("id");
            TeacherProto.TStatisPb.Builder item = statis(act, answers, contentId);
            statis.addStatis(TeacherProto.TStatisPb.ContentStatisPb.newBuilder().setContentId(contentId)
                    .setMarkCnt(item.getMarkCnt()).setReplyCnt(item.getReplyCnt())
                    .setAverage(item.getAverage()).setUseTime(item.getUseTime()));
        }
        return statis;
    }

    private static boolean replied(Store store, JSONObject question) {
        for (JSONObject comment : store.where("questionComments", "questionId", question.optLong("id"))) {
            if (store.find("teachers", comment.optLong("creatorId")) != null) return true;
        }
        return false;
    }

    /** A url under which this server serves a stored file. */
    private static String fileUrl(CenterServer.Call call, long fileId) {
        String name = call.store.find("files", fileId).optString("name");
        return "http://" + call.server.address() + "/file/" + fileId + name.substring(name.lastIndexOf('.'));
    }

    static List<Long> ids(JSONArray array) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) ids.add(array.optLong(i));
        return ids;
    }

    static List<JSONObject> page(List<JSONObject> rows, int page, int size) {
        int from = Math.max(page - 1, 0) * size;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(from + size, rows.size()));
    }

    private static List<JSONObject> pendingRequests(Store store, long teacherId) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : store.where("joinRequests", "status", PENDING)) {
            JSONObject course = store.find("courses", row.optLong("courseId"));
            if (course != null && SyncHandlers.has(course.optJSONArray("teacherIds"), teacherId)) rows.add(row);
        }
        return rows;
    }

    private static List<JSONObject> goodCourses(Store store) {
        List<JSONObject> rows = store.table("goodCourses");
        rows.sort(Comparator.comparingInt((JSONObject row) -> row.optInt("starNum"))
                .thenComparingInt(row -> row.optInt("learnCnt")).reversed());
        return rows;
    }

    private static TeacherProto.TGoodCoursePb goodCourse(Store store, JSONObject row) {
        TeacherProto.TGoodCoursePb.Builder pb = Json.merge(row, TeacherProto.TGoodCoursePb.newBuilder())
                .setTeacherName(row.optJSONArray("teachers").optJSONObject(0).optString("teacherName"));
        if (row.has("iconFileId")) pb.setIconData(Data.resource(store, row.optLong("iconFileId")));
        return pb.build();
    }

    private static JSONObject articleRow(Store store, long articleId) throws CenterServer.Failure {
        JSONObject row = store.first("articles", "articleId", articleId);
        if (row == null) throw new CenterServer.Failure(ExceptionType.PARAM);
        return row;
    }

    /** An "articles" row as the lists show it. */
    static TeacherProto.TArticlePb article(Store store, JSONObject row) {
        TeacherProto.TArticlePb.Builder pb = Json.merge(row, TeacherProto.TArticlePb.newBuilder())
                .setCreatorName(store.find("teachers", row.optLong("creatorId")).optString("truename"))
                .setRecommendCount(row.optJSONArray("tComments").length());
        for (long fileId : ids(row.optJSONArray("picFileIds"))) pb.addPicDatas(Data.resource(store, fileId));
        return pb.build();
    }

    private static JSONObject favorite(Store store, long articleId, long teacherId) {
        for (JSONObject row : store.where("articleFavorites", "articleId", articleId)) {
            if (row.optLong("teacherId") == teacherId) return row;
        }
        return null;
    }

    private static JSONObject follow(Store store, long teacherId, long memberId) {
        for (JSONObject row : store.where("follows", "teacherId", teacherId)) {
            if (row.optLong("memberId") == memberId) return row;
        }
        return null;
    }
}
