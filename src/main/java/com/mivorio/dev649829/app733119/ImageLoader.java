package com.mivorio.dev649829.app733119;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads bitmaps from app assets on one background thread and hands them to callbacks on the thread
 * that created the loader.
 */
public class ImageLoader
{
    private static final String tag = ImageLoader.class.getName();
    private final Handler handler = new Handler();
    private final QueueWorker worker = new QueueWorker();
    final Cache cache;
    /**
     * Held weakly so the loader does not keep the context alive; loads are skipped once it has
     * been collected.
     */
    private WeakReference<Context> contextRef = null;
    private final ArrayList<Request> pending;
    /**
     * Created unstarted; load() starts it. The worker leaves a new unstarted one as it ends, since
     * a thread cannot be started twice. Read and written under the lock of pending.
     */
    private Thread thread = new Thread(worker);

    protected interface Cache {
        Bitmap get(String path);

        void put(String path, Bitmap bitmap);

        boolean contains(String path);
    }

    protected static final class MemoryCache implements Cache {
        /**
         * Soft references let the system reclaim bitmaps under memory pressure, so contains() can
         * be true while get() yields null. Synchronized, as the worker writes while load() reads.
         */
        private final HashMap<String, SoftReference<Bitmap>> bitmaps = new HashMap<String, SoftReference<Bitmap>>();

        public MemoryCache() {
        }

        @Override
        public final synchronized Bitmap get(String path) {
            return bitmaps.get(path).get();
        }

        @Override
        public final synchronized void put(String path, Bitmap bitmap) {
            bitmaps.put(path, new SoftReference<Bitmap>(bitmap));
        }

        @Override
        public final synchronized boolean contains(String path) {
            return bitmaps.containsKey(path);
        }
    }

    /**
     * Create new image loader that uses internal memory cache.
     *
     * @param context Application context
     * @return new Imageloader instance
     */
    public static ImageLoader create(Context context) {
        return new ImageLoader(new MemoryCache(), context);
    }

    private ImageLoader(Cache cache, Context context) {
        this.cache = cache;
        this.pending = new ArrayList<Request>();
        this.contextRef = new WeakReference<Context>(context);
    }

    /**
     * Load image and use callback to notify on completion. May return immediately if image is cached.
     *
     * @param path     Path to image
     * @param callback Callback for asynchronous loading
     * @return Drawable if successful, null if the image must be loaded asynchronously.
     */
    public final BitmapDrawable load(String path, Callback callback) {
        // A cleared soft reference counts as a miss and falls through to an asynchronous reload.
        if (cache.contains(path)) {
            Bitmap bitmap = cache.get(path);
            if (bitmap != null) {
                return new BitmapDrawable(bitmap);
            }
        }

        Request request = new Request(path, callback);
        synchronized (pending) {
            pending.add(request);

            // A worker that ended on an error left no unstarted thread, so its finished thread is
            // replaced rather than restarted.
            if (thread.getState() == Thread.State.NEW) {
                thread.start();
            } else if (thread.getState() == Thread.State.TERMINATED) {
                thread = new Thread(worker);
                thread.start();
            }
        }

        return null;
    }

    public interface Callback {
        void onImageLoaded(BitmapDrawable drawable);
    }

    final class Request {
        final String path;
        final Callback callback;

        public Request(String path, Callback callback) {
            this.path = path;
            this.callback = callback;
        }
    }

    final class QueueWorker implements Runnable {
        @Override
        public final void run() {
            synchronized (this) {
                // Runs until the queue is empty, then the thread ends.
                while (true) {
                    final Request request;
                    // Deciding to end under the queue's lock lets the next load() start the
                    // unstarted thread left here.
                    synchronized (pending) {
                        request = pending.isEmpty() ? null : pending.remove(0);
                        if (request == null) {
                            thread = new Thread(worker);
                        }
                    }
                    if (request == null) {
                        break;
                    }
                    // Reloads when the path is absent or its soft reference was cleared.
                    if (!cache.contains(request.path) || cache.get(request.path) == null) {
                        final Context context = contextRef != null ? contextRef.get() : null;
                        if (context != null) {
                            // A missing or unreadable asset is dropped without any callback.
                            try {
                                InputStream in = context.getResources().getAssets().open(request.path);

                                try {
                                    final Bitmap bitmap = BitmapDecoder.decode(in);
                                    if (bitmap != null) {
                                        cache.put(request.path, bitmap);

                                        final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                                        // Callbacks always run on the handler's thread, never on
                                        // the worker.
                                        handler.post(new Runnable() {
                                            @Override
                                            public final void run() {
                                                if (request.callback != null) {
                                                    request.callback.onImageLoaded(drawable);
                                                }
                                            }
                                        });
                                    }

                                } finally {
                                    in.close();
                                }
                            } catch (IOException ex) {
                            }
                        }
                    } else {
                        // image already cached
                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (request.callback != null) {
                                    // Read again at delivery time; if the bitmap was cleared by
                                    // then, no callback is made.
                                    Bitmap bitmap = cache.get(request.path);
                                    if (bitmap != null) {
                                        request.callback.onImageLoaded(new BitmapDrawable(bitmap));
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }
}
