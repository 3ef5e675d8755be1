/*
 * Copies a DataItemPb message into an item with a title, type, directory and file ids, creation
 * time and a DataResource; items of type 38100 also carry a list of child items built recursively
 * from the message. Equality is by file id.
 */
package cn.cyronex.iatt3.course.bean;

import cn.cyronex.iatt3.bean.DataResource;
import cn.cyronex.iatt3.proto.CommunalProto;

import java.util.ArrayList;
import java.util.List;

public class DataItem {
    private long dirId;
    private String title;
    private DataResource dataId;
    private long fileId;
    private int type;
    private long time;
    /**
     * Null for any type other than 38100 unless setItems is called; for type 38100 it is a list,
     * left empty when the message has no children.
     */
    private List<DataItem> items;


    public DataItem(CommunalProto.DataItemPb pb) {
        this.title = pb.getTitle();
        this.type = pb.getType();
        this.dirId = pb.getDirId();
        this.fileId = pb.getFileId();
        this.time = pb.getCreatTime();
        this.dataId = new DataResource(pb.getDataPb(), pb.getDataPb().getId());
        // Each child message goes through this same constructor, so a child of type 38100 gets its
        // own nested list in turn, to whatever depth the message holds.
        if (type == 38100) {
            if (items == null) {
                items = new ArrayList<>();
            }
            if (pb.getItmesCount() > 0)
                for (int i = 0; i < pb.getItmesCount(); i++) {
                    DataItem item = new DataItem(pb.getItmes(i));
                    items.add(item);
                }
        }
    }

    @Override
    public boolean equals(Object o) {
        DataItem item = (DataItem) o;
        // Only fileId is compared, so two items with the same file id are equal even if their
        // titles or types differ.
        if (this.getFileId() == item.getFileId()) {
            return true;
        } else {
            return false;
        }
    }

    public DataResource getDataId() {
        return dataId;
    }

    public long getDirId() {
        return dirId;
    }

    public long getFileId() {
        return fileId;
    }

    public List<DataItem> getItems() {
        return items;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setDataId(DataResource dataId) {
        this.dataId = dataId;
    }

    public void setDirId(long dirId) {
        this.dirId = dirId;
    }

    public void setItems(List<DataItem> items) {
        this.items = items;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
