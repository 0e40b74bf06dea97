/*
 * Fetches an image and turns the response body into a Bitmap with a decoder built from the
 * requested maximum size, scale type and config. Parsing holds a lock shared by every instance, so
 * only one image is decoded at a time. Delivery reads the listener under a per-instance lock, and
 * cancel clears it, so nothing is delivered after a cancel.
 */
package app.imageloader;

import evdador.sdk.net.core.base.NetRetryPolicy;
import lib.ads.adnet.network.core.NetErrorReporter;
import lib.ads.adnet.network.core.NetRequest;
import lib.ads.adnet.network.core.NetResponse;
import lib.ads.adnet.network.core.NetworkResponse;
import lib.ads.adnet.network.error.ImageLoadError;
import lib.ads.adnet.network.util.DownloadErrorCallback;
import lib.ads.adnet.network.util.NotificationClickListener;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

public class ImageRequest extends NetRequest<Bitmap> {
   private static final Object decodeLock = new Object();
   private final Object listenerLock = new Object();
   @GuardedBy("mLock")
   @Nullable
   private NetResponse.Listener<Bitmap> listener;
   private final ImageLoader.BitmapDecoder bitmapDecoder;

   public ImageRequest(String url, NetResponse.Listener<Bitmap> listener, int maxWidth, int maxHeight, ImageView.ScaleType scaleType, Bitmap.Config decodeConfig) {
      super(0, url, listener);
      this.setRetryPolicy(new NetRetryPolicy(1000, 2, 2.0F));
      this.listener = listener;
      this.bitmapDecoder = new NotificationClickListener(maxWidth, maxHeight, scaleType, decodeConfig);
      this.setShouldCache(false);
   }

    private NetResponse<Bitmap> decodeResponse(NetworkResponse response) {
        Bitmap result = decodeBitmap(response.data);

        // A null bitmap from the decoder becomes an ImageLoadError wrapping the raw response;
        // otherwise the cache headers parsed from the response go with the success result.
        if (result == null) {
            return NetResponse.error(new ImageLoadError(response));
        } else {
            return NetResponse.success(result, DownloadErrorCallback.parseCacheHeaders(response));
        }
    }

    protected Bitmap decodeBitmap(byte[] data) {
        return bitmapDecoder.decode(data);
    }

    @Override
	protected NetResponse<Bitmap> parseNetworkResponse(NetworkResponse response) {
       

		// Serialize all decoding on a global lock.
		synchronized (decodeLock) {
	         try {
	            return this.decodeResponse(response);
	         } catch (OutOfMemoryError error) {
	            NetErrorReporter.logError("Caught OOM for %d byte image, url=%s", new Object[]{response.data.length, this.getUrl()});
	            return NetResponse.error(new ImageLoadError(error, 612));
	         }
	      }
    }

   @Override
	protected void deliverResponse(NetResponse<Bitmap> response) {
		NetResponse.Listener<Bitmap> listener;
		// The listener is copied under the lock and called outside it, so the callback never runs
		// while the lock is held.
		synchronized (listenerLock) {
			listener = this.listener;
		}
		if (listener != null) {
			listener.onResponse(response);
		}
	}

	@Override
	public void cancel() {
		super.cancel();
		synchronized (listenerLock) {
			listener = null;
		}
	}

   @Override
	public Priority getPriority() {

		return Priority.LOW;
	}
}
