package app.chat.list;

import android.content.Context;

import app.account.Account;
import app.account.AccountImpl;
import app.chat.filter.MessageFilterConfig;
import app.chat.registry.MessageListenerRegistry;
import app.chat.store.ChatInfoTable;
import app.message.FollowedPodcastNotice;
import app.task.TaskSet;
import app.util3.Logger;
import app.util3.OfflineEvent;
import app.util3.PreferenceHelper;

import groupchat.GroupApplyMessage;
import groupchat.GroupApplyMessageManager;
import groupchat.GroupChatEntry;
import groupchat.GroupChatItem;
import groupchat.GroupChatSession;
import groupchat.GroupManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话列表管理
 */
public class ChatListManager extends TaskSet
        implements MemberInfoManager.MemberChangeListener, GroupManager.GroupManagerListener, GroupApplyMessageManager.GroupApplyMessageListener, MessageListenerRegistry.Listener {

    //置顶聊天列表
    private final ArrayList topItems = new ArrayList();
    //非置顶聊天列表
    private final ArrayList normalItems = new ArrayList();
    //聊天会话
    private final ArrayList sessions = new ArrayList();
    //站点最大消息id
    private long maxMessageId;
    //消息未读数量
    private int totalUnread;
    private Context context;
    private MemberInfoManager chatListener;
    private ChatItem groupApplyItem = null;
    private GroupManager groupManager;
    private long lastSessionId = 0;
    //消息sessions
    private Map sessionMap = new HashMap();

    private ChatListOption option;

    private static volatile ChatListManager instance;

    private boolean loaded = true;
    private boolean dirty = false;

    private boolean showPodcast = false;

    private ArrayList topChatIds = new ArrayList();
    private boolean groupApplyEnabled = false;

    private ChatListManager() {
    }

    private void sortAll() {
        ensureNoticeEntry();
        Collections.sort(normalItems);
        Collections.sort(topItems);
        refreshLists();
    }

    /**
     * 新建或更新相关会话item
     */
    private ChatItem updateOrAddItem(ChatMessage message, boolean save) {
        ChatItem item = findItem(message);
        if (item == null) {
            switch (message.getChatType()) {
                case kSingleChat:
                    item = new SingleChatRemoteMessage(context, message);
                    if (isTopChat(item.getChatId())) {
                        item.setTop(true);
                    }
                    break;
                case kGroupChat:
                    item = new GroupChatEntry(context, message);
                    if (groupApplyEnabled && GroupManager.getInstance().getGroup(item.getChatId()).isTop()) {
                        item.setTop(true);
                    }
                    break;
                case kGroupControl:
                case kDirectBroadcastGroup:
                    break;
                case kClassRoomGroup:
                    break;
                case kStuChat:
                    break;
                default:
                    Logger.debug("unhandled message when update chat info: " + message.getChatType());
                    break;
            }

            if (item != null) {
                if (item.isTop()) {
                    topItems.add(item);
                } else {
                    normalItems.add(item);
                }
            }
        } else if (message.getCreateTime() >= item.getLastTime() || message.getServerMsgId() > item.getSortIndex()) {
            item.updateFrom(context, message);
        }

        //排列会话列表、通知回调、更新数据库
        if (save && item != null) {
            item.saveToDb(context);
            sortAll();
        }
        return item;
    }

    private void addItem(ChatItem item) {
        if (item.isTop() || isTopChat(item.getChatId())) {
            topItems.add(item);
        } else {
            normalItems.add(item);
        }
    }

    private ChatHistoryLoader getOrCreateSession(Message2 chatInfo, boolean freeOnDestroy) {
        ChatHistoryLoader session = findSession(chatInfo);
        if (session == null) {
            switch (chatInfo.getChatType()) {
                case kSingleChat:
                    session = new SingleChatLocalMessage(context, chatInfo.getChatId(), null, freeOnDestroy);
                    break;
                case kGroupChat:
                    session = new GroupChatSession(context, chatInfo.getChatId(), null, freeOnDestroy);
                    break;
                default:
                    break;
            }

            if (session != null) {
                sessions.add(session);
            }
        }
        return session;
    }

    /**
     * 刷新会话列表
     */
    private void refreshLists() {
        ensureGroupApplyEntry();
        sortTopItems();
        ensurePodcastEntry();
        updateUnreadCount();
        dispatchAll();
    }

    private void ensureGroupApplyEntry() {
        if (groupApplyItem == null) {
            ArrayList<GroupApplyMessage> messages = GroupApplyMessageManager.getInstance().getMessages();
            if (messages.size() > 0) {
                GroupApplyMessage message = messages.get(0);
                groupApplyItem = new GroupChatItem(message);
            }
        } else {
            topItems.remove(groupApplyItem);
        }
        if (groupApplyItem != null) {
            topItems.add(0, groupApplyItem);
        }
    }

    private void ensurePodcastEntry() {
        ChatItem podcastEntry = null;
        for (Object o : normalItems) {
            ChatItem item = (ChatItem) o;
            if (item.getChatType() == ChatType.kNotice && item.getStatus() == MessageType.kFollowedPodcastMessage) {
                podcastEntry = item;
                normalItems.remove(item);
                break;
            }
        }
        if (podcastEntry == null) {
            for (Object o : topItems) {
                ChatItem item = (ChatItem) o;
                if (item.getChatType() == ChatType.kNotice && item.getStatus() == MessageType.kFollowedPodcastMessage) {
                    podcastEntry = item;
                    topItems.remove(item);
                    break;
                }
            }
        }
        if (podcastEntry == null) {
            podcastEntry = new FollowedPodcastNotice(context);
        }
        if (showPodcast) {
            topItems.add(0, podcastEntry);
        }
    }

    private void ensureNoticeEntry() {
        ChatItem noticeItem = null;
        for (Object o : normalItems) {
            ChatItem item = (ChatItem) o;
            if (item.getChatType() == ChatType.kNotice && isNoticeType(item.getStatus())) {
                noticeItem = item;
            }
        }
        ChatMessage notice = MessageFilterConfig.getInstance().getNoticeMessage();
        if (notice == null) {
            return;
        }
        if (noticeItem == null) {
            FollowedPodcastNotice followedPodcastNotice = new FollowedPodcastNotice(context, notice);
            normalItems.add(followedPodcastNotice);
        } else {
            noticeItem.updateFrom(context, notice);
        }
    }

    private void sortTopItems() {
        ArrayList topList = new ArrayList();

        for (Object o : topItems) {
            ChatItem item = (ChatItem) o;
            if (isTopChat(item.getChatId())) {
                topList.add(item);
            }
        }

        Collections.sort(topList);
        Collections.reverse(topList);

        for (Object o : topList) {
            ChatItem item = (ChatItem) o;
            topItems.remove(item);
            topItems.add(0, item);
        }
    }

    public static ChatListManager getInstance() {
        if (instance == null) {
            synchronized (ChatListManager.class) {
                if (instance == null) {
                    instance = new ChatListManager();
                }
            }
        }
        return instance;
    }

    /**
     * 从数据库读取会话列表
     */
    private void loadFromCache() {
        normalItems.clear();
        topItems.clear();

        maxMessageId = new PreferenceHelper(context).getPreferences().getLong("max_message_id_" + AccountImpl.getInstance().getUserId(), 0);

        ArrayList list = ChatInfoTable.queryChatInfo(context, 200);
        for (Object o : list) {
            addItem((ChatItem) o);
        }
        refreshLists();
    }

    /**
     * 更新聊天未读消息数量
     */
    private void updateUnreadCount() {
        int unreadCount = 0;
        for (Object o : normalItems) {
            ChatItem item = (ChatItem) o;
            unreadCount += item.getUnreadCount();
        }
        for (Object o : topItems) {
            ChatItem item = (ChatItem) o;
            unreadCount += item.getUnreadCount();
        }
        if (totalUnread != unreadCount) {
            totalUnread = unreadCount;
            OfflineEvent event = new OfflineEvent(ChatEventType.kTotalUnreadMsgCountUpdate);
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        }
    }

    public void setGroupApplyEnabled(boolean groupApplyEnabled) {
        this.groupApplyEnabled = groupApplyEnabled;
    }

    public void addTopChatIds(List topChatIds) {
        this.topChatIds.addAll(topChatIds);
    }

    @Override
    public void onChanged() {
        dispatchAll();
    }

    @Override
    public void onGroupsUpdated() {
        dispatchAll();
    }

    public ChatHistoryLoader findSession(Message2 chat) {
        for (Object o : sessions) {
            ChatHistoryLoader session = (ChatHistoryLoader) o;
            if (ChatKeyUtil.isSameChat(chat, session)) {
                return session;
            }
        }
        return null;
    }

    public ChatItem findItem(Message2 chat) {
        for (Object o : normalItems) {
            ChatItem item = (ChatItem) o;
            if (ChatKeyUtil.isSameChat(chat, item)) {
                return item;
            }
        }
        for (Object o : topItems) {
            ChatItem item = (ChatItem) o;
            if (ChatKeyUtil.isSameChat(chat, item)) {
                return item;
            }
        }
        return null;
    }

    public ChatHistoryLoader getSession(ChatItem item, boolean toCache) {
        return getOrCreateSession(item, toCache);
    }

    public static class ChatListOption {
    }

    @Override
    public void onNewMessage(ChatMessage message) {
        // Notice-type messages go to the filter's notice entry instead of a chat of their own.
        if (MessageFilterConfig.getInstance().onNewMessage(message)) {
            sortAll();
            return;
        }
        updateOrAddItem(message, true);
    }

    public void init(Context context, Account account, ChatListOption option, MessageFilterConfig.MessageFilter filter) {
        if (option == null) {
            throw new NullPointerException("option should not be null");
        }
        this.context = context;
        this.option = option;
        MessageFilterConfig.getInstance().init(account, filter);
        loadFromCache();
        chatListener = MemberInfoManager.getInstance();
        groupManager = GroupManager.getInstance();
        chatListener.addListener(this);
        groupManager.addListener(this);
        MessageListenerRegistry.register(this, this);
        GroupApplyMessageManager.getInstance().addListener(this);
    }

    public boolean isNoticeType(MessageType type) {
        return MessageFilterConfig.getInstance().isNoticeType(type);
    }

    public boolean isTopChat(long chatId) {
        return topChatIds.contains(chatId);
    }

    public ChatItem getItem(int position) {
        if (position < topItems.size()) {
            return (ChatItem) topItems.get(position);
        } else {
            return (ChatItem) normalItems.get(position - topItems.size());
        }
    }

    public int size() {
        return normalItems.size() + topItems.size();
    }
}
