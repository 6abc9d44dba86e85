/*
 * Creates the spec screen's binding on each bind call; the new binding's constructor does every
 * view lookup and is returned as the Unbinder that later clears them.
 */
package com.privirel.merchant.activities.manage.commodity.edit;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommoditySpecActivity_ViewBinder implements ViewBinder<CommoditySpecActivity> {
    @Override
    public Unbinder bind(Finder finder, CommoditySpecActivity target, Object source) {
        return new CommoditySpecActivity_ViewBinding<>(target, finder, source);
    }
}
