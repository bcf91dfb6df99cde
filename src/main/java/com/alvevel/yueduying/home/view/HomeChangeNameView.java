/*
 * Rename panel that edits the account user name. show fills the field with the stored name and
 * gives the Save button's click handling to the caller, who reads the result through getEtName.
 * hide removes the panel and the keyboard. A text watcher keeps Save disabled and faded until the
 * trimmed input is non-empty and differs from the stored name.
 */
package com.alvevel.yueduying.home.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.AccountImpl;

import app.util.StringUtils;

import app.util4.ClickGuard;
import app.util4.DeviceUtils;

import com.saas.phonics.leap.R;

public class HomeChangeNameView extends RelativeLayout implements View.OnClickListener{
    private EditText nameEditText;
    private TextView saveView;
    private ImageView closeView;

    public HomeChangeNameView(Context context) {
        super(context);
        initView();
    }

    public HomeChangeNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        boolean isPad = DeviceUtils.isTablet(getContext());
        // Tablets get their own layout, and both layouts must define etName, tvSave and iv_close,
        // because the lookups below dereference them at once.
        View view = LayoutInflater.from(getContext()).inflate(isPad ? R.layout.home_change_name_view_pad : R.layout.home_change_name_view,this);
        nameEditText = findViewById(R.id.etName);
        saveView = findViewById(R.id.tvSave);
        closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        // Giving the root a click listener makes it clickable, so taps on the panel's background
        // are consumed instead of reaching views behind it; onClick does nothing for them.
        view.setOnClickListener(this);
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString().trim();
                // Example: with stored name "abc", the input " abc " trims to "abc" and leaves
                // Save disabled, while "abc2" enables it.
                if(!StringUtils.isEmpty(name) && !name.equals(AccountImpl.getInstance().getUserName())) {
                    saveView.setEnabled(true);
                    saveView.setAlpha(1.0f);
                    return;
                }
                saveView.setEnabled(false);
                saveView.setAlpha(0.3f);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v == closeView) {
            hide();
        }
    }

    public void hide() {
        setVisibility(GONE);
        DeviceUtils.hideKeyboard(ClickGuard.getActivity(getContext()));
    }

    public void show(OnClickListener listener) {
        setVisibility(VISIBLE);
        // Setting the stored name fires the watcher, which disables Save until the user changes
        // the text.
        nameEditText.setText(AccountImpl.getInstance().getUserName());
        // Replaces the listener set in initView, so after show the caller handles Save taps, not
        // onClick.
        saveView.setOnClickListener(listener);
    }

    public String getEtName() {
        // Leading and trailing spaces are removed here, as in the enable check above.
        return nameEditText.getText().toString().trim();
    }

}
