/*
 * Defines a one-method Binder callback that receives an image as a byte array. Its Stub reads an
 * incoming transaction that carries an interface token and a byte array, then passes the array to
 * onImageTaken.
 */
package device.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IImageCallback extends IInterface {

    void onImageTaken(byte[] data) throws RemoteException;

    abstract class Stub extends Binder implements IImageCallback {
        private static final String DESCRIPTOR = "device.common.IImageCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            if (code != FIRST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            // Rejects parcels whose interface token does not match DESCRIPTOR, so senders must
            // write that token before the array.
            data.enforceInterface(DESCRIPTOR);
            onImageTaken(data.createByteArray());
            return true;
        }
    }
}
