/*
 * Shared handler that applies favicon updates on the main thread. A message whose what is 50 and
 * whose obj is a FaviconMessage sets that icon for the URL in HistoryManager. It also sets the
 * icon on the bookmark that BookmarkManager returns for the same URL. Senders obtain the Handler
 * through getHandler and fill a FaviconMessage with setUrl and setIcon.
 */
package com.lorbevel.browser.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorbevel.browser.app.BrowserApplication;
import com.lorbevel.browser.manager.BookmarkManager;
import com.lorbevel.browser.manager.HistoryManager;

public final class MessageHub {

    private static final MessageHub INSTANCE = new MessageHub();

    /**
     * Bound to the main looper, so the updates run on the UI thread whichever thread sends the
     * message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored.
            if (msg.what == 50) {
                FaviconMessage favicon = (FaviconMessage) msg.obj;
                BrowserApplication app = BrowserApplication.getInstance();
                HistoryManager.getInstance(app).updateIcon(favicon.url, favicon.icon);
                BookmarkManager bookmarks = BookmarkManager.getInstance(app);
                bookmarks.updateIcon(bookmarks.getBookmark(favicon.url), favicon.icon);
            }
        }
    };

    public static MessageHub getInstance() {
        return INSTANCE;
    }

    public final Handler getHandler() {
        return handler;
    }

    /**
     * The fields are package-private, so code outside this package sets them only through the
     * setters.
     */
    public static final class FaviconMessage {
        String url;
        byte[] icon;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setIcon(byte[] icon) {
            this.icon = icon;
        }
    }
}
