/*
 * Reply to the save and remove requests; the activity reads only its code.
 */
package com.privirel.merchant.activities.setting.thirdbind.bean;

import com.privirel.merchant.bean.BaseApiResult;

public class BindCallResult extends BaseApiResult<String> {
}
