/*
 * Holds one node of a room hierarchy, loaded from the local room table or from a TRoomPb message
 * and saved back through EachDBManager. Neither constructor nor save touches the parent link.
 * Callers attach it with setParent, and only then do getRoomName and getRootId take it into
 * account. Equality uses only the room id.
 */
package cn.cyronex.iatt3.bean;

import android.content.ContentValues;
import android.database.Cursor;

import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.EachDBManager;

public class Room {
    private long RoomId;//时令ID
    private long pId;//时令父ID
    private String RoomName;//时令名称
    private int type;//时令类型
    private Room parent;
    private long rootId;

    public Room(Cursor item) {
        super();
        try {
            this.RoomId = item.getLong(item.getColumnIndex("room_id"));
            this.pId = item.getLong(item.getColumnIndex("p_id"));
            this.RoomName = item.getString(item.getColumnIndex("room_name"));
            this.type = item.getInt(item.getColumnIndex("type"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Room(TeacherProto.TRoomPb roomPb) {
        super();
        this.RoomId = roomPb.getRoomId();
        this.pId = roomPb.getPId();
        this.RoomName = roomPb.getRoomName();
        this.type = roomPb.getType();
    }

    @Override
    public boolean equals(Object o) {
        return this.RoomId == ((Room) o).getRoomId();
    }

    public Room getParent() {
        return parent;
    }

    public long getRoomId() {
        return RoomId;
    }

    public String getRoomName() {
        // The name is built recursively through the parents with no separator: grandparent A,
        // parent B and this room C give ABC.
        if (parent == null) {
            return this.RoomName;
        } else {
            return parent.getRoomName() + this.RoomName;
        }
    }

    public long getRootId() {
        // This looks only one level up. With a parent it returns the parent's id, and without one
        // it returns this room's own id.
        if (parent == null) {
            return this.RoomId;
        } else {
            return parent.getRoomId();
        }
    }

    public int getType() {
        return type;
    }

    public long getpId() {
        return pId;
    }

    public void setParent(Room parent) {
        this.parent = parent;
    }

    public void setRoomId(long roomId) {
        RoomId = roomId;
    }

    public void setRoomName(String roomName) {
        RoomName = roomName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setpId(long pId) {
        this.pId = pId;
    }

    public void save(EachDBManager dbm) {
        ContentValues values = new ContentValues();
        values.put("room_id", RoomId);
        values.put("p_id", pId);
        values.put("room_name", RoomName);
        values.put("type", type);
        // The selection names room_id only. pId, name and type are written, but the parent link is
        // not.
        dbm.rawInsert("room", values, "room_id = ?", new String[]{RoomId + ""});
    }
}
