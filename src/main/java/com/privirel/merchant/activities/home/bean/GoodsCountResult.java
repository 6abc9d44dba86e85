/*
 * API response whose data payload is an ArrayList of Integer values.
 */
package com.privirel.merchant.activities.home.bean;

import com.privirel.merchant.bean.BaseApiResult;

import java.util.ArrayList;

public class GoodsCountResult extends BaseApiResult<ArrayList<Integer>> {

}
