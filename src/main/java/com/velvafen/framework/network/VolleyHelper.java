/*
 * Wraps one Volley request queue built on CommonHttpStack, plus an ImageLoader whose cache is a
 * single static in-memory LRU shared by every instance and backed by files through FileUtils.
 * Requests go in through addRequest with a fixed retry policy. Images load through the ImageView
 * loaders, which fall back to a default resource, or through loadImageEx, which first tries the
 * file copy on the calling thread. clearCache empties the shared cache, so calling it, directly or
 * through destroy, affects images held for all instances.
 */
package com.velvafen.framework.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.velvafen.framework.utils.BitmapUtils;
import com.velvafen.framework.utils.FileUtils;
import com.velvafen.framework.utils.LogUtil;
import com.velvafen.framework.utils.StringUtils;

import java.lang.ref.WeakReference;

public class VolleyHelper {

    private Context mContext;
    private RequestQueue mVolleyQueue;
    private ImageLoader mImageLoader;

    public VolleyHelper(Context context) {
        init(context);
    }

    /**
     * A null context is logged and leaves the queue and loader unset, so addRequest and
     * cancelRequest do nothing. An OutOfMemoryError during setup empties the shared bitmap cache
     * and retries once; a second failure propagates.
     */
    public void init(Context context) {
        if (context == null) {
            LogUtil.e("VolleyHelper  init  context == null ");
        } else {
            mContext = context;

            //OOM
            try {
                mVolleyQueue = Volley.newRequestQueue(mContext,new CommonHttpStack());
                mImageLoader = new ImageLoader(mVolleyQueue, getBitmapCache());
            } catch (OutOfMemoryError e) {
                clearCache();
                mVolleyQueue = Volley.newRequestQueue(mContext,new CommonHttpStack());
                mImageLoader = new ImageLoader(mVolleyQueue, getBitmapCache());
            }
        }
    }

    /**
     * Empties the cache shared by all instances, then requests a garbage collection to reclaim the
     * evicted bitmaps. It does nothing before the first cache exists.
     */
    public static synchronized void clearCache() {
        if (mBitmapCache != null) {
            mBitmapCache.evictAll();

            System.gc();
        }
    }


    public synchronized void cancelRequest() {

        if (mVolleyQueue == null || mContext == null) {
            return;
        }

        // Cancels only requests whose tag is this context object; requests added without that tag
        // keep running.
        mVolleyQueue.cancelAll(mContext);
    }

    /**
     * The fields are nulled last because cancelRequest needs mVolleyQueue and mContext still set.
     */
    public synchronized void destroy() {

        clearCache();

        cancelRequest();

        mImageLoader = null;
        mContext = null;
        mVolleyQueue = null;
    }



    /**
     * Static, so the cache created and sized by the first instance is reused by all later
     * instances.
     */
    private static DiskBitmapCache mBitmapCache = null;

    private synchronized DiskBitmapCache getBitmapCache() {
        if (mBitmapCache == null) {

            int max_cache_size = getDefaultLruCacheSize();

            mBitmapCache = new DiskBitmapCache(max_cache_size);

        }

        return mBitmapCache;
    }

    public static int getDefaultLruCacheSize() {

        // The heap limit in KB, one eighth of which bounds the cache: a 256 MB heap gives 262144
        // KB and a 32768 KB cache.
        final int maxmemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        return maxmemory / 8;
    }

    /**
     * cache for images
     */
    public class DiskBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
        public DiskBitmapCache(int maxCacheSizeInKb) {
            super(maxCacheSizeInKb);
        }

        /**
         * Sizes are counted in KB to match the KB limit passed to the constructor: a 400x300
         * ARGB_8888 bitmap is 480000 bytes, counted as 468.
         */
        @Override
        protected int sizeOf(String url, Bitmap bitmap) {
            return bitmap.getByteCount() / 1024;
        }

        @Override
        public Bitmap getBitmap(String url) {

            Bitmap retBmp;
            // Checks memory first, then the file copy keyed by url, and puts a bitmap found on
            // file back into memory. On OutOfMemoryError the cache is emptied and null is
            // returned, so the loader fetches from the network.
            retBmp = get(url);
            if (retBmp == null) {

                if (url != null) {
                    try {
                        retBmp = FileUtils.loadBitmap(url);
                    } catch (OutOfMemoryError e) {
                        LogUtil.e("DiskBitmapCache getBitmap   oom = " + e);
                        clearCache();
                    }
                }

                if (retBmp != null) {
                    put(url, retBmp);
                }
            }
            return retBmp;
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            // Stores the bitmap in memory and also writes it to a file keyed by url, which
            // getBitmap and loadImageEx read later.
            put(url, bitmap);

            /// 保存到文件
            if (bitmap != null && url != null) {
                FileUtils.saveBitmap2file(bitmap, url);
            }
        }
    }

    public void addRequest(Request<?> request) {

        if (mVolleyQueue == null || request == null)
            return;

        // A 20000 ms timeout with zero retries; the backoff multiplier has no effect when there
        // are no retries.
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mVolleyQueue.add(request);
    }

    public void loadImage(NetworkImageView imageView, String url) {
        imageView.setImageUrl(url, mImageLoader);

    }


    public void loadImage(ImageView imageView, String url, int nDefaultImage) {

        loadImage(imageView, url, nDefaultImage, 0);
    }

    public void loadImage(ImageView imageView, String url, int nDefaultImage, int radius) {
        // Needs a loader, a non-empty url and a view. When any of these is missing, the default
        // image is shown, provided the view exists.
        if (mImageLoader != null && StringUtils.isNotEmpty(url) && imageView != null) {

            mImageLoader.get(url, new FadeInImageListener(imageView, mContext, url, nDefaultImage, radius));
        } else {

            if (imageView != null) {
                imageView.setImageResource(nDefaultImage);
            }
        }
    }


    /**
     * 先进行判断是否已经缓存了，如果缓存了则直接把bmp设置上去
     * 否则就volley 异步加载
     */
    public void loadImageEx(ImageView imageView, String url, int nDefaultImage) {
        loadImageEx(imageView, url, nDefaultImage, 0);
    }

    public void loadImageEx(ImageView imageView, String url, int nDefaultImage, int radius) {
        try {
            // Reads the file copy synchronously on the calling thread before going through Volley.
            // On OutOfMemoryError the cache is cleared and the view is left as it was.
            Bitmap bmp = FileUtils.loadBitmap(url);
            if (bmp != null) {
                imageView.setImageBitmap(bmp);
            } else {
                loadImage(imageView, url, nDefaultImage, radius);
            }
        } catch (OutOfMemoryError oom) {
            LogUtil.e("DiskBitmapCache getBitmap   oom = " + oom);
            clearCache();
        }
    }

    public class FadeInImageListener implements ImageLoader.ImageListener {

        /**
         * Weak, so a pending image request does not keep a discarded view alive; if the view is
         * collected, the response is dropped.
         */
        WeakReference<ImageView> mImageView;

        Context mContext;

        int nDefaultImage = 0;
        int radius;

        String url;

        public FadeInImageListener(ImageView image, Context context, String url, int def, int radius) {
            mImageView = new WeakReference(image);
            mContext = context;
            nDefaultImage = def;
            this.url = url;
            this.radius = radius;
        }

        /**
         * Errors are ignored, so the view keeps whatever it showed, such as the default set by the
         * earlier null-bitmap call.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // The bitmap is applied only if the view still exists and either has no tag or a tag
            // whose text equals url, ignoring case. A recycled view tagged with another url
            // therefore keeps its image.
            ImageView image = mImageView.get();

            //解决图片设置错次的问题
            //由于Volley的图片加载回调，仅仅是对原始图片的抓取，没有具体到某个ImageView
            //所以，在图片加载出来时，有可能原来图片所在的ImageView已不是原来的位置了
            //那么这种情况下，根据需求去处理，比如在ImageView中添加Tag，每次请求时都带上URL字符串
            //然后在回调中，通过ImageView.getTag()获取，与当前服务的URL字符串作比较，如果一至，才进行数据处理
            if (image != null
                    && (image.getTag() == null || (image.getTag() != null && image.getTag().toString().equalsIgnoreCase(url)))) {
                // A null bitmap arrives when the image is not cached yet, typically in the
                // immediate call, and the default image fills in until the real one comes.
                if (response.getBitmap() != null) {
                    Bitmap bitmap = response.getBitmap();
                    // Corners are rounded only for a positive radius; the overloads without a
                    // radius pass 0.
                    if (radius > 0) {
                        bitmap = BitmapUtils.createRoundCornerImage(bitmap, radius);

                    }
                    image.setImageBitmap(bitmap);
                } else if (nDefaultImage > 0) {
                    image.setImageResource(nDefaultImage);
                }

            }
        }
    }
}
