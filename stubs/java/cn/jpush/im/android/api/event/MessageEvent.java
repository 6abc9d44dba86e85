/* Stand-in for JMessage IM (cn.jpush.im.android.api.event.MessageEvent), written for this project: a message arrived. */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class MessageEvent {

    private final Message message;

    public MessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
