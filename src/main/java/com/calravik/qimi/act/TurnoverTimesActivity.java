/*
 * Shows one day's orders on three tabbed pages, each a HaveCommitFragment filtered by a state code
 * ("0", "1" or "-1") and a date passed in its arguments. init builds the title, then the fragments
 * and adapter, then the tabs, the date picker and its title-bar button, and last the tab-count
 * callbacks. The callbacks must come after initFragment, because they are registered on the
 * fragments it creates. Picking a date rewrites the title and pushes that date to all three
 * fragments. Each fragment reports its order count back, and the matching tab label is rewritten
 * with it.
 */
package com.calravik.qimi.act;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.calravik.qimi.R;
import com.calravik.qimi.adapter.viewPagerAdapter.ViewPagerTabViewAdapter;
import com.calravik.qimi.fragment.viewPagerFragment.HaveCommitFragment;
import com.calravik.qimi.interfacetool.InterfaceTurnovers;
import com.calravik.qimi.tool.TimeUtil;
import com.calravik.qimi.views.CustomDatePicker;

import java.util.ArrayList;
import java.util.List;

public class TurnoverTimesActivity extends BaseActivity implements View.OnClickListener{

    @InjectView(R.id.tabLayout)
    TabLayout tabLayout;
    @InjectView(R.id.viewPager)
    ViewPager viewPager;
    @InjectView(R.id.title)
    AppCompatTextView title;
    @InjectView(R.id.right_botton)
    LinearLayout right_botton;
    @InjectView(R.id.title_right_text)
    AppCompatTextView title_right_text;


    private HaveCommitFragment haveCommitFragment1;
    private HaveCommitFragment haveCommitFragment2;
    private HaveCommitFragment haveCommitFragment3;
    /**
     * Still null when initFragment runs, so the first fragments get a null "bundle_time"; only
     * selectTime assigns it.
     */
    private String selectTime;

    @Override
    public int setContentViewLayout() {
        return R.layout.turnover_times_act;
    }

    private CustomDatePicker customDatePicker1;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Set once when the activity object is built; it is the picker's latest selectable time and
     * the time it opens on.
     */
    String nowDate = TimeUtil.getCurrentTime(false);

    @Override
    public void init() {
        initTitle();
        initFragment();
        initTab();
        initTimeSelect();
        initTimeSelectView();
        initBack();
        setTabLayoutCount();
    }

    private void initTitle() {
        String now = TimeUtil.getCurrentTime(true);
        title.setText(now+" 订单");
    }

    private void initTab() {
        // setupWithViewPager fills tabs from the adapter, so they are removed and re-added with
        // fixed labels; tab indexes 0 to 2 must match the fragment order, which the count
        // callbacks rely on.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.removeAllTabs();
        tabLayout.addTab(tabLayout.newTab().setText(" 已确定 "));
        tabLayout.addTab(tabLayout.newTab().setText(" 已完成 "));
        tabLayout.addTab(tabLayout.newTab().setText(" 已无效 "));
    }

    private void initFragment() {
        // Clearing keeps the list at exactly three pages if this runs again.
        fragments.clear();
        haveCommitFragment1 = new HaveCommitFragment();
        Bundle bundle = new Bundle();
        // State code this page filters by; the other two pages use "1" and "-1", the same codes
        // TakeAwayHouseKeeperAdapter maps to state labels.
        bundle.putString("bundle_data", "0");
        bundle.putString("bundle_time", selectTime);
        haveCommitFragment1.setArguments(bundle);

        haveCommitFragment2 = new HaveCommitFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("bundle_data", "1");
        bundle2.putString("bundle_time", selectTime);
        haveCommitFragment2.setArguments(bundle2);

        haveCommitFragment3 = new HaveCommitFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("bundle_data", "-1");
        bundle3.putString("bundle_time", selectTime);
        haveCommitFragment3.setArguments(bundle3);

        fragments.add(haveCommitFragment1);
        fragments.add(haveCommitFragment2);
        fragments.add(haveCommitFragment3);
        initAdapter();
    }

    private void initAdapter() {
        ViewPagerTabViewAdapter viewPagerTabViewAdapter = new ViewPagerTabViewAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerTabViewAdapter);
        // A limit equal to the page count keeps all three pages alive, so hidden tabs still get
        // requestWithTime and can report their counts.
        viewPager.setOffscreenPageLimit(viewPagerTabViewAdapter.getCount());
    }

    /**
     * 初始化时间选择器
     */
    private void initTimeSelect() {
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                String[] strings = null;
                // The picker returns a date and a time separated by a space; the part before the
                // first space is the date.
                if (time.contains(" ")) {
                    strings = time.split(" ");
                }
                if (strings.length > 1)
                    title.setText(strings[0]+" 订单");
                // The date alone, without the time part, is stored and sent to the fragments.
                selectTime(strings[0]);
            }
        }, "2010-01-01 00:00:00", nowDate);
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(false); // 不允许循环滚动
    }

    private void initTimeSelectView() {
        right_botton.setVisibility(View.VISIBLE);
        title_right_text.setVisibility(View.VISIBLE);
        title_right_text.setText("时间");
        right_botton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the title-bar button opens the picker; it starts at nowDate, not at the last chosen
        // day.
        if (v == right_botton) {
            customDatePicker1.show(nowDate);
        }
    }

    /**
     * Stores the chosen day and asks each fragment that exists to reload its orders for it.
     */
    private void selectTime(String selectTime) {
        this.selectTime = selectTime;
        if (haveCommitFragment1 != null)
            haveCommitFragment1.requestWithTime(selectTime);
        if (haveCommitFragment2 != null)
            haveCommitFragment2.requestWithTime(selectTime);
        if (haveCommitFragment3 != null)
            haveCommitFragment3.requestWithTime(selectTime);
    }

    private void setTabLayoutCount() {
        haveCommitFragment1.setTabCount(new InterfaceTurnovers() {
            @Override
            public void setTablayoutCount(String count) {
                // The count is shown exactly as the fragment sends it, inside the first tab's
                // label.
                tabLayout.getTabAt(0).setText("已确定（" + count + ")");
            }
        });

        haveCommitFragment2.setTabCount(new InterfaceTurnovers() {
            @Override
            public void setTablayoutCount(String count) {
                tabLayout.getTabAt(1).setText("已完成（" + count + ")");
            }
        });

        haveCommitFragment3.setTabCount(new InterfaceTurnovers() {
            @Override
            public void setTablayoutCount(String count) {
                tabLayout.getTabAt(2).setText("已无效（" + count + ")");
            }
        });
    }
}
