/*
 * Holds process-wide state for the app: the application context and instance, the two server base
 * URLs built from string resources, a shared TaskExecutor and a main-thread Handler that other
 * classes reach through static helpers. onCreate fills these statics first, then starts background
 * initialisation, sends a config request, runs AppInitializer and posts a startup task two seconds
 * later. The config itself is kept per instance and requested again by getConfig whenever it is
 * missing or reports version code 0.
 */
package com.alvatro.business.common;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.alvatro.business.bean.ConfigBean;
import com.alvatro.business.loader.AppInitializer;
import com.alvatro.business.request.ConfigRequest;
import com.alvatro.business.util.TaskExecutor;
import com.alvatro.multi.R;

public class UhuiApplication
        extends Application
{

    AppObserver  observer;
    ConfigBean   config;
    protected static Context    context;
    static        TaskExecutor taskExecutor;
    /**
     * Created with the no-argument constructor when the class loads, so it posts to the looper of
     * the thread that loads the class; postOnMain, postOnMainDelayed and removeMainCallbacks all
     * go through it.
     */
    protected static Handler       mainHandler     = new Handler();
    protected static UhuiApplication instance;
    static           String          serverUrl       = null;
    static           String          backupServerUrl = null;
    static boolean showGuide;

    static
    {
        taskExecutor = new TaskExecutor();
    }


    public static String getServerUrl()
    {
        return serverUrl;
    }


    public static void postOnMain(final Runnable task)
    {
        mainHandler.post(task);
    }

    public static void postOnMainDelayed(Runnable task, long delayMillis)
    {
        mainHandler.postDelayed(task, delayMillis);
    }

    public static String getBackupServerUrl()
    {

        return backupServerUrl;
    }

    public static void removeMainCallbacks(Runnable task)
    {
        mainHandler.removeCallbacks(task);
    }

    public static UhuiApplication getInstance()
    {
        return instance;
    }


    public static Context getAppContext()
    {
        return context;
    }

    public static boolean shouldShowGuide()
    {
        return showGuide;
    }

    public static TaskExecutor getTaskExecutor()
    {
        return taskExecutor;
    }

    public void setConfig(ConfigBean config)
    {
        this.config = config;
    }

    public void initInBackground()
    {
        getTaskExecutor().execute(new InitTask(this));
    }

    public void scheduleLateInit()
    {
        postOnMainDelayed(new LateInitTask(this), 10000);
    }

    /**
     * As long as the held config is null or reports version code 0, every call replaces it with a
     * new ConfigBean and sends another request, so callers always get a non-null object but
     * repeated calls can queue several requests.
     */
    public ConfigBean getConfig()
    {
        // fall back to an empty config and refetch when none has been loaded yet
        if (config == null || config.getVersionCode() == 0)
        {
            config = new ConfigBean();
            fetchConfig();
        }

        return config;
    }

    public void fetchConfig()
    {
        ConfigRequest.create(new ConfigCallback(this)).send();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // The statics are set before anything else so the tasks and requests started below can
        // already use getAppContext, getInstance and the server URLs.
        context = this;
        instance = this;
        serverUrl = "https://" + getString(R.string.uc_serv);
        backupServerUrl = "https://" + getString(R.string.uc_serv_c);
        initInBackground();
        fetchConfig();
        AppInitializer.init();
        postOnMainDelayed(new StartupTask(this), 2000);

    }
}
