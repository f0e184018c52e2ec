/*
 * Sets up process-wide services when the framework application calls initAppConfig. It turns on
 * framework logging and sets the host URL used for network requests. It registers app keys for the
 * WeChat, Sina Weibo and QQ sharing platforms, prepares the shared image loader, and starts the
 * JPush service. The host comes from the otobike.host system property, with a built-in default
 * when the property is unset, so it can be switched without editing code.
 */
package com.example.bobo.otobike;

import cn.jpush.android.api.JPushInterface;

import com.velvafen.framework.CommonApplication;
import com.velvafen.framework.utils.FrameworkConfig;
import com.velvafen.framework.utils.LogUtil;
import com.example.bobo.otobike.config.Setting;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;

import java.io.File;

public class MasterApplication extends CommonApplication {
    /**
     * A single hashed file-name generator passed to both the disk-cache naming setting and the
     * UnlimitedDiscCache, so both name a cached image's file the same way.
     */
    private static Md5FileNameGenerator md5FileNameGenerator = new Md5FileNameGenerator();

    @Override
    public void initAppConfig() {
        FrameworkConfig.setLogEnable(true);
        // The system property wins over the default value, and the chosen value becomes the
        // framework's host URL.
        FrameworkConfig.setHostUrl(System.getProperty("otobike.host", "http://admin.backend.example:8082/kpbase/api/"));
        LogUtil.setTag("Master");
        PlatformConfig.setWeixin(Setting.WX_APP_KEY, Setting.WX_APP_SECRET);
        Config.DEBUG = true;
        PlatformConfig.setSinaWeibo(Setting.WEIBO_APP_KEY, Setting.WEIBO_APP_SECRET, Setting.WEIBO_REDIRECT_URL);
        PlatformConfig.setQQZone(Setting.QQ_ID, Setting.QQ_APP_KEY);
        initImageLoader();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    @Override
    public void dispath() {

    }

    private void initImageLoader() {
        // Images are cached under this relative folder inside the app's own cache storage.
        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "EaseChat/image");
        // One worker thread with LIFO order loads the most recently requested image first, which
        // suits lists where earlier requests have scrolled away. The weak-reference memory cache
        // lets bitmaps be reclaimed under memory pressure, and the disk cache has no size limit.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                //线程池
                .threadPoolSize(1)
                //线程优先级
                .threadPriority(3)
                // 缓存使用弱引用
                .memoryCache(new WeakMemoryCache())
                //内部指定文件名字
                .diskCacheFileNameGenerator(md5FileNameGenerator)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                //sd卡存储路径
                .diskCache(new UnlimitedDiscCache(cacheDir, null, md5FileNameGenerator))
                //默认选项
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
        // Must run before any ImageLoader display call, because the singleton cannot load images
        // until it has been initialised.
        ImageLoader.getInstance().init(config);
    }
}
