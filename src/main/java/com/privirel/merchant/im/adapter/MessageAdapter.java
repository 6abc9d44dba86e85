/*
 * Keeps the conversation list shown by a RecyclerView, along with a draft text per conversation
 * keyed by type and target id. Each public mutator wraps its change in runOnUi, which also
 * redraws. Pin state lives in the conversation extra: setConvTop writes the current time and
 * setCancelConvTop clears it. sortConvList and the insert-at-topCount rule keep pinned rows
 * together at the front, which topCount relies on. onBindViewHolder shows a stored draft instead
 * of the latest message and forwards taps to the listener set by setOnItemClick.
 */
package com.privirel.merchant.im.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.privirel.merchant.R;
import com.privirel.merchant.im.utils.TimeFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Conversation list. Pinned conversations (non-empty conv.getExtra(), the pin time in ms) stay on top.
 * Every change to the list runs on the UI thread (posted when called from another thread) and ends with
 * notifyDataSetChanged; the list-returning methods return the list the adapter shows.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ConversationHolder> {

    private final Activity mContext;
    /**
     * Main-thread handler used to post list changes that are requested from other threads.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * Stored as given, not copied, so the caller's list is the one that gets sorted and changed
     * here.
     */
    private List<Conversation> mDatas;
    /**
     * Draft text per conversation, keyed by key(conv), so a different Conversation object for the
     * same target still finds it.
     */
    private final Map<String, String> mDrafts = new HashMap<>();
    /**
     * May stay null; clicks and long presses are then ignored.
     */
    private onItemClick mOnItemClick;

    public MessageAdapter(Activity context, List<Conversation> data) {
        this.mContext = context;
        this.mDatas = data == null ? new ArrayList<Conversation>() : data;
    }

    public interface onItemClick {
        void onRecyItemClickListener(View v, int position);

        void onRecyItemLongClickListener(View v, int position);
    }

    public void setOnItemClick(onItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }

    public void setConvTop(final Conversation conv) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // The current time is larger than any earlier pin time, so sortConvList would also
                // put this conversation first, matching index 0.
                conv.updateConversationExtra(String.valueOf(System.currentTimeMillis()));
                // Removing first keeps one entry per conversation; a conversation that is not in
                // the list is simply added.
                remove(conv);
                mDatas.add(0, conv);
            }
        });
    }

    public void setCancelConvTop(final Conversation conv) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // An empty extra unpins it; the full sort then moves it below the pinned rows,
                // placed by its last message date.
                conv.updateConversationExtra("");
                sortConvList();
            }
        });
    }

    /** Moves conv to the top: to index 0 when pinned, else right below the pinned ones. Adds it when absent. */
    public List<Conversation> setToTop(final Conversation conv) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                remove(conv);
                // Example: with two pinned rows, an unpinned conversation goes to index 2.
                mDatas.add(isTop(conv) ? 0 : topCount(), conv);
            }
        });
        return mDatas;
    }

    public List<Conversation> addNewConversation(final Conversation conv) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // indexOf matches by key, so a second object for a conversation already in the
                // list is not added.
                if (indexOf(conv) < 0) {
                    mDatas.add(isTop(conv) ? 0 : topCount(), conv);
                }
            }
        });
        return mDatas;
    }

    public List<Conversation> deleteConversation(final Conversation conv) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                remove(conv);
                // Dropping the draft as well means a conversation later added with the same key
                // starts without one.
                mDrafts.remove(key(conv));
            }
        });
        return mDatas;
    }

    public List<Conversation> addAndSort(final Conversation conv) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (indexOf(conv) < 0) {
                    // Appended at the end; the sort then moves it into place.
                    mDatas.add(conv);
                }
                sortConvList();
            }
        });
        return mDatas;
    }

    public List<Conversation> putDraftToMap(final Conversation conv, final String draft) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // A null or empty draft stays in the map, but onBindViewHolder then shows the
                // latest message instead.
                mDrafts.put(key(conv), draft);
            }
        });
        return mDatas;
    }

    public List<Conversation> delDraftFromMap(final Conversation conv) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                mDrafts.remove(key(conv));
            }
        });
        return mDatas;
    }

    /** Shows list (sorted) from now on; null shows an empty list. */
    public List<Conversation> freshConversation(final List<Conversation> list) {
        // On the UI thread the new list is sorted and shown at once. Otherwise the call is
        // reposted to the main looper and runs again there, so the mDatas returned is still the
        // previous list.
        if (isUiThread()) {
            mDatas = list == null ? new ArrayList<Conversation>() : list;
            sortConvList();
            notifyDataSetChanged();
        } else {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    freshConversation(list);
                }
            });
        }
        return mDatas;
    }

    @Override
    public ConversationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, while parent
        // supplies its layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.im_item_conversation, parent, false);
        return new ConversationHolder(view);
    }

    @Override
    public void onBindViewHolder(final ConversationHolder holder, int position) {
        Conversation conv = mDatas.get(position);
        holder.tvName.setText(conv.getTitle());

        // A stored non-empty draft takes precedence over the latest message; non-text messages
        // show a generic label.
        String draft = mDrafts.get(key(conv));
        Message latest = conv.getLatestMessage();
        if (!TextUtils.isEmpty(draft)) {
            holder.tvContent.setText("[草稿] " + draft);
        } else if (latest == null) {
            holder.tvContent.setText("");
        } else if (latest.getContent() instanceof TextContent) {
            holder.tvContent.setText(((TextContent) latest.getContent()).getText());
        } else {
            holder.tvContent.setText("[消息]");
        }

        // Without a latest message, the conversation's last message date is used; a time of 0 or
        // less shows no time.
        long time = latest != null ? latest.getCreateTime() : conv.getLastMsgDate();
        holder.tvTime.setText(time > 0 ? new TimeFormat(mContext, time).getDetailTime() : "");

        int unread = conv.getUnReadMsgCnt();
        if (unread > 0) {
            holder.tvUnread.setVisibility(View.VISIBLE);
            // Example: 150 unread shows 99+, and 7 shows 7.
            holder.tvUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        } else {
            holder.tvUnread.setVisibility(View.GONE);
        }

        boolean top = isTop(conv);
        holder.tvTop.setVisibility(top ? View.VISIBLE : View.GONE);
        // Pinned rows get their own background; the else branch resets recycled rows to white.
        holder.itemView.setBackgroundColor(top ? Color.parseColor("#F2F2F2") : Color.WHITE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because notifyDataSetChanged can move the row
                // after binding; NO_POSITION means the row is being changed.
                int pos = holder.getAdapterPosition();
                if (mOnItemClick != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClick.onRecyItemClickListener(v, pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                if (mOnItemClick != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClick.onRecyItemLongClickListener(v, pos);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /** Runs change on the UI thread, then redraws. */
    private void runOnUi(final Runnable change) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // notifyDataSetChanged follows each change in the same task, so RecyclerView
                // always redraws from the changed list.
                change.run();
                notifyDataSetChanged();
            }
        };
        // On the UI thread the change is made before the caller returns; otherwise it happens
        // later, when the posted task runs.
        if (isUiThread()) {
            task.run();
        } else {
            mUiHandler.post(task);
        }
    }

    private boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Pinned first (latest pin first), then the latest message first. */
    private void sortConvList() {
        // Example: pins at 2000 and 1000 and an unpinned row (0) sort as 2000, 1000, then the
        // unpinned row. Rows with equal pin time, including all unpinned ones, are ordered by last
        // message date, newest first.
        Collections.sort(mDatas, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                long topA = topTime(a);
                long topB = topTime(b);
                if (topA != topB) {
                    return Long.compare(topB, topA);
                }
                return Long.compare(b.getLastMsgDate(), a.getLastMsgDate());
            }
        });
    }

    private static boolean isTop(Conversation conv) {
        // Any non-empty extra counts as pinned; a null or empty extra does not.
        return !TextUtils.isEmpty(conv.getExtra());
    }

    /** Pin time of a pinned conversation; 0 when unpinned. An extra that is no time still counts as pinned. */
    private static long topTime(Conversation conv) {
        if (!isTop(conv)) {
            return 0;
        }
        try {
            return Long.parseLong(conv.getExtra());
        } catch (NumberFormatException e) {
            // Returning 1 keeps such a conversation above unpinned ones (0) but below any real pin
            // time.
            return 1;
        }
    }

    /**
     * Pinned rows are kept at the front, so this count is also the index just below them.
     */
    private int topCount() {
        int count = 0;
        for (Conversation c : mDatas) {
            if (isTop(c)) {
                count++;
            }
        }
        return count;
    }

    private static String key(Conversation conv) {
        // Type and target id joined by a colon identify a conversation across different objects.
        return conv.getType() + ":" + conv.getTargetId();
    }

    private int indexOf(Conversation conv) {
        for (int i = 0; i < mDatas.size(); i++) {
            Conversation c = mDatas.get(i);
            // Identity is checked first, then the key, so equal conversations loaded as separate
            // objects still match.
            if (c == conv || key(c).equals(key(conv))) {
                return i;
            }
        }
        return -1;
    }

    private void remove(Conversation conv) {
        int index = indexOf(conv);
        if (index >= 0) {
            // Only the first match is removed.
            mDatas.remove(index);
        }
    }

    /**
     * Holds the five row views, looked up once per inflated row.
     */
    static class ConversationHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvTop;
        TextView tvContent;
        TextView tvTime;
        TextView tvUnread;

        ConversationHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.im_conv_name_tv);
            tvTop = itemView.findViewById(R.id.im_conv_top_tv);
            tvContent = itemView.findViewById(R.id.im_conv_content_tv);
            tvTime = itemView.findViewById(R.id.im_conv_time_tv);
            tvUnread = itemView.findViewById(R.id.im_conv_unread_tv);
        }
    }
}
