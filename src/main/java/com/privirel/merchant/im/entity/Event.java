package com.privirel.merchant.im.entity;

import cn.jpush.im.android.api.model.Conversation;

/**
 * Posted through EventBus by ChatActivity; MessageFragment updates its list from it.
 * draft is only set for EventType.draft (empty text removes the stored draft).
 */
public class Event {

    private final EventType type;
    private final Conversation conversation;
    private final String draft;

    public Event(EventType type, Conversation conversation, String draft) {
        this.type = type;
        this.conversation = conversation;
        this.draft = draft;
    }

    public EventType getType() {
        return type;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public String getDraft() {
        return draft;
    }
}
