/*
 * Holds a string value and a chosen flag; TimeListAdapter reads the string at fixed character
 * positions, so its layout matters.
 */
package cn.cyronex.iatt3.home.bean;

public class TimeBean {
    private String data;
    private boolean choosed;


    @Override
    public boolean equals(Object o) {
        // Equal when the data strings match; a null data on this side, or a null or non-TimeBean
        // argument, throws.
        TimeBean timeBean = (TimeBean) o;
        if (this.getData().equals(timeBean.getData())) {
            return true;
        } else {
            return false;
        }
    }

    public String getData() {
        return data;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    public void setData(String data) {
        this.data = data;
    }
}
