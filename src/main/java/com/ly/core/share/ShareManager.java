/*
 * Keeps a single instance that routes each share request by platform to a share agent and reports
 * failures to native code through JniShareManager. Each share method runs on the UI thread and
 * picks the first agent in mAgentList whose supported platforms contain the requested one; that
 * agent alone decides the outcome, even when it is not initialized. Mini-app opening goes to an
 * agent looked up by name and keeps one callback, which onOpenMiniAppFinish later calls on the UI
 * thread.
 */
package com.ly.core.share;

import android.app.Activity;

import com.ly.child.BaseAgent;
import com.ly.child.BaseShareAgent;
import com.ly.child.share.media.MiniAppMedia;
import com.ly.child.share.media.MusicMedia;
import com.ly.child.share.media.PictureMedia;
import com.ly.child.share.media.TextMedia;
import com.ly.child.share.media.VideoMedia;
import com.ly.child.share.media.WebpageMedia;
import com.ly.core.base.BaseManager;
import com.ly.core.nativ.JniShareManager;
import com.ly.core.utils.ThreadUtil;

/** 分享代理的包裹类，管理所有的分享插件代理 */
public class ShareManager extends BaseManager {
    /**
     * Created and initialized once by the first getInstance call.
     */
    private static ShareManager mInstance = null;
    private static final String TAG = "ShareManager";

    /** 获取分享代理的包裹管理类实例 */
    public static ShareManager getInstance() {
        if (mInstance == null) {
            mInstance = new ShareManager();
            mInstance.init();
        }
        return mInstance;
    }

    /** 构造函数 */
    public ShareManager() {
        super();
    }

    /** 初始化函数 */
    @Override
    public void init() {
        super.init();
    }

    /** 获取插件包路径 */
    @Override
    protected String getPluginsPackagePath() {
        return "share";
    }

    /** 获取插件基类 */
    @Override
    protected Class getPluginBaseClass() {
        return BaseShareAgent.class;
    }

    public boolean isSupportShare()
    {
        // True as soon as any agent has init status 2, whatever platforms it supports.
        for (BaseAgent baseAgent : mAgentList) {
            if (baseAgent.getInitStatus() == 2) {
                return true;
            }
        }
        return false;
    }

    public boolean isSupportShare(String sharePlatform)
    {
        for (BaseAgent baseAgent : mAgentList) {
            BaseShareAgent shareAgent = (BaseShareAgent) baseAgent;
            // An agent counts only when it is initialized and lists the platform, so this can
            // return false while shareText would still pick an uninitialized agent that lists the
            // platform and fail.
            if (shareAgent.getInitStatus() == 2) {
                if(shareAgent.getSupportSharePlatform().contains(sharePlatform)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void shareText(Activity activity, final String sharePlatform, final TextMedia shareMedia) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (BaseAgent agent : mAgentList) {
                    BaseShareAgent shareAgent = (BaseShareAgent) agent;
                    // The first agent listing the platform handles the share; a later agent
                    // listing the same platform is never tried, even when this one is not
                    // initialized.
                    if (shareAgent.getSupportSharePlatform().contains(sharePlatform)) {
                        if (shareAgent.getInitStatus() == 2) {
                            shareAgent.shareText(activity, sharePlatform, shareMedia);
                        }
                        else {
                            // Both failure cases send retcode 1 and differ only in the reason
                            // text; success is not reported from here.
                            onShareFinish(shareAgent, 1, "分享功能未初始化成功，请稍后再试！");
                        }
                        return;
                    }
                }

                // Reached only when no agent lists the platform, including when mAgentList is
                // empty.
                onShareFinish(null, 1, "不支持此分享");
            }
        });
    }

    public void sharePicture(Activity activity, final String sharePlatform, final PictureMedia shareMedia) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (BaseAgent agent : mAgentList) {
                    BaseShareAgent shareAgent = (BaseShareAgent) agent;
                    // Same selection as shareText: agents are tried in mAgentList order and the
                    // first that lists the platform ends the search.
                    if (shareAgent.getSupportSharePlatform().contains(sharePlatform)) {
                        if (shareAgent.getInitStatus() == 2) {
                            shareAgent.sharePicture(activity, sharePlatform, shareMedia);
                        }
                        else {
                            onShareFinish(shareAgent, 1, "分享功能未初始化成功，请稍后再试！");
                        }
                        return;
                    }
                }

                onShareFinish(null, 1, "不支持此分享");
            }
        });
    }

    public void shareMusic(Activity activity, final String sharePlatform, final MusicMedia shareMedia) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (BaseAgent agent : mAgentList) {
                    BaseShareAgent shareAgent = (BaseShareAgent) agent;
                    if (shareAgent.getSupportSharePlatform().contains(sharePlatform)) {
                        // An agent that lists the platform but is not at init status 2 ends the
                        // request with retcode 1 instead of passing it on.
                        if (shareAgent.getInitStatus() == 2) {
                            shareAgent.shareMusic(activity, sharePlatform, shareMedia);
                        }
                        else {
                            onShareFinish(shareAgent, 1, "分享功能未初始化成功，请稍后再试！");
                        }
                        return;
                    }
                }

                onShareFinish(null, 1, "不支持此分享");
            }
        });
    }

    public void shareVideo(Activity activity, final String sharePlatform, final VideoMedia shareMedia) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (BaseAgent agent : mAgentList) {
                    BaseShareAgent shareAgent = (BaseShareAgent) agent;
                    // The platform string must appear in the agent's supported platforms exactly
                    // as passed in.
                    if (shareAgent.getSupportSharePlatform().contains(sharePlatform)) {
                        if (shareAgent.getInitStatus() == 2) {
                            shareAgent.shareVideo(activity, sharePlatform, shareMedia);
                        }
                        else {
                            onShareFinish(shareAgent, 1, "分享功能未初始化成功，请稍后再试！");
                        }
                        return;
                    }
                }

                onShareFinish(null, 1, "不支持此分享");
            }
        });
    }

    public void shareWebpage(Activity activity, final String sharePlatform, final WebpageMedia shareMedia) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (BaseAgent agent : mAgentList) {
                    BaseShareAgent shareAgent = (BaseShareAgent) agent;
                    // The media object is handed to the agent as received; nothing is checked
                    // here.
                    if (shareAgent.getSupportSharePlatform().contains(sharePlatform)) {
                        if (shareAgent.getInitStatus() == 2) {
                            shareAgent.shareWebpage(activity, sharePlatform, shareMedia);
                        }
                        else {
                            onShareFinish(shareAgent, 1, "分享功能未初始化成功，请稍后再试！");
                        }
                        return;
                    }
                }

                onShareFinish(null, 1, "不支持此分享");
            }
        });
    }

    public void shareMiniApp(Activity activity, final String sharePlatform, final MiniAppMedia shareMedia) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (BaseAgent agent : mAgentList) {
                    BaseShareAgent shareAgent = (BaseShareAgent) agent;
                    if (shareAgent.getSupportSharePlatform().contains(sharePlatform)) {
                        if (shareAgent.getInitStatus() == 2) {
                            shareAgent.shareMiniApp(activity, sharePlatform, shareMedia);
                        }
                        else {
                            onShareFinish(shareAgent, 1, "分享功能未初始化成功，请稍后再试！");
                        }
                        return;
                    }
                }
                // An empty or unmatched platform reaches this failure with a null agent.
                onShareFinish(null, 1, "不支持此分享");
            }
        });
    }

    // 是否允许打开小程序
    public boolean isOpenMiniApp(String agentName) {
        // The agent found by name is cast to BaseShareAgent; a name with no agent gives false.
        BaseShareAgent shareAgent = (BaseShareAgent)getAgentByName(agentName);
        if (shareAgent != null) {
            return shareAgent.isOpenMiniApp();
        }
        return false;
    }

    // 打开小程序
    public boolean openMiniApp(Activity activity, String agentName, String miniAppId, String miniAppPath, OnOpenMiniAppCallback openMiniAppCallback) {
        BaseShareAgent shareAgent = (BaseShareAgent)getAgentByName(agentName);
        if (shareAgent != null) {
            // The callback is stored before the agent is asked, and only one is kept, so a later
            // call replaces a callback still waiting on an earlier open.
            m_openMiniAppCallback = openMiniAppCallback;
            return shareAgent.openMiniApp(activity, miniAppId, miniAppPath);
        }
        // An unknown agent name returns false without storing the callback.
        return false;
    }

    /** 打开小程序完成时 */
    public void onOpenMiniAppFinish(final BaseShareAgent shareAgent, final boolean isSuccess) {
        // Calls the most recently stored callback and does not clear it, so it also receives later
        // finishes unless replaced; with no callback stored the result is dropped.
        if (m_openMiniAppCallback != null) {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    m_openMiniAppCallback.openFinish(isSuccess);
                }
            });
        }
    }

    public void onShareFinish(BaseShareAgent shareAgent, int retcode, String reason)
    {
        // Forwards the code and reason to native at once on the calling thread, unlike
        // PayManager's report, which is posted 100 ms later.
        JniShareManager.nativeOnShareFinish(retcode, reason);
    }

    /**
     * Set by openMiniApp and read by onOpenMiniAppFinish; one slot is shared by all agents.
     */
    private OnOpenMiniAppCallback m_openMiniAppCallback = null;
    /** 打开小程序回调接口 */
    public interface OnOpenMiniAppCallback {
        /** 打开小程序完成 */
        void openFinish(boolean isSuccess);
    }
}
