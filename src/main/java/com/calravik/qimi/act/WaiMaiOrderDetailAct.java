/*
 * Declares an activity that returns layout id 0 and does nothing in init.
 */
package com.calravik.qimi.act;

public class WaiMaiOrderDetailAct extends BaseActivity {
    @Override
    public int setContentViewLayout() {
        return 0;
    }

    @Override
    public void init() {

    }
}
