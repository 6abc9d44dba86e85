/*
 * Lists chat conversations. Each row shows the user name, the latest message and its time
 * formatted by TimeFormat from lastMsgDate. The list and context are given at construction, and a
 * row tap reports its position to an optional listener.
 */
package com.privirel.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privirel.merchant.R;
import com.privirel.merchant.bean.MessageItemBean;
import com.privirel.merchant.im.utils.TimeFormat;

import java.util.ArrayList;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageListViewHolder> {

    /**
     * Backing list held by reference, so changes made to it show after the caller notifies the
     * adapter.
     */
    private ArrayList<MessageItemBean> data;
    private Context mContext;
    private OnItemClickListener listener;

    public MessageListAdapter(Context context, ArrayList<MessageItemBean> data) {
        this.mContext = context;
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public MessageListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the constructor's context and no parent view.
        View view = View.inflate(mContext, R.layout.item_message_list_layout, null);
        return new MessageListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageListViewHolder holder, int position) {
        MessageItemBean messageItemBean = data.get(position);
        holder.tvLastMessage.setText(messageItemBean.latestMessage);
        holder.tvUserName.setText(messageItemBean.userName);
        // A new TimeFormat is built for each bound row from that message's lastMsgDate.
        TimeFormat timeFormat = new TimeFormat(mContext, messageItemBean.lastMsgDate);
        holder.tvLastMessageData.setText(timeFormat.getDetailTime());
        //设置监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured at bind time; the listener looks up the item in its
                // own copy of the list.
                if (listener != null) listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class MessageListViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgUserAvatar;
        public TextView tvUserName;
        public TextView tvLastMessageData;
        public TextView tvLastMessage;

        public MessageListViewHolder(View itemView) {
            super(itemView);
            tvUserName = itemView.findViewById(R.id.tv_message_user_name);
            tvLastMessage = itemView.findViewById(R.id.tv_message_last);
            imgUserAvatar = itemView.findViewById(R.id.img_message_user_avatar);
            tvLastMessageData = itemView.findViewById(R.id.tv_message_last_msg_data);
        }
    }


}
