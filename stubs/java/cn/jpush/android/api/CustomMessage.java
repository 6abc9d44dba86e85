/*
 * Stand-in for JPush (cn.jpush.android.api.CustomMessage): a custom (non-notification) message as handed to the
 * app's JPushMessageReceiver, written for this project.
 */
package cn.jpush.android.api;

import java.io.Serializable;

public class CustomMessage implements Serializable {

    public String messageId;
    public String message;
    public String extra;

    public CustomMessage(String messageId, String message, String extra) {
        this.messageId = messageId;
        this.message = message;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "CustomMessage{messageId='" + messageId + "', message='" + message + "', extra='" + extra + "'}";
    }
}
