package cn.cyronex.iatt3.course.bean;

/**
 * A student in the pick-students dialog. isCheck is public and also has a setter, as in GroupBean.
 */
public class PickStuBean {
    private String account;
    private String name;
    public boolean isCheck;

    public PickStuBean(String account, String name) {
        this.account = account;
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
