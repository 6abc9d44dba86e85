package com.privirel.merchant.activities.register.bean;

import com.privirel.merchant.bean.BaseApiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of member/pc/esshop/regions: the regions holding a point, province first, then city,
 * county and town (see AddressType). The server may send them under "list" or "data".
 */
public class AddressBean extends BaseApiResult<List<AddressBean.Item>> {

    public List<Item> list;

    /**
     * Never null; "list" wins over "data" when both are present.
     */
    public List<Item> getList() {
        if (list != null) {
            return list;
        }
        return data != null ? data : new ArrayList<>();
    }

    public static class Item {
        public String id;
        public String localName;

        public String getId() {
            return id;
        }

        public String getLocalName() {
            return localName;
        }
    }
}
