package com.privirel.merchant.activities.manage.express.bean;

import java.io.Serializable;

/**
 * One electronic-waybill setting of an express company: code is the key in the company's config
 * JSON, name the label shown when the merchant fills it in.
 */
public class ExpressComConfig implements Serializable {
    public String code;
    public String name;
}
