package com.saas.phonics.leap.backend;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Deposit orders: /order/requiredepositorder creates an order for the logged-in account and
 * answers what the pay channel needs (para_str; for QR pay the link of a PNG of the order's pay
 * link as a QR code, served from the file store); /order/checkdepositorder answers its state.
 * There is no payment service behind it, so an order stays unpaid (s_code 0).
 */
public final class Orders {
    /** pay_method values: Alipay app, WeChat app, WeChat QR, Alipay QR */
    static final int ALIPAY = 1, WECHAT = 2, WECHAT_QR = 5, ALIPAY_QR = 8;

    private final AtomicLong nextId = new AtomicLong(900001);
    /** order id -> order as created (uid, pay_method, amount, paytype, channel, paycontext, paid) */
    public final Map<Long, JsonObject> orders = new ConcurrentHashMap<>();
    private final Store store;

    private Orders(Store store) {
        this.store = store;
    }

    static Orders register(Routes routes, Store store) {
        Orders o = new Orders(store);
        routes.session("/order/requiredepositorder", o::create);
        routes.session("/order/checkdepositorder", o::check);
        return o;
    }

    private Object create(BackendServer.Call call) throws Routes.ApiError {
        int method = (int) call.num("pay_method", 0);
        long amount = call.num("amount", 0);
        if (amount <= 0) {
            throw Routes.bad("金额错误");
        }
        long id = nextId.getAndIncrement();
        JsonObject order = new JsonObject();
        order.addProperty("uid", call.account.uid);
        order.addProperty("pay_method", method);
        order.addProperty("amount", amount);
        order.addProperty("paytype", call.num("paytype", 0));
        order.addProperty("channel", call.num("channel", 0));
        order.addProperty("paycontext", call.str("paycontext"));
        order.addProperty("paid", false);
        String paraStr;
        switch (method) {
            case ALIPAY:
                paraStr = "out_trade_no=" + id + "&total_fee=" + amount;
                break;
            case WECHAT:
                JsonObject req = new JsonObject();
                // the app id the app registers with WeChat (AppInfo.getWechatAppId() for this package)
                req.addProperty("appid", "WECHAT_APP_ID_DEFAULT");
                req.addProperty("partnerid", "1900000109");
                req.addProperty("prepayid", "wx" + id);
                req.addProperty("packagvalue", "Sign=WXPay");
                req.addProperty("noncestr", Long.toHexString(id * 7919));
                req.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                req.addProperty("sign", BackendServer.md5Hex(("wx" + id).getBytes()));
                paraStr = req.toString();
                break;
            case WECHAT_QR:
            case ALIPAY_QR:
                Store.StoredFile qr = store.putFile(qrPng(call.baseUrl + BackendServer.PAGES + "pay/qr?order_id=" + id), "image/png");
                paraStr = call.baseUrl + BackendServer.FILES + qr.id;
                break;
            default:
                throw Routes.bad("不支持的支付方式");
        }
        orders.put(id, order);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", id);
        data.addProperty("order_id_str", String.valueOf(id));
        data.addProperty("para_str", paraStr);
        return data;
    }

    private Object check(BackendServer.Call call) throws Routes.ApiError {
        JsonObject order = orders.get(call.num("order_id", 0));
        if (order == null || order.get("uid").getAsLong() != call.account.uid) {
            throw Routes.bad("订单不存在");
        }
        boolean paid = order.get("paid").getAsBoolean();
        JsonObject data = new JsonObject();
        data.addProperty("s_code", paid ? 1 : 0);
        data.addProperty("message", paid ? "支付成功" : "未支付");
        return data;
    }

    /** the text as a QR code, black on white */
    private static byte[] qrPng(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            return Captcha.png(image);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }
}
