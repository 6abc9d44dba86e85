/*
 * Conversation list row: latest message, its timestamp, user name and targetId.
 */
package com.privirel.merchant.bean;

public class MessageItemBean {
    public String latestMessage;
    public long lastMsgDate;
    public String userName;
    public String targetId;
}
