/*
 * Serializable holder for a group's id, member count, score, member names and whether it can be
 * marked, with plain getters and setters.
 */
package cn.cyronex.iatt3.bean;

import java.io.Serializable;

public class Group implements Serializable {
    private int id;
    private int num;
    private int score;
    /**
     * The array is stored and returned as the same reference, so changes made by a caller show up
     * in this object.
     */
    private String[] names;
    private boolean markable;

    public int getId() {
        return id;
    }

    public String[] getNames() {
        return names;
    }

    public int getNum() {
        return num;
    }

    public int getScore() {
        return score;
    }

    public boolean isMarkable() {
        return markable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMarkable(boolean markable) {
        this.markable = markable;
    }

    public void setNames(String[] names) {
        this.names = names;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
