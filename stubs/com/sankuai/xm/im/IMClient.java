package com.sankuai.xm.im;

import com.sankuai.xm.base.lifecycle.LifecycleManager;
import com.sankuai.xm.im.connection.ConnectionStatus;
import com.sankuai.xm.im.message.bean.ImMessageBody;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.SessionEntry;
import com.sankuai.xm.im.vcard.VCardKey;
import com.sankuai.xm.im.vcard.entity.VCardEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IM SDK client and its long connection to the IM server (no server here):
 * connecting succeeds for any uid with a token, sessions, messages and contact cards are kept in
 * memory, and messages that arrive (onReceiveMessages, what the long connection hands over) or
 * are sent land in their session and are announced to the registered listeners.
 */
public class IMClient {

    private static final IMClient INSTANCE = new IMClient();

    private final Set<Short> appIds = new HashSet<>();
    private boolean enabled;
    private String swimlane;
    private String pushToken;
    private volatile long uid;
    private volatile String token;
    private volatile ConnectionStatus status = ConnectionStatus.DISCONNECTED;

    private final List<ConnectListener> connectListeners = new CopyOnWriteArrayList<>();
    private final Map<Short, List<SessionChangeListener>> sessionListeners = new HashMap<>();
    /** session key -> session, newest message of each chat */
    private final Map<String, SessionEntry> sessions = new LinkedHashMap<>();
    /** session key -> messages in arrival order */
    private final Map<String, List<ImMessageBody>> messages = new HashMap<>();
    private final Map<Long, VCardEntity> vCards = new HashMap<>();

    public static IMClient getInstance() {
        return INSTANCE;
    }

    public void setAppIds(Set<Short> ids) {
        synchronized (appIds) {
            appIds.clear();
            if (ids != null) {
                appIds.addAll(ids);
            }
        }
    }

    public Set<Short> getAppIds() {
        synchronized (appIds) {
            return new HashSet<>(appIds);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSwimlane(String swimlane) {
        this.swimlane = swimlane;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void registerConnectionCallback(ConnectListener listener) {
        if (listener != null) {
            connectListeners.add(listener);
        }
    }

    public void unregisterConnectionCallback(ConnectListener listener) {
        connectListeners.remove(listener);
    }

    public void registerSessionCallback(short appId, SessionChangeListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (sessionListeners) {
            List<SessionChangeListener> list = sessionListeners.get(appId);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                sessionListeners.put(appId, list);
            }
            list.add(listener);
        }
    }

    public void unregisterSessionCallback(short appId, SessionChangeListener listener) {
        synchronized (sessionListeners) {
            List<SessionChangeListener> list = sessionListeners.get(appId);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    /**
     * Logs in to the IM server. Without a uid or token the server refuses (auth failure).
     */
    public void connect(long uid, String token) {
        setStatus(ConnectionStatus.CONNECTING);
        if (uid <= 0 || token == null || token.isEmpty()) {
            setStatus(ConnectionStatus.AUTH_FAILURE);
            for (ConnectListener listener : connectListeners) {
                listener.onAuthError(401);
            }
            return;
        }
        if (this.uid != uid) {
            clearData();
        }
        this.uid = uid;
        this.token = token;
        LifecycleManager.getInstance().setCurrent(String.valueOf(uid));
        setStatus(ConnectionStatus.CONNECTED);
        for (ConnectListener listener : connectListeners) {
            listener.onConnected(uid, token, "", "");
        }
    }

    public void logout() {
        if (status == ConnectionStatus.LOGOFF) {
            return;
        }
        uid = 0;
        token = null;
        clearData();
        LifecycleManager.getInstance().setCurrent("");
        setStatus(ConnectionStatus.LOGOFF);
        for (ConnectListener listener : connectListeners) {
            listener.onLogoff(false);
        }
    }

    public boolean isConnected() {
        return status == ConnectionStatus.CONNECTED;
    }

    public ConnectionStatus getConnectionStatus() {
        return status;
    }

    public long getUid() {
        return uid;
    }

    public LoginClient getLoginClient() {
        return enabled ? loginClient : null;
    }

    private final LoginClient loginClient = new LoginClient() {
        @Override
        public boolean isLoggedIn() {
            return isConnected();
        }
    };

    public void getAllSessions(ResultCallback<List<SessionEntry>> callback) {
        List<SessionEntry> result;
        synchronized (sessions) {
            result = new ArrayList<>(sessions.values());
        }
        Collections.sort(result, new Comparator<SessionEntry>() {
            @Override
            public int compare(SessionEntry a, SessionEntry b) {
                return Long.compare(b.getMessage().getSts(), a.getMessage().getSts());
            }
        });
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public List<ImMessageBody> getMessages(SessionId sessionId) {
        synchronized (sessions) {
            List<ImMessageBody> list = messages.get(sessionId.getChatKey());
            return list == null ? new ArrayList<ImMessageBody>() : new ArrayList<>(list);
        }
    }

    /**
     * Marks a session read: its unread count goes back to 0.
     */
    public void clearUnread(SessionId sessionId) {
        SessionEntry changed = null;
        synchronized (sessions) {
            SessionEntry entry = sessions.get(sessionId.getChatKey());
            if (entry != null && entry.getUnRead() > 0) {
                changed = new SessionEntry(entry.getMessage(), entry.getSessionType(), 0);
                sessions.put(sessionId.getChatKey(), changed);
            }
        }
        if (changed != null) {
            notifySessionChanged(changed);
        }
    }

    /**
     * Deletes one message of a session (by its uuid); the session then shows its newest remaining message,
     * or goes away with the last one. Answers whether a message was deleted.
     */
    public boolean deleteMessage(SessionId sessionId, String msgUuid) {
        String key = sessionId.getChatKey();
        SessionEntry changed = null;
        SessionEntry deleted = null;
        synchronized (sessions) {
            List<ImMessageBody> list = messages.get(key);
            ImMessageBody found = null;
            if (list != null) {
                for (ImMessageBody message : list) {
                    if (message.getMsgUuid().equals(msgUuid)) {
                        found = message;
                        break;
                    }
                }
            }
            if (found == null) {
                return false;
            }
            list.remove(found);
            SessionEntry old = sessions.get(key);
            if (list.isEmpty()) {
                messages.remove(key);
                deleted = sessions.remove(key);
            } else if (old != null && old.getMessage() == found) {
                ImMessageBody newest = list.get(0);
                for (ImMessageBody message : list) {
                    if (message.getSts() >= newest.getSts()) {
                        newest = message;
                    }
                }
                changed = new SessionEntry(newest, old.getSessionType(), old.getUnRead());
                sessions.put(key, changed);
            }
        }
        if (changed != null) {
            notifySessionChanged(changed);
        }
        if (deleted != null) {
            notifySessionsDeleted(deleted);
        }
        return true;
    }

    /**
     * Sends a message from the logged-in user; the server echo puts it into its session at once.
     */
    public int sendMessage(ImMessageBody message) {
        if (!isConnected()) {
            return -1;
        }
        message.setFromUid(uid);
        if (message.getMsgUuid().isEmpty()) {
            message.setMsgUuid(java.util.UUID.randomUUID().toString());
        }
        if (message.getSts() == 0) {
            message.setSts(System.currentTimeMillis());
        }
        notifySessionChanged(store(message, false));
        return 0;
    }

    /**
     * What the long connection hands over when the server pushes messages to this user.
     */
    public void onReceiveMessages(List<ImMessageBody> received) {
        if (received == null || !isConnected()) {
            return;
        }
        List<SessionEntry> changed = new ArrayList<>();
        for (ImMessageBody message : received) {
            if (message.getMsgUuid().isEmpty()) {
                message.setMsgUuid(java.util.UUID.randomUUID().toString());
            }
            SessionEntry entry = store(message, message.getFromUid() != uid);
            changed.remove(entry);
            changed.add(entry);
            if (message.getFromUid() > 0 && message.getFromName() != null && !message.getFromName().isEmpty()) {
                VCardEntity card = new VCardEntity();
                card.uid = message.getFromUid();
                card.name = message.getFromName();
                card.type = 1;
                synchronized (vCards) {
                    vCards.put(card.uid, card);
                }
            }
        }
        notifySessionsChanged(changed);
    }

    /**
     * The SDK's handler for system time and time zone changes. This stand-in keeps no server
     * time offset to correct, so it has none.
     */
    public TimeChangeHandler getTimeChangeHandler() {
        return null;
    }

    public VCardEntity queryVCard(VCardKey host) {
        synchronized (vCards) {
            return host == null ? null : vCards.get(host.getUid());
        }
    }

    private SessionEntry store(ImMessageBody message, boolean unread) {
        String key = SessionId.obtain(message).getChatKey();
        synchronized (sessions) {
            List<ImMessageBody> list = messages.get(key);
            if (list == null) {
                list = new ArrayList<>();
                messages.put(key, list);
            }
            list.add(message);
            SessionEntry old = sessions.get(key);
            int count = (old == null ? 0 : old.getUnRead()) + (unread ? 1 : 0);
            ImMessageBody newest = old != null && old.getMessage().getSts() > message.getSts() ? old.getMessage() : message;
            SessionEntry entry = new SessionEntry(newest, message.getCategory(), count);
            sessions.remove(key);
            sessions.put(key, entry);
            return entry;
        }
    }

    private void clearData() {
        synchronized (sessions) {
            sessions.clear();
            messages.clear();
        }
        synchronized (vCards) {
            vCards.clear();
        }
    }

    private void notifySessionChanged(SessionEntry entry) {
        List<SessionEntry> list = new ArrayList<>();
        list.add(entry);
        notifySessionsChanged(list);
    }

    private void notifySessionsChanged(List<SessionEntry> changed) {
        if (changed.isEmpty()) {
            return;
        }
        // Session listeners are registered per app id (the app the chat belongs to).
        Map<Short, List<SessionEntry>> byApp = new HashMap<>();
        for (SessionEntry entry : changed) {
            short appId = entry.getMessage().getPeerAppId();
            List<SessionEntry> list = byApp.get(appId);
            if (list == null) {
                list = new ArrayList<>();
                byApp.put(appId, list);
            }
            list.add(entry);
        }
        for (Map.Entry<Short, List<SessionEntry>> e : byApp.entrySet()) {
            List<SessionChangeListener> listeners;
            synchronized (sessionListeners) {
                List<SessionChangeListener> found = sessionListeners.get(e.getKey());
                listeners = found == null ? Collections.<SessionChangeListener>emptyList() : new ArrayList<>(found);
            }
            for (SessionChangeListener listener : listeners) {
                listener.onSessionChanged(new ArrayList<>(e.getValue()));
            }
        }
    }

    private void notifySessionsDeleted(SessionEntry entry) {
        List<SessionChangeListener> listeners;
        synchronized (sessionListeners) {
            List<SessionChangeListener> found = sessionListeners.get(entry.getMessage().getPeerAppId());
            listeners = found == null ? Collections.<SessionChangeListener>emptyList() : new ArrayList<>(found);
        }
        for (SessionChangeListener listener : listeners) {
            List<SessionEntry> list = new ArrayList<>();
            list.add(entry);
            listener.onSessionDeleted(list);
        }
    }

    private void setStatus(ConnectionStatus newStatus) {
        status = newStatus;
        for (ConnectListener listener : connectListeners) {
            listener.onStatusChanged(newStatus);
        }
    }

    public interface LoginClient {
        boolean isLoggedIn();
    }

    public interface ResultCallback<T> {
        void onResult(T result);
    }

    public interface ConnectListener {
        void onConnected(long uid, String xmToken, String alToken, String businessInfo);

        void onLogoff(boolean kickError);

        void onStatusChanged(ConnectionStatus status);

        void onKickedOut(long uid, int reason);

        void onAuthError(int resCode);
    }

    public interface TimeChangeHandler {
        void onTimeChanged();
    }

    public interface SessionChangeListener {
        void onSessionChanged(List<SessionEntry> sessions);

        void onSessionDeleted(List<SessionEntry> sessions);
    }
}
