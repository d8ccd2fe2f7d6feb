/*
 * Runs one news reload on the handler's thread. It resets the fragment's paging and current date,
 * then takes one of three paths. A new day with the "pv" option refreshes the access token, the
 * same day loads with the stored API key, and any other option loads by lowercased language name.
 */
package com.lorbevel.browser.activity.QuickAccess.News;

final class NewsRefreshRunnable implements Runnable {
    final NewsRefreshTask task;

    NewsRefreshRunnable(NewsRefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            // updateCurrentDate must run before the date comparison below, which reads
            // currentDate.
            NewsTopicFragment.resetPaging(this.task.fragment);
            NewsTopicFragment.updateCurrentDate(this.task.fragment);
            if (this.task.fragment.prefs.getNewsOption().equalsIgnoreCase("pv")) {
                // A new day needs a fresh token before loading; otherwise reuse the stored one
                if (!this.task.fragment.prefs.getTodayDate().equals(this.task.fragment.currentDate)) {
                    this.task.fragment.refreshAccessToken(Integer.valueOf(this.task.fragment.prefs.getNewsLanguageId()), false, false);
                    // Saving the date after the token request sends later runs on the same day
                    // down the loadNews path.
                    this.task.fragment.prefs.setTodayDate(this.task.fragment.currentDate);
                    return;
                }
                this.task.fragment.loadNews(Integer.valueOf(this.task.fragment.prefs.getNewsLanguageId()), false, false, this.task.fragment.prefs.getApiKey());
                return;
            }
            this.task.fragment.loadNewsByLanguage(this.task.fragment.prefs.getNewsLanguage().toLowerCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
