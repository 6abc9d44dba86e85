/*
 * Shows the merchant's IM conversation list and keeps it in step with JMessage events and with the
 * chat screen's EventBus events. Most incoming events become messages on a background
 * HandlerThread. Its BackgroundHandler asks MessageAdapter to move, add or reload conversations
 * and stores the list the adapter returns in mDatas, which the click listeners also index into.
 * refreshData reads the full conversation list and hands it to that handler two seconds later; the
 * handler applies it on the UI thread and stops the pull-to-refresh spinner. A connectivity
 * receiver toggles the no-network banner, and onDestroy undoes the EventBus, JMessage and receiver
 * registrations and stops the thread.
 */
package com.privirel.merchant.activities.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.MessageReceiptStatusChangeEvent;
import cn.jpush.im.android.api.event.MessageRetractEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.privirel.merchant.MyApplication;
import com.privirel.merchant.R;
import com.privirel.merchant.base.BaseFragment;
import com.privirel.merchant.bean.StoreImBean;
import com.privirel.merchant.im.activity.ChatActivity;
import com.privirel.merchant.im.adapter.MessageAdapter;
import com.privirel.merchant.im.entity.Event;
import com.privirel.merchant.im.utils.DialogCreator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends BaseFragment {

    /**
     * These four views are assigned by MessageFragment_ViewBinding from layout ids, so they are
     * package-private and become null again after unbind.
     */
    TextView nullConversation;
    RecyclerView convListView;
    LinearLayout hasNet;
    SwipeRefreshLayout refreshlayout;
    /**
     * 更新会话列表
     */
    private static final int REFRESH_CONVERSATION_LIST = 0x3000;
    /**
     * 获取漫游消息完成
     */
    private static final int ROAM_COMPLETED = 0x3002;
    /**
     * 关闭下拉刷新动画
     */
    private static final int DISMISS_REFRESH_HEADER = 0x3001;

    /**
     * 重新加载全部会话
     */
    private static final int REFRESH_COUVERSATION = 0x3003;

    private MessageAdapter messageAdapter;
    private HandlerThread mThread;
    private BackgroundHandler mBackgroundHandler;
    /**
     * Always the list the adapter last returned, because item clicks look conversations up here by
     * adapter position and must see the same order the adapter shows.
     */
    private List<Conversation> mDatas;
    private NetworkReceiver mReceiver;
    /**
     * The delete/pin dialog most recently shown; the dialog's click listener dismisses whatever
     * dialog this field holds.
     */
    private Dialog mDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_message;
    }



    @Override
    public void initViews(View view) {
        JMessageClient.registerEventReceiver(this);
        // The chat screen's Events (new, deleted, draft) arrive through EventBus; also undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        mContext = getActivity();
        convListView.setLayoutManager(new LinearLayoutManager(mContext));
        // The thread has to be started before getLooper so the handler gets a live looper, and the
        // handler has to exist before refreshData on the next lines posts to it.
        mThread = new HandlerThread("MainActivity");
        mThread.start();
        mBackgroundHandler = new BackgroundHandler(mThread.getLooper());
        refreshData();
        // On first creation mDatas has not been assigned yet, so the empty hint shows until the
        // delayed reload queued by refreshData replaces the list.
        if (mDatas != null && mDatas.size() > 0) {
            nullConversation.setVisibility(View.GONE);
        } else {
            nullConversation.setVisibility(View.VISIBLE);
        }
        messageAdapter = new MessageAdapter(getActivity(), mDatas);
        convListView.setAdapter(messageAdapter);
        initReceiver();
        refreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // Must run after messageAdapter is created above, because the listener is set on the
        // adapter.
        setOnItemClickListener();
    }

    private void setOnItemClickListener() {
        messageAdapter.setOnItemClick(new MessageAdapter.onItemClick() {
            @Override
            public void onRecyItemClickListener(View v, int position) {
                // Only single-chat conversations open the chat screen, because the target info is
                // cast to UserInfo.
                if (mDatas.get(position).getType() != ConversationType.single) return;
                StoreImBean bean = new StoreImBean();
                // The peer's nickname and user name become the store name and target id that
                // ChatActivity receives in the "storeData" extra.
                bean.storeName = ((UserInfo) mDatas.get(position).getTargetInfo()).getNickname();
                bean.targetId = ((UserInfo) mDatas.get(position).getTargetInfo()).getUserName();
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("storeData", bean);
                startActivity(intent);
            }

            @Override
            public void onRecyItemLongClickListener(View v, int position) {
                // position is only used to look up the conversation; the remove below goes by the
                // conversation itself.
                final Conversation conv = mDatas.get(position);
                if (conv != null) {
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.jmui_delete_conv_ll:
                                    // The SDK delete goes by group id for groups and by user name
                                    // otherwise; the same object is then removed from the local
                                    // list and the empty hint follows the new size.
                                    if (conv.getType() == ConversationType.group) {
                                        JMessageClient.deleteGroupConversation(((GroupInfo) conv.getTargetInfo()).getGroupID());
                                    } else {
                                        JMessageClient.deleteSingleConversation(((UserInfo) conv.getTargetInfo()).getUserName());
                                    }
                                    mDatas.remove(conv);
                                    if (mDatas.size() > 0) {
                                        nullConversation.setVisibility(View.GONE);
                                    } else {
                                        nullConversation.setVisibility(View.VISIBLE);
                                    }
                                    messageAdapter.notifyDataSetChanged();
                                    mDialog.dismiss();
                                    break;
                                case R.id.jmui_top_conv_ll:
                                    // A non-empty extra marks the conversation as pinned here, so
                                    // a pinned one is unpinned and any other is pinned; the same
                                    // test is passed to the dialog creator below.
                                    if (!TextUtils.isEmpty(conv.getExtra())) {
                                        messageAdapter.setCancelConvTop(conv);
                                    } else {
                                        messageAdapter.setConvTop(conv);
                                    }
                                    mDialog.dismiss();
                                    break;
                            }
                        }
                    };
                    mDialog = DialogCreator.createDelConversationDialog(getActivity(), listener, TextUtils.isEmpty(conv.getExtra()));
                    mDialog.show();
                    // Width is set after show(): for example, a 1000 px wide refresh layout gives
                    // an 800 px wide dialog, with height wrapping its content.
                    mDialog.getWindow().setLayout((int) (refreshlayout.getWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        });
    }

    /**
     * Only single-chat messages are handled. The conversation is looked up by user name and app
     * key, and nothing happens if it is missing or the adapter is not built yet. Otherwise the
     * avatar is requested on the UI thread, and a move-to-top is queued on the background handler.
     */
    public void onEvent(MessageEvent event) {
        final Message message = event.getMessage();
        if (message.getTargetType() == ConversationType.single) {
            final UserInfo userInfo = (UserInfo) message.getTargetInfo();
            Conversation conv = JMessageClient.getSingleConversation(userInfo.getUserName(), userInfo.getAppKey());
            if (conv != null && messageAdapter != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The avatar is only requested when the sender has one set. The list
                        // redraws only on result code 0.
                        if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                            userInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
                                @Override
                                public void gotResult(int i, String s, Bitmap bitmap) {
                                    if (i == 0) {
                                        nullConversation.setVisibility(View.GONE);
                                        messageAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }
                });
                mBackgroundHandler.sendMessage(mBackgroundHandler.obtainMessage(REFRESH_CONVERSATION_LIST, conv));
            }
        }
    }

    /**
     * Offline batches queue a move-to-top unless the target id is "feedback_Android" or the
     * conversation is a chatroom.
     */
    public void onEvent(OfflineMessageEvent event) {
        String targetId;
        Conversation conv = event.getConversation();
        targetId = conv.getTargetId();
        if (!targetId.equals("feedback_Android")) {
            if (conv.getType() != ConversationType.chatroom) {
                mBackgroundHandler.sendMessage(mBackgroundHandler.obtainMessage(REFRESH_CONVERSATION_LIST, conv));
            }
        }
    }

    /**
     * Retractions queue a move-to-top without the target-id check; the handler still skips
     * chatroom conversations.
     */
    public void onEvent(MessageRetractEvent event) {
        Conversation conv = event.getConversation();
        mBackgroundHandler.sendMessage(mBackgroundHandler.obtainMessage(REFRESH_CONVERSATION_LIST, conv));
    }

    /**
     * A read-receipt change needs no reordering, so the list is only redrawn.
     */
    public void onEventMainThread(MessageReceiptStatusChangeEvent event) {
        nullConversation.setVisibility(View.GONE);
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the same "feedback_Android" and chatroom filters as the offline handler before queuing
     * a move-to-top.
     */
    public void onEvent(ConversationRefreshEvent event) {
        String targetId;
        Conversation conv = event.getConversation();
        targetId = conv.getTargetId();
        if (!targetId.equals("feedback_Android")) {
            if (conv.getType() != ConversationType.chatroom) {
                mBackgroundHandler.sendMessage(mBackgroundHandler.obtainMessage(REFRESH_CONVERSATION_LIST, conv));
                if (event.getReason().equals(ConversationRefreshEvent.Reason.UNREAD_CNT_UPDATED)) {
                    mBackgroundHandler.sendMessage(mBackgroundHandler.obtainMessage(REFRESH_CONVERSATION_LIST, conv));
                }
            }
        }
    }

    /**
     * EventBus runs this on the main thread. Each branch replaces mDatas with the adapter's
     * returned list so clicks keep indexing what is shown. Create and delete ignore a null
     * conversation. A non-empty draft is stored and its conversation moved to the top; an empty
     * draft removes any stored one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        switch (event.getType()) {
            case createConversation:
                Conversation conversation = event.getConversation();
                if (conversation != null) {
                    mDatas = messageAdapter.addNewConversation(conversation);
                }
                break;
            case deleteConversation:
                Conversation conv = event.getConversation();
                if (conv != null) {
                    mDatas = messageAdapter.deleteConversation(conv);
                }
                break;
            case draft:
                Conversation con = event.getConversation();
                String draft = event.getDraft();
                if (!TextUtils.isEmpty(draft)) {
                    mDatas = messageAdapter.putDraftToMap(con, draft);
                    mDatas = messageAdapter.setToTop(con);
                } else {
                    mDatas = messageAdapter.delDraftFromMap(con);
                }
                break;
        }
    }

    /**
     * Handles messages on mThread's looper, off the UI thread; only the full reload posts its work
     * back with runOnUiThread.
     */
    private class BackgroundHandler extends Handler {
        public BackgroundHandler(Looper backgroundLooper) {
            super(backgroundLooper);
        }

        @Override
        public void handleMessage(final android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case REFRESH_CONVERSATION_LIST:
                    final Conversation conv = (Conversation) msg.obj;
                    // msg.obj must be a Conversation. Chatroom conversations are never moved, and
                    // a message that arrives before the adapter exists is dropped.
                    if (conv.getType() != ConversationType.chatroom) {
                        if (messageAdapter != null) {
                            mDatas = messageAdapter.setToTop(conv);
                        }
                    }
                    break;

                case ROAM_COMPLETED:
                    if (messageAdapter != null) {
                        Conversation conv1 = (Conversation) msg.obj;
                        mDatas = messageAdapter.addAndSort(conv1);
                    }
                    break;

                // The list here is the one refreshData captured when it posted this message, not a
                // fresh read.
                case REFRESH_COUVERSATION:
                    if (messageAdapter != null) {
                        final List<Conversation> list = (List<Conversation>) msg.obj;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The spinner stops even when the reload is empty; the hint is
                                // then chosen by the size of the list freshConversation returns.
                                refreshlayout.setRefreshing(false);
                                if (mDatas != null && mDatas.size() > 0) {
                                    mDatas.clear();
                                }
                                mDatas = messageAdapter.freshConversation(list);
                                if (mDatas != null && mDatas.size() > 0) {
                                    nullConversation.setVisibility(View.GONE);
                                } else {
                                    nullConversation.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                    break;

            }
        }
    }

    /**
     * Before redrawing, the conversation recorded in MyApplication.delConversation is removed from
     * the list by equals. A full reload is then queued, so the list reloads every time the screen
     * resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MyApplication.delConversation != null && mDatas != null) {
            mDatas.remove(MyApplication.delConversation);
        }
        if (messageAdapter != null)
            messageAdapter.notifyDataSetChanged();
        refreshData();
    }

    /**
     * Event sources are unregistered before pending messages are dropped and the looper quits, so
     * no handler posts to a thread that has stopped. mContext must still be the activity that
     * registered the receiver.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        JMessageClient.unRegisterEventReceiver(this);
        mContext.unregisterReceiver(mReceiver);
        mBackgroundHandler.removeCallbacksAndMessages(null);
        mThread.getLooper().quit();
        super.onDestroy();
    }

    private void initReceiver() {
        mReceiver = new NetworkReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on mContext so that onDestroy unregisters from the same context.
        mContext.registerReceiver(mReceiver, intentFilter);
    }

    private class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo = manager.getActiveNetworkInfo();
                    // No active network shows the hasNet banner. Any active network hides it,
                    // whether or not it is connected.
                    if (netInfo == null) {
                        hasNet.setVisibility(View.VISIBLE);
                    } else {
                        hasNet.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Turns the spinner on at once and reads the list now, then applies it 2000 ms later through
     * REFRESH_COUVERSATION, which stops the spinner. initViews, onResume and a swipe each call
     * this, so calls close together queue one reload apiece.
     */
    @Override
    public void refreshData() {
        super.refreshData();
        refreshlayout.setRefreshing(true);
        List<Conversation> list = JMessageClient.getConversationList();
        mBackgroundHandler.sendMessageDelayed(mBackgroundHandler.obtainMessage(REFRESH_COUVERSATION, list), 2000);
    }

}
