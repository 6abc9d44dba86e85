/* Stand-in for JMessage IM (cn.jpush.im.android.api.enums.ConversationType), written for this project. */
package cn.jpush.im.android.api.enums;

public enum ConversationType {
    single, group, chatroom
}
