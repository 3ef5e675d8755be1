/*
 * Holds what the client knows about one remote class endpoint: its host and port, course and
 * teacher names, hole-punch results and an attached KCP object. updateCourse fills the address and
 * course fields from a Course, setHole records the answer to a hole-punch request, and setKcp
 * attaches the transport object. One instance can be shared through the static current field. Two
 * instances count as the same endpoint when host and port, joined as text by getKey, match.
 */
package cn.cyronex.iatt3.bean;

import cn.cyronex.iatt3.course.thread.KCP;
import cn.cyronex.iatt3.proto.P2PProto;
import cn.cyronex.iatt3.utils.Utils;

import java.util.List;

public class Persent {
    private long tm;
    private List<Video> videos;
    private String host;
    private int port;
    private String teacherName;
    private String courseName;
    private boolean isConnSvr;
    private boolean isAddCourse;
    private long lastTime;
    private int conMode;
    private long id;
    private String natIp;
    private int code;
    private int natPort;
    private boolean canP2P;
    private int isAdd;
    private String centerIp;
    private int holeStatus;

    private KCP kcp;

    /**
     * Static and mutable, so every reader of current sees whichever instance was assigned last.
     */
    public static Persent current;

    @Override
    public boolean equals(Object o) {
        if ((host + port).equals(((Persent) o).getKey())) {
            return true;
        } else {
            return false;
        }

    }

    public String getCenterIp() {
        return centerIp;
    }

    public int getCode() {
        return code;
    }

    public int getConMode() {
        return conMode;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getHoleStatus() {
        return holeStatus;
    }

    public String getHost() {
        return host;
    }

    public long getId() {
        return id;
    }

    public int getIsAdd() {
        return isAdd;
    }

    public KCP getKcp() {
        return kcp;
    }

    /**
     * Joins host and port as plain strings with no separator, using the same expression as equals.
     */
    public String getKey() {
        return host + port;
    }

    public long getLastTime() {
        return lastTime;
    }

    public String getNatIp() {
        return natIp;
    }

    public int getNatPort() {
        return natPort;
    }

    public int getPort() {
        return port;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public long getTm() {
        return tm;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public boolean isAddCourse() {
        return isAddCourse;
    }

    public boolean isCanP2P() {
        return canP2P;
    }

    public boolean isConnSvr() {
        return isConnSvr;
    }

    public void setAddCourse(boolean addCourse) {
        isAddCourse = addCourse;
    }

    public void setCanP2P(boolean canP2P) {
        this.canP2P = canP2P;
    }

    public void setCenterIp(String centerIp) {
        this.centerIp = centerIp;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setConMode(int conMode) {
        this.conMode = conMode;
    }

    public void setConnSvr(boolean connSvr) {
        isConnSvr = connSvr;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * Copies id, code and NAT port from the response and turns the integer address into dotted
     * text with Utils.int2Ip. It also resets holeStatus to 0 and stamps tm with the current time
     * in milliseconds, so each new response restarts the hole state.
     */
    public void setHole(P2PProto.PreHoleRes res) {

        this.id = res.getId();
        this.natIp = Utils.int2Ip(res.getNip());
        this.natPort = res.getNport();
        this.holeStatus = 0;
        this.tm = System.currentTimeMillis();
        this.code = res.getCode();

    }

    public void setHoleStatus(int holeStatus) {
        this.holeStatus = holeStatus;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setKcp(KCP kcp) {
        this.kcp = kcp;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setNatIp(String natIp) {
        this.natIp = natIp;
    }

    public void setNatPort(int natPort) {
        this.natPort = natPort;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    /**
     * Every call overwrites course name, center IP, host, port, last time, canP2P and isAdd. The
     * teacher name is kept when Utils.isNoEmpty rejects the course's name, and the id is kept when
     * the course's id is 0.
     */
    public void updateCourse(Course course) {
        this.courseName = course.getCourseName();
        if (Utils.isNoEmpty(course.getTeacherName())) {
            this.teacherName = course.getTeacherName();
        }

        this.centerIp = course.getCenterIp();
        this.host = course.getClazzIp();
        // A port of 0 or below falls back to 1234, so a course with port 0 gives a key ending in
        // 1234.
        this.port = (course.getClazzPort() > 0 ? course.getClazzPort() : 1234);

        if (course.getId() != 0L) {
            this.id = course.getId();
        }

        this.lastTime = course.getLastTime();
        this.canP2P = course.isCanP2P();
        this.isAdd = course.getIsAdd();

    }
}
