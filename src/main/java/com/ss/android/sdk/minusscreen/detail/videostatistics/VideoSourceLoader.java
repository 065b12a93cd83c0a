/*
 * Runs once on its own thread. It requests the video URL path with the id, parses data.main_video
 * from the reply into a VideoModel, and posts the result to the handler with the id in the
 * message's data bundle.
 */
package com.ss.android.sdk.minusscreen.detail.videostatistics;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.sdk.article.base.ApiConstants;

import org.json.JSONObject;

/** Fetches a video's stream URL by its id from the server; the result goes to the handler as 10 (found) or 11. */
public class VideoSourceLoader extends Thread {
    public static final String VIDEO_URL_PATH = "/video/urls/";
    final Handler handler;
    final int position;
    final String videoId;
    /**
     * Volatile, so a cancel from another thread is seen by the worker. It only stops the result
     * from being posted, not the request itself.
     */
    volatile boolean canceled;

    public VideoSourceLoader(Handler handler, int position, String videoId) {
        super("VideoSourceLoader");
        this.handler = handler;
        this.position = position;
        this.videoId = videoId;
    }

    public void cancel() {
        canceled = true;
    }

    @Override
    public void run() {
        VideoModel model = null;
        try {
            UrlBuilder url = new UrlBuilder(ApiConstants.buildUrl(VIDEO_URL_PATH));
            url.addParam("video_id", videoId);
            // Any network or parse failure, including a reply without data, ends with a null
            // model.
            JSONObject data = new JSONObject(NetworkUtils.executeGet(-1, url.build())).optJSONObject("data");
            JSONObject main = data != null ? data.optJSONObject("main_video") : null;
            if (main != null) {
                model = new VideoModel();
                model.videoId = videoId;
                model.mainVideo = new VideoModel.VideoInfo();
                // Missing fields do not fail here: optString gives an empty URL and optInt gives
                // 0, so a found model can still lack a usable URL.
                model.mainVideo.mainUrl = main.optString("main_url");
                model.mainVideo.width = main.optInt("vwidth");
                model.mainVideo.height = main.optInt("vheight");
            }
        } catch (Exception e) {
            model = null;
        }
        if (!canceled) {
            // The model is the message's obj; for 11 it is null, so receivers tell requests apart
            // by the video_id in the bundle.
            Message msg = handler.obtainMessage(model != null ? 10 : 11, model);
            Bundle bundle = new Bundle();
            bundle.putString("video_id", videoId);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }
}
