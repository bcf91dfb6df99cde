/*
 * Navigation bar variant whose title area holds an editable search field. initView inflates the
 * search layout into this bar, caches child views in getViews, and then runs applyAttributes,
 * which hides the clear view and bolds the right text without reading attrs. Search mode swaps the
 * right image for the clear view and shows a search icon in the field. setRightText separately
 * shows the clear view whenever the right text is empty. The other methods use the fields that
 * getViews sets.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import res.DrawableRes;
import app.ui.support.IdRes;
import app.ui.support.LayoutRes;

public class SearchBar extends NavigationBar {
    private View clearView;
    private EditText searchInput;

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(LayoutRes.searchBar, this);
        getViews();
        if(attrs != null){
            applyAttributes(context, attrs);
        }
    }

    /**
     * The attribute values are not read; only the initial clear view visibility and the bold right
     * text are set.
     */
    @Override
    void applyAttributes(Context context, AttributeSet attrs) {
        clearView.setVisibility(View.GONE);
        rightText.getPaint().setFakeBoldText(true);
    }

    public void addTextWatcher(TextWatcher watcher){
        if(watcher != null) {
            searchInput.addTextChangedListener(watcher);
        }

    }

    /**
     * Toggles three things together: the right image, the clear view and the leading search icon.
     * Turning search mode off removes all compound drawables from the field.
     */
    public void setSearchMode(boolean searchMode){
        if(searchMode){
            findViewById(IdRes.rightImage).setVisibility(View.GONE);
            clearView.setVisibility(View.VISIBLE);
            searchInput.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.searchIcon, 0, 0, 0);
        }else {
            findViewById(IdRes.rightImage).setVisibility(View.VISIBLE);
            clearView.setVisibility(View.GONE);
            searchInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public ImageView getBackButton(){
        return backImage;
    }

    public String getText(){
        return searchInput.getText().toString();
    }
    /**
     * Fills both the fields inherited from the bar and this class's own search fields from the
     * inflated search layout.
     */
    @Override
    void getViews() {
        titleContainer = findViewById(IdRes.titleContainer);
        backImage = (ImageView) findViewById(IdRes.backImage);
        rightContainer = findViewById(IdRes.rightContainer);
        searchInput = (EditText) findViewById(IdRes.searchInput);
        clearView = findViewById(IdRes.clearView);
        rightText = (TextView) findViewById(IdRes.rightText);
    }

    /**
     * An empty or null hint becomes an empty string.
     */
    public void setHint(String hint){
        if(TextUtils.isEmpty(hint)){
            searchInput.setHint("");
            return;
        }

        searchInput.setHint(hint);
    }

    /**
     * Click listeners set on the bar go to the right image only, not to the bar itself.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        findViewById(IdRes.rightImage).setOnClickListener(onClickListener);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener){
        searchInput.setOnEditorActionListener(listener);
    }

    /**
     * A resource id of 0 hides the right image instead of loading it.
     */
    @Override
    public void setRightImageResource(int resId) {
        if (resId == 0) {
            findViewById(IdRes.rightImage).setVisibility(View.GONE);
        } else {
            ((ImageView) findViewById(IdRes.rightImage)).setImageResource(resId);
            findViewById(IdRes.rightImage).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty right text brings the clear view back, so this can override the visibility chosen by
     * setSearchMode.
     */
    @Override
    public void setRightText(String text) {
        if (TextUtils.isEmpty(text)) {
            rightText.setText("");
            clearView.setVisibility(View.VISIBLE);
        } else {
            rightText.setText(text);
            clearView.setVisibility(View.GONE);
        }
    }

    public void setSelection(int index){
        searchInput.setSelection(index);
    }

    public void setText(String content){
        searchInput.setText(content);
    }
}
