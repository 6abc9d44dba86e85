/*
 * Loads the seller's freight templates from the list endpoint for the current shop id, and passes
 * success and error results to the base fragment's resPonse handler. When ExpressEditActivity
 * returns RESULT_CODE_UPDATED for request 20017, the template held in the shared ExpressTemplate
 * slot replaces the list entry at the returned position. The slot is then cleared.
 */
package com.privirel.merchant.activities.manage.express;

import android.content.Intent;

import com.privirel.merchant.activities.manage.express.bean.ExpressTemplate;
import com.privirel.merchant.activities.manage.express.bean.ExpressTemplateResult;
import com.privirel.merchant.base.BaseActivity;
import com.privirel.merchant.base.BaseRecyclerFragment;
import com.privirel.merchant.bean.StoreInfo;
import com.privirel.merchant.utils.MyStringCallBack;

import java.util.HashMap;

public class TemplateExpressFragment extends BaseRecyclerFragment<TemplateAdapter, ExpressTemplateResult> {

    public TemplateExpressFragment() {
        this("member/seller/template/allList2", new HashMap());
    }

    public TemplateExpressFragment(String url, HashMap params) {
        super(url, params);
        // The shop id is read from StoreInfo when the fragment is built and stored in the params
        // map handed to the base class.
        params.put("sellerId", StoreInfo.getInstance().shopId);
    }

    @Override
    public void createStringCallback() {
        myStringCallBack = new MyStringCallBack<ExpressTemplateResult>(getActivity()) {
            @Override
            public void doSuccess(ExpressTemplateResult result) {
                resPonse.doSuccess(result);
            }

            @Override
            public void doError(ExpressTemplateResult result) {
                // The default error handling in super.doError runs first, then the fragment's own
                // handler receives the same result.
                super.doError(result);
                resPonse.doError(result);
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20017 && resultCode == BaseActivity.RESULT_CODE_UPDATED) {
            // Removing and then inserting at the same index keeps the list order. The new entry is
            // the template the edit screen worked on, read before the shared slot is cleared.
            int position = data.getIntExtra("position", 0);
            ((TemplateAdapter) adapter).getData().remove(position);
            ((TemplateAdapter) adapter).getData().add(position, ExpressTemplate.getTemplate());
            ExpressTemplate.setTemplate(null);
            adapter.notifyDataSetChanged();
        }
    }
}
