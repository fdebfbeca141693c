// Stand-in for a crash-report plug-in agent (a crash SDK sends reports to its own servers): it keeps
// the scene tag, the reports it receives and, as crash SDKs do, a trail of the activities' lifecycle.
package com.ly.crash;

import android.app.Activity;
import android.content.Context;

import com.ly.child.BaseCrashAgent;

import java.util.ArrayList;
import java.util.List;

public class StubCrashAgent extends BaseCrashAgent {
    private static StubCrashAgent sInstance;

    public static final List<String> reports = new ArrayList<>();
    public static int sceneTag;
    public static final List<String> breadcrumbs = new ArrayList<>();

    public static StubCrashAgent getInstance() {
        if (sInstance == null) {
            sInstance = new StubCrashAgent();
        }
        return sInstance;
    }

    @Override
    public String getAgentName() {
        return "StubCrash";
    }

    @Override
    protected void onInit(Activity activity) {
        onInitSuccess();
    }

    @Override
    public void onResume(Activity activity) {
        breadcrumbs.add("resume " + activity.getClass().getSimpleName());
    }

    @Override
    public void onPause(Activity activity) {
        breadcrumbs.add("pause " + activity.getClass().getSimpleName());
    }

    @Override
    public void setUserSceneTag(Context context, int userSceneTag) {
        sceneTag = userSceneTag;
        System.out.println("[crash] scene tag " + userSceneTag);
    }

    @Override
    public void reportException(Context context, int dataType, String crashType, String crashMessage, String crashDetail) {
        String report = dataType + " " + crashType + ": " + crashMessage;
        reports.add(report);
        System.out.println("[crash] report " + report);
    }
}
