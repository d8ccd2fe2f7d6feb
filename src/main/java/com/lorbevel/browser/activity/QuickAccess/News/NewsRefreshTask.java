package com.lorbevel.browser.activity.QuickAccess.News;

import android.os.Handler;

import java.util.TimerTask;

// Posts a news reload onto the handler's thread each time the timer fires
final class NewsRefreshTask extends TimerTask {
    final NewsTopicFragment fragment;
    final Handler handler;

    NewsRefreshTask(NewsTopicFragment fragment, Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.post(new NewsRefreshRunnable(this));
    }
}
