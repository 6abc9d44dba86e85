/*
 * Stand-in for the JMessage IM server (used by the cn.jpush.im stand-ins), written for this project. The real
 * server can't be had, so its work is done in-process and in memory: users (registered on first login with their
 * password), one conversation list per user, delivery of a sent message into the peer's conversation (as offline
 * messages when the peer is not the logged-in user), and event delivery by reflection to the public
 * onEvent(X) / onEventMainThread(X) methods of the registered receivers.
 */
package cn.jpush.im.android.api.model;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.api.BasicCallback;

public final class LocalImServer {

    private static final String TAG = "LocalImServer";

    /** Result codes of this stand-in (0 = success). */
    public static final int ERR_NOT_LOGGED_IN = 871300;
    public static final int ERR_INVALID_PARAM = 871301;
    public static final int ERR_NO_AVATAR = 871311;
    public static final int ERR_WRONG_PASSWORD = 801004;

    static final Object LOCK = new Object();

    private static String appKey = "";
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, UserInfo> users = new HashMap<>();
    private static final Map<String, List<Conversation>> conversations = new HashMap<>();
    private static final Map<String, List<Message>> offline = new HashMap<>();
    private static UserInfo myInfo;
    private static int lastMessageId;
    private static final List<Object> receivers = new CopyOnWriteArrayList<>();
    private static Handler mainHandler;

    private LocalImServer() {
    }

    public static void setAppKey(String key) {
        synchronized (LOCK) {
            appKey = key == null ? "" : key;
        }
    }

    /** Checks the password (registering an unknown user with it); 0 on success, else an error code. */
    public static int login(String userName, String password) {
        if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
            return ERR_INVALID_PARAM;
        }
        synchronized (LOCK) {
            String known = passwords.get(userName);
            if (known == null) {
                passwords.put(userName, password);
            } else if (!known.equals(password)) {
                return ERR_WRONG_PASSWORD;
            }
            myInfo = user(userName);
            return 0;
        }
    }

    /** Posts one OfflineMessageEvent per conversation that got messages while its owner was logged out. */
    public static void postOfflineMessages() {
        Map<Conversation, List<Message>> byConversation = new LinkedHashMap<>();
        synchronized (LOCK) {
            if (myInfo == null) {
                return;
            }
            List<Message> pending = offline.remove(myInfo.getUserName());
            if (pending == null) {
                return;
            }
            for (Message message : pending) {
                List<Message> list = byConversation.get(message.getConversation());
                if (list == null) {
                    list = new ArrayList<>();
                    byConversation.put(message.getConversation(), list);
                }
                list.add(message);
            }
        }
        for (Map.Entry<Conversation, List<Message>> entry : byConversation.entrySet()) {
            post(new OfflineMessageEvent(entry.getKey(), entry.getValue()));
        }
    }

    /** Ends the session; returns the user that was logged in, or null. */
    public static UserInfo logout() {
        synchronized (LOCK) {
            UserInfo old = myInfo;
            myInfo = null;
            return old;
        }
    }

    public static UserInfo getMyInfo() {
        synchronized (LOCK) {
            return myInfo;
        }
    }

    /** The logged-in user's conversations, latest message first (a new list); null when nobody is logged in. */
    public static List<Conversation> getConversationList() {
        synchronized (LOCK) {
            if (myInfo == null) {
                return null;
            }
            List<Conversation> list = new ArrayList<>(conversationsOf(myInfo.getUserName()));
            Collections.sort(list, new Comparator<Conversation>() {
                @Override
                public int compare(Conversation a, Conversation b) {
                    return Long.compare(b.getLastMsgDate(), a.getLastMsgDate());
                }
            });
            return list;
        }
    }

    public static Conversation findSingle(String userName, String key) {
        synchronized (LOCK) {
            if (myInfo == null || userName == null) {
                return null;
            }
            return findSingle(myInfo.getUserName(), userName, key);
        }
    }

    public static Conversation createSingle(String userName, String key) {
        if (userName == null || userName.isEmpty()) {
            return null;
        }
        synchronized (LOCK) {
            if (myInfo == null) {
                return null;
            }
            return singleOf(myInfo.getUserName(), userName, key);
        }
    }

    public static boolean deleteSingle(String userName) {
        synchronized (LOCK) {
            if (myInfo == null) {
                return false;
            }
            Conversation conv = findSingle(myInfo.getUserName(), userName, null);
            return conv != null && conversationsOf(myInfo.getUserName()).remove(conv);
        }
    }

    public static boolean deleteGroup(long groupId) {
        synchronized (LOCK) {
            if (myInfo == null) {
                return false;
            }
            Iterator<Conversation> it = conversationsOf(myInfo.getUserName()).iterator();
            while (it.hasNext()) {
                Conversation conv = it.next();
                if (conv.getType() == ConversationType.group && ((GroupInfo) conv.getTargetInfo()).getGroupID() == groupId) {
                    it.remove();
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Stores a message from the logged-in user in its conversation and delivers a copy into the peer's
     * conversation with the sender (unread, and queued as offline message for the peer's next login).
     * The message's send-complete callback gets the result on the main thread.
     */
    public static void send(final Message message) {
        final int code;
        synchronized (LOCK) {
            Conversation conv = message.getConversation();
            if (myInfo == null || !conv.getOwner().equals(myInfo.getUserName())) {
                code = ERR_NOT_LOGGED_IN;
            } else if (!conversationsOf(conv.getOwner()).contains(conv) || conv.getType() != ConversationType.single) {
                // Deleted conversations and group chats (no members in-process) cannot take messages.
                code = ERR_INVALID_PARAM;
            } else {
                message.setCreateTime(System.currentTimeMillis());
                conv.append(message, false);
                String peer = conv.getTargetId();
                if (!peer.equals(conv.getOwner())) {
                    Conversation peerConv = singleOf(peer, conv.getOwner(), appKey);
                    Message copy = new Message(++lastMessageId, peerConv, myInfo, MessageDirect.receive,
                            message.getContent(), message.getCreateTime());
                    peerConv.append(copy, true);
                    List<Message> pending = offline.get(peer);
                    if (pending == null) {
                        pending = new ArrayList<>();
                        offline.put(peer, pending);
                    }
                    pending.add(copy);
                }
                code = 0;
            }
        }
        final BasicCallback callback = message.getOnSendComplete();
        if (callback != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(code, code == 0 ? "Success" : "发送失败");
                }
            });
        }
    }

    /** A message from fromUser arriving for the logged-in user; returns it (the caller posts the MessageEvent). */
    public static Message receive(String fromUser, MessageContent content) {
        if (fromUser == null || fromUser.isEmpty()) {
            throw new IllegalArgumentException("fromUser is empty");
        }
        synchronized (LOCK) {
            if (myInfo == null) {
                throw new IllegalStateException("no IM user is logged in");
            }
            Conversation conv = singleOf(myInfo.getUserName(), fromUser, appKey);
            Message message = new Message(++lastMessageId, conv, user(fromUser), MessageDirect.receive, content,
                    System.currentTimeMillis());
            conv.append(message, true);
            return message;
        }
    }

    static int nextMessageId() {
        synchronized (LOCK) {
            return ++lastMessageId;
        }
    }

    public static void register(Object receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static void unregister(Object receiver) {
        receivers.remove(receiver);
    }

    /**
     * Calls every registered receiver's public onEvent(X) on the posting thread and its public onEventMainThread(X)
     * on the main thread, X being the event's class or a supertype of it.
     */
    public static void post(final Object event) {
        for (final Object receiver : receivers) {
            for (final Method method : receiver.getClass().getMethods()) {
                Class<?>[] params = method.getParameterTypes();
                if (params.length != 1 || !params[0].isInstance(event)) {
                    continue;
                }
                if ("onEvent".equals(method.getName())) {
                    invoke(receiver, method, event);
                } else if ("onEventMainThread".equals(method.getName())) {
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (receivers.contains(receiver)) {
                                invoke(receiver, method, event);
                            }
                        }
                    });
                }
            }
        }
    }

    /** Runs now when already on the main thread, else posts to it. */
    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        synchronized (LOCK) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }

    private static void invoke(Object receiver, Method method, Object event) {
        try {
            method.invoke(receiver, event);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "cannot call " + method, e);
        } catch (InvocationTargetException e) {
            Log.e(TAG, method + " threw", e.getCause());
        }
    }

    /** Called under LOCK. */
    private static UserInfo user(String userName) {
        UserInfo info = users.get(userName);
        if (info == null) {
            info = new UserInfo(userName, appKey);
            users.put(userName, info);
        }
        return info;
    }

    /** Called under LOCK. */
    private static List<Conversation> conversationsOf(String owner) {
        List<Conversation> list = conversations.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(owner, list);
        }
        return list;
    }

    /** Called under LOCK. */
    private static Conversation findSingle(String owner, String userName, String key) {
        for (Conversation conv : conversationsOf(owner)) {
            if (conv.getType() == ConversationType.single && conv.getTargetId().equals(userName)
                    && (key == null || key.isEmpty() || key.equals(((UserInfo) conv.getTargetInfo()).getAppKey()))) {
                return conv;
            }
        }
        return null;
    }

    /** Called under LOCK: owner's single conversation with userName, created when absent. */
    private static Conversation singleOf(String owner, String userName, String key) {
        Conversation conv = findSingle(owner, userName, key);
        if (conv == null) {
            conv = new Conversation(owner, ConversationType.single, userName, user(userName));
            conversationsOf(owner).add(conv);
        }
        return conv;
    }
}
