/*
 * A number paired with a checked flag; the flag is also a public field, so it can be read or set
 * directly as well as through its accessors.
 */
package cn.cyronex.iatt3.course.bean;

public class GroupBean {
    private int num;
    public boolean isCheck;

    public int getNum() {
        return num;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
