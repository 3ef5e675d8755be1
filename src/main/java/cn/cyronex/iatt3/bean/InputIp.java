/*
 * Pairs an IP address and a course name with a connection time. Two instances are equal when their
 * ip and courseName match, whatever their conTime, so collections treat a repeat entry for the
 * same address and course as a duplicate.
 */
package cn.cyronex.iatt3.bean;

public class InputIp {
    private String ip;
    private String courseName;
    private long conTime;
    public InputIp(String ip,String courseName,long conTime){
        this.ip = ip;
        this.courseName = courseName;
        this.conTime = conTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (ip.equals(((InputIp) obj).getIp()) && courseName.equals(((InputIp) obj).getCourseName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the same two fields as equals and maps a null field to 0; conTime is excluded so that
     * equal objects hash alike.
     */
    @Override
    public int hashCode() {
        int result = ip == null ? 0 : ip.hashCode();
        result = 31 * result + (courseName == null ? 0 : courseName.hashCode());
        return result;
    }

    public long getConTime() {
        return conTime;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getIp() {
        return ip;
    }

    public void setConTime(long conTime) {
        this.conTime = conTime;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
