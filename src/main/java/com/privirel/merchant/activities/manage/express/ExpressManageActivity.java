/*
 * Hosts two tabs, the freight template list and the company list, and exposes the template
 * fragment so TemplateAdapter can start the edit screen from it. On destroy it clears
 * AreaChoiceActivity.areaBeans and the shared template, so nothing from the edit flow carries into
 * a later visit.
 */
package com.privirel.merchant.activities.manage.express;

import com.privirel.merchant.activities.manage.express.bean.ExpressTemplate;
import com.privirel.merchant.base.BaseFragment;
import com.privirel.merchant.base.BaseTabPagerActivity;

public class ExpressManageActivity extends BaseTabPagerActivity<BaseFragment> {

    @Override
    protected void initViews() {
    }

    @Override
    protected BaseFragment[] initFragments() {
        return new BaseFragment[]{new TemplateExpressFragment(), new CompanyExpressFragment()};
    }

    /**
     * The cast relies on initFragments placing the template fragment at index 0.
     */
    public TemplateExpressFragment getTemExFragment() {
        return (TemplateExpressFragment) fragments[0];
    }

    @Override
    protected String[] getTabTitle() {
        return new String[]{"运费模版", "物流公司"};
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AreaChoiceActivity.areaBeans.clear();
        ExpressTemplate.setTemplate(null);
    }

    @Override
    public void onPageSelected(int position) {

    }
}
