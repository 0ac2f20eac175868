/*
 * Abstract base for holders that first supply an inflated layout view and then fill it with data.
 */
package com.calravik.qimi.adapter.baes;

import android.view.View;

public abstract class BaseViewHolder {
    private View view;

    /**
     * 加载布局
     */
    public abstract View setContentView();

    /**
     * 绑定数据
     */
    public abstract void findByBindData();
}
