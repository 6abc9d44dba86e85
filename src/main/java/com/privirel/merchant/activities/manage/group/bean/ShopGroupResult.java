/*
 * Describes a paged result whose items are ShopGroup records, each able to hold its own ShopGroup
 * children so that one page can carry a tree. toString prints every field on one line.
 */
package com.privirel.merchant.activities.manage.group.bean;

import com.privirel.merchant.bean.BasePageResult;

import java.io.Serializable;
import java.util.List;

public class ShopGroupResult extends BasePageResult<ShopGroupResult.ShopGroup> {


    public static class ShopGroup implements Serializable {
        public int shopCatPid;

        public int sort;

        public int shopCatId;

        public int disable;

        public int shopId;

        /**
         * Nested records of the same type; toString prints them through the list's own toString,
         * which recurses into each child.
         */
        public List<ShopGroup> children;

        public String catPath;

        public String shopCatName;

        @Override
        public String toString() {
            return "ShopGroup{" +
                    "shopCatPid=" + shopCatPid +
                    ",sort=" + sort +
                    ",shopCatId=" + shopCatId +
                    ",disable=" + disable +
                    ",shopId=" + shopId +
                    ",children=" + children +
                    ",catPath=" + catPath +
                    ",shopCatName=" + shopCatName +
                    ",}";
        }
    }
}
