/*
 * Supplies app-wide services to AppComponent callers: the HTTP session, a lazily set-up chat list
 * manager, storage paths, and the account held in ChannelConfig.account. The constructor creates
 * the account first. getDataStore then configures the chat list with pinned chat ids, disabled
 * group applies and a message filter before init, passing the account from getHttpClient. The lazy
 * members use double-checked locking on this instance with volatile fields.
 */
package com.alvevel.yueduying.app;

import app.account.Account;
import app.account.AccountEnvImpl;
import app.chat.list.ChatListManager;
import app.chat.list.ChatMessage;
import app.chat.list.MessageType;
import app.core.AppComponent;
import app.http.HttpClient;
import app.chat.filter.CommentType;
import app.chat.filter.MessageFilterConfig;
import common.AccountBase;
import app.util3.ChannelConfig;
import app.util3.StoragePaths;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppServiceProvider implements AppComponent {

    /**
     * volatile so the unlocked fast-path reads see a fully published reference.
     */
    private volatile StoragePaths cacheManager;
    private volatile ChatListManager messageClient;

    public AppServiceProvider() {
        ChannelConfig.account = Account.obtain(new AccountEnvImpl());
    }

    @Override
    public HttpClient getSession() {
        return HttpClient.getInstanceWithContext(AppContext.instance.getContext());
    }

    @Override
    public ChatListManager getDataStore() {
        if (messageClient != null)
            return messageClient;
        synchronized (this) {
            // Rechecked under the lock because another thread may have finished setup while this
            // one waited.
            if (messageClient == null) {
                ChatListManager client = ChatListManager.getInstance();
                List<Long> topChatListIds = new ArrayList<>();
                // Fixed ids passed to addTopChatIds as pinned chats.
                topChatListIds.add(4L);
                topChatListIds.add(2001L);
                client.addTopChatIds(topChatListIds);
                client.setGroupApplyEnabled(false);
                // Created with defaults; nothing is set on it before init.
                ChatListManager.ChatListOption option = new ChatListManager.ChatListOption();
                final List<MessageType> types = new ArrayList<>();
                types.add(MessageType.kFollowMessage);
                types.add(MessageType.kReadingProductLike);
                types.add(MessageType.kGeneralComment);
                types.add(MessageType.kReadingNewProductRemind);
                // Admits only the four listed types. General comments are further limited by the
                // body's "commenttype": a body without that field gives optInt 0, which passes
                // only if one of the three comment types has value 0.
                MessageFilterConfig.MessageFilter filter = new MessageFilterConfig.MessageFilter() {

                    @Override
                    public boolean isAllowedType(MessageType type) {
                        return types.contains(type);
                    }

                    @Override
                    public boolean isAllowed(ChatMessage message, JSONObject body) {
                        if (!isAllowedType(message.getMsgType()))
                            return false;
                        if (message.getMsgType() == MessageType.kGeneralComment) {
                            int commentType = body.optInt("commenttype");
                            return commentType == CommentType.kPictureBookProduct.getValue() ||
                                commentType == CommentType.kParentSchool.getValue() ||
                                commentType == CommentType.kMiniCourse.getValue();
                        }
                        return true;
                    }
                };
                client.init(AppContext.instance.getContext(),getHttpClient(),option,filter);
                // Published only after init returns, so the unlocked fast path never hands out a
                // client that is still being set up.
                messageClient = client;
            }
            return messageClient;
        }
    }

    @Override
    public StoragePaths getLogger() {
        if (cacheManager != null)
            return cacheManager;
        synchronized (this) {
            if (cacheManager == null) {
                cacheManager = StoragePaths.getInstance();
            }
        }
        return cacheManager;
    }

    /**
     * Returns the account, creating it once if missing. The static is read into a local first so
     * the null check and the return use the same value; the cast requires the stored instance to
     * be an Account.
     */
    public Account getHttpClient() {
        AccountBase current = ChannelConfig.account;
        if (current != null)
            return (Account)current;
        synchronized (this) {
            if (ChannelConfig.account == null)
                ChannelConfig.account = Account.obtain(new AccountEnvImpl());
        }
        return (Account)ChannelConfig.account;
    }

}
