package com.alvevel.business.share;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.cydevex.ui.widget.PictureView;

import app.chat.list.ChatItem;
import app.chat.list.ChatType;
import app.message.FollowedPodcastNotice;
import res.DrawableRes;
import app.ui.support.LayoutRes;
import res.StringRes;
import app.ui.support.IdRes;

import toast.ToastUtil;

import java.util.ArrayList;

/**
 * Backs a ListView of chat share targets, each row showing an avatar, a title and a radio button
 * used as a check. It keeps allItems, a copy of the constructor's list, and displayList, the rows
 * now shown, which filter replaces with title matches. selectedItems is separate from both, so
 * picks survive filtering. Row clicks toggle the check, capped at ten picks; each check change
 * updates selectedItems and then reports to the ItemCheckListener.
 */
class ShareTargetAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Picks in check order; getSelectedItems hands out this live list itself, so callers see every
     * later change.
     */
    private final ArrayList<ChatItem> selectedItems = new ArrayList<>();
    /**
     * Starts as the very list passed in; after filtering it is either allItems or a fresh filtered
     * list.
     */
    private ArrayList<ChatItem> displayList;
    private ArrayList<ChatItem> allItems;
    private boolean selectionMode;
    private ItemCheckListener itemCheckListener;
    /**
     * Set while getView checks a box itself, so the check listener ignores that change.
     */
    private boolean suppressCheckCallback = false;

    public ShareTargetAdapter(Context context, ArrayList<ChatItem> items) {
        this.context = context;
        displayList = items;
        allItems = new ArrayList<>(items);
        inflater = LayoutInflater.from(context);
        selectionMode = false;
    }

    public ArrayList<ChatItem> getSelectedItems() {
        return selectedItems;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(boolean enable) {
        selectionMode = enable;
        // Redraws so every row shows or hides its check.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return displayList == null ? 0 : displayList.size();
    }

    @Override
    public Object getItem(int i) {
        return displayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are chat ids.
        return displayList.get(i).getChatId();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // View-holder reuse: a new row inflates and caches its child views in the tag, and a
        // recycled row reads them back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(LayoutRes.shareTargetItem, null);
            viewHolder.pictureView = (PictureView) convertView.findViewById(IdRes.itemAvatar);
            viewHolder.titleView = (TextView) convertView.findViewById(IdRes.itemTitle);
            viewHolder.checkBox = (RadioButton) convertView.findViewById(IdRes.itemCheck);
            viewHolder.clickArea = convertView.findViewById(IdRes.itemClickArea);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ChatItem item = displayList.get(i);
        // Clearing first keeps a recycled row from showing the previous item's avatar.
        viewHolder.pictureView.setData(null);
        if (item.getChatType() == ChatType.kGroupApply) {
            viewHolder.pictureView.setImageResource(DrawableRes.groupApplyIcon);
        } else if (item.getChatType() == ChatType.kNotice) {
            // kNotice items must be FollowedPodcastNotice instances, or this cast throws
            // ClassCastException.
            viewHolder.pictureView.setImageResource(((FollowedPodcastNotice) item).getIconRes());
        } else {
            viewHolder.pictureView.setData(item.getIcon(context));
        }
        viewHolder.titleView.setText(item.getTitle(context));
        if (selectionMode) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            // A recycled row still carries the previous item's check listener until it is replaced
            // below; the flag stops that listener from treating this setChecked as a user pick and
            // editing selectedItems.
            suppressCheckCallback = true;
            viewHolder.checkBox.setChecked(selectedItems.contains(item));
            suppressCheckCallback = false;
        } else {
            // Outside selection mode the check is only hidden: its state is not reset and row
            // clicks still toggle it, so check callbacks fire in both modes and the listener gets
            // selectionMode to tell them apart.
            viewHolder.checkBox.setVisibility(View.GONE);
        }

        final ViewHolder boundHolder = viewHolder;
        viewHolder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At ten picks, clicking an unpicked row only warns, while clicking a picked row
                // still unchecks it, e.g. with 10 selected a checked row drops the count to 9.
                if (selectedItems.size() >= 10 && !boundHolder.checkBox.isChecked()) {
                    ToastUtil.showWarning(StringRes.shareSelectLimit);
                    return;
                }
                boundHolder.checkBox.setChecked(!boundHolder.checkBox.isChecked());
            }
        });
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Without a listener the change is not recorded at all, so setItemCheckListener
                // must be called before picks can count.
                if (itemCheckListener == null || suppressCheckCallback) return;
                if (checked) {
                    selectedItems.add(item);
                } else {
                    selectedItems.remove(item);
                }
                // The listener runs after selectedItems changes, so it sees the updated count.
                itemCheckListener.onItemChecked(item, selectionMode, checked);
            }
        });

        return convertView;
    }

    public void setItemCheckListener(ItemCheckListener listener) {
        itemCheckListener = listener;
    }

    public void filter(String text) {
        if (allItems == null) {
            allItems = new ArrayList<>(displayList);
        }
        // Empty text restores allItems, the full list.
        if (TextUtils.isEmpty(text)) {
            displayList = allItems;
        } else {
            text = text.toLowerCase();
            int itemCount = allItems.size();
            ArrayList<ChatItem> filteredList = new ArrayList<>();
            for (int i = 0; i < itemCount; ++i) {
                ChatItem item = allItems.get(i);
                // A row matches when its lowercased title or any space-separated word in it starts
                // with the lowercased text, e.g. "cor" keeps "English Corner" through the word
                // "corner". A null title is treated as a single space, which splits into no words,
                // so only a one-space query matches it.
                String title = item.getTitle(context) == null ? " " : item.getTitle(context).toLowerCase();
                if (!title.startsWith(text)) {
                    String[] seperatedTitle = title.split(" ");
                    for (String t : seperatedTitle) {
                        if (t.startsWith(text)) {
                            filteredList.add(item);
                            break;
                        }
                    }
                } else {
                    filteredList.add(item);
                }
            }
            displayList = filteredList;
        }
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public PictureView pictureView;
        public TextView titleView;
        public RadioButton checkBox;
        public View clickArea;
    }

    public interface ItemCheckListener {
        public void onItemChecked(ChatItem item, boolean selectionMode, boolean checked);
    }
}
