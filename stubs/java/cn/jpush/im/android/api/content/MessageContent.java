/* Stand-in for JMessage IM (cn.jpush.im.android.api.content.MessageContent), written for this project. */
package cn.jpush.im.android.api.content;

public abstract class MessageContent {
}
