/*
 * Empty class with no fields or methods.
 */
package com.privirel.merchant.bean;

public class TimingEntity {
}
