/*
 * Checks ImageCallback delivery by pushing raw Binder transactions at its callback. With a
 * Handler, images arrive only after the looper runs; with a null Handler, they arrive during the
 * send. After release the old binder delivers nothing, while a fresh getImageCallback works. Each
 * test gets a new instance, so received starts empty.
 */
package device.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageCallbackTest {

    private final List<byte[]> received = new ArrayList<>();

    private ImageCallback callback(Handler handler) {
        return new ImageCallback(handler) {
            @Override
            public void onImageTaken(byte[] data) {
                received.add(data);
            }
        };
    }

    /**
     * Builds the parcel in the layout Stub.onTransact reads (token, then byte array) and sends it
     * one-way with no reply parcel.
     */
    static void send(IImageCallback target, byte[] image) throws Exception {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("device.common.IImageCallback");
        data.writeByteArray(image);
        target.asBinder().transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
        data.recycle();
    }

    @Test
    public void deliversOnHandlerThread() throws Exception {
        ImageCallback callback = callback(new Handler(Looper.getMainLooper()));
        IImageCallback binder = callback.getImageCallback();
        assertSame(binder, callback.getImageCallback());
        send(binder, new byte[] {1, 2, 3});
        // Nothing has arrived yet because delivery waits on the handler's looper.
        assertTrue(received.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new byte[] {1, 2, 3}, received.get(0));
    }

    @Test
    public void deliversDirectlyUntilReleased() throws Exception {
        ImageCallback callback = callback(null);
        IImageCallback binder = callback.getImageCallback();
        send(binder, new byte[] {4});
        assertEquals(1, received.size());
        assertSame(binder, callback.releaseImageCallback());
        // A second release finds nothing left to return and gives null.
        assertNull(callback.releaseImageCallback());
        send(binder, new byte[] {5});
        assertEquals(1, received.size());
        send(callback.getImageCallback(), new byte[] {6});
        assertArrayEquals(new byte[] {6}, received.get(1));
    }
}
