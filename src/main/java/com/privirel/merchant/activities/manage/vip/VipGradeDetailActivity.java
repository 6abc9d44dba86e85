/*
 * Tabbed list of one member grade's details with three tabs: all, unused and used. Each tab is a
 * VipGradeDetailFragment on the same endpoint, and they differ only by the state filter. A shared
 * search box applies a member-name filter to the current tab only, and switching tabs shows that
 * tab's own filter. refreshData reloads every tab, and refreshOtherData reloads all tabs except
 * the visible one.
 */
package com.privirel.merchant.activities.manage.vip;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.privirel.merchant.R;
import com.privirel.merchant.base.BaseTabPagerActivity;
import com.privirel.merchant.listener.CustomClickListener;

import java.util.HashMap;

public class VipGradeDetailActivity extends BaseTabPagerActivity<VipGradeDetailFragment> {

    EditText editText;
    TextView txtSearch;


    @Override
    protected VipGradeDetailFragment[] initFragments() {


        // sellerId and memberGradeId default to 0 when missing. The base map, which has no state,
        // serves the first tab; the copies add a state, so each fragment holds its own map.
        HashMap<String, Object> params = new HashMap<>();
        setTitle(getIntent().getStringExtra("title"));
        params.put("sellerId", getIntent().getIntExtra("sellerId", 0));
        params.put("memberGradeId", getIntent().getIntExtra("memberGradeId", 0));

        HashMap<String, Object> param_1 = new HashMap<>();
        param_1.putAll(params);
        param_1.put("state", "未使用");

        HashMap<String, Object> param_2 = new HashMap<>();
        param_2.putAll(params);
        param_2.put("state", "已使用");

        // The array order must match getTabTitle: index 0 is all, 1 is unused, 2 is used.
        return new VipGradeDetailFragment[]{
                new VipGradeDetailFragment("goods/seller/memberGrade/selectEsMemberGradeDetails", params),
                new VipGradeDetailFragment("goods/seller/memberGrade/selectEsMemberGradeDetails", param_1),
                new VipGradeDetailFragment("goods/seller/memberGrade/selectEsMemberGradeDetails", param_2)
        };
    }

    @Override
    protected String[] getTabTitle() {
        return new String[] {"全部", "未使用", "已使用"};
    }

    @Override
    public void onPageSelected(int position) {
        // Each fragment keeps its own search term, so the box is refilled from the newly selected
        // tab.
        editText.setText(fragments[position].getMemberName());
    }

    @Override
    protected void initViews() {
        txtSearch.setOnClickListener(new CustomClickListener() {

            @Override
            protected void onSingleClick(View view) {
                // Only the current tab's fragment receives the term; the other tabs keep theirs.
                fragments[mPager.getCurrentItem()].setMemberName(editText.getText().toString());
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key hides the keyboard and reuses the search button's
                // path; other actions are left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyboard();
                    txtSearch.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    public void refreshData() {
        for (VipGradeDetailFragment fragment : fragments) {
            fragment.refreshData();
        }
    }

    public void refreshOtherData() {
        for (int i = 0; i < fragments.length; i++) {
            // The visible tab is skipped, leaving it to update itself.
            if (i != mPager.getCurrentItem()) {
                fragments[i].refreshData();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_detail;
    }
}
