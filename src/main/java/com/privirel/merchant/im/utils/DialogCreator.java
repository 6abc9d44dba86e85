package com.privirel.merchant.im.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.privirel.merchant.R;

public class DialogCreator {

    /**
     * "Logged in elsewhere" dialog. Both buttons go to listener: R.id.jmui_cancel_btn (退出) and
     * R.id.jmui_commit_btn (重新登录).
     */
    public static Dialog createLogoutStatusDialog(Context context, String title, View.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.jmui_dialog_logout, null);
        ((TextView) view.findViewById(R.id.jmui_logout_title_tv)).setText(title);
        view.findViewById(R.id.jmui_cancel_btn).setOnClickListener(listener);
        view.findViewById(R.id.jmui_commit_btn).setOnClickListener(listener);
        return createDialog(context, view);
    }

    /**
     * Long-press menu of a conversation: R.id.jmui_top_conv_ll toggles the pin ("置顶" when isTop, i.e. not pinned
     * yet, else "取消置顶"), R.id.jmui_delete_conv_ll deletes. Both go to listener.
     */
    public static Dialog createDelConversationDialog(Context context, View.OnClickListener listener, boolean isTop) {
        View view = LayoutInflater.from(context).inflate(R.layout.jmui_dialog_del_conv, null);
        ((TextView) view.findViewById(R.id.jmui_top_conv_tv)).setText(isTop ? "置顶" : "取消置顶");
        view.findViewById(R.id.jmui_top_conv_ll).setOnClickListener(listener);
        view.findViewById(R.id.jmui_delete_conv_ll).setOnClickListener(listener);
        Dialog dialog = createDialog(context, view);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private static Dialog createDialog(Context context, View view) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return dialog;
    }
}
