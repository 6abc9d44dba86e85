/*
 * Stand-in for JMessage IM (cn.jpush.im.android.api.model.UserInfo), written for this project. Users live in
 * LocalImServer; nobody can upload an avatar there, so a user has none.
 */
package cn.jpush.im.android.api.model;

import java.io.File;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;

public class UserInfo {

    private final String userName;
    private final String appKey;
    private String nickname = "";

    UserInfo(String userName, String appKey) {
        this.userName = userName;
        this.appKey = appKey;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAppKey() {
        return appKey;
    }

    /** Media id of the avatar; null because no avatar was ever uploaded. */
    public String getAvatar() {
        return null;
    }

    /** The downloaded avatar file; null because there is none. */
    public File getAvatarFile() {
        return null;
    }

    public void getAvatarBitmap(final GetAvatarBitmapCallback callback) {
        LocalImServer.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(LocalImServer.ERR_NO_AVATAR, "用户未设置头像", null);
            }
        });
    }

    @Override
    public String toString() {
        return "UserInfo{userName='" + userName + "', appKey='" + appKey + "', nickname='" + nickname + "'}";
    }
}
