/*
 * Base activity with a title bar. It is registered with JMessageClient from onCreate to onDestroy,
 * and forwards login state change events to onLogOutThread. Each setContentView call links the
 * title bar's left button to onTitleLeftClick and makes the status bar transparent, with the title
 * bar moved below it. titlebar is used right after super.setContentView, so it must be non-null by
 * then. It also provides a password rule check and a helper that copies to the clipboard.
 */
package com.privirel.merchant.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;

import com.privirel.merchant.R;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.AlgorithmUtils;
import com.privirel.merchant.utils.MyLog;
import com.privirel.merchant.wedgets.TitleBarView;

public class TitleBarBaseActivity extends BaseActivity {
    private static final String TAG = "TitleBarBaseActivity";

    protected TitleBarView titlebar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; onEventMainThread receives events only while
        // the activity is registered.
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JMessageClient.unRegisterEventReceiver(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        titlebar.setLeftOnClick(new CustomClickListener() {
            @Override
            protected void onSingleClick(View view) {
                onTitleLeftClick();
            }
        });
        setStatusBarTransparent();
    }

    @Override
    public void setStatusBarTransparent() {
        setStatusBarTransparent(false);
    }

    @Override
    public void setStatusBarTransparent(boolean isMarginFit) {
        super.setStatusBarTransparent(isMarginFit);
        MyLog.i("trans", "statusbarheight:" + getStatusBarHeight());
        // Moves the title bar down by the status bar height so it is not drawn under the
        // transparent status bar.
        titlebar.setTopMargin(getStatusBarHeight());
    }


    public void setWhiteStatuBar() {
        setStatusBar(R.color.white, true);
    }

    /**
     * Back by default; subclasses can override it to change what the left button does.
     */
    public void onTitleLeftClick() {
        onBackPressed();
    }

    public void setTitle(String title) {
        titlebar.setTitle(title);
    }

    public boolean verifyPass(String newPass) {
        int level = AlgorithmUtils.pwdLevel(newPass);
        // Accepts only passwords of 6 to 12 characters whose pwdLevel is above 1. For example, a
        // 5-character password fails whatever its level, and an 8-character password of level 1
        // also fails.
        if (level <= 1 || newPass.length() < 6 || newPass.length() > 12) {
            return false;
        }
        return true;
    }

    //复制指定内容到粘贴板
    public static void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts the content on the clipboard as plain text, then shows a short toast with
        // str_copied.
        cmb.setPrimaryClip(ClipData.newPlainText("Label", content));
        Toast.makeText(context, context.getString(R.string.str_copied),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Handler for LoginStateChangeEvent on the registered receiver; it passes the event's user
     * info to onLogOutThread.
     */
    public void onEventMainThread(LoginStateChangeEvent event) {
        onLogOutThread(event.getMyInfo());
    }
}
