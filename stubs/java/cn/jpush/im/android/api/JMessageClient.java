/*
 * Stand-in for JMessage IM (cn.jpush.im.android.api.JMessageClient), written for this project. The IM server can't
 * be had; the work is done in-process by model.LocalImServer (users, conversations, messages and events in memory).
 * receiveTextMessage and kickOut let a test or the backend replacement act as the server side.
 */
package cn.jpush.im.android.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.LocalImServer;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {

    /** Optional: takes the app key from the manifest meta-data JPUSH_APPKEY when present. */
    public static void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                LocalImServer.setAppKey(info.metaData.getString("JPUSH_APPKEY"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LocalImServer.setAppKey(null);
        }
    }

    /**
     * A user unknown so far is registered with this password; a known user must give the same password.
     * The callback runs on the main thread (0 "Success", else an error code); offline messages follow as events.
     */
    public static void login(String userName, String password, final BasicCallback callback) {
        final int code = LocalImServer.login(userName, password);
        LocalImServer.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.gotResult(code, code == 0 ? "Success"
                            : code == LocalImServer.ERR_WRONG_PASSWORD ? "密码错误" : "用户名或密码不合法");
                }
                if (code == 0) {
                    LocalImServer.postOfflineMessages();
                }
            }
        });
    }

    public static void logout() {
        LocalImServer.logout();
    }

    public static void registerEventReceiver(Object receiver) {
        LocalImServer.register(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        LocalImServer.unregister(receiver);
    }

    /** A new list of the logged-in user's conversations, latest first; null when nobody is logged in. */
    public static List<Conversation> getConversationList() {
        return LocalImServer.getConversationList();
    }

    public static Conversation getSingleConversation(String userName, String appKey) {
        return LocalImServer.findSingle(userName, appKey);
    }

    public static boolean deleteSingleConversation(String userName) {
        return LocalImServer.deleteSingle(userName);
    }

    public static boolean deleteGroupConversation(long groupId) {
        return LocalImServer.deleteGroup(groupId);
    }

    /** Sends a message made by Conversation.createSendTextMessage; its send-complete callback gets the result. */
    public static void sendMessage(Message message) {
        LocalImServer.send(message);
    }

    /**
     * Server side for tests / the backend replacement: a text from fromUser reaches the logged-in user (stored unread
     * in their conversation with fromUser, then MessageEvent is posted). Throws IllegalStateException when nobody
     * is logged in.
     */
    public static Message receiveTextMessage(String fromUser, String text) {
        Message message = LocalImServer.receive(fromUser, new TextContent(text));
        LocalImServer.post(new MessageEvent(message));
        return message;
    }

    /** Server side for tests: the logged-in user is logged in elsewhere; ends the session and posts LoginStateChangeEvent. */
    public static void kickOut() {
        UserInfo old = LocalImServer.logout();
        if (old != null) {
            LocalImServer.post(new LoginStateChangeEvent(old));
        }
    }
}
