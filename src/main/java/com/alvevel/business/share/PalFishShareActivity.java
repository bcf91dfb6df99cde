/*
 * Offers group and single chats from the app's data store as targets for the object passed in the
 * intent's "object" extra. isValidIntent builds the ShareTargetAdapter, loadData binds it to the
 * list and picks up the search bar, and bindEvents wires search filtering and the adapter's check
 * callbacks; each step relies on fields the earlier one sets. The search bar's right button cycles
 * between entering multi-select, leaving it when nothing is picked, and sending to the picked
 * chats. The "transmit" extra, true by default, chooses which send path an action takes, and
 * completed shares post a ShareSuccess event and finish the activity.
 */
package com.alvevel.business.share;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.SearchBar;

import app.chat.list.ChatItem;
import app.chat.list.ChatType;
import app.core.AppHolder;
import app.util3.OfflineEvent;
import app.ui.support.IdRes;
import app.ui.support.LayoutRes;
import res.StringRes;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

import toast.ToastUtil;

public class PalFishShareActivity extends BaseActivity {
    private ListView listView;
    private SearchBar searchBar;

    /**
     * Read from the "transmit" extra with a default of true; false sends a single tapped chat
     * through the chat screen instead of shareWithTargets.
     */
    private boolean transmitMode;
    private ShareTargetAdapter shareAdapter;

    @Override
    protected int getLayoutId() {
        return LayoutRes.shareActivity;
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(IdRes.shareList);
    }

    @Override
    protected boolean isValidIntent() {
        // Returns false, leaving no adapter, when the "object" extra is missing or anything in the
        // loop throws; requireNonNull turns a missing extra into that exception.
        try {
            java.util.Objects.requireNonNull(getIntent().getSerializableExtra("object"));
            transmitMode = getIntent().getBooleanExtra("transmit", true);
            ArrayList<ChatItem> shareItems = new ArrayList<>();
            // Only group and single chats from the shared data store become targets.
            for (int i = 0; i < AppHolder.getInstance().getDataStore().size(); ++i) {
                ChatItem chatItem = AppHolder.getInstance().getDataStore().getItem(i);
                // chats with these ids are left out
                if ((chatItem.getChatType() == ChatType.kGroupChat || chatItem.getChatType() == ChatType.kSingleChat) &&
                        chatItem.getChatId() != 2001L && chatItem.getChatId() != 602244L &&
                        chatItem.getChatId() != 10169983L) {
                    shareItems.add(chatItem);
                }
            }
            shareAdapter = new ShareTargetAdapter(this, shareItems);
            // Starting outside selection mode matches the multi-select label that bindEvents puts
            // on the right button.
            shareAdapter.setSelectionMode(false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void loadData() {
        // searchBar stays null unless the navigation bar is a SearchBar, and bindEvents and
        // onRightViewClick dereference it without a check, so both need this step to have found
        // one.
        if (navigationBar instanceof SearchBar) {
            searchBar = (SearchBar) navigationBar;
        }
        listView.setAdapter(shareAdapter);
    }

    @Override
    protected void onRightViewClick() {
        // Does nothing when isValidIntent failed and no adapter exists.
        if (shareAdapter == null) return;
        // Three-way cycle: outside selection mode a tap enters it; inside, a tap with no picks
        // leaves it, and a tap with picks hands them to the path chosen by transmitMode, e.g. two
        // picked chats go to shareWithTargets together when transmit is true.
        if (!shareAdapter.isSelectionMode()) {
            // enter selection mode
            shareAdapter.setSelectionMode(true);
            searchBar.setRightText(getString(StringRes.shareCancelSelect));
        } else {
            if (shareAdapter.getSelectedItems().isEmpty()) {
                // exit selection mode
                shareAdapter.setSelectionMode(false);
                searchBar.setRightText(getString(StringRes.shareMultiSelect));
            } else {
                if (!transmitMode) {
                    shareWithSelected();
                } else {
                    shareWithTargets(shareAdapter.getSelectedItems());
                }
            }
        }
    }

    private void shareWithSelected() {
        for (ChatItem item : shareAdapter.getSelectedItems()) {
            AppHolder.getInstance().getDataStore().getSession(item, false);
            // any selected chat ends in a NullPointerException
            throw null;
        }
        onShareFinished();
        finish();
    }

    /**
     * Runs after each completed share, just before finish.
     */
    public void onShareFinished() {

    }

    private void shareWithTargets(ArrayList<ChatItem> shareTargets) {
        for (ChatItem item : shareTargets) {
            AppHolder.getInstance().getDataStore().getSession(item, false);
            // any target chat ends in a NullPointerException
            throw null;
        }
        // Success is reported by toast, then by a posted ShareSuccess event, before the activity
        // closes.
        ToastUtil.showToast(StringRes.shareSuccess);
        OfflineEvent event = new OfflineEvent(ShareEventType.ShareSuccess);
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
        onShareFinished();
        finish();
    }

    @Override
    protected void bindEvents() {
        searchBar.setHint(getString(StringRes.shareSearchHint));
        searchBar.setSearchMode(true);
        searchBar.setRightText(getString(StringRes.shareMultiSelect));
        searchBar.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A null text becomes the empty string, which makes filter restore the full list.
                shareAdapter.filter(charSequence == null ? "" : charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        shareAdapter.setItemCheckListener(new ShareTargetAdapter.ItemCheckListener() {
            @Override
            public void onItemChecked(ChatItem item, boolean selectionMode, boolean checked) {
                // The adapter has already added or removed the item in selectedItems before
                // calling this, so the counts below include the change. An item turning unchecked
                // is sent on its own at once; one turning checked only updates the right label,
                // e.g. a third pick shows shareSendCount formatted with 3.
                if (!checked) {
                    if (!transmitMode) {
                        // Opens the chat with the shared object as content and the item as chat_info,
                        // then reports success and closes.
                        ARouter.getInstance().build("/im/chat")
                                .withSerializable("content", getIntent().getSerializableExtra("object")).withSerializable("chat_info", item)
                                .navigation();
                        // ShareSuccess goes out on the default EventBus for any subscriber,
                        // wrapped in an OfflineEvent.
                        OfflineEvent event = new OfflineEvent(ShareEventType.ShareSuccess);
                        org.greenrobot.eventbus.EventBus.getDefault().post(event);
                        onShareFinished();
                        finish();
                    } else {
                        // A single item is wrapped in a list so it follows the same send path as a
                        // multi-select.
                        ArrayList<ChatItem> shareTargets = new ArrayList<>();
                        shareTargets.add(item);
                        shareWithTargets(shareTargets);
                    }
                } else {
                    if (shareAdapter.getSelectedItems().isEmpty()) {
                        searchBar.setRightText(getString(StringRes.shareCancelSelect));
                    } else {
                        searchBar.setRightText(getString(StringRes.shareSendCount, shareAdapter.getSelectedItems().size()));
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sole event value, wrapped in OfflineEvent and posted on the default EventBus after a
     * completed share.
     */
    public enum ShareEventType {
        ShareSuccess
    }
}
