/*
 * Abstract application base that stores itself in a static field during onCreate, so getInstance
 * returns null until the system has created the application. Only when SystemUtils reports a
 * process name equal to the package name does it run the subclass's initAppConfig and then
 * auto-clean the image file cache directory, so the app's other processes skip both.
 */
package com.velvafen.framework;

import android.app.Application;

import com.velvafen.framework.utils.FileSizeUtils;
import com.velvafen.framework.utils.FileUtils;
import com.velvafen.framework.utils.SystemUtils;

public abstract class CommonApplication extends Application {

    private static CommonApplication app;

    public static CommonApplication getInstance() {
        return app;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        String processName = SystemUtils.getProcessName(this);
        if (processName.equals(getPackageName())) {
            initAppConfig();
            FileSizeUtils.autoCleanCache(FileUtils.getImageFileCacheDir());
        }
    }

    public void dispath() {

    }

    /**
     * 主进程的初始化类
     */
    public abstract void initAppConfig();
}
