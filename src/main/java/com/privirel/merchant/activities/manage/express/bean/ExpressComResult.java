/*
 * An API result whose payload is a list of supported express companies. Each nested ExpressCompany
 * holds numeric flags, several text settings and a list of ExpressComConfig form entries, and its
 * toString prints every field.
 */
package com.privirel.merchant.activities.manage.express.bean;

import com.privirel.merchant.bean.BaseApiResult;

import java.util.List;

public class ExpressComResult extends BaseApiResult<List<ExpressComResult.ExpressCompany>> {

    /**
     * 支持的快递公司
     */
    public class ExpressCompany {
        public int isWaybill;
        public int id;
        public int sendGoods;
        public int open;
        public String necessary, config, kdcode, code, formItems, name;
        public List<ExpressComConfig> form;
        /**
         * Boxed, so it can be null as well as true or false.
         */
        public Boolean sellerIsOpen;

        {
            // sendGoods starts at -1 rather than 0, so a value that is never assigned stays -1.
            sendGoods = -1;
        }
        @Override
        public String toString() {
            return "ExpressCom{" +
                    ("isWaybill=" + isWaybill) +
                    (",id=" + id) +
                    (",sendGoods=" + sendGoods) +
                    (",open=" + open) +
                    (",necessary=" + necessary) +
                    (",config=" + config) +
                    (",form=" + form) +
                    (",kdcode=" + kdcode) +
                    (",code=" + code) +
                    (",formItems=" + formItems) +
                    (",name=" + name) +
                    (",sellerIsOpen=" + sellerIsOpen) +
                    '}';
        }
    }


}
