/*
 * Callbacks from an image view for a single tap, a downward fling and a long press.
 */
package com.privirel.merchant.im.pickerimage;

public interface ImageGestureListener {

    public void onImageGestureSingleTapConfirmed();

    public void onImageGestureFlingDown();

    public void onImageGestureLongPress();
}
