/*
 * Wraps a raw IBinder to make one call that returns a string. The request parcel holds the
 * interface token and up to three strings, and the first string in the reply is returned.
 */
package oaid;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

public class OaidServiceProxy implements IInterface {
    private IBinder binder;
    private String descriptor;

    private OaidServiceProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    static OaidServiceProxy asInterface(IBinder service, String descriptor) {
        if (service == null) {
            return null;
        }

        IInterface iin = service.queryLocalInterface(descriptor);
        // A local object that is already an OaidServiceProxy is reused instead of being wrapped
        // again.
        if (iin instanceof OaidServiceProxy) {
            return (OaidServiceProxy) iin;
        }
        return new OaidServiceProxy(service, descriptor);
    }

    public String invokeStringCall(String extra1, String extra2, String extra3, int code) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            // Null or empty arguments are left out rather than written as empty strings, so the
            // service receives fewer strings. With no app id, for example, only the other two are
            // sent.
            if (!TextUtils.isEmpty(extra1)) {
                data.writeString(extra1);
            }
            if (!TextUtils.isEmpty(extra2)) {
                data.writeString(extra2);
            }
            if (!TextUtils.isEmpty(extra3)) {
                data.writeString(extra3);
            }
            binder.transact(code, data, reply, 0);
            // readException rethrows an error reported by the service, and the catch turns it into
            // an empty string.
            reply.readException();
            String result = reply.readString();
            data.recycle();
            reply.recycle();
            return result;
        } catch (Throwable ignored) {
            try {
                data.recycle();
                reply.recycle();
            } catch (Exception e) {
            }
            return "";
        }
    }
}
