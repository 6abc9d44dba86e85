/*
 * Response that carries its payload as a plain String in data.
 */
package com.privirel.merchant.bean;

public class ThirdUserIdResult extends BaseApiResult<String> {
}
