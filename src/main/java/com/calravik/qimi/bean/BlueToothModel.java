/*
 * Plain mutable row for the device list. The adapter reads name and status, and type has a setter
 * only.
 */
package com.calravik.qimi.bean;

/**
 * 蓝牙设备列表的一行
 */
public class BlueToothModel {

    private String name;
    private String status;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }
}
