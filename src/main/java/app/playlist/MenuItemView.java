/*
 * A list row that inflates the tablet or phone menu layout into itself and shows a name whose text
 * color marks whether the row is selected.
 */
package app.playlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util4.DeviceUtils;

import com.saas.phonics.leap.R;

public class MenuItemView extends RelativeLayout {
    private TextView nameView;

    public MenuItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        boolean isTablet = DeviceUtils.isTablet(getContext());
        // Inflating with this as the root attaches the layout directly, so tvName can be found
        // right after.
        LayoutInflater.from(getContext()).inflate(isTablet ? R.layout.mrd_menu_item_pad : R.layout.mrd_menu_item, this);
        nameView = (TextView) findViewById(R.id.tvName);
    }

    public void setItemSelected(boolean selected) {
        if (selected) {
            // These are opaque ARGB colors, one for the selected state and one for the unselected
            // state.
            nameView.setTextColor(0xFFFF5532);
        } else {
            nameView.setTextColor(0xFF555555);
        }
    }

    public void setName(String name) {
        nameView.setText(name);
    }
}
