package com.lorbevel.browser.activity.QuickAccess.News;

import android.os.Handler;

import java.util.TimerTask;

// Posts a news reload onto the handler's thread each time the timer fires
final class E2Closure3 extends TimerTask {
    final NewsTopicFragment fragment;
    final Handler handler;

    E2Closure3(NewsTopicFragment fragment, Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.post(new NewsRefreshRunnable(this));
    }
}
