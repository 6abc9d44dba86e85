/*
 * An AlertDialog base for text input. It opens with the soft keyboard showing and cannot be
 * dismissed by the back key or by touching outside. It hides the keyboard when a touch lands
 * outside the focused EditText. dispatchTouchEvent tests each ACTION_DOWN through
 * isShouldHideKeyboard against the focused view's window bounds, and always passes the event on.
 */
package com.privirel.merchant.base;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class BaseInputDialog extends AlertDialog {
    public BaseInputDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        // A transparent window background lets the dialog layout's own background define its
        // shape.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // An AlertDialog window can be flagged as not using the input method; clearing these flags
        // lets an EditText raise the keyboard, and SOFT_INPUT_STATE_VISIBLE shows it when the
        // dialog opens.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        /**
         * 点击空白位置 隐藏软键盘
         */
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, event)) {
                hideSoftKeyboard();
            }
        }
        return super.dispatchTouchEvent(event);// 必不可少，否则所有的组件都不会有TouchEvent了
    }

    /**
     * Example: an EditText at window x 100 with width 200 keeps the keyboard for touches with x
     * strictly between 100 and 300 that are also inside its vertical range; touches on the edge
     * count as outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftKeyboard() {
        // 只有在Window的软键盘交互模式不是SOFT_INPUT_STATE_HIDDEN的时候才需要隐藏
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            // Hides the keyboard only when some view holds focus, since its window token is
            // needed.
            if (getCurrentFocus() != null)
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


}
