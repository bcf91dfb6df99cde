/*
 * Shows a blocking privacy consent dialog that the back key and outside touches cannot close. Its
 * HTML description links to the terms and privacy pages, and its two buttons decide what happens
 * next. Declining terminates the process. Agreeing passes the tapped view to the listener set
 * through setListener, then dismisses the dialog. createContentView creates the binding that
 * bindViews uses, and onDialogDestroy drops the listener.
 */
package app.privacy;

import app.adapt.BaseDialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.functions.Function1;

import java.net.URLEncoder;

import app.binding.PrivacyDialogBinding;

import app.update.SpanClickUtils;

import richtext.HtmlText;

import kotlin.jvm.internal.Intrinsics;

public final class PrivacyPolicyDialog extends app.adapt.BaseDialog2 {
    private Function1 listener;
    private PrivacyDialogBinding binding;

    @Override
    protected void onDialogCreated(@Nullable Bundle savedInstanceState) {
        this.setBackCancelable(false);
        this.setOutsideCancelable(false);
        // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the
        // content.
        this.setDialogHeight(-2);
    }

    @NonNull
    @Override
    public String getDialogTag() {
        return "PrivacyDialog";
    }

    @Override
    protected void onDialogDestroy() {
        // Clears the listener so a destroyed dialog no longer holds on to it.
        this.listener = null;
    }

    @Override
    protected void bindViews(@NonNull View rootView) {
        // The two %s slots receive the URL-encoded page addresses, in the order terms first and
        // privacy second. Each link therefore becomes a /web?url= route that carries the full
        // address as a single query value.
        HtmlText.setHtmlText(binding.textDesc, String.format("小树学堂采用严格的数据安全措施保护您的隐私安全。请充分阅读<font color='#ff8000' href:='/web?url=%s'>《用户服务协议》</font>、<font color='#ff8000' href:='/web?url=%s'>《隐私政策》</font>，后点击「同意并使用」。您也可以选择「不同意并退出」，小树学堂将无法为您提供产品和服务。<br>在您同意隐私政策后，我们将进行集成SDK的初始化工作。移动安全联盟、闪验等第三方SDK仅会在首次启动、登录认证、风险校验或使用拍照、上传图片、音视频等相关功能时，按单次触发、每次启动或每次使用对应功能的频率，设备MAC地址、软件安装列表、位置、联系人、通话记录、日历、短信、本机电话号码、图片、音视频、设备IP地址、android_id、OAID等信息，以保障App正常数据统计分析服务、进行性能监控、登录认证和安全风控，提升产品使用体验；未经您的同意，我们不会初始化相关SDK并触发上述信息收集。收集您的操作日志、学习情况等信息用于账户注册、学习诊断、客服与售后等服务<br><br>为方便您的查阅，可在新用户注册界面、登录App后“我的-隐私政策”中查看完整版隐私政策内容。",
                URLEncoder.encode("https://www.app.example/static/terms-of-service.html"), URLEncoder.encode("https://www.app.example/static/privacy-policy.html")));
        SpanClickUtils.setSpanClickListener(binding.textDesc, null);
        this.binding.textCancel.setOnClickListener((view) -> onExitClick(view));
        this.binding.textConfirm.setOnClickListener((view) -> onAgreeClick(PrivacyPolicyDialog.this, view));
    }

    /**
     * Returns this so the call can be chained. A null listener is rejected by
     * checkNotNullParameter, which throws.
     */
    public final PrivacyPolicyDialog setListener(@NonNull Function1 listener) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    protected View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The view is inflated with attachToRoot set to false, so the root is returned unattached.
        this.binding = PrivacyDialogBinding.inflate(inflater, container, false);
        ConstraintLayout root = (this.binding).getRoot();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    private static final void onExitClick(View it) {
        System.exit(0);
        // The throw is reached only if System.exit were to return.
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }

    /**
     * The listener is optional. The dialog is dismissed whether or not a listener is set.
     */
    private static final void onAgreeClick(PrivacyPolicyDialog dialog, View it) {
        Function1 listener = dialog.listener;
        if (listener != null) {
            listener.invoke(it);
        }

        dialog.dismiss();
    }
}
