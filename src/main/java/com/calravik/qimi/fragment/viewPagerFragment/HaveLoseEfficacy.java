/*
 * A tab page that inflates have_lose_fragment and only logs a message on lazy load. Its init,
 * hiddenFrag and showFrag overrides are empty.
 */
package com.calravik.qimi.fragment.viewPagerFragment;

import android.util.Log;

import com.calravik.qimi.R;
import com.calravik.qimi.fragment.BaseFragmentViewPager;

public class HaveLoseEfficacy extends BaseFragmentViewPager {
    @Override
    public int getContentLayoutId() {
        return R.layout.have_lose_fragment;
    }

    @Override
    public void init() {

    }

    @Override
    public void hiddenFrag() {

    }

    @Override
    public void showFrag() {

    }

    @Override
    public void onLazyLoad() {
        //懒加载的数据在此
        Log.i("lazyLoadingData","这是懒加载3");

    }
}
