// Stand-in for the WeChat share plug-in agent (the WeChat SDK hands content to the WeChat app and
// reports the result): WeChat acknowledges the app's registration shortly after init; each share
// needs the content WeChat needs for its media type and answers what went where; a mini program
// opens when its id is a WeChat original id ("gh_...").
package com.ly.share;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ly.child.BaseShareAgent;
import com.ly.child.share.media.MiniAppMedia;
import com.ly.child.share.media.MusicMedia;
import com.ly.child.share.media.PictureMedia;
import com.ly.child.share.media.TextMedia;
import com.ly.child.share.media.VideoMedia;
import com.ly.child.share.media.WebpageMedia;
import com.ly.core.share.ShareManager;

import java.util.Arrays;
import java.util.List;

public class WeChatShare extends BaseShareAgent {
    // Chat and Moments
    private static final List<String> PLATFORMS = Arrays.asList("WeChatSession", "WeChatTimeline");

    private static WeChatShare sInstance;

    public static WeChatShare getInstance() {
        if (sInstance == null) {
            sInstance = new WeChatShare();
        }
        return sInstance;
    }

    @Override
    public String getAgentName() {
        return "WeChatShare";
    }

    @Override
    protected void onInit(Activity activity) {
        new Handler(Looper.getMainLooper()).postDelayed(this::onInitSuccess, 100);
    }

    @Override
    public List<String> getSupportSharePlatform() {
        return PLATFORMS;
    }

    @Override
    public void shareText(Activity activity, String sharePlatform, TextMedia shareMedia) {
        send(sharePlatform, "text", shareMedia.text);
    }

    @Override
    public void sharePicture(Activity activity, String sharePlatform, PictureMedia shareMedia) {
        send(sharePlatform, "picture", shareMedia.image);
    }

    @Override
    public void shareMusic(Activity activity, String sharePlatform, MusicMedia shareMedia) {
        send(sharePlatform, "music", shareMedia.music);
    }

    @Override
    public void shareVideo(Activity activity, String sharePlatform, VideoMedia shareMedia) {
        send(sharePlatform, "video", shareMedia.video);
    }

    @Override
    public void shareWebpage(Activity activity, String sharePlatform, WebpageMedia shareMedia) {
        send(sharePlatform, "webpage", shareMedia.url);
    }

    @Override
    public void shareMiniApp(Activity activity, String sharePlatform, MiniAppMedia shareMedia) {
        send(sharePlatform, "mini program", shareMedia.miniAppId);
    }

    // Retcode 0 is success, 1 failure, as ShareManager reports them.
    private void send(String platform, String type, String content) {
        if (TextUtils.isEmpty(content)) {
            ShareManager.getInstance().onShareFinish(this, 1, type + " without content");
            return;
        }
        System.out.println("[share] " + type + " " + content + " to " + platform);
        ShareManager.getInstance().onShareFinish(this, 0, type + " " + content + " shared to " + platform);
    }

    @Override
    public boolean isOpenMiniApp() {
        return getInitStatus() == 2;
    }

    @Override
    public boolean openMiniApp(Activity activity, String miniAppId, String miniAppPath) {
        if (!isOpenMiniApp() || miniAppId == null || !miniAppId.startsWith("gh_")) {
            return false;
        }
        System.out.println("[share] open mini program " + miniAppId + " at '" + miniAppPath + "'");
        ShareManager.getInstance().onOpenMiniAppFinish(this, true);
        return true;
    }
}
