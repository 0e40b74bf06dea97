package app.imageloader;

import evdador.tnc.EvdaDorManager;
import lib.ads.adnet.network.core.NetClient;
import lib.ads.adnet.network.core.NetErrorReporter;
import lib.ads.adnet.network.core.NetResponse;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads files by URL. While a download for a URL is still pending, later requests for the same
 * URL join it instead of starting another.
 */
public class FileLoader {
	/**
	 * One queued download and the caches waiting on it. It is stored in pendingRequests under its
	 * URL.
	 */
	class PendingLoad {
	    List<FileCache> listeners;
	    DownloadTask downloadTask;
	    String url;
	    String filePath;

	    PendingLoad(String url, String targetPath, FileCache fileCache, boolean headRequest) {
	        this.url = url;
	        this.filePath = targetPath;
	        addListener(fileCache);
	    }

	    void startDownload() {
	        downloadTask = new DownloadTask(filePath, url, new DownloadTask.Listener() {
	            @Override
	            public void onDownloadProgress(long current, long total) {
	                if (listeners != null) {
	                    synchronized (listeners) {
	                    for (DownloadTask.Listener listener : listeners) {
	                        try {
	                            listener.onDownloadProgress(current, total);
	                        } catch (Throwable throwable) {
	                            NetErrorReporter.logThrowable(throwable, "file loader onDownloadProgress error");
	                        }
	                    }
	                    }
	                }
	            }

	            @Override
	            public void onResponse(NetResponse<File> response) {
	                pendingRequests.remove(url);
	                if (listeners != null) {
	                    // Each cache gets onResponse and then putFile. Each call is guarded on its
	                    // own, so a throwing cache neither stops the others nor loses its own
	                    // putFile.
	                    synchronized (listeners) {
	                    for (FileCache cache : listeners) {
	                        try {
	                            cache.onResponse(response);
	                        } catch (Throwable throwable) {
	                            NetErrorReporter.logThrowable(throwable, "file loader onResponse error");
	                        }
	                        try {
	                            cache.putFile(url, response.result);
	                        } catch (Throwable throwable) {
	                            NetErrorReporter.logThrowable(throwable, "file loader putFile error");
	                        }
	                    }
	                    // Clearing the list and removing the URL means a later request for the
	                    // same URL goes to the cache or starts a new download.
	                    listeners.clear();
	                    }
	                }
	            }

	            @Override
	            public void onErrorResponse(NetResponse<File> error) {
	                pendingRequests.remove(url);
	                if (listeners != null) {
	                    synchronized (listeners) {
	                    for (DownloadTask.Listener listener : listeners) {
	                        try {
	                            listener.onErrorResponse(error);
	                        } catch (Throwable throwable) {
	                            NetErrorReporter.logThrowable(throwable, "file loader onErrorResponse error");
	                        }
	                    }
	                    listeners.clear();
	                    }
	                }
	            }
	        });
	        downloadTask.setTag("FileLoader#" + url);
	        requestQueue.add(downloadTask);
	    }

	    void addListener(FileCache cache) {
	        // A null cache is not added. A load started with none keeps listeners null, and its
	        // callbacks only remove the pending entry.
	        if (cache == null) {
	            return;
	        }
	        if (listeners == null) {
	            listeners = Collections.synchronizedList(new ArrayList<FileCache>());
	        }
	        listeners.add(cache);
	    }

	    @Override
	    public boolean equals(Object o) {
	        if (o instanceof PendingLoad) {
	            return ((PendingLoad) o).url.equals(url);
	        }
	        return super.equals(o);
	    }
	}
    public interface FileCache extends DownloadTask.Listener {

        File getCachedFile(String url);

        void putFile(String url, File file);

        File getTargetFile(String url);

    }

	private final Handler mainHandler;


	@NonNull
	private final NetClient requestQueue;
	private Context context;

	private final Map<String, PendingLoad> pendingRequests;

    public FileLoader(Context context, @NonNull NetClient requestQueue) {
        mainHandler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.requestQueue = requestQueue;
        pendingRequests = Collections.synchronizedMap(new LinkedHashMap<String, PendingLoad>());
    }

    private String getCacheDirectory() {
        File dir = new File(EvdaDorManager.getCacheDir(context), "fileLoader");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

	/**
	 * The load is registered under its URL before the download is queued. An existing entry for
	 * that URL is replaced.
	 */
	private void startLoad(PendingLoad load) {
        if (load == null) {
            return;
        }
        pendingRequests.put(load.url, load);
        load.startDownload();
	}

	private boolean isPending(String url) {
		return pendingRequests.containsKey(url);
	}

	private PendingLoad createPendingLoad(String url, FileCache listener,
			boolean headRequest) {
        String targetPath = null;
        File targetFile = null;
        // The target file is asked for only when a cache is given.
        if (listener != null) {
            targetFile = listener.getTargetFile(url);
        }
        if (targetFile == null) {
            // Without a target from the listener, the file goes to the cache directory under the Base64 of the URL.
            String fileName = new String(Base64.encode(url.getBytes(), Base64.DEFAULT));
            targetFile = new File(getCacheDirectory(), fileName);
            targetPath = targetFile.getAbsolutePath();
        } else {
            targetPath = targetFile.getAbsolutePath();
        }

		return new PendingLoad(url, targetPath, listener, headRequest);
	}

	/**
	 * Same as {@link #requestFile(String, FileCache, boolean)} with
	 * headRequest set to true.
	 *
	 * @param requestUrl
	 *            The URL of the file, also used as the key of the pending load.
	 * @param fileCache
	 *            The listener to return the response or error to.
	 */
	public void loadFile(String requestUrl, FileCache fileCache) {
		requestFile(requestUrl, fileCache, true);
	}

	/**
	 * Loads the file for the given URL: joins a pending download of the same
	 * URL, delivers a file already cached by the listener on the main thread,
	 * or starts a new download.
	 *
	 * @param requestUrl
	 *            The URL of the file, also used as the key of the pending load.
	 * @param fileCache
	 *            The listener to return the response or error to.
	 * @param headRequest
	 *            Passed on to the pending load.
	 */
	public void requestFile(String requestUrl, final FileCache fileCache,
			boolean headRequest) {
        // A null or empty URL returns without calling any listener.
        if (TextUtils.isEmpty(requestUrl)) {
            return;
        }
		if (isPending(requestUrl)) {
			synchronized (pendingRequests) {
			PendingLoad pendingLoad = pendingRequests.get(requestUrl);
            // The entry can be removed between containsKey and get. A null then falls through to
            // the cache check or a new download.
            if (pendingLoad != null) {
                pendingLoad.addListener(fileCache);
                return;
            }
			}
		}
		// Serve the file from the listener's cache if it is there.
        File cachedFile = fileCache != null ? fileCache.getCachedFile(requestUrl) : null;
        if (cachedFile != null && fileCache != null) {
            final File fFile = cachedFile;
            final FileCache cache = fileCache;
            // A cached file is delivered later on the main thread, never inside this call.
            // Progress is reported once as complete, for example 2048 of 2048 bytes, and then the
            // response follows.
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    cache.onDownloadProgress(fFile.length(), fFile.length());
                    cache.onResponse(NetResponse.success(fFile, null));
                }
            });
            return;
        }

		PendingLoad pendingLoad = createPendingLoad(requestUrl, fileCache,
                headRequest);

		startLoad(pendingLoad);
	}


}
