// Stand-in for the center server's resource storage: stored files as DataResourcePb and back.
package stubs.center;

import org.json.JSONObject;

import cn.cyronex.iatt3.proto.CommunalProto;

final class Data {

    private Data() {
    }

    /** The DataResourcePb of a stored file. */
    static CommunalProto.DataResourcePb resource(Store store, long fileId) {
        JSONObject file = store.find("files", fileId);
        CommunalProto.DataResourcePb.Builder pb = CommunalProto.DataResourcePb.newBuilder()
                .setId(fileId)
                .setStorageType(CommunalProto.StorageType.LOCAL_FILE);
        if (file != null) {
            String name = file.optString("name");
            pb.setMimeType(mimeType(name)).setData(name).setFileName(name).setFileLen(store.file(fileId).length);
        }
        return pb.build();
    }

    /**
     * Keeps the upload that a LOCAL_FILE resource names (the app sends it as a part named by the file name)
     * and answers the resource with its new id. Other resources are kept as they came.
     */
    static CommunalProto.DataResourcePb link(CenterServer.Call call, CommunalProto.DataResourcePb pb) {
        if (pb.getStorageType() != CommunalProto.StorageType.LOCAL_FILE || !call.files.containsKey(pb.getData())) {
            return pb;
        }
        long id = call.store.saveFile(pb.getData(), call.files.get(pb.getData()));
        return pb.toBuilder().setId(id).setFileLen(call.files.get(pb.getData()).length).build();
    }

    static CommunalProto.MimeType2 mimeType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png")) return CommunalProto.MimeType2.MT_IMAGE;
        if (n.endsWith(".h5") || n.endsWith(".html")) return CommunalProto.MimeType2.MT_H5;
        if (n.endsWith(".mp3") || n.endsWith(".amr") || n.endsWith(".m4a")) return CommunalProto.MimeType2.MT_AUDIO;
        if (n.endsWith(".mp4") || n.endsWith(".3gp")) return CommunalProto.MimeType2.MT_VIDEO;
        if (n.endsWith(".txt")) return CommunalProto.MimeType2.MT_TEXT;
        return CommunalProto.MimeType2.MT_FILE;
    }
}
