// Stand-in for the center server's services: the course page (questions, articles, chat, notices, plan, course info).
package stubs.center;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.CourseModPb;
import cn.cyronex.iatt3.proto.ExceptionProto.ExceptionType;
import cn.cyronex.iatt3.proto.MessageModPb;
import cn.cyronex.iatt3.proto.TeacherProto;

public final class DetailHandlers {

    private DetailHandlers() {
    }

    static void register(CenterServer server) {
        // 801032: a course's questions, newest first, 20 a page (page 0 reads as 1); keyWord searches the titles
        server.register(801032, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TGetCourseQuestionReq req = TeacherProto.TGetCourseQuestionReq.parseFrom(call.body);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : call.store.where("questions", "courseId", req.getCourseId())) {
                if (row.optString("title").contains(req.getKeyWord())) rows.add(row);
            }
            rows.sort(Comparator.comparingLong((JSONObject row) -> row.optLong("time")).reversed());
            TeacherProto.TGetCourseQuestionRes.Builder res = TeacherProto.TGetCourseQuestionRes.newBuilder();
            for (JSONObject row : HomeHandlers.page(rows, req.getPage(), 20)) {
                // counted as ActHandlers.question counts them (questions rows are that helper's shape)
                JSONArray praised = row.optJSONArray("pariseIds");
                List<JSONObject> comments = call.store.where("questionComments", "questionId", row.optLong("id"));
                boolean replied = false;
                for (JSONObject comment : comments) replied |= call.store.find("teachers", comment.optLong("creatorId")) != null;
                res.addQuestions(Json.merge(row, TeacherProto.TQuestionPb.newBuilder()).setId(row.optLong("id"))
                        .setPariseCnt(praised == null ? 0 : praised.length()).setIsParise(HomeHandlers.ids(praised).contains(teacherId) ? 1 : 0)
                        .setCommentCnt(comments.size()).setIsReply(replied));
            }
            return res.build();
        });
        // 801033: a course's articles of one kind, 10 a page
        server.register(801033, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TGetCourseArticlesReq req = TeacherProto.TGetCourseArticlesReq.parseFrom(call.body);
            Store store = call.store;
            List<JSONObject> rows = store.where("articles", "courseId", req.getCourseId());
            Comparator<JSONObject> order = Comparator.comparingLong(row -> row.optLong("createTime"));
            Predicate<JSONObject> keep = row -> true;
            switch (req.getType()) {
                case AT_HOT:
                    order = Comparator.comparingInt(row -> row.optInt("readCount"));
                    break;
                case AT_PUSH:
                    keep = row -> row.optJSONArray("tComments").length() > 0;
                    order = Comparator.comparingInt(row -> row.optJSONArray("tComments").length());
                    break;
                case AT_HIGH:
                    keep = row -> stars(store, row) >= 4;
                    order = Comparator.comparingDouble(row -> stars(store, row));
                    break;
                case AT_OWN:
                    keep = row -> row.optLong("creatorId") == teacherId;
                    break;
                case AT_FAVORITE:
                    keep = row -> has(store.where("articleFavorites", "articleId", row.optLong("articleId")), "teacherId", teacherId);
                    break;
                case AT_FOLLOW:
                    keep = row -> has(store.where("follows", "teacherId", teacherId), "memberId", row.optLong("creatorId"));
                    break;
                default:
                    break;
            }
            rows.removeIf(keep.negate());
            rows.sort(order.reversed());
            TeacherProto.TGetCourseArticlesRes.Builder res = TeacherProto.TGetCourseArticlesRes.newBuilder();
            for (JSONObject row : HomeHandlers.page(rows, req.getPage(), 10)) {
                TeacherProto.TArticlePb.Builder pb = Json.merge(row, TeacherProto.TArticlePb.newBuilder())
                        .setCreatorName(store.find("teachers", row.optLong("creatorId")).optString("truename"))
                        .setRecommendCount(row.optJSONArray("tComments").length());
                for (long fileId : HomeHandlers.ids(row.optJSONArray("picFileIds"))) pb.addPicDatas(Data.resource(store, fileId));
                res.addArticles(pb);
            }
            return res.build();
        });
        // 801071: the labels an article of the course may carry: the course's chapters (knowledge points)
        server.register(801071, call -> {
            call.teacherId();
            long courseId = TeacherProto.TGetCourseKnowLabelReq.parseFrom(call.body).getCourseId();
            TeacherProto.TGetCourseKnowLabelRes.Builder res = TeacherProto.TGetCourseKnowLabelRes.newBuilder();
            for (JSONObject row : chapters(call.store, courseId)) {
                res.addLabels(TeacherProto.TKnowLabelPb.newBuilder().setId(row.optLong("id")).setData(row.optString("chapterName")));
            }
            return res.build();
        });
        // 801076: a new article in a course; its body (inline or uploaded) and pictures are kept as files
        server.register(801076, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TAddCourseArticleReq req = TeacherProto.TAddCourseArticleReq.parseFrom(call.body);
            Store store = call.store;
            if (store.find("courses", req.getCourseId()) == null) throw new CenterServer.Failure(ExceptionType.PARAM);
            long id = store.newId();
            CommunalProto.DataResourcePb body = req.getArticleData();
            long bodyFileId = body.getStorageType() == CommunalProto.StorageType.LOCAL_FILE ? Data.link(call, body).getId()
                    : store.saveFile("article-" + id + ".html", body.getData().getBytes(StandardCharsets.UTF_8));
            JSONArray pics = new JSONArray();
            for (CommunalProto.DataResourcePb pic : req.getPicsList()) pics.put(Data.link(call, pic).getId());
            JSONArray labels = new JSONArray();
            for (long labelId : req.getLabelsList()) {
                JSONObject chapter = store.find("chapters", labelId);
                if (chapter != null) labels.put(chapter.optString("chapterName"));
            }
            JSONObject row = new JSONObject();
            Store.put(row, "id", id);
            Store.put(row, "articleId", id);
            Store.put(row, "courseId", req.getCourseId());
            Store.put(row, "articleTitle", req.getTitle());
            Store.put(row, "summary", req.getSummary());
            Store.put(row, "creatorId", teacherId);
            Store.put(row, "createTime", System.currentTimeMillis());
            Store.put(row, "artFileId", bodyFileId);
            Store.put(row, "picFileIds", pics);
            Store.put(row, "labels", labels);
            Store.put(row, "readCount", 0);
            Store.put(row, "tComments", new JSONArray());
            store.insert("articles", row);
            return TeacherProto.TAddCourseArticleRes.getDefaultInstance();
        });
        // 102015: the teacher's chat message in a course: kept, then pushed to the chat clients
        server.register(102015, call -> {
            long teacherId = call.teacherId();
            CommunalProto.SubCourseChatReq req = CommunalProto.SubCourseChatReq.parseFrom(call.body);
            CommunalProto.DataResourcePb data = req.getChatData();
            data = data.getStorageType() == CommunalProto.StorageType.LOCAL_FILE ? Data.link(call, data)
                    : data.toBuilder().setId(call.store.newId()).build();
            return CommunalProto.SubCourseChatRes.newBuilder()
                    .setChatId(chat(call.server, req.getCourseId(), teacherId, data).getMsgId()).build();
        });
        // 102016: takes a chat message back; the chat clients are told
        server.register(102016, call -> {
            call.teacherId();
            JSONObject row = call.store.find("chats", CommunalProto.QushCourseChatReq.parseFrom(call.body).getChatId());
            if (row == null) throw new CenterServer.Failure(ExceptionType.PARAM);
            Store.put(row, "status", CommunalProto.ChatPb.ChatStatus.CS_REVOKED.getNumber());
            Store.put(row, "changed", System.currentTimeMillis());
            if (call.server.p2p != null) {
                call.server.p2p.pushRevoke(CommunalProto.PushQushChat.newBuilder()
                        .setCourseId(row.optString("courseId")).setMsgId(row.optLong("msgId")).build());
            }
            return CommunalProto.QushCourseChatRes.getDefaultInstance();
        });
        // 501013: chat of the teacher's courses stored or taken back since lastSyncTime, 100 at a time
        server.register(501013, call -> {
            long teacherId = call.teacherId();
            long since = CommunalProto.SyncChatReq.parseFrom(call.body).getLastSyncTime();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : call.store.table("chats")) {
                JSONObject course = call.store.find("courses", row.optLong("courseId"));
                if (changed(row) > since && course != null && HomeHandlers.ids(course.optJSONArray("teacherIds")).contains(teacherId)) {
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparingLong(DetailHandlers::changed));
            CommunalProto.SyncChatRes.Builder res = CommunalProto.SyncChatRes.newBuilder();
            for (JSONObject row : rows.subList(0, Math.min(100, rows.size()))) res.addChats(Json.merge(row, CommunalProto.ChatPb.newBuilder()));
            return res.setLastSyncTime(rows.size() > 100 ? changed(rows.get(99)) : System.currentTimeMillis()).build();
        });
        // 202327: notes that the teacher has read the notices (checkType 44000)
        server.register(202327, call -> {
            long teacherId = call.teacherId();
            for (long noticeId : MessageModPb.NoticeCheckReq.parseFrom(call.body).getNoticeIdsList()) {
                JSONObject notice = call.store.first("notices", "noticeId", noticeId);
                if (notice == null) throw new CenterServer.Failure(ExceptionType.PARAM);
                JSONArray readers = notice.optJSONArray("readerIds");
                if (readers == null) Store.put(notice, "readerIds", readers = new JSONArray());
                if (!HomeHandlers.ids(readers).contains(teacherId)) readers.put(teacherId);
            }
            return CommunalProto.EmptyMessage.getDefaultInstance();
        });
        // 801006: a new notice to a course's members (a TNoticePb row, "courseId" its course; the app reads it as TNoticePb.id)
        server.register(801006, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TAddNoticeReq req = TeacherProto.TAddNoticeReq.parseFrom(call.body);
            if (call.store.find("courses", req.getCourseId()) == null) throw new CenterServer.Failure(ExceptionType.PARAM);
            TeacherProto.TNoticePb notice = TeacherProto.TNoticePb.newBuilder()
                    .setNoticeId(call.store.newId())
                    .setId(req.getCourseId())
                    .setNoticeTitle(req.getTitle())
                    .setData(req.getNoticeData())
                    .setCreateTime(System.currentTimeMillis())
                    .setCreatorName(call.store.find("teachers", teacherId).optString("truename"))
                    .setType(TeacherProto.TNoticePb.NoticeType.NT_COURSE)
                    .setStatus(TeacherProto.TNoticePb.NoticeStatus.NS_NORMAL).build();
            JSONObject row = Json.row(notice);
            Store.put(row, "id", notice.getNoticeId());
            Store.put(row, "courseId", req.getCourseId());
            Store.put(row, "readerIds", new JSONArray().put(teacherId));
            call.store.insert("notices", row);
            return TeacherProto.TAddNoticeRes.newBuilder().setNotice(notice).build();
        });
        // 801086: adds a chapter under another, renames or deletes one (kept with status TDS_ABOLISH for the sync)
        server.register(801086, call -> {
            call.teacherId();
            TeacherProto.TUpdateCourseChapterReq req = TeacherProto.TUpdateCourseChapterReq.parseFrom(call.body);
            Store store = call.store;
            if (req.getOpt() == TeacherProto.TOptChapter.TOC_ADD) {
                JSONObject parent = store.find("chapters", req.getPId());
                long id = store.newId();
                JSONObject row = Json.row(TeacherProto.TChapterPb.newBuilder().setId(id).setPId(req.getPId())
                        .setChapterName(req.getChaptername()).setStatus(TeacherProto.TDataStatus.TDS_NORMAL)
                        .setDepath((parent == null ? "" : parent.optString("depath")) + "." + id)
                        .setCreatTime(System.currentTimeMillis()));
                Store.put(row, "courseId", req.getCourseId());
                store.insert("chapters", touch(row));
            } else {
                JSONObject row = store.find("chapters", req.getChapterId());
                if (row == null || row.optLong("courseId") != req.getCourseId()) throw new CenterServer.Failure(ExceptionType.PARAM);
                if (req.getOpt() == TeacherProto.TOptChapter.TOC_UPDATE) {
                    Store.put(row, "chapterName", req.getChaptername());
                } else {
                    Store.put(row, "status", TeacherProto.TDataStatus.TDS_ABOLISH.getNumber());
                }
                touch(row);
            }
            newData(call.server, 2);
            return TeacherProto.TUpdateCourseChapterRes.getDefaultInstance();
        });
        // 801084: the note of a course's plan
        server.register(801084, call -> {
            call.teacherId();
            JSONObject course = course(call.store, TeacherProto.TGetCoursePlanNoteReq.parseFrom(call.body).getCourseId());
            return TeacherProto.TGetCoursePlanNoteRes.newBuilder().setNote(course.optString("planNote")).build();
        });
        // 801085: sets the note of a course's plan
        server.register(801085, call -> {
            call.teacherId();
            TeacherProto.TUpdateCoursePlanNoteReq req = TeacherProto.TUpdateCoursePlanNoteReq.parseFrom(call.body);
            Store.put(course(call.store, req.getCourseId()), "planNote", req.getNote());
            return TeacherProto.TUpdateCoursePlanNoteRes.getDefaultInstance();
        });
        // 1060004: a course's summary ("describe") and outline
        server.register(1060004, call -> {
            call.teacherId();
            JSONObject course = course(call.store, CommunalProto.EmptyMessage.parseFrom(call.body).getId());
            return CourseModPb.CourseInfo.newBuilder().setCourseId(course.optLong("id"))
                    .setSummary(text(course.optString("describe"))).setOutline(text(course.optString("outline")))
                    .setAutoOutline(course.optBoolean("autoOutline")).build();
        });
        // 1060005: sets the summary and outline the request carries
        server.register(1060005, call -> {
            call.teacherId();
            CourseModPb.CourseInfo req = CourseModPb.CourseInfo.parseFrom(call.body);
            JSONObject course = course(call.store, req.getCourseId());
            if (req.hasSummary()) Store.put(course, "describe", req.getSummary().getData());
            if (req.hasOutline()) Store.put(course, "outline", req.getOutline().getData());
            return CommunalProto.EmptyMessage.getDefaultInstance();
        });
        // 1060006: the teachers of a course, those who joined and those invited
        server.register(1060006, call -> {
            call.teacherId();
            JSONObject course = course(call.store, CourseModPb.TeachCourseTeacherListReq.parseFrom(call.body).getCourseId());
            CourseModPb.TeachCourseTeacherListRes.Builder res = CourseModPb.TeachCourseTeacherListRes.newBuilder();
            List<Long> teacherIds = HomeHandlers.ids(course.optJSONArray("teacherIds"));
            teacherIds.addAll(HomeHandlers.ids(course.optJSONArray("invitedIds")));
            for (long id : teacherIds) {
                JSONObject teacher = call.store.find("teachers", id);
                CourseModPb.CourseMember.Builder member = CourseModPb.CourseMember.newBuilder().setCourseId(course.optLong("id"))
                        .setMemberId(id).setRole(TEACHER_ROLE).setTrueName(teacher.optString("truename"))
                        .setUserLoginId(teacher.optString("account"));
                if (teacher.has("headFileId")) member.setHeadImg(Data.resource(call.store, teacher.optLong("headFileId")));
                res.addTeachers(member);
            }
            return res.build();
        });
        // 1060007: invites a teacher into a course ("invitedIds", as 801022 does: they join when they agree)
        server.register(1060007, call -> {
            call.teacherId();
            CourseModPb.CourseMember member = CourseModPb.TeachCourseTeacherEditReq.parseFrom(call.body).getMember();
            JSONObject course = course(call.store, member.getCourseId());
            if (call.store.find("teachers", member.getMemberId()) == null) throw new CenterServer.Failure(ExceptionType.PARAM);
            JSONArray invited = course.optJSONArray("invitedIds");
            if (invited == null) Store.put(course, "invitedIds", invited = new JSONArray());
            if (!HomeHandlers.ids(course.optJSONArray("teacherIds")).contains(member.getMemberId()) && !HomeHandlers.ids(invited).contains(member.getMemberId())) {
                invited.put(member.getMemberId());
            }
            return CommunalProto.EmptyMessage.getDefaultInstance();
        });
        // 1060009: how often each rating label was given to a course
        server.register(1060009, call -> {
            call.teacherId();
            long courseId = CourseModPb.CourseEvaluateStatisReq.parseFrom(call.body).getCourseId();
            CourseModPb.CourseEvaluateStatisRes.Builder res = CourseModPb.CourseEvaluateStatisRes.newBuilder();
            JSONObject good = call.store.first("goodCourses", "courseId", courseId);
            JSONArray labels = good == null ? null : good.optJSONArray("evaluates");
            for (int i = 0; labels != null && i < labels.length(); i++) {
                res.addLabels(CourseModPb.CourseLabel.newBuilder().setData(labels.optJSONObject(i).optString("labelData"))
                        .setNum(labels.optJSONObject(i).optInt("praiseCnt")));
            }
            return res.build();
        });
    }

    private static final int TEACHER_ROLE = 33001;

    /** What a member's app does through the center: a chat message kept and pushed to the chat clients. */
    public static CommunalProto.ChatPb say(CenterServer server, long courseId, long memberId, String text) {
        synchronized (server.store) {
            return chat(server, courseId, memberId, text(text).toBuilder().setId(server.store.newId()).build());
        }
    }

    /** The same with a picture: the file kept as the picture's data, the message pushed. */
    public static CommunalProto.ChatPb show(CenterServer server, long courseId, long memberId, String name, byte[] picture) {
        synchronized (server.store) {
            return chat(server, courseId, memberId, Data.resource(server.store, server.store.saveFile(name, picture)));
        }
    }

    /** Tells the chat clients that course data changed (type 2: a course's chapters or acts). */
    static void newData(CenterServer server, int type) {
        if (server.p2p != null) server.p2p.pushNewData(CommunalProto.PushNewDataRes.newBuilder().setType(type).build());
    }

    private static CommunalProto.ChatPb chat(CenterServer server, long courseId, long memberId, CommunalProto.DataResourcePb data) {
        CommunalProto.ChatPb chat = CommunalProto.ChatPb.newBuilder().setMsgId(server.store.newId()).setCourseId(courseId)
                .setMemberId(memberId).setTime(System.currentTimeMillis())
                .setStatus(CommunalProto.ChatPb.ChatStatus.CS_NORMAL).setData(data).build();
        JSONObject row = Json.row(chat);
        Store.put(row, "id", chat.getMsgId());
        server.store.insert("chats", row);
        if (server.p2p != null) server.p2p.pushChat(chat);
        return chat;
    }

    /** When a chat row last changed: its "changed" stamp (a revoke), else its time. */
    private static long changed(JSONObject row) {
        return Math.max(row.optLong("time"), row.optLong("changed"));
    }

    /** Stamps a chapter row as changed for the chapter sync (801046). */
    private static JSONObject touch(JSONObject row) {
        return Store.put(row, "changed", CourseHandlers.stamp());
    }

    private static List<JSONObject> chapters(Store store, long courseId) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : store.where("chapters", "courseId", courseId)) {
            if (row.optInt("status", 1) != TeacherProto.TDataStatus.TDS_ABOLISH.getNumber()) rows.add(row);
        }
        return rows;
    }

    private static JSONObject course(Store store, long courseId) throws CenterServer.Failure {
        JSONObject course = store.find("courses", courseId);
        if (course == null) throw new CenterServer.Failure(ExceptionType.PARAM);
        return course;
    }

    private static CommunalProto.DataResourcePb text(String text) {
        return CommunalProto.DataResourcePb.newBuilder().setStorageType(CommunalProto.StorageType.SHORT_TEXT)
                .setMimeType(CommunalProto.MimeType2.MT_TEXT).setData(text).build();
    }

    /** The average stars the article's ratings give, 0 without ratings. */
    private static double stars(Store store, JSONObject article) {
        List<JSONObject> ratings = store.where("articleRatings", "articleId", article.optLong("articleId"));
        double sum = 0;
        for (JSONObject rating : ratings) sum += rating.optInt("starNum");
        return ratings.isEmpty() ? 0 : sum / ratings.size();
    }

    private static boolean has(List<JSONObject> rows, String field, long value) {
        for (JSONObject row : rows) {
            if (row.optLong(field) == value) return true;
        }
        return false;
    }
}
