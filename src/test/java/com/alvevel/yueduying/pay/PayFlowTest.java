package com.alvevel.yueduying.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevel.base.pay.model.PayOrderSheet;
import com.alvevel.base.pay.operator.PayOperation;
import com.alvevel.base.pay.ui.QrPayDlg;

import com.alvevel.base.ui.web.SydaRenWebActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.saas.phonics.leap.backend.BackendServer;
import com.saas.phonics.leap.backend.Store;
import com.saas.phonics.leap.net.LocalBackend;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.account.AccountImpl;
import app.base.AppHelper;
import app.http2.HttpClient;
import app.ui.support.IdRes;
import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.WebViewParam;
import cn.cydevex.webview.WebViewParamTransfer;
import richtext.ActivityUtils;

/**
 * A page's business.buy call as the web screen's bridge hands it to PayHelper: the order is made at the backend
 * replacement, the channel answers (Alipay's stand-in: unpaid; WeChat: not installed), and the
 * page is told the payment failed while the order stays unpaid. QR pay shows the order's code in
 * the pay layer's dialog.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PayFlowTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = LocalBackend.start();
    }

    private WebView view;

    /** the web screen of a logged-in account */
    private SydaRenWebActivity open() {
        Store.Account account = backend.store().findByPhone("86", "13800000001");
        ((AccountImpl) AppHelper.getSettings()).updateLogin(false, account.uid, "", backend.store().openSession(account));
        Application app = RuntimeEnvironment.getApplication();
        WebViewParam param = new WebViewParam();
        param.setUrl(HttpClient.getBaseUrl() + "/rdc-app/shop/index.html");
        Intent intent = new Intent(app, SydaRenWebActivity.class);
        WebViewParamTransfer.putParam(intent, param);
        SydaRenWebActivity activity = Robolectric.buildActivity(SydaRenWebActivity.class, intent).setup().get();
        view = activity.getFragment().webView;
        return activity;
    }

    /** the page's business.buy call; the order is made at the backend */
    private void buy(int payMethod) throws Exception {
        open();
        WebBridge.JavascriptBridge page = (WebBridge.JavascriptBridge) shadowOf(view).getJavascriptInterface("PalfishBridgeAndroid");
        int before = backend.routes().orders.orders.size();
        page.call(new JSONObject().put("callId", "buy").put("module", "business").put("method", "buy")
                .put("param", new JSONObject().put("paymethod", payMethod).put("channel", 0).put("paytype", 1)
                        .put("amount", 990).put("paycontext", "{\"goods\":7}")).toString());
        idleUntil(() -> backend.routes().orders.orders.size() == before + 1);
    }

    /** the bridge's answer to the page */
    private String answer() {
        idleUntil(() -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).contains("\"buy\""));
        return shadowOf(view).getLastEvaluatedJavascript();
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void alipayAnswersUnpaidAndThePageIsToldItFailed() throws Exception {
        buy(1);
        String told = answer();
        assertTrue(told, told.contains("\"error\"") && told.contains("Failed"));
        backend.routes().orders.orders.values().forEach(o -> assertFalse(o.get("paid").getAsBoolean()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrPayShowsTheOrdersCodeUntilClosed() throws Exception {
        SydaRenWebActivity activity = open();
        List<String> failures = new ArrayList<>();
        PayOperation.getSheetWeiXin(activity, PayOperation.kPayMethodWeixinQrPay, "{\"goods\":7}", 1, 990, 0, "", null,
                new PayOperation.OnGetSheetResultListener() {
                    @Override public void payMiddleGroundFinish(PayOrderSheet sheet, boolean isSuccess, String message) {
                    }

                    @Override public void onResult(PayOrderSheet sheet, boolean isSuccess, String message) {
                        if (!isSuccess) {
                            failures.add(message);
                        }
                    }
                });
        ViewGroup content = ActivityUtils.findContentView(activity);
        idleUntil(() -> !failures.isEmpty() || content.getChildAt(content.getChildCount() - 1) instanceof QrPayDlg);
        assertTrue(failures.toString(), failures.isEmpty());
        QrPayDlg dlg = (QrPayDlg) content.getChildAt(content.getChildCount() - 1);
        assertEquals("Pay with WeChat", ((TextView) dlg.findViewById(IdRes.qrPayTitle)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) dlg.findViewById(IdRes.qrPayImage)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertTrue(text, text.endsWith("order_id=" + PayOrderSheet.getLastOrderId()));

        dlg.findViewById(IdRes.dialogClose).performClick();
        assertEquals(null, dlg.getParent());
        assertFalse(backend.routes().orders.orders.get(PayOrderSheet.getLastOrderId()).get("paid").getAsBoolean());
    }

    @Test
    public void weChatNotInstalledFailsTheRequest() throws Exception {
        buy(2);
        String told = answer();
        assertTrue(told, told.contains("\"error\"") && told.contains("\"domain\":\"business\""));
    }
}
