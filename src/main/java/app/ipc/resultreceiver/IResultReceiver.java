/*
 * Defines a one-method binder interface, with a stub for the receiving side and a proxy for the
 * calling side. The proxy writes the interface token, the result code, a 0 or 1 presence flag and
 * then the bundle, and sends them as transaction 1. The stub's onTransact checks the token and
 * reads the same fields in the same order before calling onReceiveResult.
 */
package app.ipc.resultreceiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {
    void onReceiveResult(int i, Bundle bundle) throws RemoteException;

    public abstract class ResultReceiverStub extends Binder implements IResultReceiver {

        public static class ResultReceiverProxy implements IResultReceiver {
            // Used when the remote side does not handle the transaction.
            public static IResultReceiver defaultImpl;
            public IBinder remote;

            public ResultReceiverProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.v4.os.IResultReceiver");
                    _data.writeInt(resultCode);
                    if (resultData != null) {
                        // The flag lets the stub tell a null bundle from an empty one. Writing the
                        // fields in any other order would break the read in onTransact.
                        _data.writeInt(1);
                        resultData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The reply parcel is null, so nothing is read back. When transact returns
                    // false and a default implementation is set, the call goes to that
                    // implementation locally instead.
                    if (!this.remote.transact(1, _data, null, 1) && ResultReceiverStub.getDefaultImpl() != null) {
                        ResultReceiverStub.getDefaultImpl().onReceiveResult(resultCode, resultData);
                    }
                } finally {
                    // Recycling in finally returns the parcel to the pool even when writing or
                    // transact throws.
                    _data.recycle();
                }
            }
        }

        public ResultReceiverStub() {
            attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        public static IResultReceiver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from the same process returns the stub attached in its constructor, so
            // calls skip parceling. A remote binder yields null here and is wrapped in a proxy.
            IInterface iin = obj.queryLocalInterface("android.support.v4.os.IResultReceiver");
            if (iin == null || !(iin instanceof IResultReceiver)) {
                return new ResultReceiverProxy(obj);
            }
            return (IResultReceiver) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // This code is answered with the descriptor string in the reply; unknown codes go
                // to Binder's default handling.
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("android.support.v4.os.IResultReceiver");
                return true;
            }
            data.enforceInterface("android.support.v4.os.IResultReceiver");
            onReceiveResult(data.readInt(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            return true;
        }

        public static IResultReceiver getDefaultImpl() {
            return ResultReceiverProxy.defaultImpl;
        }
    }
}
