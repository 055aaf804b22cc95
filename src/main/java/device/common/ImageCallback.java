package device.common;

import android.os.Handler;

public abstract class ImageCallback {

    // 锁
    private final Object mLock = new Object();

    private Transport mTransport;
    Handler mHandler;

    /**
     * 构造函数。
     * 
     * @param handler the handler in which the event notifications should be processed,
     * or null to deliver them directly on the calling thread
     */
    public ImageCallback(Handler handler) {
        mHandler = handler;
    }

    /**
     * Gets the IImageCallback interface for the image callback,
     * creating it on first use.
     * 
     * @return The callback interface.
     */
    public IImageCallback getImageCallback() {
        synchronized (mLock) {
            if (mTransport == null) {
                mTransport = new Transport(this);
            }
            return mTransport;
        }
    }

    /**
     * Releases the IImageCallback interface for the image callback.
     * The released interface no longer forwards events to this callback.
     * 
     * @return The released callback interface, or null if there was none.
     */
    public IImageCallback releaseImageCallback() {
        synchronized (mLock) {
            Transport callback = mTransport;
            if (callback != null) {
                callback.releaseImageCallback();
                // A later getImageCallback creates a fresh Transport; the released one stays
                // inert.
                mTransport = null;
            }
            return callback;
        }
    }

    /**
     * Always returns false.
     */
    public boolean deliverSelfNotification() {
        return false;
    }

    public void onImageTaken(byte[] data) {
    }

    /**
     * Called on the client's binder thread when a message arrives from the device.
     *
     * @hide
     */
    public final void dispatchImageTaken(byte[] data) {
        // With no handler, onImageTaken runs on the caller's binder thread.
        if (mHandler == null) {
            onImageTaken(data);
        } else {
            mHandler.post(new NotificationRunnable(data));
        }
    }

    /**
     * Called on the client's event handler thread when a message
     * arrives from the device.
     *
     * @hide
     */
    private final class NotificationRunnable implements Runnable {

        /**
         * The array is kept by reference and read later on the handler thread.
         */
        private final byte[] mData;

        public NotificationRunnable(byte[] data) {
            mData = data;
        }

        @Override
        public void run() {
            onImageTaken(mData);
        }
    }

    /**
     * Static so the stub holds no hidden reference to the outer callback; clearing mImageCallback
     * then fully detaches a released stub.
     */
    private static final class Transport extends IImageCallback.Stub {
        private ImageCallback mImageCallback;

        public Transport(ImageCallback imageCallback) {
            mImageCallback = imageCallback;
        }

        @Override
        public void onImageTaken(byte[] data) {
            // Read the field once into a local, so a release between the null check and the call
            // cannot cause a NullPointerException.
            ImageCallback imageCallback = mImageCallback;
            if (imageCallback != null) {
                imageCallback.dispatchImageTaken(data);
            }
        }

        public void releaseImageCallback() {
            mImageCallback = null;
        }
    }
}
