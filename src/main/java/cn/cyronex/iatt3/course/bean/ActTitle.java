/*
 * Holds one dated entry that pairs a date and a week label with lists of plan contents and acts
 * and a read flag; equality depends only on the date, so list lookups such as contains or indexOf
 * find an entry by its date.
 */
package cn.cyronex.iatt3.course.bean;

import cn.cyronex.iatt3.bean.Act;

import java.util.List;

public class ActTitle {
    private String date;
    private String week;
    private List<PlanContent> contents;
    private List<Act> acts;
    private boolean isRead;


    public List<Act> getActs() {
        return acts;
    }

    public List<PlanContent> getContents() {
        return contents;
    }

    public String getDate() {
        return date;
    }


    public String getWeek() {
        return week;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setActs(List<Act> acts) {
        this.acts = acts;
    }

    public void setContents(List<PlanContent> contents) {
        this.contents = contents;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    @Override
    public boolean equals(Object o) {
        // Two titles are equal when their date strings match and other fields are ignored; this
        // entry's date must be non-null.
        ActTitle titleO = (ActTitle)o;
        if (this.date.equals(titleO.getDate())) {
            return true;
        } else {
            return false;
        }
    }
}
