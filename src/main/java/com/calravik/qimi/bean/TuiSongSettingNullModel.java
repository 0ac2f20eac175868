/*
 * Immutable event carrying one flag, which is set in the constructor and read by isOpen.
 */
package com.calravik.qimi.bean;

/**
 * 外卖管家开关改变时发送的事件
 */
public class TuiSongSettingNullModel {

    private boolean open;

    public TuiSongSettingNullModel(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
