/*
 * Callback base: subclasses must handle success, while error handling does nothing by default.
 */
package com.privirel.merchant.utils;

import java.io.Serializable;

public abstract class ResPonse <T>  implements Serializable {
    public abstract  void doSuccess(T t);

    public  void doError(T t){

    }
}
