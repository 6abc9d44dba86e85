/*
 * Typed result for the home-page carousel: BaseApiResult is parameterised with an ArrayList of
 * ListData, and each ListData wraps a list of BannerData entries, so each banner sits two lists
 * deep beneath the result.
 */
package com.privirel.merchant.activities.home.bean;

import com.privirel.merchant.bean.BaseApiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:首页广告轮播
 */
public class BannerResult extends BaseApiResult<ArrayList<BannerResult.ListData>> {

    public class ListData {
        public List<BannerData> banner;

        public class BannerData {
            public int id;
            public String pic;//图片地址
            public String position;// 显示位置
            public String url;//跳转地址
            @Override
            public String toString() {
                return "Banner{" +
                        "id=" + id +
                        ",pic=" + pic +
                        ",position=" + position +
                        ",url=" + url +
                        '}';
            }
        }
    }
}
