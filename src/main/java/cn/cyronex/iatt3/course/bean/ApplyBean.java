package cn.cyronex.iatt3.course.bean;

/**
 * A student asking to join the live lesson.
 */
public class ApplyBean {
    private String account;
    private String name;

    public ApplyBean(String account, String name) {
        this.account = account;
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }
}
