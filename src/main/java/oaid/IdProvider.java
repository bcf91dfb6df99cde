package oaid;

import android.content.Context;

/**
 * 提供获取OAID的接口
 */
public interface IdProvider {

    /**
     * 判断当前厂商是否能够提供OAID
     *
     * @param context 上下文对象
     * @return 是否能够提供OAID
     */
    boolean isSupported(Context context);

    /**
     * 判断该厂商所提供OAID的能力
     *
     * @param context 上下文对象
     * @return 是否能够正常提供
     */
    boolean checkAvailable(Context context);

    /**
     * 获取oaid
     *
     * @param context 上下文对象
     * @return oaid
     */
    String getOaid(Context context);
}
