/*
 * Declares what a share agent must implement: the names of the platforms it serves, one share call
 * per media type, and opening a mini program. Every share call takes the target platform name as a
 * string beside its media object and returns nothing, so a share's outcome reaches the game only
 * through the callback named in the class comment.
 */
package com.ly.child;

import android.app.Activity;

import com.ly.child.share.media.MiniAppMedia;
import com.ly.child.share.media.MusicMedia;
import com.ly.child.share.media.PictureMedia;
import com.ly.child.share.media.TextMedia;
import com.ly.child.share.media.VideoMedia;
import com.ly.child.share.media.WebpageMedia;

import java.util.List;

/**
 * Base for a share agent. Results go back through ShareManager.onShareFinish, and mini-app opens
 * through ShareManager.onOpenMiniAppFinish.
 */
public abstract class BaseShareAgent extends BaseAgent {

    /**
     * Each share call below receives one platform name as sharePlatform.
     */
    public abstract List<String> getSupportSharePlatform();

    public abstract void shareText(Activity activity, String sharePlatform, TextMedia shareMedia);

    public abstract void sharePicture(Activity activity, String sharePlatform, PictureMedia shareMedia);

    public abstract void shareMusic(Activity activity, String sharePlatform, MusicMedia shareMedia);

    public abstract void shareVideo(Activity activity, String sharePlatform, VideoMedia shareMedia);

    public abstract void shareWebpage(Activity activity, String sharePlatform, WebpageMedia shareMedia);

    public abstract void shareMiniApp(Activity activity, String sharePlatform, MiniAppMedia shareMedia);

    public abstract boolean isOpenMiniApp();

    /**
     * The boolean answer is given at once; the final result of the open comes later through
     * ShareManager.onOpenMiniAppFinish.
     */
    public abstract boolean openMiniApp(Activity activity, String miniAppId, String miniAppPath);
}
