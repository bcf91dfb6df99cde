/*
 * Gets an OAID by loading a platform implementation class by name and calling its getOAID(Context)
 * through reflection. The first non-empty value is cached per instance.
 */
package oaid;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 反射实现OAID
 */
public class ReflectIdProvider implements IdProvider {
    private Class providerClass = null;
    private String oaid;

    @Override
    public boolean isSupported(Context context) {
        return true;
    }

    @Override
    public boolean checkAvailable(Context context) {
        try {
            // getOaid depends on this lookup having succeeded. Without it providerClass is null,
            // and getOaid returns null from its catch.
            providerClass = Class.forName("com.android.id.impl.IdProviderImpl");
            return true;
        } catch (Throwable ignored) {
        }
        return false;
    }

    @Override
    public String getOaid(Context context) {
        if (TextUtils.isEmpty(oaid)) {
            try {
                Object provider = providerClass.newInstance();

                Method method = providerClass.getMethod("getOAID", Context.class);
                Object value = method.invoke(provider, context);
                // A non-string result is turned into text with String.valueOf.
                oaid = value != null ? String.valueOf(value) : null;
            } catch (Throwable ignored) {
                oaid = null;
            }
        }
        return oaid;
    }
}
