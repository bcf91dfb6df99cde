/*
 * Binder IPC contract for controlling a push service. PushCommandStub turns incoming transactions
 * into calls on a local implementation, and PushCommandProxy turns calls into transactions on a
 * remote binder. Each reply starts with an exception header and then any return value. Nullable
 * Parcelables are sent as a flag int followed by the object, through ParcelHelper.
 */
package push.ipc;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import cn.ipalfish.push.interfaces.PushData;

public interface PushCommand extends IInterface {
	void setForeground(boolean isForeground);
	void start() throws RemoteException;
	void stop();
	void dismiss();
	boolean isRunning() throws RemoteException;
	boolean acceptPush(PushData info);
	void showNotification(int type, Notification notification) throws RemoteException;

	/**
	 * Server side: subclasses supply the PushCommand methods, and this binder routes callers'
	 * transactions to them.
	 */
	abstract class PushCommandStub extends Binder implements PushCommand {
		/**
		 * The proxy writes this as the interface token and enforceInterface checks it, so both
		 * ends must use the same string.
		 */
		private static final String DESCRIPTOR = "cn.ipalfish.push.interfaces.PushCommand";
		/**
		 * Codes are offsets 0 to 6 from FIRST_CALL_TRANSACTION and do not follow declaration
		 * order; the proxy and stub must agree on each value.
		 */
		private static final int TRANSACTION_setForeground = FIRST_CALL_TRANSACTION + 6;
		private static final int TRANSACTION_start = FIRST_CALL_TRANSACTION;
		private static final int TRANSACTION_stop = FIRST_CALL_TRANSACTION + 1;
		private static final int TRANSACTION_isRunning = FIRST_CALL_TRANSACTION + 3;
		private static final int TRANSACTION_dismiss = FIRST_CALL_TRANSACTION + 4;
		private static final int TRANSACTION_showNotification = FIRST_CALL_TRANSACTION + 5;
		private static final int TRANSACTION_acceptPush = FIRST_CALL_TRANSACTION + 2;

		public PushCommandStub() {
			super();
			// Lets asInterface in the same process get this object back directly rather than
			// through a proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		public static PushCommand asInterface(IBinder obj) {
			if (obj == null)
				return null;

			// Returns the attached object only when the binder is in this process; otherwise calls
			// are wrapped in a proxy that marshals them.
			IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
			if (iface != null && iface instanceof PushCommand)
				return (PushCommand)iface;
			return new PushCommandProxy(obj);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			// Only user codes carry the token; INTERFACE_TRANSACTION is answered without reading
			// one.
			if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION)
				data.enforceInterface(DESCRIPTOR);

			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_start: {
					start();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_stop: {
					stop();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_isRunning: {
					boolean running = isRunning();
					reply.writeNoException();
					// The boolean is sent as int 1 or 0, and the proxy reads any nonzero value as
					// true.
					reply.writeInt(running ? 1 : 0);
					return true;
				}
				case TRANSACTION_dismiss: {
					dismiss();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_acceptPush: {
					PushData info = ParcelHelper.readNullableParcelable(data, PushData.CREATOR);
					boolean accepted = acceptPush(info);
					reply.writeNoException();
					reply.writeInt(accepted ? 1 : 0);
					return true;
				}
				case TRANSACTION_showNotification: {
					// The read order must match the proxy's writes: the type int comes first, then
					// the flagged notification.
					int type = data.readInt();
					Notification notification = ParcelHelper.readNullableParcelable(data, Notification.CREATOR);
					showNotification(type, notification);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setForeground: {
					boolean isForeground = data.readInt() != 0;
					setForeground(isForeground);
					reply.writeNoException();
					return true;
				}
				default: {
					return super.onTransact(code, data, reply, flags);
				}
			}
		}

		/**
		 * Client side for a remote binder; a method that transacts writes the token, calls
		 * transact with flags 0, then reads the reply.
		 */
		private static class PushCommandProxy implements PushCommand {
			private IBinder remote;

			PushCommandProxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return this.remote;
			}

			@Override
			public void start() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_start, data, reply, 0);
					// Rethrows an exception that the remote side wrote in place of
					// writeNoException.
					reply.readException();
				} finally {
					// Recycling in finally returns both parcels to the pool even when transact or
					// readException throws.
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void stop() {
				// Not implemented
			}

			@Override
			public void dismiss() {
				// Not implemented
			}

			@Override
			public boolean isRunning() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_isRunning, data, reply, 0);
					reply.readException();
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean acceptPush(PushData info) {
				return false;
			}

			@Override
			public void setForeground(boolean isForeground) {
				// Not implemented
			}

			@Override
			public void showNotification(int type, Notification notification) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(type);
					ParcelHelper.writeNullableParcelable(data, notification, 0);
					remote.transact(TRANSACTION_showNotification, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
	/**
	 * Writes an optional Parcelable as int 1 followed by its contents, or as a lone int 0. For
	 * example, a null notification adds only 0, and the reader then returns null without calling
	 * the creator.
	 */
	abstract class ParcelHelper {
		static <T extends Parcelable> T readNullableParcelable(Parcel in, Parcelable.Creator<T> creator) {
			if (in.readInt() != 0)
				return creator.createFromParcel(in);
			return null;
		}

		static <T extends Parcelable> void writeNullableParcelable(Parcel out, T parcelable, int flags) {
			if (parcelable != null) {
				out.writeInt(1);
				parcelable.writeToParcel(out, flags);
			} else {
				out.writeInt(0);
			}
		}
	}
}
