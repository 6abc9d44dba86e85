package com.privirel.merchant.im.entity;

/**
 * Kinds of conversation changes that ChatActivity reports to the conversation list.
 */
public enum EventType {
    createConversation,
    deleteConversation,
    draft
}
