/*
 * Loads a site's favicon in the background. It tries a PNG cache file in the app cache directory
 * named after the host's hash, then the host's /favicon.ico, then Google's s2 favicon service, and
 * otherwise returns the fallback bitmap. Back on the main thread, onPostExecute lets
 * QueueingExecutor run one queued task and prepares the icon with NetworkUtils.prepareIcon. It
 * shows the icon only if the ImageView still carries this URL's tag, and it always stores the
 * icon's PNG bytes on the bookmark. The constructor tags the view, so the most recently
 * constructed loader for a view owns it.
 */
package com.lorbevel.browser.tasks;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.lorbevel.browser.beans.BookmarkHistoryBaseBean;
import com.lorbevel.browser.threading.UiExecutor;
import com.lorbevel.browser.utils.BitmapHelper;
import com.lorbevel.browser.utils.MessageHub;
import com.lorbevel.browser.utils.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class FaviconLoader extends AsyncTask<Object, Void, Bitmap> {
    private static final String TAG = FaviconLoader.class.getSimpleName();

    private final BookmarkHistoryBaseBean bookmark;
    private final String url;
    private final Application application;
    private final Bitmap fallbackBitmap;

    /**
     * A weak reference, so a pending task does not keep a discarded view alive.
     */
    private final WeakReference<ImageView> imageViewRef;

    @Override
    protected Bitmap doInBackground(Object[] objects) {

        return this.loadFavicon();

    }

    @Override
    protected void onPostExecute(Bitmap aVoid) {
        super.onPostExecute(aVoid);

        // Each loader that finishes releases at most one task queued in QueueingExecutor.
        QueueingExecutor.getInstance().runPendingTasks();

        final Bitmap processed = NetworkUtils.prepareIcon(aVoid);
        final ImageView view = this.imageViewRef.get();
        // The tag holds the URL's hashCode, or 0 for a null URL. If the view was re-tagged for
        // another bookmark after this loader was built, the values differ and the icon is not
        // applied.
        if ((view != null) && (view.getTag().equals((this.url == null) ? 0 : this.url.hashCode()))) {
            UiExecutor.getInstance();
            UiExecutor.mainThread().execute(new Runnable() {
                @Override
                public final void run() {
                    view.setImageBitmap(processed);
                }
            });
        }

        // Store the icon as PNG bytes on the bookmark

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // PNG is lossless, so the quality argument of 100 has no effect. The bookmark receives the
        // bytes even when the view check above failed.
        processed.compress(Bitmap.CompressFormat.PNG, 100, stream);

        byte[] byteArray = stream.toByteArray();
        bookmark.setBitmap(byteArray);
    }

    public FaviconLoader(ImageView imageView, BookmarkHistoryBaseBean bookmark,
                         Bitmap fallbackBitmap, Application application) {

        // Tagging happens at construction, before the task runs, so the tag check in onPostExecute
        // compares against the newest loader for this view.
        imageView.setTag((bookmark.getUrl() == null) ? 0 : bookmark.getUrl().hashCode());

        this.imageViewRef = new WeakReference<>(imageView);

        this.bookmark = bookmark;
        this.url = bookmark.getUrl();
        this.fallbackBitmap = fallbackBitmap;
        this.application = application;
    }

    private Bitmap loadFavicon() {
        // A null URL skips all file and network work.
        if (this.url == null) {
            return this.fallbackBitmap;
        }

        Bitmap result = null;
        FileOutputStream fos = null;

        final File cache = this.application.getCacheDir();

        final Uri uri = Uri.parse(this.url);
        // A relative or malformed URL with no host or scheme cannot name a favicon location.
        if ((uri.getHost() == null) || (uri.getScheme() == null)) {
            return this.fallbackBitmap;
        }

        // The cache key is the host's hash only, so all pages of one host share a file whatever
        // their scheme, path or port.
        final String name = String.valueOf(uri.getHost().hashCode());

        File img = new File(cache, name + ".png");

        // Built from scheme and host alone, so any port, path and query of the page URL are
        // dropped.
        final String faviconUrl = uri.getScheme()
                + "://"
                + uri.getHost() + "/favicon.ico";
        if ("file://".startsWith(
                uri.getScheme())) {
            return this.fallbackBitmap;
        }

        // On a cache hit no network call is made. If decodeFile returns null for an unreadable
        // file, the service below is tried and overwrites the file.
        if (!img.exists()) {
            InputStream in = null;
            FileOutputStream out = null;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(faviconUrl).openConnection();
                c.setDoInput(true);
                // Connecting and reading are each limited to one second.
                c.setConnectTimeout(1000);
                c.setReadTimeout(1000);
                c.connect();
                in = c.getInputStream();
                if (in != null) {
                    result = BitmapFactory.decodeStream(in);
                }

                // Only a decoded bitmap is written to the cache, so a failed fetch leaves no file
                // and a later load tries the network again.
                if (result != null) {
                    out = new FileOutputStream(img);
                    result.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                }
            } catch (Exception e) {
                // ignored, the next source is tried
            } finally {
                NetworkUtils.closeQuietly(in);
                NetworkUtils.closeQuietly(out);
            }
        } else {
            result = BitmapFactory.decodeFile(img.getPath());
        }

        // Runs when neither the cache nor /favicon.ico produced a bitmap; its result goes into the
        // same cache file.
        if (result == null) {
            InputStream in = null;
            try {
                // The service is given the full page URL, not just the host.
                String serviceUrl = "https://www.google.com/s2/favicons?domain_url="
                        + uri.toString();
                HttpURLConnection c = (HttpURLConnection) new URL(serviceUrl).openConnection();
                c.setDoInput(true);
                c.setConnectTimeout(1000);
                c.setReadTimeout(1000);
                c.connect();
                in = c.getInputStream();
                if (in != null) {
                    result = BitmapFactory.decodeStream(in);
                }
                if (result != null) {
                    fos = new FileOutputStream(img);
                    result.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                }
            } catch (Exception e) {
                // ignored, the fallback bitmap is used
            } finally {
                NetworkUtils.closeQuietly(in);
                NetworkUtils.closeQuietly(fos);
            }
        }

        if (result == null) {
            return this.fallbackBitmap;
        }

        // Hand the loaded icon over to the message hub
        MessageHub.FaviconMessage message = new MessageHub.FaviconMessage();
        // Only reached when a bitmap was actually loaded, so fallback icons never produce a
        // message.
        message.setUrl(this.url);
        // The raw loaded bitmap is encoded here, not the version that prepareIcon produces later.
        message.setIcon(BitmapHelper.encode(result));
        // Posted on the hub's handler with what-code 50 and the FaviconMessage as its object.
        MessageHub.getInstance().getHandler().sendMessage(MessageHub.getInstance()
                .getHandler().obtainMessage(50, message));

        return result;
    }
}
