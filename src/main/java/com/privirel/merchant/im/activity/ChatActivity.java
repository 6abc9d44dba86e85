/*
 * Shows and sends text messages in one IM single conversation. onCreate calls initViews before
 * initData because initData ends with refreshMessages, which needs the adapter and the list view.
 * initData looks up the conversation for the peer or creates one, resets its unread count, and
 * registers for IM events. After a send completes, and whenever a message from the same peer
 * arrives, the whole message list is reloaded from the conversation and scrolled to the end.
 * onDestroy unregisters and reports the conversation's fate through EventBus.
 */
package com.privirel.merchant.im.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.privirel.merchant.MyApplication;
import com.privirel.merchant.R;
import com.privirel.merchant.base.BaseActivity;
import com.privirel.merchant.bean.StoreImBean;
import com.privirel.merchant.im.entity.Event;
import com.privirel.merchant.im.entity.EventType;
import com.privirel.merchant.im.user.LoginUserManager;
import com.privirel.merchant.im.utils.StringUtil;
import com.privirel.merchant.im.utils.TimeFormat;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Single chat with the peer of extra "storeData" (StoreImBean: storeName = title, targetId = peer's IM user name).
 * Opening a new conversation posts Event createConversation; leaving posts the unsent text as Event draft, or, when
 * nothing was ever said, deletes the conversation again (Event deleteConversation, MyApplication.delConversation).
 */
public class ChatActivity extends BaseActivity {

    private static final String TAG = "ChatActivity";
    /** Messages further apart than this get their own time line. */
    private static final long TIME_GAP = 5 * 60 * 1000;

    private TextView tvTitle;
    private RecyclerView rvMessages;
    private EditText etInput;
    private Button btnSend;

    private StoreImBean storeBean;
    private Conversation mConv;
    private final List<Message> mMessages = new ArrayList<>();
    private ChatMessageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initData();
    }

    protected int getLayoutId() {
        return R.layout.im_activity_chat;
    }

    public void initViews() {
        tvTitle = findViewById(R.id.im_chat_title_tv);
        rvMessages = findViewById(R.id.im_chat_list_rv);
        etInput = findViewById(R.id.im_chat_input_et);
        btnSend = findViewById(R.id.im_chat_send_btn);
        findViewById(R.id.im_chat_back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short conversation at the bottom, next to the input.
        layoutManager.setStackFromEnd(true);
        rvMessages.setLayoutManager(layoutManager);
        mAdapter = new ChatMessageAdapter();
        rvMessages.setAdapter(mAdapter);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
    }

    public void initData() {
        storeBean = (StoreImBean) getIntent().getSerializableExtra("storeData");
        // Finishing here leaves mConv null and never registers for events; onDestroy's null check
        // covers this path.
        if (storeBean == null || StringUtil.isEmpty(storeBean.targetId)) {
            showToast("会话信息有误");
            finish();
            return;
        }
        // An empty store name falls back to the peer's IM user name.
        tvTitle.setText(StringUtil.isEmpty(storeBean.storeName) ? storeBean.targetId : storeBean.storeName);

        mConv = JMessageClient.getSingleConversation(storeBean.targetId, null);
        if (mConv == null) {
            mConv = Conversation.createSingleConversation(storeBean.targetId);
            // A null result here ends the screen before any event or registration happens.
            if (mConv == null) {
                // Nobody is logged in to IM.
                LoginUserManager manager = LoginUserManager.getInstance();
                // The text is chosen from the IM login state that LoginActivity.saveSession stored
                // through saveImLoginState.
                showToast(manager.isImLogin() ? "聊天服务未登录" : "聊天登录失败：" + manager.getImLoginDesc());
                finish();
                return;
            }
            // Posted only for a conversation created just now, not for one that already existed.
            EventBus.getDefault().post(new Event(EventType.createConversation, mConv, null));
        }
        mConv.resetUnreadCount();
        // Registered only after mConv is set, since onEventMainThread reads it.
        JMessageClient.registerEventReceiver(this);
        refreshMessages();
    }

    private void sendText() {
        String text = etInput.getText().toString();
        // Whitespace-only input is rejected, but the sent text keeps its own leading and trailing
        // spaces.
        if (TextUtils.isEmpty(text.trim())) {
            showToast("请输入消息内容");
            return;
        }
        Message message = mConv.createSendTextMessage(text);
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                // A response code of 0 is success. The input is cleared only then, so text that
                // failed to send stays for another try.
                if (responseCode == 0) {
                    etInput.setText("");
                    refreshMessages();
                } else {
                    showToast("发送失败：" + responseMessage);
                }
            }
        });
        // The list is reloaded only in the completion callback, so a message appears once its send
        // has finished.
        JMessageClient.sendMessage(message);
    }

    /**
     * A message from this chat's peer arrived: it is read at once.
     */
    public void onEventMainThread(MessageEvent event) {
        Message message = event.getMessage();
        // Only single-conversation messages whose sender user name equals this conversation's
        // target are handled. The cast to UserInfo relies on the single type checked just before.
        if (mConv != null && message.getTargetType() == ConversationType.single
                && ((UserInfo) message.getTargetInfo()).getUserName().equals(mConv.getTargetId())) {
            mConv.resetUnreadCount();
            refreshMessages();
        }
    }

    private void refreshMessages() {
        // Rebuilt in full from the conversation each time rather than appended to.
        mMessages.clear();
        mMessages.addAll(mConv.getAllMessage());
        mAdapter.notifyDataSetChanged();
        // Skipped on an empty list so no position -1 is requested.
        if (mMessages.size() > 0) {
            rvMessages.scrollToPosition(mMessages.size() - 1);
        }
    }

    @Override
    protected void onDestroy() {
        JMessageClient.unRegisterEventReceiver(this);
        if (mConv != null) {
            // A conversation with no messages is deleted again. MyApplication.delConversation
            // keeps it so other screens can pick it up.
            if (mConv.getAllMessage().isEmpty()) {
                JMessageClient.deleteSingleConversation(mConv.getTargetId());
                MyApplication.delConversation = mConv;
                EventBus.getDefault().post(new Event(EventType.deleteConversation, mConv, null));
            } else {
                // The draft is the raw input text, possibly empty.
                EventBus.getDefault().post(new Event(EventType.draft, mConv, etInput.getText().toString()));
            }
        }
        super.onDestroy();
    }

    private class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.MessageHolder> {

        @Override
        public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ChatActivity.this).inflate(R.layout.im_item_chat_message, parent, false);
            return new MessageHolder(view);
        }

        @Override
        public void onBindViewHolder(MessageHolder holder, int position) {
            Message message = mMessages.get(position);
            boolean mine = message.getDirect() == MessageDirect.send;
            long time = message.getCreateTime();
            // A time line is shown for the first message and for any message more than TIME_GAP
            // after the one before it.
            if (position == 0 || time - mMessages.get(position - 1).getCreateTime() > TIME_GAP) {
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText(new TimeFormat(ChatActivity.this, time).getDetailTime());
            } else {
                holder.tvTime.setVisibility(View.GONE);
            }
            // Content that is not text shows a placeholder instead.
            holder.tvContent.setText(message.getContent() instanceof TextContent
                    ? ((TextContent) message.getContent()).getText() : "[消息]");
            // Own messages are green and aligned to the end, the peer's are white and aligned to
            // the start. The cast requires the item layout's root to be a LinearLayout.
            holder.tvContent.setBackgroundColor(mine ? Color.parseColor("#9EEA6A") : Color.WHITE);
            ((LinearLayout) holder.itemView).setGravity(mine ? Gravity.END : Gravity.START);
        }

        @Override
        public int getItemCount() {
            return mMessages.size();
        }

        class MessageHolder extends RecyclerView.ViewHolder {
            TextView tvTime;
            TextView tvContent;

            MessageHolder(View itemView) {
                super(itemView);
                tvTime = itemView.findViewById(R.id.im_msg_time_tv);
                tvContent = itemView.findViewById(R.id.im_msg_content_tv);
            }
        }
    }
}
