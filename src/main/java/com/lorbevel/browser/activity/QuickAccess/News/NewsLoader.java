package com.lorbevel.browser.activity.QuickAccess.News;

// Reloads the news pages of a news host after a language change or a retry
interface NewsLoader {
    void refresh();
}
