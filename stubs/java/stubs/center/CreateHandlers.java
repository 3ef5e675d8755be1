// Stand-in for the center server's services: creating acts in a course and contents in a teaching plan.
package stubs.center;

import org.json.JSONObject;

import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.TeacherProto;

/**
 * Tables: "acts" as course.json has them (ActPb rows plus "id" = actId and "changed"); "planContents" TPlanContentPb
 * rows plus "id" (= the content's id), "planId", "teacherId" and "changed". Uploads are kept in "files" and the
 * resources that named them carry the file's id.
 */
final class CreateHandlers {

    private CreateHandlers() {
    }

    static void register(CenterServer server) {
        // 801025: a new act in one of the teacher's courses, kept as an ActPb row of "acts"
        server.register(801025, call -> {
            long teacherId = call.teacherId();
            CommunalProto.ActPb.Builder act = TeacherProto.TCreatActReq.parseFrom(call.body).getAct().toBuilder();
            CourseHandlers.course(call.store, act.getCourseId(), teacherId);
            long id = call.store.newId();
            act.setActId(id).setContent(content(call, act.getContent(), id))
                    .setSeq(call.store.where("acts", "courseId", act.getCourseId()).size() + 1);
            JSONObject chapter = call.store.find("chapters", act.getChapterId());
            if (chapter != null) act.setChapterName(chapter.optString("chapterName"));
            // published now: it starts at once; a set time or a draft starts when it is published
            if (act.getStatus() == CommunalProto.ActStatus.AS_ACTIVE && act.getPushTime() == 0) {
                act.setStartTime(System.currentTimeMillis());
            }
            JSONObject row = Json.row(act);
            Store.put(row, "id", id);
            Store.put(row, "changed", CourseHandlers.stamp());
            call.store.insert("acts", row);
            return TeacherProto.TCreatActRes.getDefaultInstance();
        });
        // 801096: a new content in a chapter of a teaching plan, kept as a TPlanContentPb row of "planContents"
        server.register(801096, call -> {
            long teacherId = call.teacherId();
            TeacherProto.TCreatPlanContentReq req = TeacherProto.TCreatPlanContentReq.parseFrom(call.body);
            long id = call.store.newId();
            JSONObject row = Json.row(TeacherProto.TPlanContentPb.newBuilder()
                    .setChapterId(req.getChapterId())
                    .setContent(content(call, req.getContent(), id))
                    .setStatus(TeacherProto.TPlanContentPb.PlanContentStatus.PCS_NORMAL));
            Store.put(row, "id", id);
            Store.put(row, "planId", req.getPlanId());
            Store.put(row, "teacherId", teacherId);
            Store.put(row, "changed", CourseHandlers.stamp());
            call.store.insert("planContents", row);
            return TeacherProto.TCreatPlanContentRes.getDefaultInstance();
        });
    }

    /** The content with its id and with the uploads its resources name kept as stored files. */
    static CommunalProto.ContentPb content(CenterServer.Call call, CommunalProto.ContentPb pb, long id) {
        CommunalProto.ContentPb.Builder content = pb.toBuilder().setId(id);
        if (content.hasDataResource()) content.setDataResource(Data.link(call, content.getDataResource()));
        if (content.hasOptionContent()) {
            CommunalProto.OptionContentPb.Builder option = content.getOptionContentBuilder();
            for (CommunalProto.OptionItemPb.Builder item : option.getOptionsBuilderList()) {
                item.setDataResource(Data.link(call, item.getDataResource()));
            }
        }
        if (content.getReplyContent().hasCorrect()) {
            content.getReplyContentBuilder().setCorrect(Data.link(call, content.getReplyContent().getCorrect()));
        }
        for (int i = 0; i < content.getPaperItemsCount(); i++) {
            CommunalProto.PaperItemPb item = content.getPaperItems(i);
            content.setPaperItems(i, item.toBuilder().setContent(content(call, item.getContent(), call.store.newId())));
        }
        return content.build();
    }
}
