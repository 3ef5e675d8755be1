/*
 * Event object carrying one integer state, fixed at construction and read through getState.
 */
package cn.cyronex.iatt3.utils;

public class ChangeEvent {
    private int State;
    public ChangeEvent(int state) {
        this.State = state;
    }

    public int getState() {
        return State;
    }
}
