/*
 * Drives the merchant's message tab on MainActivity and ChatActivity through JMessageClient: a
 * test injects buyer text messages, then checks the conversation rows, opens a chat and replies,
 * leaves a draft, pins and deletes conversations, and cuts the network. messageTab and row are the
 * lookups both tests share; row lays the list out before reading a child, because children exist
 * only after a layout pass. The item counts of 1 and 2 that the tests wait for hold only because
 * dropConversations runs after each test and deletes every conversation the client still holds.
 */
package com.privirel.merchant.im;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privirel.merchant.R;
import com.privirel.merchant.activities.MainActivity;
import com.privirel.merchant.activities.home.MessageFragment;
import com.privirel.merchant.im.activity.ChatActivity;
import com.privirel.merchant.printer.ShopTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The conversation list on Main's message tab and the chat with a buyer. */
public class ChatTest extends ShopTestBase {

    /**
     * Searches Main's attached fragments for the MessageFragment and returns its root view. The
     * tab must already be created, so callers idle after launching Main.
     */
    private View messageTab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MessageFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no message tab");
    }

    /**
     * getChildAt counts children in layout order, so it matches the adapter position only while
     * the list sits at its top, as it does here. An 800 px tall list is enough for the one or two
     * rows these tests use.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position);
    }

    @Test
    public void buyerMessageShowsInTheListAndTheChatAnswersIt() throws Exception {
        MainActivity main = loggedInMain();
        // Waits past the tab's 2 s reload, the one the second test's comment refers to, before any
        // message arrives.
        idle(2500);
        View tab = messageTab(main);
        RecyclerView list = tab.findViewById(R.id.conv_list_view);

        JMessageClient.receiveTextMessage("buyer9", "老板，还有苹果吗？");
        idle(100);
        // Exactly one row, because the previous test's conversations were deleted in
        // dropConversations.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("buyer9", text(row, R.id.im_conv_name_tv));
        assertEquals("老板，还有苹果吗？", text(row, R.id.im_conv_content_tv));
        // The unread badge counts the single received message, which is still unread because the
        // chat has not been opened yet.
        assertEquals("1", text(row, R.id.im_conv_unread_tv));

        // Tap: the chat with that buyer.
        row.performClick();
        // Takes the intent that the row click recorded and starts ChatActivity with it, so the
        // chat opens with whatever the row put into that intent.
        Intent open = shadowOf(main).getNextStartedActivity();
        ActivityController<ChatActivity> chat = launch(ChatActivity.class, open);
        assertEquals("buyer9", ((TextView) chat.get().findViewById(R.id.im_chat_title_tv)).getText().toString());
        RecyclerView messages = chat.get().findViewById(R.id.im_chat_list_rv);
        // The one message so far is the buyer's text.
        assertEquals(1, messages.getAdapter().getItemCount());
        EditText input = chat.get().findViewById(R.id.im_chat_input_et);
        input.setText("有的，马上发货");
        chat.get().findViewById(R.id.im_chat_send_btn).performClick();
        idle(100);
        // A send clears the input. The list then holds the buyer's message and the reply, at index
        // 1, sent from this side.
        assertEquals("", input.getText().toString());
        assertEquals(2, messages.getAdapter().getItemCount());
        Conversation conv = JMessageClient.getSingleConversation("buyer9", null);
        List<Message> all = conv.getAllMessage();
        assertEquals(MessageDirect.send, all.get(1).getDirect());
        // Opening the chat leaves the conversation with no unread messages.
        assertEquals(0, conv.getUnReadMsgCnt());

        // Leaving with unsent text keeps it as the row's draft.
        input.setText("稍等");
        // Text still in the input when the activity is destroyed becomes the row's content, shown
        // with the "[草稿] " prefix.
        chat.pause().stop().destroy();
        idle(100);
        assertEquals("[草稿] 稍等", text(row(list, 0), R.id.im_conv_content_tv));

        // Long-press: pin, then delete.
        row(list, 0).performLongClick();
        // The long-press menu's first label says whether the row is pinned: "置顶" before pinning
        // and "取消置顶" after.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("置顶", ((TextView) menu.findViewById(R.id.jmui_top_conv_tv)).getText().toString());
        menu.findViewById(R.id.jmui_top_conv_ll).performClick();
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.im_conv_top_tv).getVisibility());
        row(list, 0).performLongClick();
        menu = ShadowDialog.getLatestDialog();
        assertEquals("取消置顶", ((TextView) menu.findViewById(R.id.jmui_top_conv_tv)).getText().toString());
        menu.findViewById(R.id.jmui_delete_conv_ll).performClick();
        // Deleting the conversation removes the row and the client's conversation, and it shows
        // the empty-list placeholder.
        assertEquals(0, list.getAdapter().getItemCount());
        assertNull(JMessageClient.getSingleConversation("buyer9", null));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.null_conversation).getVisibility());
    }

    @Test
    public void pinnedConversationsStayOnTopAndNetworkLossShowsTheBar() throws Exception {
        MainActivity main = loggedInMain();
        idle(2500);
        View tab = messageTab(main);
        RecyclerView list = tab.findViewById(R.id.conv_list_view);
        JMessageClient.receiveTextMessage("buyerA", "第一条");
        // The pause gives buyerB's message a later timestamp than buyerA's. Unpinned rows are
        // newest first, so buyerB starts at row 0.
        Thread.sleep(5);
        JMessageClient.receiveTextMessage("buyerB", "第二条");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("buyerB", text(row(list, 0), R.id.im_conv_name_tv));

        // Pins buyerA, the older conversation at row 1, which then moves above buyerB.
        row(list, 1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.jmui_top_conv_ll).performClick();
        assertEquals("buyerA", text(row(list, 0), R.id.im_conv_name_tv));
        Thread.sleep(5);
        // A newer message for buyerB updates its content at row 1 but does not lift it above the
        // pinned row.
        JMessageClient.receiveTextMessage("buyerB", "第三条");
        waitFor(() -> "第三条".equals(text(row(list, 1), R.id.im_conv_content_tv)));
        assertEquals("buyerA", text(row(list, 0), R.id.im_conv_name_tv));
        // The reload 2 s after a refresh keeps that order.
        idle(2500);
        // Waits for the refresh spinner to stop, so that the reload has replaced the list before
        // the order is checked again.
        waitFor(() -> !((SwipeRefreshLayout) tab.findViewById(R.id.refreshlayout)).isRefreshing());
        assertEquals("buyerA", text(row(list, 0), R.id.im_conv_name_tv));
        assertEquals("buyerB", text(row(list, 1), R.id.im_conv_name_tv));

        View noNetwork = tab.findViewById(R.id.hasNet);
        // With no active network and a CONNECTIVITY_ACTION broadcast, the tab shows its hasNet
        // bar.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
    }

    /**
     * Deletes each conversation by target id, so every test starts from an empty conversation
     * list. The null check covers a client that has no list.
     */
    @After
    public void dropConversations() {
        List<Conversation> all = JMessageClient.getConversationList();
        if (all != null) {
            for (Conversation conv : all) {
                JMessageClient.deleteSingleConversation(conv.getTargetId());
            }
        }
    }
}
