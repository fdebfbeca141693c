/*
 * Fans crash-reporting calls out to every crash agent held in the inherited mAgentList.
 * getInstance creates the singleton and runs init on first use. The two protected overrides hand
 * BaseManager the "crash" path and the BaseCrashAgent base class. Each forwarding method skips
 * agents whose getInitStatus() is not 2, so calls made before an agent reaches that status are
 * dropped for it, not queued.
 */
package com.ly.core.crash;

import android.content.Context;

import com.ly.child.BaseAgent;
import com.ly.child.BaseCrashAgent;
import com.ly.core.base.BaseManager;
import com.ly.core.utils.ThreadUtil;

import java.util.Iterator;

public class CrashManager extends BaseManager {
    private static final String TAG = "CrashManager";

    private static CrashManager mInstance = null;
    
    public static CrashManager getInstance() {
        if (null == mInstance) {
            mInstance = new CrashManager();
            mInstance.init();
        }
        
        return mInstance;
    }
    
    @Override
    public void init() {
        super.init();
    }
    
    @Override protected String getPluginsPackagePath() {
        return "crash";
    }
    
    /**
     * The loops below cast each agent to BaseCrashAgent, so the list may hold only subclasses of
     * it; any other agent makes them throw ClassCastException.
     */
    @Override protected Class getPluginBaseClass() {
        return BaseCrashAgent.class;
    }


    public void setUserSceneTag( Context context,
             int userSceneTag){
        for (Iterator<BaseAgent> iter = mAgentList.iterator(); iter.hasNext();) {
            BaseCrashAgent crashAgent = (BaseCrashAgent)iter.next();
            if (crashAgent.getInitStatus() == 2) {
                crashAgent.setUserSceneTag(context,userSceneTag);
            }
        }
    }

    public void reportException(Context context, int dataType, String crashType,
                                      String crashMessage, String crashDetail){
        for (Iterator<BaseAgent> iter = mAgentList.iterator(); iter.hasNext();) {
            BaseCrashAgent crashAgent = (BaseCrashAgent)iter.next();
            if (crashAgent.getInitStatus() == 2) {
                crashAgent.reportException(context,dataType,crashType,crashMessage,crashDetail);
            }
        }
    }
    
    /**
     * Reports first. Then, when quit is true, it posts a kill of the current process 3 * 1000 =
     * 3000 ms later on ThreadUtil's handler, so this method returns at once and the process ends
     * about 3 seconds afterwards.
     */
    public void reportException(Context context, int dataType, String crashType,
                                final String crashMessage, String crashDetail, boolean quit) {
        reportException(context,dataType,crashType,crashMessage,crashDetail);
        if (quit) {
            ThreadUtil.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, 3 * 1000);
        }
    }
}
