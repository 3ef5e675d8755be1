/*
 * Carries one int state, fixed at construction, with no setter.
 */
package cn.cyronex.iatt3.course.bean;

public class DataEvent {
    private int State;

    public DataEvent(int state) {
        State = state;
    }

    public int getState() {
        return State;
    }


}
