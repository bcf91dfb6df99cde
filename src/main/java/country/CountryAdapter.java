package country;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the country picker: header rows show their letter, country rows the Chinese and English
 * name with "+code"; the row of the selected code is highlighted.
 */
public class CountryAdapter extends BaseAdapter {
    private Context context;
    private final ArrayList countries;
    private final String selectedCode;

    public CountryAdapter(Context context, ArrayList countries, String selectedCode) {
        this.context = context;
        this.countries = countries == null ? new ArrayList() : countries;
        this.selectedCode = selectedCode;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return ((CountryItem) countries.get(position)).isHeader() ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return !((CountryItem) countries.get(position)).isHeader();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryItem item = (CountryItem) countries.get(position);
        TextView view = convertView instanceof TextView ? (TextView) convertView : newRow(parent.getContext(), item.isHeader());
        if (item.isHeader()) {
            view.setText(item.getCountryName());
        } else {
            view.setText(item.getChineseName() + "  " + item.getCountryName() + "  +" + item.getCode());
            view.setSelected(item.getCode().equals(selectedCode));
            view.setTextColor(item.getCode().equals(selectedCode) ? Color.parseColor("#FF8000") : Color.parseColor("#333333"));
        }
        return view;
    }

    private TextView newRow(Context ctx, boolean header) {
        TextView view = new TextView(context != null ? context : ctx);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, header ? 6 : 12, ctx.getResources().getDisplayMetrics());
        int side = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, ctx.getResources().getDisplayMetrics());
        view.setPadding(side, padding, side, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, header ? 13 : 16);
        if (header) {
            view.setBackgroundColor(Color.parseColor("#F2F2F2"));
            view.setTextColor(Color.parseColor("#999999"));
        }
        return view;
    }

    /** drops the screen's context when the screen goes */
    public void onDetach() {
        context = null;
    }
}
