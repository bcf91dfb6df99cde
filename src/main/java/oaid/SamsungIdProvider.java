package oaid;

/**
 * 三星：绑定系统的设备 ID 服务
 */
public class SamsungIdProvider extends BindServiceIdProvider {
    public SamsungIdProvider() {
        super("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService", null,
                "com.samsung.android.deviceidservice.IDeviceIdService");
    }
}
