/* Stand-in for JMessage IM (cn.jpush.im.android.api.enums.MessageDirect), written for this project: sent or received. */
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send, receive
}
