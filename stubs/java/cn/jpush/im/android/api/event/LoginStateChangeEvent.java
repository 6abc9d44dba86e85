/*
 * Stand-in for JMessage IM (cn.jpush.im.android.api.event.LoginStateChangeEvent), written for this project: the
 * logged-in user lost the session (see JMessageClient.kickOut).
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.UserInfo;

public class LoginStateChangeEvent {

    private final UserInfo myInfo;

    public LoginStateChangeEvent(UserInfo myInfo) {
        this.myInfo = myInfo;
    }

    public UserInfo getMyInfo() {
        return myInfo;
    }
}
