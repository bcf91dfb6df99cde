/*
 * Loads a chat's message history into an in-memory list, prepending each older batch, first from a
 * local message table and then from the server. loadMore reads up to 20 local records per call and
 * advances a time cursor. Once the table reports no more rows, or when the chat type has no table
 * name, later calls use requestHistory instead; the call that exhausts the table does so too if
 * the list is still empty. The server reply is parsed, written to the database and prepended by
 * applyResponse. Each batch is sorted before insertion at index 0, and both paths narrow
 * lastMsgOffset, which becomes the next request's offset.
 */
package app.chat.list;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.account.AccountImpl;
import app.chat.api.ImApiClient;
import app.chat.callback.ChatListener;
import app.chat.store.ChatDatabase;
import app.chat.store.ChatMessageTable;
import app.http.AppInterceptor;
import app.http.HttpClient;
import app.task.TaskSet;

import image.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话数据集
 */
public abstract class ChatHistoryLoader extends TaskSet implements Message2 {

    private final long chatId;
    private final ChatType chatType;
    private Context context;
    /**
     * True while the local table may still hold older rows; it starts false when the chat type has
     * no table name, which sends every loadMore straight to the remote branch.
     */
    private boolean hasMoreFlag;
    /**
     * Per-chat record of whether the server has more history, taken from ChatHasMoreStore and
     * updated and saved after each successful server reply.
     */
    private ChatHasMoreStore.HasMoreEntry historyState;
    /**
     * Cursor time returned by the previous local page query, passed back to fetch the next page; 0
     * for the first page.
     */
    private long historyCursor;
    private final long currentUserId = AccountImpl.getInstance().getUserId();
    /**
     * Loaded messages in display order, oldest first, because every new batch is older than what
     * is held and goes in at index 0.
     */
    private final ArrayList messages = new ArrayList();

    private boolean hasMoreRemote = true;
    private boolean hasMoreLocal = true;
    //上次从服务器请求聊天记录时的消息Id
    private long lastMsgOffset = 0;

    //监听锁
    private final Object lock = new Object();
    //消息产生监听列表
    private final List pendingMessages = new ArrayList();

    /**
     * When needRelease is true the first page loads at once, so construction may run a database
     * query and start a network request.
     */
    public ChatHistoryLoader(Context context, long chatId, ChatType chatType, final ChatListener listener, boolean needRelease) {
        this.context = context;
        this.chatId = chatId;
        this.chatType = chatType;
        hasMoreFlag = !TextUtils.isEmpty(chatType.getTableName());
        this.historyState = ChatHasMoreStore.getInstance().getOrCreate(chatId);
        historyCursor = 0;

        if (needRelease) {
            loadMore();
        }
    }

    private static final ArrayList EMPTY_CACHE = new ArrayList();

    @Override
    public long getChatId() {
        return chatId;
    }

    @Override
    public ChatType getChatType() {
        return chatType;
    }

    public int size() {
        return messages.size();
    }

    /**
     * Casts without checking; position must lie in 0..size()-1 or ArrayList throws.
     */
    public ChatMessage getItem(int position) {
        return (ChatMessage) messages.get(position);
    }

    /**
     * Example: when the local query reports no more rows, hasMoreFlag stays false, so every later
     * call skips the table and asks the server, as long as historyState still reports more.
     */
    public void loadMore() {
        if (hasMoreFlag) {
            ChatMessageTable.PageResult result = ChatMessageTable.queryPage(context, chatType.getTableName(),
                    chatId, historyCursor, 20);
            hasMoreFlag = result.isHasMore();
            historyCursor = result.getCursorTime();
            ArrayList list = new ArrayList();
            for (Object o : result.getMessages()) {
                ChatMessageTable.MessageRecord m = (ChatMessageTable.MessageRecord) o;
                ChatMessage item = new ChatMessage(chatType, m.id).fromJson(m.data);
                // Only records that already carry a server id move the offset, and the id is read
                // from the stored JSON's msgid field.
                if (item.getServerMsgId() != 0) {
                    lastMsgOffset = clampOffset(m.data.optLong("msgid"));
                }
                list.add(item);
            }
            // Sorting first keeps the batch oldest to newest, so after prepending the whole list
            // stays in ascending order.
            sortMessages(list);
            List prepared = prepareList(list);
            if (prepared != null && !prepared.isEmpty()) {
                messages.addAll(0, prepared);
                notifyPending(prepared);
                dispatchAll();
            }
            //如果存在本地存储数据则不必再次请求远程服务器
            if (!hasMoreFlag && messages.size() == 0 && historyState.hasMore()) {
                // If local rows were found, the server is not asked on this call; a later call
                // reaches it through the else branch.
                requestHistory();
            }
        } else {
            if (historyState.hasMore()) {
                requestHistory();
            }
        }
    } // public void loadMore()

    /**
     * 从服务器读取聊天记录
     */
    private void requestHistory() {
        // Group chats are addressed by dialogid and single chats by touid; any other type sends
        // only ctype and offset.
        JSONObject content = new JSONObject();
        try {
            content.put("ctype", getChatType().getCode());
            if (getChatType() == ChatType.kGroupChat) {
                content.put("dialogid", getChatId());
            } else if (getChatType() == ChatType.kSingleChat) {
                content.put("touid", getChatId());
            }
            // offset is the smallest msgid recorded so far, or 0 before any message with an id has
            // been seen.
            content.put("offset", lastMsgOffset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback hands the result to applyResponse; this method returns before the reply
        // arrives.
        ImApiClient.getInstance().request("/im/history/msgs", content, new AppInterceptor.JobListener() {
            @Override
            public void onTaskFinish(AppInterceptor task) {
                applyResponse(task.result);
            }
        });
    } // private void requestHistory()

    private List prepareList(List list) {
        return list;
    }

    /**
     * User entries under ext.users update the member cache before the messages under ent.items are
     * parsed, sorted, saved and prepended. A failed response only calls dispatchAll.
     */
    private void applyResponse(HttpClient.HttpResponse res) {
        if (res.success) {
            JSONObject ent = res.data.optJSONObject("ent");
            if (ent != null) {
                JSONArray users = res.data.optJSONObject("ext") == null ? null : res.data.optJSONObject("ext").optJSONArray("users");
                if (users != null) {
                    for (int i = 0; i < users.length(); i++) {
                        UserInfo userInfo = new UserInfo().fromJson(users.optJSONObject(i));
                        MemberInfoManager.getInstance().updateMember(userInfo, true);
                    }
                }
                JSONArray array = ent.optJSONArray("items");
                if (array != null) {
                    ArrayList list = parseMessages(array);
                    //服务器拿到的消息 按时间正序排列
                    sortMessages(list);
                    saveMessages(list);
                    List prepared = prepareList(list);
                    if (prepared != null && !prepared.isEmpty()) {
                        messages.addAll(0, prepared);
                        notifyPending(prepared);
                        dispatchAll();
                    }
                }
                // The more flag is saved even when items is absent, and a missing field is stored
                // as false.
                historyState.setHasMore(ent.optBoolean("more"));
                ChatHasMoreStore.getInstance().save();
            }
        } else {
            dispatchAll();
        }
    }

    /**
     * Example: with lastMsgOffset 0 and id 500 the result is 500; a later id 480 gives 480, and an
     * id of 520 then keeps 480.
     */
    private long clampOffset(long lastMsgId) {
        //如果此偏移量初始值为0则取当前偏移值否则选取当前消息id与偏移量的最小值并赋值给偏移量
        return lastMsgOffset == 0 ? lastMsgId : Math.min(lastMsgOffset, lastMsgId);
    }

    private void notifyPending(List list) {
        synchronized (lock) {
            for (Object listener : pendingMessages) {

            }
        }
    }

    /**
     * 存储聊天消息
     */
    private void saveMessages(ArrayList list) {
        // Wraps each message's saveToDb in one transaction on the current user's database;
        // setTransactionSuccessful marks it to commit at endTransaction.
        SQLiteDatabase db = ChatDatabase.getDatabase(context, AccountImpl.getInstance().getUserId());
        db.beginTransaction();
        // The list must hold only ChatMessage objects, as parseMessages produces.
        for (ChatMessage entity : (ArrayList<ChatMessage>) list) {
            entity.saveToDb(context);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Ascending by creation time, with ties broken by server id. Example: (time 100, id 7), (100,
     * 5), (90, 3) sort to (90, 3), (100, 5), (100, 7).
     */
    private void sortMessages(ArrayList list) {
        Collections.sort(list, new Comparator<ChatMessage>() {
            @Override
            public int compare(ChatMessage lhs, ChatMessage rhs) {
                if (lhs.getCreateTime() == rhs.getCreateTime()) {
                    if (lhs.getServerMsgId() == rhs.getServerMsgId()) {
                        return 0;
                    } else if (lhs.getServerMsgId() < rhs.getServerMsgId()) {
                        return -1;
                    } else {
                        return 1;
                    }
                } else if (lhs.getCreateTime() < rhs.getCreateTime()) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
    }

    /**
     * Every item that is a JSON object moves the offset, including ones dropped by the filter, so
     * skipped messages still count towards the next request's offset.
     */
    private ArrayList parseMessages(JSONArray array) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                ChatMessage message = ChatMessage.parse(item);
                lastMsgOffset = clampOffset(item.optLong("msgid"));
                //过滤掉其他会话消息和重复消息
                if (message == null || message.getChatType() != getChatType() || message.isRepeated(context)) {
                    continue;
                }
                // Each kept message is also passed to ChatListManager before being returned.
                ChatListManager.getInstance().onNewMessage(message);
                list.add(message);
            }
        }
        return list;
    }
}
