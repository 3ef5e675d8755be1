/*
 * Pairs a plan name with a chosen flag for PlanNameChooseListAdapter. Equality and hash code use
 * only the name, so list lookups ignore the flag.
 */
package cn.cyronex.iatt3.own.bean;

public class PlanNameBean {
    private String data;
    private boolean choosed;

    public PlanNameBean(String data, boolean choosed){
        this.data = data;
        this.choosed = choosed;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    @Override
    public boolean equals(Object o) {
        // Casts without a type check and calls equals on this bean's data. The argument must
        // therefore be a PlanNameBean, and data must be non-null.
        PlanNameBean bean = (PlanNameBean) o;
        if (getData().equals(bean.getData())){
            return true;
        }else {
            return false;
        }

    }

    @Override
    public int hashCode() {
        return data == null ? 0 : data.hashCode();
    }
}
