package com.example.bobo.otobike.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads an image off the UI thread through the image loader MasterApplication sets up, and calls
 * back on the UI thread; a null bitmap means the load failed.
 */
public class AsyncImageLoader {

    public interface ImageCallback {
        void imageLoaded(Bitmap bmp, String url);
    }

    public static void loadBitmap(final String url, final ImageCallback callback) {
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                callback.imageLoaded(loadedImage, url);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                callback.imageLoaded(null, url);
            }
        });
    }
}
