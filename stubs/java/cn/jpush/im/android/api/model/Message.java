/* Stand-in for JMessage IM (cn.jpush.im.android.api.model.Message), written for this project. */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.api.BasicCallback;

/**
 * This stub keeps no send status and no server message id, whereas JMessage's Message offers
 * getStatus and getServerMessageId.
 */
public class Message {

    private final int id;
    private final Conversation conversation;
    private final UserInfo fromUser;
    private final MessageDirect direct;
    private final MessageContent content;
    private long createTime;
    private BasicCallback onSendComplete;

    Message(int id, Conversation conversation, UserInfo fromUser, MessageDirect direct, MessageContent content, long createTime) {
        this.id = id;
        this.conversation = conversation;
        this.fromUser = fromUser;
        this.direct = direct;
        this.content = content;
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public MessageContent getContent() {
        return content;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public long getCreateTime() {
        return createTime;
    }

    public ConversationType getTargetType() {
        return conversation.getType();
    }

    /** UserInfo of the peer (single chat) or GroupInfo (group chat) of the message's conversation. */
    public Object getTargetInfo() {
        return conversation.getTargetInfo();
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        this.onSendComplete = callback;
    }

    Conversation getConversation() {
        return conversation;
    }

    BasicCallback getOnSendComplete() {
        return onSendComplete;
    }

    void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
