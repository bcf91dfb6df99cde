package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.alvevel.yueduying.app.AppServiceProvider;
import com.saas.phonics.leap.backend.BackendServer;
import com.saas.phonics.leap.backend.Chats;
import com.saas.phonics.leap.backend.Store;
import com.saas.phonics.leap.net.LocalBackend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.account.AccountImpl;
import app.chat.list.ChatHistoryLoader;
import app.chat.list.ChatItem;
import app.chat.list.ChatListManager;
import app.chat.list.ChatType;
import app.chat.list.MemberInfoManager;
import app.chat.list.SingleChatLocalMessage;
import app.chat.store.ChatDatabase;
import app.core.AppHolder;
import groupchat.GroupManager;

/**
 * The chat list as AppServiceProvider.getDataStore() sets it up, against the backend
 * replacement: chats load from the backend's history and from the SQLite store, sort with the
 * top chats first, count the notices the app's filter lets through; history pages; group data.
 * Each test signs in a new account and uses chats of its own (the chat singletons outlive a test).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatListTest {
    private static final int TEXT = 1, FOLLOW = 10008, COMMENT = 10011;
    private BackendServer backend;
    private Chats chats;
    private long me;
    private Context context;

    @Before
    public void signIn() {
        backend = LocalBackend.start();
        chats = backend.routes().chats;
        context = RuntimeEnvironment.getApplication();
        Store.Account account = backend.store().createAccount("86", "139" + (10000000 + System.nanoTime() % 89999999));
        me = account.uid;
        AccountImpl.getInstance().updateLogin(false, me, "", backend.store().openSession(account));
    }

    private static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static ChatItem chat(ChatType type, long id) throws Exception {
        return ChatItem.fromJson(new JSONObject().put("type", type.getCode()).put("id", id));
    }

    private static int indexOf(ChatListManager list, ChatType type, long id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.getItem(i).getChatType() == type && list.getItem(i).getChatId() == id) {
                return i;
            }
        }
        return -1;
    }

    private static int totalUnread(ChatListManager list) {
        int n = 0;
        for (int i = 0; i < list.size(); i++) {
            n += list.getItem(i).getUnreadCount();
        }
        return n;
    }

    @Test
    public void listLoadsSortsCountsFilteredNoticesAndComesBackFromTheStore() throws Exception {
        chats.send(2001, me, 0, TEXT, "welcome");
        chats.send(70002, me, 0, FOLLOW, "{\"content\":\"Tom follows you\"}");
        chats.send(70002, me, 0, COMMENT, "{\"commenttype\":1,\"content\":\"nice reading\"}");
        chats.send(70002, me, 0, COMMENT, "{\"commenttype\":9,\"content\":\"not for this app\"}");
        chats.send(me, 70002, 0, TEXT, "thanks Tom");

        ChatListManager list = AppHolder.getInstance().getDataStore();
        list.getSession(chat(ChatType.kSingleChat, 2001), true);
        list.getSession(chat(ChatType.kSingleChat, 70002), true);
        waitFor("both chats", () -> indexOf(list, ChatType.kSingleChat, 2001) >= 0
                && indexOf(list, ChatType.kSingleChat, 70002) >= 0 && indexOf(list, ChatType.kNotice, 70002) >= 0);

        // 2001 is one of the app's top chats: first, though its message is the oldest
        assertEquals(0, indexOf(list, ChatType.kSingleChat, 2001));
        assertTrue(list.getItem(0).isTop());
        assertTrue(indexOf(list, ChatType.kSingleChat, 70002) < indexOf(list, ChatType.kNotice, 70002));
        // the follow and the picture-book comment pass the filter; the other comment is dropped
        assertEquals(2, totalUnread(list));
        assertEquals("thanks Tom", list.getItem(indexOf(list, ChatType.kSingleChat, 70002)).toJson().getString("content"));

        // the next start reads the list back from the store
        ChatListManager again = new AppServiceProvider().getDataStore();
        assertEquals("welcome", again.getItem(indexOf(again, ChatType.kSingleChat, 2001)).toJson().getString("content"));
        assertEquals(0, indexOf(again, ChatType.kSingleChat, 2001));
    }

    @Test
    public void historyPagesFromTheBackendAndThenFromTheStore() throws Exception {
        for (int i = 0; i < 25; i++) {
            chats.send(i % 2 == 0 ? 70001 : me, i % 2 == 0 ? me : 70001, 0, TEXT, "m" + i);
        }
        ChatHistoryLoader session = AppHolder.getInstance().getDataStore().getSession(chat(ChatType.kSingleChat, 70001), true);
        waitFor("the newest page", () -> session.size() == 20);
        assertEquals("m5", session.getItem(0).getContent());
        session.loadMore();
        waitFor("the older page", () -> session.size() == 25);
        assertEquals("m0", session.getItem(0).getContent());
        assertEquals("m24", session.getItem(24).getContent());

        // a new loader pages the same chat from SQLite, 20 at a time, without the backend
        ChatHistoryLoader local = new SingleChatLocalMessage(context, 70001, null, true);
        assertEquals(20, local.size());
        local.loadMore();
        assertEquals(25, local.size());
        assertEquals("m0", local.getItem(0).getContent());
        assertTrue(local.getItem(1).isSent());
    }

    @Test
    public void groupChatLoadsItsProfileAndMembers() throws Exception {
        chats.groups.get(3001L).getAsJsonArray("members").add(me);
        chats.send(70002, 0, 3001, TEXT, "hello class");
        ChatListManager list = AppHolder.getInstance().getDataStore();
        list.getSession(chat(ChatType.kGroupChat, 3001), true);
        waitFor("the group chat", () -> indexOf(list, ChatType.kGroupChat, 3001) >= 0);
        ChatItem group = list.getItem(indexOf(list, ChatType.kGroupChat, 3001));
        group.getTitle(context);
        waitFor("the group profile", () -> "Phonics Class 1".equals(group.getTitle(context)));
        // the sender came with the history, the admin with the group's profile
        assertEquals("Tom", MemberInfoManager.getInstance().getMember(70002).getName());
        assertEquals("Teacher Lily", MemberInfoManager.getInstance().getMember(70001).getName());
        assertEquals(3001, GroupManager.getInstance().getGroup(3001).getGroupId());
    }

    @Test
    public void brokenRowsAreSkippedAndARefusedHistoryLeavesTheChatEmpty() throws Exception {
        ChatListManager list = AppHolder.getInstance().getDataStore();
        SQLiteDatabase db = ChatDatabase.getDatabase(context, me);
        db.execSQL("insert into chat_info(_id, range_time, data) values(?, ?, ?)", new Object[]{70004, 1, "{broken"});
        db.execSQL("insert into single_chat_msg(sid, cid, time, data) values(?, ?, ?, ?)", new Object[]{7, 70004, 2, "{broken"});
        db.execSQL("insert into single_chat_msg(sid, cid, time, data) values(?, ?, ?, ?)",
                new Object[]{8, 70004, 3, "{\"mtype\":1,\"msgid\":8,\"ct_mills\":3,\"content\":\"kept\",\"chat_id\":70004}"});

        ChatListManager again = new AppServiceProvider().getDataStore();
        assertEquals(-1, indexOf(again, ChatType.kSingleChat, 70004));
        ChatHistoryLoader local = new SingleChatLocalMessage(context, 70004, null, true);
        assertEquals(1, local.size());
        assertEquals("kept", local.getItem(0).getContent());
        assertEquals(1, db.rawQuery("select _id from single_chat_msg where cid=?", new String[]{"70004"}).getCount());

        // the backend refuses the history of a group that does not exist
        ChatHistoryLoader refused = list.getSession(chat(ChatType.kGroupChat, 3002), true);
        boolean[] told = {false};
        refused.registerListener(() -> told[0] = true);
        waitFor("the refusal", () -> told[0]);
        assertEquals(0, refused.size());
        assertEquals(-1, indexOf(list, ChatType.kGroupChat, 3002));
    }
}
