/*
 * Records when one kind of data was last synced for one term. It is read from a row with data_id,
 * term_id and last_sync_time columns, or created empty and filled through setters.
 */
package cn.cyronex.iatt3.bean;

import android.database.Cursor;

public class SyncTime {
    private long termId;
    private int dataId;
    private long lastSyncTime;
    
    public SyncTime(){
        super();
    }

    public SyncTime(Cursor cursor) {
        super();
        this.dataId = cursor.getInt(cursor.getColumnIndex("data_id"));
        this.termId = cursor.getLong(cursor.getColumnIndex("term_id"));
        this.lastSyncTime = cursor.getLong(cursor.getColumnIndex("last_sync_time"));
    }

    @Override
    public boolean equals(Object o) {
        return this.dataId == ((SyncTime) o).getDataId()
                && this.termId == ((SyncTime) o).getTermId();
    }

    public int getDataId() {
        return dataId;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public long getTermId() {
        return termId;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public void setTermId(long termId) {
        this.termId = termId;
    }
}
