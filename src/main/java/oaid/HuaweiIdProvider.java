package oaid;

/**
 * 华为、荣耀：绑定 HMS 的 OAID 服务
 */
public class HuaweiIdProvider extends BindServiceIdProvider {
    public HuaweiIdProvider() {
        super("com.huawei.hwid", null, "com.uodis.opendevice.OPENIDS_SERVICE",
                "com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
    }
}
