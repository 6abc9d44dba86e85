/*
 * Stand-in for JMessage IM (cn.jpush.im.android.api.model.Conversation), written for this project. Conversations
 * are kept in memory by LocalImServer, one list per logged-in user.
 */
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;

public class Conversation {

    private final String owner;
    private final ConversationType type;
    private final String targetId;
    private final Object targetInfo;
    final List<Message> messages = new ArrayList<>();
    private int unReadMsgCnt;
    private String extra = "";
    private long lastMsgDate;

    Conversation(String owner, ConversationType type, String targetId, Object targetInfo) {
        this.owner = owner;
        this.type = type;
        this.targetId = targetId;
        this.targetInfo = targetInfo;
        this.lastMsgDate = System.currentTimeMillis();
    }

    /** The logged-in user's single conversation with userName, created when absent; null when nobody is logged in. */
    public static Conversation createSingleConversation(String userName) {
        return createSingleConversation(userName, null);
    }

    public static Conversation createSingleConversation(String userName, String appKey) {
        return LocalImServer.createSingle(userName, appKey);
    }

    public ConversationType getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public Object getTargetInfo() {
        return targetInfo;
    }

    /** Nickname of the peer, or its user name when it has none; the group name for a group. */
    public String getTitle() {
        if (targetInfo instanceof UserInfo) {
            UserInfo info = (UserInfo) targetInfo;
            return info.getNickname() == null || info.getNickname().isEmpty() ? info.getUserName() : info.getNickname();
        }
        if (targetInfo instanceof GroupInfo) {
            GroupInfo info = (GroupInfo) targetInfo;
            return info.getGroupName() == null || info.getGroupName().isEmpty() ? String.valueOf(info.getGroupID()) : info.getGroupName();
        }
        return targetId;
    }

    public String getExtra() {
        synchronized (LocalImServer.LOCK) {
            return extra;
        }
    }

    public boolean updateConversationExtra(String extra) {
        synchronized (LocalImServer.LOCK) {
            this.extra = extra == null ? "" : extra;
            return true;
        }
    }

    public int getUnReadMsgCnt() {
        synchronized (LocalImServer.LOCK) {
            return unReadMsgCnt;
        }
    }

    public boolean resetUnreadCount() {
        synchronized (LocalImServer.LOCK) {
            unReadMsgCnt = 0;
            return true;
        }
    }

    public Message getLatestMessage() {
        synchronized (LocalImServer.LOCK) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    /** All messages, oldest first (a copy). */
    public List<Message> getAllMessage() {
        synchronized (LocalImServer.LOCK) {
            return new ArrayList<>(messages);
        }
    }

    /** Time of the latest message, or of the conversation's creation when it has none (ms). */
    public long getLastMsgDate() {
        synchronized (LocalImServer.LOCK) {
            return lastMsgDate;
        }
    }

    /** A text message from the logged-in user, to be sent with JMessageClient.sendMessage. */
    public Message createSendTextMessage(String text) {
        UserInfo me = LocalImServer.getMyInfo();
        return new Message(LocalImServer.nextMessageId(), this, me, MessageDirect.send, new TextContent(text),
                System.currentTimeMillis());
    }

    String getOwner() {
        return owner;
    }

    /** Called under LOCK. */
    void append(Message message, boolean unread) {
        messages.add(message);
        lastMsgDate = message.getCreateTime();
        if (unread) {
            unReadMsgCnt++;
        }
    }
}
