/*
 * Static about screen: BaseActivity inflates about_us_layout and injects the title view, then init
 * sets its text and turns on the back button.
 */
package com.calravik.qimi.act;

import android.widget.TextView;

import butterknife.InjectView;

import com.calravik.qimi.R;

//关于我们的界面
public class AboutUsAct extends BaseActivity {

    @InjectView(R.id.title)
    TextView title;

    @Override
    public int setContentViewLayout() {
        return R.layout.about_us_layout;
    }

    @Override
    public void init() {
        initTitle();
        initBack();
    }

    private void initTitle() {
        title.setText("关于我们");
    }
}
