/* Stand-in for JMessage IM (cn.jpush.im.android.api.event.MessageReceiptStatusChangeEvent), written for this project. */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Conversation;

/**
 * This stub lacks the receipt metas that JMessage's event also carries.
 */
public class MessageReceiptStatusChangeEvent {

    private final Conversation conversation;

    public MessageReceiptStatusChangeEvent(Conversation conversation) {
        this.conversation = conversation;
    }

    public Conversation getConversation() {
        return conversation;
    }
}
