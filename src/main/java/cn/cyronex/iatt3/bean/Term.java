/*
 * Holds one term's id, name, start and end values, filled either from a database cursor row or
 * from a TeacherProto.TTermPb message. The save method writes the same four values back under the
 * column names the cursor constructor reads, so a saved term can be rebuilt from a query on the
 * "term" table. Equality compares only the id.
 */
package cn.cyronex.iatt3.bean;

import android.content.ContentValues;
import android.database.Cursor;

import cn.cyronex.iatt3.proto.TeacherProto;
import cn.cyronex.iatt3.utils.EachDBManager;

public class Term
{

    private String termName;
    private long termId, termStaDate, termEndDate;

    /**
     * Two terms count as equal when their ids match; name and dates are ignored.
     */
    public boolean equals(Object obj)
    {
        return termId == ((Term) obj).getTermId();
    }


    /**
     * Reads the row the cursor is positioned on, so the caller must move the cursor to a row
     * first, and the result must include all four named columns.
     */
    public Term(Cursor cursor)
    {
        termId = cursor.getLong(cursor.getColumnIndex("term_id"));
        termName = cursor.getString(cursor.getColumnIndex("term_name"));

        termStaDate = cursor.getLong(cursor.getColumnIndex("start_date"));
        termEndDate = cursor.getLong(cursor.getColumnIndex("end_date"));

    }

    public Term(TeacherProto.TTermPb tTermPb)
    {
        super();

        termId = tTermPb.getTermId();
        termName = tTermPb.getTermname();

        termStaDate = tTermPb.getStartTime();
        termEndDate = tTermPb.getEndTime();

    }


    public long getTermEndDate()
    {
        return termEndDate;
    }

    public long getTermId()
    {
        return termId;
    }

    public String getTermName()
    {
        return termName;
    }

    public long getTermStaDate()
    {
        return termStaDate;
    }

    public void save(EachDBManager eachDBManager)
    {
        ContentValues cv = new ContentValues();
        cv.put("term_id", termId);
        cv.put("term_name", termName);
        cv.put("start_date", termStaDate);
        cv.put("end_date", termEndDate);

        // The term id, turned into a string, fills the single "?" in the term_id selection.
        eachDBManager.rawInsert("term", cv, "term_id = ?", new String[]{termId + ""});

    }

    public void setTermEndDate(long termEndDate)
    {
        this.termEndDate = termEndDate;
    }

    public void setTermName(String termName)
    {
        this.termName = termName;
    }

    public void setTermStaDate(long termStaDate)
    {
        this.termStaDate = termStaDate;
    }


}
