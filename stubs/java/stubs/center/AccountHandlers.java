// Stand-in for the center server's account and file services: login, logout, profile changes, file download.
package stubs.center;

import org.json.JSONObject;

import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.ExceptionProto.ExceptionType;
import cn.cyronex.iatt3.proto.TeacherProto;

final class AccountHandlers {

    private AccountHandlers() {
    }

    static void register(CenterServer server) {
        // 801001: checks account and password, starts a session (Set-Cookie) and answers with the teacher
        server.register(801001, call -> {
            TeacherProto.TLoginReq req = TeacherProto.TLoginReq.parseFrom(call.body);
            JSONObject teacher = call.store.first("teachers", "account", req.getAccount());
            if (teacher == null || !teacher.optString("password").equals(req.getPassword())) {
                throw new CenterServer.Failure(ExceptionType.PWD_ERROR);
            }
            call.server.login(call, teacher.optLong("id"));
            return loginRes(call.store, teacher);
        });
        // 801100: ends the session
        server.register(801100, call -> {
            call.teacherId();
            call.server.logout(call);
            return CommunalProto.EmptyMessage.getDefaultInstance();
        });
        // 501043: changes the teacher's nickname
        server.register(501043, call -> {
            JSONObject teacher = call.store.find("teachers", call.teacherId());
            Store.put(teacher, "nickname", CommunalProto.UpdateNicknameReq.parseFrom(call.body).getNickname());
            return CommunalProto.UpdateRes.newBuilder().setCode(0).build();
        });
        // 501044: changes the password when the old one is right
        server.register(501044, call -> {
            JSONObject teacher = call.store.find("teachers", call.teacherId());
            CommunalProto.UpdatePwdReq req = CommunalProto.UpdatePwdReq.parseFrom(call.body);
            if (!teacher.optString("password").equals(req.getOldPwd())) {
                throw new CenterServer.Failure(ExceptionType.PWD_ERROR);
            }
            Store.put(teacher, "password", req.getNewPwd());
            return CommunalProto.UpdateRes.newBuilder().setCode(0).build();
        });
        // 501045: keeps the uploaded avatar and makes it the teacher's head image
        server.register(501045, call -> {
            JSONObject teacher = call.store.find("teachers", call.teacherId());
            CommunalProto.DataResourcePb head = Data.link(call, CommunalProto.UpdateHeadImgReq.parseFrom(call.body).getHeadData());
            if (call.store.file(head.getId()) == null) throw new CenterServer.Failure(ExceptionType.PARAM);
            Store.put(teacher, "headFileId", head.getId());
            return CommunalProto.UpdateRes.newBuilder().setCode(0).setHeadId(head.getId()).build();
        });
        // 200002: a stored file's bytes, or with isResUrl a url this server serves it under
        server.register(200002, call -> {
            call.teacherId();
            CommunalProto.FileDownload req = CommunalProto.FileDownload.parseFrom(call.body);
            byte[] data = call.store.file(req.getId());
            if (data == null) throw new CenterServer.Failure(ExceptionType.PARAM);
            if (req.getIsResUrl()) {
                String name = call.store.find("files", req.getId()).optString("name");
                String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.'));
                return CommunalProto.File.newBuilder()
                        .setUrl("http://" + call.server.address() + "/file/" + req.getId() + ext).build();
            }
            throw new CenterServer.RawReply(data);
        });
    }

    static TeacherProto.TLoginRes loginRes(Store store, JSONObject teacher) {
        TeacherProto.TLoginRes.Builder res = TeacherProto.TLoginRes.newBuilder()
                .setId(teacher.optLong("id"))
                .setAccount(teacher.optString("account"))
                .setTruename(teacher.optString("truename"))
                .setNickname(teacher.optString("nickname"))
                .setSex(teacher.optInt("sex"))
                .setSchool(teacher.optString("school"))
                .setCompany(teacher.optString("company"))
                .setFlowerCnt(teacher.optInt("flowerCnt"))
                .setCharmCnt(teacher.optInt("charmCnt"))
                .setCurrTerm(teacher.optLong("currTerm"))
                .setIsUnified(teacher.optInt("isUnified"))
                .setVersionCode(store.table("center").isEmpty() ? 0 : store.table("center").get(0).optInt("versionCode"));
        if (teacher.optLong("headFileId") > 0) {
            res.setHeadImg(Data.resource(store, teacher.optLong("headFileId")));
        }
        return res.build();
    }
}
