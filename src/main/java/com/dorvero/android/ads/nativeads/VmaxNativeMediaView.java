/*
 * Frame layout holding one VideoView set to the given URL; pause and resume map straight onto that
 * view.
 */
package com.dorvero.android.ads.nativeads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class VmaxNativeMediaView extends FrameLayout {

    /**
     * Callbacks for minimising, maximising and interacting with the video.
     */
    public interface VmaxNativeVideoViewListener {
        void onVideoMinimized();

        void onVideoMaximised();

        void didVideoInteracted();
    }

    public boolean isFullscreen;
    private final VideoView videoView;
    private VmaxNativeVideoViewListener listener;

    public VmaxNativeMediaView(Context context, String videoUrl) {
        super(context);
        videoView = new VideoView(context);
        videoView.setVideoPath(videoUrl);
        addView(videoView);
    }

    public void setVmaxNativeVideoViewListener(VmaxNativeVideoViewListener listener) {
        this.listener = listener;
    }

    public void handlePauseVideo() {
        videoView.pause();
    }

    /**
     * VideoView.start also begins playback if it had not started yet.
     */
    public void handleResumeVideo() {
        videoView.start();
    }
}
