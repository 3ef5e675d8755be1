/*
 * Event object carrying one integer data state, set at construction and only read afterwards.
 */
package cn.cyronex.iatt3.utils;

/**
 * 数据变化
 */
public class DataChangeEvent {
    private int dataState;//状态

    public DataChangeEvent(int dataState) {
        this.dataState = dataState;
    }

    public int getDataState() {
        return dataState;
    }
}
