/*
 * Drives the phone-number login screen: it wires the bound views, filters input, requests SMS
 * codes and submits the login through LoginViewModel, which reports back through onLoginResult and
 * onVerifyCodeResult. Get-code clicks go through a small state of codeSent, lastCode and
 * lastSendTime, which is set when the server demands an image code and cleared when that prompt is
 * dismissed. Logging in goes through submitLogin, which checks phone, code and policy agreement.
 * When agreement is missing it opens AgreePrivacyDialog, whose onAgree callback ticks the box and
 * retries. A countdown LiveData from the view model toggles the get-code button and the timer
 * text.
 */
package com.alvevel.yueduying.login;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.StringCompanionObject;

import com.alvevel.base.base.BaseLandActivity;
import com.alvevel.business.widget.input.CountryActivity;
import com.alvevel.yueduying.helper.LoginPolicyHelper;
import com.alvevel.yueduying.home.PhonicsLeapMainActivity;
import com.saas.phonics.leap.R;

import analytics.AnalyticsReporter;

import adapt.SimpleTextWatcher;
import app.binding.ActivityLoginBinding;
import app.binding.ImgVerifyCodeBinding;
import app.debug.DebugEnvSwitcher;
import app.privacy.AgreePrivacyCallback;
import app.privacy.AgreePrivacyDialog;
import app.update.TimerManager;
import ui.ext.ViewExtKt;
import imageloader.GlideImageLoader;

import login.LoginViewModel;

import java.util.Arrays;

import kotlin.text.StringsKt;

import kotlin.Lazy;
import kotlin.Unit;

import toast.ToastUtil;

import v4.ActivityUtil;

/**
 * Implements the view model's result and login callbacks and the privacy dialog's agree callback,
 * so all three report straight into this activity.
 */
public final class LoginActivity extends BaseLandActivity implements LoginViewModel.ResultListener, LoginViewModel.LoginCallback, AgreePrivacyCallback {

    /**
     * View binding set in onCreateContentView; initViews copies every other view field from it.
     */
    private ActivityLoginBinding binding;
    private TextView privacy;
    private TextView getCodeView;
    private TextView countDownView;
    private SpannableString policySpan;

    private EditText phoneInputView;
    private EditText verifyCodeView;
    private ImageView clearPhone;
    private ImageView clearCode;
    private TextView countryCodeView;
    /**
     * Dialing code without a plus sign. "86" is the default and the only value that caps the phone
     * field at 11 characters; it is replaced from the country picker's result.
     */
    private String countryCode = "86";

    /**
     * Resolved on the first getViewModel call. The store comes from this activity and the factory
     * from LoginViewModel.Companion.createInitializer; the extras provider, given no initializer,
     * falls back to the activity's default extras.
     */
    private final Lazy viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(LoginViewModel.class),
            new ActivityViewModelStoreProvider(this),
            () -> createViewModelFactory(),
            new ActivityDefaultExtrasProvider(null, this));

    /**
     * True after a code request answered that an image code is needed; it steers onGetCodeClick
     * away from a plain sendCode.
     */
    private boolean codeSent;
    /**
     * Timestamp returned with that answer, passed back to requestCode together with the image
     * code.
     */
    private long lastSendTime;
    /**
     * Image code typed in the prompt, trimmed; empty means none has been confirmed yet.
     */
    private String lastCode = "";
    /**
     * Inflated on the first image-code prompt and reused afterwards.
     */
    private ImgVerifyCodeBinding tipBinding;

    @Override
    protected View onCreateContentView() {
        ActivityLoginBinding inflate = ActivityLoginBinding.inflate(getLayoutInflater());
        binding = inflate;
        return inflate.getRoot();
    }

    /**
     * Caches the bound views in fields; bindEvents and the text watchers read these fields, so
     * they must be set before bindEvents runs.
     */
    @Override
    protected void initViews() {
        TextView textView = binding.tvCountryCode;
        this.countryCodeView = textView;

        EditText editText = binding.etPhoneInput;
        this.phoneInputView = editText;

        ImageView imageView = binding.ivClearPhone;
        this.clearPhone = imageView;

        ImageView imageView2 = binding.ivClearCode;
        this.clearCode = imageView2;

        EditText editText2 = binding.etCodeInput;
        this.verifyCodeView = editText2;
        TextView privacy = binding.tvPolicyTerm;
        this.privacy = privacy;

        TextView getCode = binding.tvGetVerifyCode;
        this.getCodeView = getCode;
        TextView countTime = binding.tvTimer;
        this.countDownView = countTime;
    }

    /**
     * Registers this activity as the view model's result and login listener and starts loading the
     * OAID white list, then leaves the validity decision to the base class. Reading getViewModel
     * here creates the view model if it does not exist yet.
     */
    @Override
    protected boolean isValidIntent() {

        getViewModel().setResultListener(this);
        getViewModel().setLoginCallback(this);
        getViewModel().loadOaidWhiteList();

        return super.isValidIntent();
    }

    @Override
    protected void loadData() {
        LoginPolicyHelper policyHelper = new LoginPolicyHelper();
        policyHelper.setupPolicyText(this, privacy);
    }

    @Override
    protected void bindEvents() {

        new DebugEnvSwitcher(this)
                .installEnvSwitcher(binding.tvLoginAccount);

        binding.tvCountryCode.setOnClickListener(view -> onCountryCodeClick(this, view));
        // One filter instance is shared by both fields and by the phone watcher's refreshes, so
        // whitespace is stripped everywhere.
        InputFilter b = (charSequence, i1, i2, spanned, i3, i4) -> filterWhitespace(charSequence, i1, i2, spanned, i3, i4);
        // The "86" code gets an 11-character cap; any other code gets Integer.MAX_VALUE, which in
        // effect removes the limit.
        if (Intrinsics.areEqual(this.countryCode, "86")) {
            EditText textView = phoneInputView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("phoneInputView");
                textView = null;
            }
            textView.setFilters(new InputFilter[]{b, new InputFilter.LengthFilter(11)});
        } else {
            EditText textView2 = phoneInputView;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("phoneInputView");
                textView2 = null;
            }
            textView2.setFilters(new InputFilter[]{b, new InputFilter.LengthFilter(Integer.MAX_VALUE)});
        }
        EditText textView3 = verifyCodeView;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("verifyCodeView");
            textView3 = null;
        }
        // The code field only strips whitespace and has no length cap.
        textView3.setFilters(new InputFilter[]{b});

        phoneInputView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                EditText phoneInputView = LoginActivity.getPhoneInput(LoginActivity.this);
                if (phoneInputView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneInputView");
                    phoneInputView = null;
                }
                if (TextUtils.isEmpty(phoneInputView.getText())) {
                    ImageView clearPhone = LoginActivity.getClearPhone(LoginActivity.this);
                    if (clearPhone == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("clearPhone");
                        clearPhone = null;
                    }
                    if (clearPhone.getVisibility() == 0) {
                        ImageView clearPhone2 = LoginActivity.getClearPhone(LoginActivity.this);
                        if (clearPhone2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("clearPhone");
                            clearPhone2 = null;
                        }
                        clearPhone2.setVisibility(8);
                    }
                }
                // Recomputed on every phone edit with the same both-fields-filled rule the code
                // watcher uses, so an edit in either field can enable the login button.
                LoginActivity.getBinding(LoginActivity.this).tvPhoneLogin.setSelected(!TextUtils.isEmpty(LoginActivity.getVerifyCodeInput(LoginActivity.this).getText()) && !TextUtils.isEmpty(LoginActivity.getPhoneInput(LoginActivity.this).getText()));
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
                super.beforeTextChanged(charSequence, i1, i2, i3);
                // Re-picks the length cap from the current country code at each edit, so a country
                // chosen in onActivityResult takes effect once the user types again.
                if (Intrinsics.areEqual(LoginActivity.getCountryCode(LoginActivity.this), "86")) {
                    EditText phoneInputView = LoginActivity.getPhoneInput(LoginActivity.this);
                    if (phoneInputView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("phoneInputView");
                        phoneInputView = null;
                    }
                    phoneInputView.setFilters(new InputFilter[]{b, new InputFilter.LengthFilter(11)});
                    return;
                }
                EditText phoneInputView2 = LoginActivity.getPhoneInput(LoginActivity.this);
                if (phoneInputView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneInputView");
                    phoneInputView2 = null;
                }
                phoneInputView2.setFilters(new InputFilter[]{b, new InputFilter.LengthFilter(Integer.MAX_VALUE)});
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
                super.onTextChanged(charSequence, i1, i2, i3);
                ImageView clearPhone = LoginActivity.getClearPhone(LoginActivity.this);
                if (clearPhone == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("clearPhone");
                    clearPhone = null;
                }
                // Any change, including a deletion, reveals the clear icon (8 is GONE, 0 is
                // VISIBLE); afterTextChanged hides it again if the field ended up empty.
                if (clearPhone.getVisibility() == 8) {
                    ImageView clearPhone2 = LoginActivity.getClearPhone(LoginActivity.this);
                    if (clearPhone2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("clearPhone");
                        clearPhone2 = null;
                    }
                    clearPhone2.setVisibility(0);
                }
            }
        });
        // Mirrors the phone watcher for the code field, but without refreshing the filters.
        verifyCodeView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                EditText verifyCodeInput = LoginActivity.getVerifyCodeInput(LoginActivity.this);
                if (verifyCodeInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("verifyCodeView");
                    verifyCodeInput = null;
                }
                if (TextUtils.isEmpty(verifyCodeInput.getText())) {
                    ImageView clearCode = LoginActivity.getClearCode(LoginActivity.this);
                    if (clearCode == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("clearCode");
                        clearCode = null;
                    }
                    if (clearCode.getVisibility() == 0) {
                        ImageView clearCode2 = LoginActivity.getClearCode(LoginActivity.this);
                        if (clearCode2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("clearCode");
                            clearCode2 = null;
                        }
                        clearCode2.setVisibility(8);
                    }
                }
                // The login button is highlighted only when both phone and code are filled in
                boolean z = true;
                if (TextUtils.isEmpty(LoginActivity.getVerifyCodeInput(LoginActivity.this).getText()) || TextUtils.isEmpty(LoginActivity.getPhoneInput(LoginActivity.this).getText())) {
                    z = false;
                }
                TextView textView4 = LoginActivity.getBinding(LoginActivity.this).tvPhoneLogin;
                textView4.setSelected(z);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
                super.onTextChanged(charSequence, i1, i2, i3);
                ImageView clearCode = LoginActivity.getClearCode(LoginActivity.this);
                if (clearCode == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("clearCode");
                    clearCode = null;
                }
                if (clearCode.getVisibility() == 8) {
                    ImageView clearCode2 = LoginActivity.getClearCode(LoginActivity.this);
                    if (clearCode2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("clearCode");
                        clearCode2 = null;
                    }
                    clearCode2.setVisibility(0);
                }
            }
        });

        // Safe-click wrappers; tapping the code field itself also empties it, just as its clear
        // icon does.
        ViewExtKt.setOnSafeClickListener(clearCode, given0 -> clearVerifyCodeInput(this, (View) given0));
        ViewExtKt.setOnSafeClickListener(clearPhone, given0 -> clearPhoneInput(this, (View) given0));
        ViewExtKt.setOnSafeClickListener(verifyCodeView, given0 -> onVerifyClearClick(this, (View) given0));
        ViewExtKt.setOnSafeClickListener(getCodeView, given0 -> onGetCodeClick(this, (View) given0));
        TextView tvPhoneLogin = binding.tvPhoneLogin;
        ViewExtKt.setOnSafeClickListener(tvPhoneLogin, given0 -> onLoginClick(this, (View) given0));
        ImageView ivAgreePolicy = binding.ivAgreePolicy;
        ViewExtKt.setOnSafeClickListener(ivAgreePolicy, given0 -> onAgreeToggleClick(this, (View) given0));
        // Countdown values drive updateCountDown, and the observation is bound to this activity's
        // lifecycle.
        LiveData<Integer> observeForever = getViewModel().getCountdown();
        Function1 clickHandler = given0 -> updateCountDown(this, (Integer) given0);
        observeForever.observe(this, new FunctionObserver(clickHandler));
    }

    /**
     * Returns false and opens the agreement dialog when the policy box is unticked; the dialog's
     * onAgree path then resubmits.
     */
    private boolean checkAgreement() {
        if (!binding.ivAgreePolicy.isSelected()) {
            new AgreePrivacyDialog(this, this, false).show();
            return false;
        }
        return true;
    }

    private boolean checkPhoneInput() {
        // Only emptiness is checked here; the 11-character cap comes from the input filter.
        Editable text = phoneInputView.getText();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show(this.getResources().getText(R.string.login_please_input_phone));
            return false;
        }
        return true;
    }

    /**
     * Checks phone, then code, then agreement, and stops at the first failure, so at most one
     * toast or the dialog appears.
     */
    private boolean checkInputs() {
        if (!checkPhoneInput()) {
            return false;
        }
        Editable text = verifyCodeView.getText();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show(getResources().getText(R.string.login_please_input_verify_code));
            return false;
        }
        return checkAgreement();
    }

    /**
     * On success it stops the countdown, opens the main screen and finishes this one. On failure
     * it hides the loading shown by submitLogin and toasts the server message.
     */
    @Override
    public void onLoginResult(boolean success, String msg) {
        if (success) {
            getViewModel().cancelCountdown();
            Intent intent = new Intent(this, PhonicsLeapMainActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        ActivityUtil.hideLoading(this);
        Toast.makeText(this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onVerifyCodeResult(boolean success, boolean needImgCode, long sendTs, String needCodeUrl, boolean alreadyLocked, String message) {
        if (!success) {
            ToastUtil.show(message);
            AnalyticsReporter.reportTaggedEventDefault("验证码获取", "失败: " + message);
            return;
        }
        AnalyticsReporter.reportTaggedEventDefault("验证码获取", "成功: " + needImgCode);
        // needImgCode, not success, decides codeSent, so a plain successful send leaves it false.
        this.codeSent = needImgCode;
        // An image code has to be entered before a new SMS code can be requested
        if (needImgCode) {
            // Stops the countdown under the view model's tag so the button can be tapped again to
            // submit with the image code.
            TimerManager.INSTANCE.cancelCountdown(getViewModel().getTag());
            this.getCodeView.setEnabled(true);
            this.getCodeView.setText(getString(R.string.login_get_code));
            countDownView.setVisibility(8);
            this.lastSendTime = sendTs;
            this.lastCode = "";
            if (tipBinding == null) {
                ImgVerifyCodeBinding inflate = ImgVerifyCodeBinding.inflate(getLayoutInflater());
                this.tipBinding = inflate;
            }

            // Clearing the container first keeps the reused prompt view from being added twice.
            binding.llImgCodeContainer.removeAllViews();
            binding.llImgCodeContainer.setVisibility(0);
            binding.llImgCodeContainer.addView(tipBinding.getRoot());
            GlideImageLoader.loadImage(this, needCodeUrl, tipBinding.ivImgCode);

            // The listeners are set again on every prompt; both close the prompt, but only cancel
            // clears codeSent.
            tipBinding.tvCancel.setOnClickListener(view -> onTipCloseClick(this, view));
            tipBinding.tvConfirm.setOnClickListener(view -> onTipConfirmClick(this, view));
        }
    }


    /**
     * The first call builds the view model through the lazy, and later calls return that same
     * instance.
     */
    private LoginViewModel getViewModel() {
        return (LoginViewModel) this.viewModel.getValue();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2001 is the request code passed in onCountryCodeClick. A result without data is ignored,
        // and a missing extra resets the code to "86"; for "44" the label reads "+44".
        if (requestCode == 2001 && data != null) {
            String stringExtra = data.getStringExtra("CountryCode");
            this.countryCode = stringExtra == null ? "86" : stringExtra;
            TextView textView = this.countryCodeView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("countryCodeView");
                textView = null;
            }
            StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
            String format = String.format("+%s", Arrays.copyOf(new Object[]{this.countryCode}, 1));
            Intrinsics.checkNotNullExpressionValue(format, "format(...)");
            textView.setText(format);
        }
    }

    /**
     * Stops the view model's countdown so no countdown keeps running for this screen after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        getViewModel().cancelCountdown();
        this.policySpan = null;
        super.onDestroy();
    }

    /**
     * Stores the new intent so later getIntent calls see it rather than the one that first started
     * the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }


    /**
     * Agreement callback from the privacy dialog: it ticks the box so checkAgreement passes, then
     * retries the login.
     */
    @Override
    public void onAgree() {
        binding.ivAgreePolicy.setSelected(true);
        submitLogin();
    }

    /**
     * Shows loading only after all checks pass, then sends the country code and the phone and code
     * text as typed, already free of whitespace.
     */
    private void submitLogin() {
        if (checkInputs()) {
            ActivityUtil.showLoading(this);
            LoginViewModel viewModel = getViewModel();

            EditText editText = null;
            String str = countryCode;
            EditText editText2 = this.phoneInputView;
            if (editText2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("phoneInputView");
                editText2 = null;
            }
            String obj = editText2.getText().toString();
            EditText editText3 = this.verifyCodeView;
            if (editText3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("verifyCodeView");
            } else {
                editText = editText3;
            }
            viewModel.login(str, obj, editText.getText().toString());
        }
    }

    /**
     * Request code 2001 must match the check in onActivityResult.
     */
    private static final void onCountryCodeClick(LoginActivity this$0, View it) {
        CountryActivity.openCountryPicker(this$0, this$0.countryCode, 2001);
    }

    // Strips whitespace from the typed text; null keeps the input unchanged.
    private static final CharSequence filterWhitespace(CharSequence src, int start, int end, Spanned dst, int dstStart, int dstEnd) {
        if (src == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        boolean z = false;
        for (int i1 = start; i1 < end; i1++) {
            char charAt = src.charAt(i1);
            if (Character.isWhitespace(charAt)) {
                z = true;
            } else {
                stringBuilder.append(charAt);
            }
        }
        // Null means nothing was removed and tells Android to keep the source as is; inserting "13
        // 8" at once (start 0, end 4) yields "138".
        return z ? stringBuilder.toString() : null;
    }

    /**
     * Discards the prompt and clears codeSent, so the next get-code click falls back to a plain
     * sendCode.
     */
    private static final void onTipCloseClick(LoginActivity this$0, View view) {
        this$0.lastCode = "";
        this$0.tipBinding.etCodeInput.setText("");
        this$0.codeSent = false;
        this$0.binding.llImgCodeContainer.setVisibility(View.GONE);
    }

    /**
     * Keeps codeSent set and stores the trimmed image code, so the next get-code click calls
     * requestCode with it.
     */
    private static final void onTipConfirmClick(LoginActivity this$0, View view) {
        this$0.lastCode = StringsKt.trim(this$0.tipBinding.etCodeInput.getText().toString()).toString();
        this$0.tipBinding.etCodeInput.setText("");
        this$0.binding.llImgCodeContainer.setVisibility(View.GONE);
    }

    /**
     * Factory handed to the lazy view model above.
     */
    private static final ViewModelProvider.Factory createViewModelFactory() {
        return LoginViewModel.Companion.createInitializer();
    }

    private static final Unit clearVerifyCodeInput(LoginActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        this$0.verifyCodeView.setText("");
        return Unit.INSTANCE;
    }

    private static final Unit clearPhoneInput(LoginActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        this$0.phoneInputView.setText("");
        return Unit.INSTANCE;
    }

    private static final Unit onVerifyClearClick(LoginActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        this$0.verifyCodeView.setText("");
        return Unit.INSTANCE;
    }

    /**
     * After the phone check there are three paths. With no pending image code it sends a plain
     * request. With a confirmed image code it calls requestCode with lastSendTime and lastCode.
     * With a pending but empty image code it drops the pending state and sends a plain request
     * again.
     */
    private static final Unit onGetCodeClick(LoginActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        if (this$0.checkPhoneInput()) {
            if (!this$0.codeSent) {
                LoginViewModel viewModel = this$0.getViewModel();
                String str = this$0.countryCode;
                EditText editText = this$0.phoneInputView;
                if (editText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneInputView");
                    editText = null;
                }
                viewModel.sendCode(str, editText.getText().toString());
            } else if (!TextUtils.isEmpty(this$0.lastCode)) {
                LoginViewModel viewModel2 = this$0.getViewModel();
                String str2 = this$0.countryCode;
                EditText editText2 = this$0.phoneInputView;
                if (editText2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneInputView");
                    editText2 = null;
                }
                viewModel2.requestCode(str2, editText2.getText().toString(), this$0.lastSendTime, this$0.lastCode);
            } else {
                this$0.codeSent = false;
                LoginViewModel viewModel3 = this$0.getViewModel();
                String str3 = this$0.countryCode;
                EditText editText3 = this$0.phoneInputView;
                if (editText3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneInputView");
                    editText3 = null;
                }
                viewModel3.sendCode(str3, editText3.getText().toString());
            }
        }
        return Unit.INSTANCE;
    }

    private static final Unit onLoginClick(LoginActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        this$0.submitLogin();
        return Unit.INSTANCE;
    }

    /**
     * Only flips the box; no dialog is shown from here.
     */
    private static final Unit onAgreeToggleClick(LoginActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(it, "it");

        this$0.binding.ivAgreePolicy.setSelected(!this$0.binding.ivAgreePolicy.isSelected());
        return Unit.INSTANCE;
    }


    /**
     * A value equal to the view model's error code ends the countdown: the button is enabled and
     * the timer hidden. Any other value disables the button and shows the seconds left, so 45
     * becomes "(45s)".
     */
    private static final Unit updateCountDown(LoginActivity this$0, Integer second) {
        if (second != null && second.intValue() == this$0.getViewModel().getErrorCode()) {
            this$0.getCodeView.setEnabled(true);
            this$0.getCodeView.setTextColor(this$0.getColor(R.color.c_555555));
            this$0.countDownView.setVisibility(8);
        } else {
            this$0.getCodeView.setEnabled(false);
            this$0.getCodeView.setText(this$0.getResources().getText(R.string.login_reget_verify_code));
            this$0.getCodeView.setTextColor(this$0.getColor(com.obvalia.fishpay.R.color.bg_99));
            this$0.countDownView.setVisibility(0);
            this$0.countDownView.setText("(" + second + "s)");
        }
        return Unit.INSTANCE;
    }

    /**
     * Static accessors that let the anonymous text watchers above reach these private fields.
     */
    public static final ImageView getClearCode(LoginActivity $this) {
        return $this.clearCode;
    }

    public static final ImageView getClearPhone(LoginActivity $this) {
        return $this.clearPhone;
    }

    public static final EditText getPhoneInput(LoginActivity $this) {
        return $this.phoneInputView;
    }

    public static final EditText getVerifyCodeInput(LoginActivity $this) {
        return $this.verifyCodeView;
    }

    public static final String getCountryCode(LoginActivity $this) {
        return $this.countryCode;
    }

    public static final ActivityLoginBinding getBinding(LoginActivity $this) {
        return $this.binding;
    }

}
