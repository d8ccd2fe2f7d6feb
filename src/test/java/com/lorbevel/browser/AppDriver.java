package com.lorbevel.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.text.Editable;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.google.firebase.iid.FirebaseInstanceId;

import adserver.AdServer;

import com.lorbevel.browser.activity.ads.AdIntervalGate;
import com.lorbevel.browser.manager.AdCache;
import com.lorbevel.browser.settings.AdSession;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.stubserver.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives the app as a device and a user would: starts the launcher activity, follows what it starts, taps texts, and
 * plays the parts of Android that Robolectric leaves out (services run, the web engine, Play services' messages).
 */
public class AppDriver {
    private static final int WIDTH = 1080, HEIGHT = 1920;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private Activity current;
    private int toasts;

    private static ContentServer server;

    /** A fresh install, with the content and ad server stand-ins on this machine as its servers. */
    public AppDriver() {
        resetSingletons(new File("target/classes/com/lorbevel"));
        Context context = RuntimeEnvironment.getApplication();
        try {
            if (server != null) {
                server.stop();
            }
            server = ContentServer.launch();
            AdServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        AppSettings.getInstance(context).setQuickAccessUrl(server.baseUrl());
        // Classes first loaded by the reset above may have made singletons from the old settings.
        freshProcess();
        // The device reports its network state as a sticky broadcast, as Android does.
        context.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The device's media player plays what a server serves (Robolectric's needs the media's length per source).
        ShadowMediaPlayer.setMediaInfoProvider(source -> media(ReflectionHelpers.getField(source, "dataSource")));
    }

    /** A fresh app process holds no singletons, nor the tabs that AdCache's trackers (static final) hold, nor a time the interstitials' interval gate began, nor VMAX ad slots. */
    private void freshProcess() {
        resetSingletons(new File("target/classes/com/lorbevel"));
        com.lorbevel.browser.activity.ads2.AdManager.release();
        ReflectionHelpers.setStaticField(com.lorbevel.browser.activity.ads2.AdManager.class, "otherAdIndex", 2);
        for (AdSession model : new AdSession[]{AdCache.getInstance().createPrimaryTracker(), AdCache.getInstance().createSecondaryTracker()})
            while (model.getTabCount() > 0) model.removeTab(0);
        ReflectionHelpers.setStaticField(AdIntervalGate.class, "lastShownTime", 0L);
    }

    /** Android ends the closed app's cached process (no activity of it left), as it does to free memory. */
    public Activity kill() {
        for (ActivityController<? extends Activity> controller : started) {
            if (!controller.get().isFinishing()) throw new AssertionError("The app still shows " + controller.get().getClass().getSimpleName());
            controller.pause().stop().destroy();
        }
        started.clear();
        services.clear();
        freshProcess();
        return current;
    }

    /** A fresh app process holds no singletons: clears those a previous run in this JVM left. */
    private void resetSingletons(File dir) {
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                resetSingletons(file);
            } else if (file.getName().endsWith(".class")) {
                String name = file.getPath().substring("target/classes/".length()).replace(".class", "").replace('/', '.');
                try {
                    Class<?> cls = Class.forName(name, false, getClass().getClassLoader());
                    for (Field field : cls.getDeclaredFields()) {
                        if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                                && field.getType() == cls && !android.app.Application.class.isAssignableFrom(cls)) {
                            field.setAccessible(true);
                            field.set(null, null);
                        }
                    }
                } catch (ReflectiveOperationException | LinkageError ignored) {
                }
            }
        }
    }

    public Activity start() {
        launch();
        // Play services issues the install's token and tells the app's instance-id service, as on a first start.
        FirebaseInstanceId.issueOnInstall(RuntimeEnvironment.getApplication());
        return follow();
    }

    /** The user taps the app's launcher icon: the platform starts the manifest's launcher intent (a new task once Back closed the app). */
    public Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        return follow();
    }

    public static ContentServer server() {
        return server;
    }

    public Activity current() {
        return current;
    }

    /** Starts an activity as the platform does: over the current one, or brings a single-task/cleared-top one back. */
    private void open(Intent intent) {
        try {
            Context context = RuntimeEnvironment.getApplication();
            ComponentName component = intent.getComponent() != null ? intent.getComponent()
                    : context.getPackageManager().resolveActivity(intent, 0).getComponentInfo().getComponentName();
            ActivityInfo info = context.getPackageManager().getActivityInfo(component, 0);
            boolean singleTop = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
            boolean clearTop = info.launchMode >= ActivityInfo.LAUNCH_SINGLE_TASK || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
            for (int i = started.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> existing = started.get(i);
                if (existing.get().getComponentName().equals(component) && !existing.get().isFinishing()
                        && (clearTop || singleTop && i == started.size() - 1)) {
                    boolean top = i == started.size() - 1;
                    while (started.size() > i + 1) {
                        close(started.remove(started.size() - 1));
                    }
                    if (!singleTop && info.launchMode == ActivityInfo.LAUNCH_MULTIPLE) {
                        close(started.remove(i));
                        break;
                    }
                    current = existing.get();
                    if (top) {
                        existing.pause();
                    }
                    existing.newIntent(intent);
                    (top ? existing : existing.restart()).resume();
                    return;
                }
            }
            ActivityController<? extends Activity> below = started.isEmpty() ? null : started.get(started.size() - 1);
            if (below != null) {
                below.pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(component.getClassName()).asSubclass(Activity.class), intent).setup();
            started.add(controller);
            current = controller.get();
            if (below != null) {
                below.stop();
                if (below.get().isFinishing()) {
                    started.remove(below.destroy());
                }
            }
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void close(ActivityController<? extends Activity> controller) {
        controller.get().finish();
        controller.pause().stop().destroy();
    }

    /** Lets a moment pass, as before a user looks: the screen's first network answers come in. */
    public void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            runServices();
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
        follow();
    }

    /**
     * Opens each activity that the app started and closes each that finished (its result goes to the one below it,
     * which shows again), runs the services it started, until nothing is left.
     */
    public Activity follow() {
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            runServices();
            List<Intent> next = new ArrayList<>();
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                next.add(0, intent);
            }
            for (Intent intent : next) {
                open(intent);
            }
            if (next.isEmpty() && current != null && current.isFinishing() && started.size() > 1) {
                ActivityController<? extends Activity> top = started.remove(started.size() - 1);
                ActivityController<? extends Activity> below = started.get(started.size() - 1);
                top.pause();
                current = below.get();
                below.restart();
                try {
                    shadowOf(current).receiveResult(top.getIntent(), shadowOf(top.get()).getResultCode(), shadowOf(top.get()).getResultIntent());
                } catch (RuntimeException notForResult) {
                }
                below.resume();
                top.stop().destroy();
            } else if (next.isEmpty()) {
                break;
            }
        }
        layout();
        return current;
    }

    /** Robolectric only records startService: runs each started service as Android does. */
    private List<Service> runServices() {
        List<Service> run = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        List<Intent> intents = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            intents.add(0, intent);
        }
        for (int i = 0; i < intents.size(); i++) {
            Intent intent = intents.get(i);
            ComponentName component = intent.getComponent();
            if (component == null) {
                ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
                component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            }
            ServiceController<? extends Service> service = services.get(component.getClassName());
            if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
                try {
                    service = Robolectric.buildService(Class.forName(component.getClassName()).asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(component.getClassName(), service);
            }
            service.withIntent(intent).startCommand(0, services.size());
            run.add(service.get());
            // and those that this one started
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                intents.add(i + 1, next);
            }
        }
        return run;
    }

    private View root() {
        return current.getWindow().getDecorView();
    }

    private void layout() {
        if (current == null) {
            return;
        }
        View root = root();
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
    }

    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(root(), texts, null);
        return texts;
    }

    /** The texts of the dialog on screen, if one shows. */
    public List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        if (dialog() != null) {
            collect(dialog().getWindow().getDecorView(), texts, null);
        }
        return texts;
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** A toast shown since the last call, or null. */
    public String newToast() {
        int count = ShadowToast.shownToastCount();
        String text = count > toasts ? ShadowToast.getTextOfLatestToast() : null;
        toasts = count;
        return text;
    }

    /** The notifications shown: title, text and progress. */
    public List<String> notifications() {
        List<String> shown = new ArrayList<>();
        for (StatusBarNotification status : notificationManager().getActiveNotifications()) {
            Bundle extras = status.getNotification().extras;
            int max = extras.getInt(Notification.EXTRA_PROGRESS_MAX);
            shown.add(extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + extras.getCharSequence(Notification.EXTRA_TEXT)
                    + (max > 0 ? " | " + extras.getInt(Notification.EXTRA_PROGRESS) * 100 / max + "%" : ""));
        }
        return shown;
    }

    private static NotificationManager notificationManager() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    /** The web view on screen, or null. */
    public WebView webView() {
        return find(root(), WebView.class);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (!view.isShown() && view.getParent() != null) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View collect(View view, List<String> texts, String wanted) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString();
            texts.add(text);
            if (text.equals(wanted)) {
                return view;
            }
        } else if (view instanceof TextView && wanted != null && ((TextView) view).getHint() != null
                && wanted.equals(((TextView) view).getHint().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = collect(group.getChildAt(i), texts, wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible view showing this text, or this hint when it shows no text; a showing dialog is searched first. */
    private View find(String text) {
        View view = dialog() == null ? null : collect(dialog().getWindow().getDecorView(), new ArrayList<>(), text);
        view = view != null ? view : collect(root(), new ArrayList<>(), text);
        if (view == null) {
            throw new AssertionError("No visible text '" + text + "' on " + current.getClass().getSimpleName());
        }
        return view;
    }

    /** Taps the visible view showing this text (or its nearest clickable parent, or its list item), then follows what it started. */
    public Activity tap(String text) {
        View view = find(text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return follow();
            }
            view = (View) view.getParent();
        }
        view.performClick();
        return follow();
    }

    /** Taps the visible view with this resource id (a control that shows only an image), a showing dialog first, then follows what it started. */
    public Activity id(String name) throws ReflectiveOperationException {
        int id = com.myworld.browser.R.id.class.getField(name).getInt(null);
        View view = dialog() == null ? null : withId(dialog().getWindow().getDecorView(), id);
        view = view != null ? view : withId(root(), id);
        if (view == null) {
            throw new AssertionError("No visible view with id '" + name + "' on " + current.getClass().getSimpleName());
        }
        view.performClick();
        return follow();
    }

    private static View withId(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withId(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Long-presses the visible view showing this text: a finger rests on it, then lifts. */
    public Activity hold(String text) {
        View view = find(text), window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        Dialog before = dialog();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // A dialog that the press opened takes the window's focus, and the touch with it.
        int lift = dialog() != null && dialog() != before ? MotionEvent.ACTION_CANCEL : MotionEvent.ACTION_UP;
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), lift, x, y, 0));
        return follow();
    }

    /** Types into the focused field (else the first visible one) and presses the keyboard's action key (Go). */
    public Activity type(String text) {
        View focused = dialog() != null ? dialog().getCurrentFocus() : current.getCurrentFocus();
        EditText field = focused instanceof EditText && focused.isShown() ? (EditText) focused
                : find(dialog() != null ? dialog().getWindow().getDecorView() : root(), EditText.class);
        if (field == null) {
            throw new AssertionError("No text field on " + current.getClass().getSimpleName());
        }
        Editable editable = field.getText();
        int start = Math.max(0, Math.min(field.getSelectionStart(), field.getSelectionEnd()));
        editable.replace(start, Math.max(start, Math.max(field.getSelectionStart(), field.getSelectionEnd())), text);
        int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        field.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_GO : action);
        return follow();
    }

    /** Picks the options-menu item with this title as the platform does (the activity's and its fragments' menus). */
    public Activity menu(String title) {
        MenuBuilder menu = new MenuBuilder(current);
        menu.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder builder, MenuItem item) {
                return current.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
            }

            @Override
            public void onMenuModeChange(MenuBuilder builder) {
            }
        });
        current.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        current.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && item.isEnabled() && title.contentEquals(item.getTitle())) {
                menu.performItemAction(item, 0);
                return follow();
            }
        }
        throw new AssertionError("No menu item '" + title + "' on " + current.getClass().getSimpleName());
    }

    /** Presses Back: a showing dialog is cancelled, else the activity handles it. */
    public Activity back() {
        if (dialog() != null) {
            dialog().onBackPressed();
        } else {
            current.onBackPressed();
        }
        return follow();
    }

    /** Plays the web engine for the web view on screen: its page (loaded, or gone back to) starts, loads, gets this title, finishes. */
    public Activity loaded(String title) {
        WebView web = webView();
        ShadowWebView engine = shadowOf(web);
        String url = web.getUrl();
        if (web.copyBackForwardList().getCurrentItem() == null || !url.equals(web.copyBackForwardList().getCurrentItem().getUrl())) {
            engine.pushEntryToHistory(url);
        }
        if (engine.getWebViewClient() != null) {
            engine.getWebViewClient().onPageStarted(web, url, null);
        }
        if (engine.getWebChromeClient() != null) {
            engine.getWebChromeClient().onProgressChanged(web, 100);
            engine.getWebChromeClient().onReceivedTitle(web, title);
        }
        if (engine.getWebViewClient() != null) {
            engine.getWebViewClient().onPageFinished(web, url);
        }
        return follow();
    }

    /** Plays the web engine handing a link to a file to the page's DownloadListener (name and type from the URL). */
    public Activity download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("HEAD");
        long length = connection.getContentLengthLong();
        connection.disconnect();
        WebView web = webView();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        shadowOf(web).getDownloadListener().onDownloadStart(url, web.getSettings().getUserAgentString(), null, type, length);
        return follow();
    }

    /** Plays Play services delivering a data message ("key=value,...") to the manifest's messaging service. */
    public Activity push(String data) {
        Context context = RuntimeEnvironment.getApplication();
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        for (String pair : data.split(",")) {
            message.putExtra(pair.substring(0, pair.indexOf('=')).trim(), pair.substring(pair.indexOf('=') + 1));
        }
        context.startService(message);
        // The service handles it off the main thread; the step ends when it is done.
        for (Service service : runServices()) {
            for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                try {
                    Thread.sleep(20);
                } catch (InterruptedException ignored) {
                }
            }
        }
        return follow();
    }

    /** Taps a shown notification: its body when the text is its title, else its action labelled with the text. */
    public Activity notification(String text) throws Exception {
        for (StatusBarNotification status : notificationManager().getActiveNotifications()) {
            Notification shown = status.getNotification();
            if (text.contentEquals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                if ((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    notificationManager().cancel(status.getTag(), status.getId());
                }
                shown.contentIntent.send();
                return follow();
            }
            for (Notification.Action action : shown.actions == null ? new Notification.Action[0] : shown.actions) {
                if (text.contentEquals(action.title)) {
                    action.actionIntent.send();
                    return follow();
                }
            }
        }
        throw new AssertionError("No notification '" + text + "'");
    }

    /** What the device's player knows of a media source: its length when a server serves it, else an error. */
    private static ShadowMediaPlayer.MediaInfo media(String source) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
            try (InputStream in = connection.getInputStream()) {
                byte[] data = in.readAllBytes();
                for (int i = 4; i + 24 <= data.length; i++) {
                    if (new String(data, i, 4, StandardCharsets.ISO_8859_1).equals("mvhd")) {
                        java.nio.ByteBuffer box = java.nio.ByteBuffer.wrap(data);
                        int scale = box.getInt(i + 16), duration = box.getInt(i + 20);
                        return new ShadowMediaPlayer.MediaInfo(scale == 0 ? 0 : (int) (1000L * duration / scale), 0);
                    }
                }
                return new ShadowMediaPlayer.MediaInfo(0, 0);
            }
        } catch (IOException | RuntimeException e) {
            ShadowMediaPlayer.MediaInfo unplayable = new ShadowMediaPlayer.MediaInfo(1000, 0);
            unplayable.scheduleErrorAtOffset(1, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, android.media.MediaPlayer.MEDIA_ERROR_IO);
            return unplayable;
        }
    }

    public void screenshot(File file) throws Exception {
        layout();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        root().draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
