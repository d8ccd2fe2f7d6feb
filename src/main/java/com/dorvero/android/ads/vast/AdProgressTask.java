package com.dorvero.android.ads.vast;

import android.widget.VideoView;

import com.dorvero.android.ads.api.AdEventListener;
import com.dorvero.android.ads.common.vast.VastQuartileTracker;
import com.dorvero.android.ads.common.vast.VideoPlayer;

public class AdProgressTask {

    private VastQuartileTracker tracker;

    public void execute(AdEventListener ad, int skipSeconds, final VideoView videoView) {
        tracker = new VastQuartileTracker(new VideoPlayer() {
            public int getAdDuration() {
                return videoView.getDuration();
            }

            public int getAdCurrentPosition() {
                return videoView.getCurrentPosition();
            }
        });
        tracker.execute(ad, skipSeconds);
    }

    public void cancel(boolean mayInterrupt) {
        if (tracker != null) {
            tracker.cancel(mayInterrupt);
        }
    }
}
