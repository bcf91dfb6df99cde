/*
 * Binds one menu entry to a MenuItemView: sets the name, tags the view with its position, marks it
 * selected when that position equals selectedIndex and attaches the given click listener.
 */
package lecture;

import android.view.View;

import app.playlist.MenuItemView;

import app.list.AdapterItem;

public class SelectableItemBinder extends AdapterItem {
    private String name;// 菜单项名称
    private int selectedIndex;
    private View.OnClickListener clickListener;  // 点击监听器

    public SelectableItemBinder(String name,int selectedIndex,View.OnClickListener clickListener) {
        super(MenuItemView.class);
        this.name = name;
        this.selectedIndex = selectedIndex;
        this.clickListener = clickListener;
    }

    @Override
    public void bindView(View view, int index, int count) {
        bindItem((MenuItemView) view, index, count);
    }

    public void bindItem(MenuItemView view, int position, int count) {
        view.setName(name);
        view.setTag(position);// 用当前位置作为标签
        view.setItemSelected(position == selectedIndex);
        // The listener receives the clicked view, whose tag holds the position set above.
        view.setOnClickListener(clickListener);
    }

    /**
     * Only stores the index; rows show the change on their next bind, so the list must be
     * refreshed.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
