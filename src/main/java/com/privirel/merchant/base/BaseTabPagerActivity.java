/*
 * Deprecated base for a tabbed screen. onCreate sets the layout, finds the tab strip, gets the
 * fragments from the subclass, builds the pager and only then calls initViews. initPager puts the
 * fragments and getTabTitle into a TabFragmentAdapter, starts on the first page and links the
 * TabLayout when one exists. mPager is not assigned in this class, so it must be bound before
 * initPager runs.
 */
package com.privirel.merchant.base;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.privirel.merchant.R;
import com.privirel.merchant.adapter.TabFragmentAdapter;

@Deprecated
public abstract class BaseTabPagerActivity<F extends BaseFragment> extends TitleBarBaseActivity implements ViewPager.OnPageChangeListener {

    public ViewPager mPager;
    protected TabLayout tabLayout;
    protected F[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        tabLayout = findViewById(R.id.tablayout);
        // The fragments must exist before initPager hands them to the adapter.
        fragments = initFragments();
        initPager();
        initViews();
    }

    protected int getLayoutId() {
        return R.layout.activity_tab_pager;
    }

    protected abstract void initViews();

    protected abstract F[] initFragments();

    protected abstract String[] getTabTitle();

    protected void initPager() {
        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, getTabTitle());
        mPager.setOffscreenPageLimit(0);
        mPager.setAdapter(adapter);
        mPager.addOnPageChangeListener(this);
        mPager.setCurrentItem(0);
        // A layout without R.id.tablayout leaves tabLayout null, and linking is simply skipped.
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(mPager);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
