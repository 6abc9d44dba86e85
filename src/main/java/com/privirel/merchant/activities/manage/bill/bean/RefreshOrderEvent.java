/*
 * A stateless class with no fields and only a no-argument constructor.
 */
package com.privirel.merchant.activities.manage.bill.bean;

public class RefreshOrderEvent {

    public RefreshOrderEvent() {
    }
}
