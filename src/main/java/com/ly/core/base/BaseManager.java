package com.ly.core.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ly.child.BaseAdAgent;
import com.ly.child.BaseAgent;
import com.ly.core.SdkManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads one kind of plug-in agent and forwards the app and activity lifecycle to each of them.
 */
public abstract class BaseManager {
    // Plug-in class names listed by the app, one a line, in this asset
    private static final String PLUGINS_ASSET = "ly_plugins.txt";

    /**
     * Static, so it is shared by every manager. The first manager to init reads it.
     */
    protected static List<String> sAllClassNameList;

    /**
     * Agents are kept in asset line order, each added once.
     */
    protected List<BaseAgent> mAgentList = new ArrayList<>();

    public BaseManager() {
    }

    public void init() {
        initAgentList();
    }

    /** Package under com.ly. that holds this manager's plug-ins, e.g. "pay". */
    protected abstract String getPluginsPackagePath();

    /** Class every plug-in of this manager extends. */
    protected abstract Class getPluginBaseClass();

    /**
     * Keeps the listed classes in this manager's package that extend its base class, each
     * obtained through its public static getInstance(). A class that fails is skipped.
     */
    protected void initAgentList() {
        loadClassNameList();
        // For "pay" the prefix is "com.ly.pay.", which classes in its sub-packages match too.
        String prefix = "com.ly." + getPluginsPackagePath() + ".";
        ClassLoader classLoader = SdkManager.getInstance().getClassLoader();
        for (String className : sAllClassNameList) {
            if (!className.startsWith(prefix)) {
                continue;
            }
            try {
                Class pluginClass = classLoader.loadClass(className);
                // A class that does not extend the base class is skipped without calling
                // getInstance.
                if (getPluginBaseClass().isAssignableFrom(pluginClass)) {
                    // A getInstance that is missing, not public or not static throws here or on
                    // invoke, and the class is skipped.
                    Method getInstanceMethod = pluginClass.getMethod("getInstance");
                    BaseAgent agent = (BaseAgent) getInstanceMethod.invoke(null);
                    // contains uses equals, so an agent listed twice is added once.
                    if (agent != null && !mAgentList.contains(agent)) {
                        mAgentList.add(agent);
                    }
                }
            } catch (Exception e) {
                // A failure skips only this class, and the rest still load.
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the asset once for all managers; blank lines and lines starting with # are skipped,
     * and a missing asset gives an empty list.
     */
    private static void loadClassNameList() {
        // Null means the asset was never read. An empty list also counts as read, so a missing
        // asset is not retried.
        if (sAllClassNameList != null) {
            return;
        }
        List<String> list = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    SdkManager.getInstance().getApplication().getAssets().open(PLUGINS_ASSET), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.length() > 0 && !line.startsWith("#")) {
                        list.add(line);
                    }
                }
            } finally {
                // Closed even when a read fails.
                reader.close();
            }
        } catch (IOException e) {
            // no plug-ins listed
        }
        // After a read error the list keeps the lines read before it.
        sAllClassNameList = list;
    }

    public BaseAgent getAgentByName(String name) {
        for (BaseAgent agent : mAgentList) {
            // Case is ignored and the first match wins. A null name matches nothing and gives
            // null.
            if (agent.getAgentName().equalsIgnoreCase(name)) {
                return agent;
            }
        }
        return null;
    }

    public void initAgent(BaseAgent agent, Activity activity) {
        agent.init(activity);
    }

    /**
     * Every forward below calls the agents in list order. An exception from one agent stops the
     * agents after it.
     */
    public void applicationAttachBaseContext(Application application, Context baseContext) {
        for (BaseAgent agent : mAgentList) {
            agent.applicationAttachBaseContext(application, baseContext);
        }
    }

    public void applicationOnCreate(Application application) {
        for (BaseAgent agent : mAgentList) {
            agent.applicationOnCreate(application);
        }
    }

    /**
     * Also starts each agent's init, so the listed agents are initialised when the first activity
     * starts. Ad agents are left to AdManager.initAdSource, which first checks their permissions.
     */
    public void activityOnCreate(Activity activity) {
        // Each agent gets onCreate before its init. Agents are started one after another, and this
        // runs on every activity create.
        for (BaseAgent agent : mAgentList) {
            agent.onCreate(activity);
            if (!(agent instanceof BaseAdAgent)) {
                initAgent(agent, activity);
            }
        }
    }

    public void activityOnResume(Activity activity) {
        for (BaseAgent agent : mAgentList) {
            agent.onResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (BaseAgent agent : mAgentList) {
            agent.onPause(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (BaseAgent agent : mAgentList) {
            agent.onDestroy(activity);
        }
    }

    public void activityOnStart(Activity activity) {
        for (BaseAgent agent : mAgentList) {
            agent.onStart(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (BaseAgent agent : mAgentList) {
            agent.onRestart(activity);
        }
    }

    public void activityOnStop(Activity activity) {
        for (BaseAgent agent : mAgentList) {
            agent.onStop(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        for (BaseAgent agent : mAgentList) {
            agent.onNewIntent(activity, intent);
        }
    }

    public void activityOnBackPressed(Activity activity) {
        for (BaseAgent agent : mAgentList) {
            agent.onBackPressed(activity);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (BaseAgent agent : mAgentList) {
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        for (BaseAgent agent : mAgentList) {
            agent.onConfigurationChanged(activity, newConfig);
        }
    }

    public void activityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        for (BaseAgent agent : mAgentList) {
            agent.onRestoreInstanceState(activity, savedInstanceState);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        for (BaseAgent agent : mAgentList) {
            agent.onSaveInstanceState(activity, outState);
        }
    }
}
