/*
 * Holds one group choice, a group number and a creation time, with a selection flag that can be
 * toggled.
 */
package cn.cyronex.iatt3.course.bean;

public class SelectGroupBean {

    private int groupNum;
    private long creatTime;
    /**
     * The flag is a public field and also has accessors, so code can read or write it either way
     * and the result is the same.
     */
    public boolean isCheck;

    public SelectGroupBean(long creatTime, int groupNum) {
        this.creatTime = creatTime;
        this.groupNum = groupNum;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }
}
