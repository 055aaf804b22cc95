/*
 * Shows the callback lifecycle under Robolectric: two images are sent through the binder and
 * printed once the main looper idles, and a third is then sent to the same binder after
 * releaseImageCallback.
 */
package device.common;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageCallbackExample {

    @Test
    public void run() throws Exception {
        ImageCallback app = new ImageCallback(new Handler(Looper.getMainLooper())) {
            @Override
            public void onImageTaken(byte[] data) {
                System.out.println("onImageTaken: " + data.length + " bytes");
            }
        };
        IImageCallback device = app.getImageCallback();
        ImageCallbackTest.send(device, new byte[640]);
        ImageCallbackTest.send(device, new byte[1280]);
        // Runs the deliveries that the two sends above posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        app.releaseImageCallback();
        System.out.println("released");
        ImageCallbackTest.send(device, new byte[99]);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
