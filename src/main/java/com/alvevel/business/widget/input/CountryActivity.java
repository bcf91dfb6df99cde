/*
 * Shows a country list for picking a country and returns the chosen entry's code, flag file, names
 * and domain to the caller as a RESULT_OK result. Callers open it either through the router path
 * with a request code, or directly with startCountryActivity. isValidIntent reads the preselected
 * code and the country list, and loadData relies on both already being set when it binds them to
 * the adapter. loadData also builds a lettered index bar whose touches are mapped to a letter view
 * by findChildAtPosition and then scroll the list. The adapter is detached in onDestroy.
 */
package com.alvevel.business.widget.input;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvevel.business.app.BaseActivity;

import app.analytics.JsonBundle;
import app.route.UrlRouter;
import app.ui.support.DrawableResourceIds;
import app.ui.support.IdRes;
import app.ui.support.LayoutRes;
import app.ui.support.ViewResourceIds;

import country.CountryAdapter;
import country.CountryItem;
import country.CountryManager;

import java.util.ArrayList;

public class CountryActivity extends BaseActivity {

    /**
     * Twenty-six single-letter labels, each turned into one TextView in the letter bar in this
     * order.
     */
    private final String[] indexLetters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Raw list of CountryItem shared by the adapter, the click handler and the letter-bar scroll;
     * list indexes are used directly as adapter positions, so both must hold the same rows in the
     * same order.
     */
    private ArrayList countries;
    private ListView listView;
    private CountryAdapter adapter;
    /**
     * Taken from the "select_code" extra; null when the extra is absent, and passed to the adapter
     * as is.
     */
    private String selectedCode;
    /**
     * Last letter that triggered a scroll; a repeated touch on the same letter returns early, so
     * dragging within one letter does not restart the scroll.
     */
    private String selectedLetter;

    /**
     * Opens the picker through UrlRouter, carrying the request code and preselected code in a
     * JsonBundle rather than an Intent.
     */
    public static void openCountryPicker(Activity activity, String selectedCode, int requestCode){
        JsonBundle jsonBundle = new JsonBundle();
        jsonBundle.put("request_code", requestCode);
        jsonBundle.put("select_code", selectedCode);
        UrlRouter.getInstance().openWithParams(activity, "/account/register/phone/countries", jsonBundle);
    }
    
    @Override
    protected int getLayoutId() {
        return LayoutRes.countryActivity;
    }

    @Override
    protected void initViews() {
        listView = findViewById(IdRes.countryList);
    }

    @Override
    protected boolean isValidIntent() {
        // Always returns true, so the screen opens even without "select_code"; the list comes from
        // the CountryManager singleton.
        selectedCode = getIntent().getStringExtra("select_code");
        countries = CountryManager.getInstance().getCountries();
        return true;
    }

    @Override
    protected void loadData() {
        adapter = new CountryAdapter(this, countries, selectedCode);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View v, int position, long rowId) {
                // Header rows are ignored, so only real country rows close the screen; positions
                // at or beyond the adapter count are ignored too.
                if(position<adapter.getCount() && !((CountryItem) countries.get(position)).isHeader()) {
                    Intent intent = new Intent();
                    // These five extras are the whole result; callers read them back by these
                    // exact keys.
                    intent.putExtra("CountryCode",((CountryItem) adapter.getItem(position)).getCode());
                    intent.putExtra("CountryFlag",((CountryItem) adapter.getItem(position)).getFlagFile());
                    intent.putExtra("CountryNameEN",((CountryItem) adapter.getItem(position)).getCountryName());
                    intent.putExtra("CountryNameCN",((CountryItem) adapter.getItem(position)).getChineseName());
                    intent.putExtra("CountryStringCode",((CountryItem) adapter.getItem(position)).getDomain());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        final LinearLayout letterBar = findViewById(IdRes.letterBar);
        for (int i=0;i<indexLetters.length;i++){
            TextView child = new TextView(this);
            // Raw pixel padding, not scaled by density.
            child.setPadding(50,0,0,0);
            child.setGravity(Gravity.CENTER);
            child.setText(indexLetters[i]);
            child.setTextColor(getResources().getColor(ViewResourceIds.dialogTitleId));
            child.setTextSize(getResources().getDimension(DrawableResourceIds.bannerId));
            letterBar.addView(child);
            // One listener covers the whole bar; each loop pass replaces the previous listener
            // with an equivalent one. event.getX/getY are relative to the bar, matching the child
            // coordinates findChildAtPosition compares against.
            letterBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Scrolls the list to the entry whose name matches the touched letter
                    TextView selectedView = (TextView) findChildAtPosition(letterBar,event.getX(),event.getY());
                    if (selectedView != null){
                        String letter = selectedView.getText().toString();
                        if (letter.equals(selectedLetter))
                            return true;
                        // Scans every row and calls smoothScrollToPosition for each one whose
                        // getCountryName() equals the letter exactly, so with several matches the
                        // last one wins; with none the list stays put but the letter is still
                        // remembered.
                        for (int i=0;i<countries.size();i++){
                            if (letter.equals(((CountryItem) countries.get(i)).getCountryName()))
                                listView.smoothScrollToPosition(i);
                        }
                        selectedLetter = letter;
                    }
                    // Every touch is consumed so move events keep arriving while the finger drags
                    // along the bar.
                    return true;
                }
            });
        }
    }

    @Override
    protected void bindEvents() {
        findViewById(IdRes.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter exists only after loadData, so it is null if the screen closes before data is
        // loaded.
        if (adapter != null) {
            adapter.onDetach();
        }
    }

    /**
     * Scans children from last to first, so the one drawn on top wins where children overlap.
     * Bounds are shifted by translation and edges are inclusive; null when no child contains the
     * point. Example: a child with left 0, right 40 and translationX 10 matches x from 10 to 50.
     */
    public View findChildAtPosition(ViewGroup viewGroup, float x, float y) {
        View result = null;
        for (int i=viewGroup.getChildCount()-1;i>=0;i--){
            View v = viewGroup.getChildAt(i);
            float tx = v.getTranslationX();
            float ty = v.getTranslationY();
            if (x >= v.getLeft()+tx && x <= v.getRight()+tx && y >= v.getTop()+ty && y <= v.getBottom()+ty) {
                result = v;
                break;
            }
        }
        return result;
    }

    public static void startCountryActivity(Activity activity,String code,int requestCode) {
        Intent intent = new Intent(activity,CountryActivity.class);
        intent.putExtra("select_code",code);
        // A request code of zero or below starts the screen without expecting a result.
        if (requestCode > 0) {
            activity.startActivityForResult(intent,requestCode);
        } else
            activity.startActivity(intent);
    }
}
