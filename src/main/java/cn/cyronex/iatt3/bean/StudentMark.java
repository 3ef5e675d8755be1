package cn.cyronex.iatt3.bean;

import java.io.Serializable;

/**
 * One student row of the teacher scoring screen, passed in a Bundle under "students".
 */
public class StudentMark implements Serializable {
    private String studentNo;
    private String name;
    private int score;

    public String getStudentNo() {
        return studentNo;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
