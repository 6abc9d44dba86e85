/*
 * Reply to the binding-state query: a list of entries, each with a record id, a type string ("ali"
 * or else handled as WeChat) and a boolean that is true when that account is linked.
 */
package com.privirel.merchant.activities.setting.thirdbind.bean;

import com.privirel.merchant.bean.BaseApiResult;

import java.util.ArrayList;

public class BindThirdResult extends BaseApiResult<ArrayList<BindThirdResult.BindThirdData>> {

    public class BindThirdData {
        public String id;
        public String type;
        public boolean zhuangtai;
    }
}
