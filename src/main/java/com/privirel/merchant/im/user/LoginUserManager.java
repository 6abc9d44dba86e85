package com.privirel.merchant.im.user;

import com.privirel.merchant.utils.MyLog;

/**
 * Remembers the result of the last IM login (code 0 = logged in) so the chat screen can tell why it cannot chat.
 */
public class LoginUserManager {

    private static final String TAG = "LoginUserManager";
    private static final LoginUserManager INSTANCE = new LoginUserManager();

    private int imLoginCode = -1;
    private String imLoginDesc = "未登录";

    private LoginUserManager() {
    }

    public static LoginUserManager getInstance() {
        return INSTANCE;
    }

    public synchronized void saveImLoginState(int code, String desc) {
        MyLog.i(TAG, "im login code:" + code + " desc:" + desc);
        imLoginCode = code;
        imLoginDesc = desc;
    }

    public synchronized boolean isImLogin() {
        return imLoginCode == 0;
    }

    public synchronized String getImLoginDesc() {
        return imLoginDesc;
    }
}
