/*
 * Builds one share media object from a string-keyed map and passes it, with a channel name, to the
 * ShareManager singleton. The map's "mediaType" entry picks the kind, and the matching private
 * builder reads that kind's keys. nativeOnShareFinish is declared for reporting an error code and
 * message.
 */
package com.ly.core.nativ;

import android.app.Activity;

import com.ly.child.share.media.MiniAppMedia;
import com.ly.child.share.media.MusicMedia;
import com.ly.child.share.media.PictureMedia;
import com.ly.child.share.media.TextMedia;
import com.ly.child.share.media.VideoMedia;
import com.ly.child.share.media.WebpageMedia;
import com.ly.core.SdkManager;
import com.ly.core.base.BaseMapParam;
import com.ly.core.share.ShareManager;

import java.util.Map;

public class JniShareManager {
	public static native void nativeOnShareFinish(int errCode, String message);

	public static void share(String channel, Map<String, Object> mapInfo) {
		Activity activity = SdkManager.getInstance().getCurrentActivity();
		// Without a current Activity the share is dropped silently, and nothing is reported
		// through nativeOnShareFinish here.
		if (activity == null) {
			return;
		}
		BaseMapParam shareData = new BaseMapParam(mapInfo);
		// mediaType must be a decimal string: 0 text, 1 picture, 2 music, 3 video, 4 webpage, 5
		// mini app. A non-numeric value makes parseInt throw NumberFormatException. A number
		// outside 0 to 5 matches no case, so nothing is shared. For example, "4" builds a
		// WebpageMedia from title, text, url and thumbImage.
		int mediaType = Integer.parseInt(shareData.getString("mediaType"));
		switch (mediaType) {
			case 0:
				ShareManager.getInstance().shareText(activity, channel, genTextMedia(shareData));
				break;
			case 1:
				ShareManager.getInstance().sharePicture(activity, channel, genPictureMedia(shareData));
				break;
			case 2:
				ShareManager.getInstance().shareMusic(activity, channel, genMusicMedia(shareData));
				break;
			case 3:
				ShareManager.getInstance().shareVideo(activity, channel, genVideoMedia(shareData));
				break;
			case 4:
				ShareManager.getInstance().shareWebpage(activity, channel, genWebpageMedia(shareData));
				break;
			case 5:
				ShareManager.getInstance().shareMiniApp(activity, channel, genMiniAppMedia(shareData));
				break;
		}
	}

	public static boolean isSupportShare() {
		return ShareManager.getInstance().isSupportShare();
	}

	/**
	 * This overload asks about one named channel. The no-argument form asks ShareManager without
	 * naming a channel.
	 */
	public static boolean isSupportShare(String channel) {
		return ShareManager.getInstance().isSupportShare(channel);
	}

	private static TextMedia genTextMedia(BaseMapParam shareData) {
		String text = shareData.getString("text");
		return new TextMedia(text);
	}

	private static PictureMedia genPictureMedia(BaseMapParam shareData) {
		String image = shareData.getString("image");
		return new PictureMedia(image);
	}

	/**
	 * The music, video, webpage and mini-app builders read their thumbnail from "thumbImage",
	 * while the picture builder reads "image".
	 */
	private static MusicMedia genMusicMedia(BaseMapParam shareData) {
		String title = shareData.getString("title");
		String text = shareData.getString("text");
		String music = shareData.getString("music");
		String image = shareData.getString("thumbImage");
		return new MusicMedia(title, text, music, image);
	}

	private static VideoMedia genVideoMedia(BaseMapParam shareData) {
		String title = shareData.getString("title");
		String text = shareData.getString("text");
		String video = shareData.getString("video");
		String image = shareData.getString("thumbImage");
		return new VideoMedia(title, text, video, image);
	}

	private static WebpageMedia genWebpageMedia(BaseMapParam shareData) {
		String title = shareData.getString("title");
		String text = shareData.getString("text");
		String url = shareData.getString("url");
		String image = shareData.getString("thumbImage");
		return new WebpageMedia(title, text, url, image);
	}

	/**
	 * The constructor order here is title, text, image, miniAppId, path. The image comes before
	 * the ids, unlike the other builders where it comes last.
	 */
	private static MiniAppMedia genMiniAppMedia(BaseMapParam shareData) {
		String title = shareData.getString("title");
		String text = shareData.getString("text");
		String image = shareData.getString("thumbImage");
		String miniAppId = shareData.getString("miniAppId");
		String path = shareData.getString("path");
		return new MiniAppMedia(title, text, image, miniAppId, path);
	}
}
