package com.lorbevel.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adserver.AdServer;

import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.stubserver.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** Drives the app as a device and a user would: starts the launcher activity, follows what it starts, taps texts. */
public class AppDriver {
    private static final int WIDTH = 1080, HEIGHT = 1920;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private Activity current;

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
        resetSingletons(new File("target/classes/com/lorbevel"));
        // The device reports its network state as a sticky broadcast, as Android does.
        context.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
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
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        open(launch);
        return follow();
    }

    public static ContentServer server() {
        return server;
    }

    public Activity current() {
        return current;
    }

    private void open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            started.add(controller);
            current = controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets a moment pass, as before a user looks: the screen's first network answers come in. */
    public void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
        layout();
    }

    /** Opens each activity that the current one started, until none is left. */
    public Activity follow() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while (current != null && (next = shadowOf(current).getNextStartedActivity()) != null) {
            open(next);
            shadowOf(Looper.getMainLooper()).idle();
        }
        layout();
        return current;
    }

    private View root() {
        return current.getWindow().getDecorView();
    }

    private void layout() {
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

    /** Taps the visible view showing this text (or its nearest clickable parent), then follows what it started. */
    public Activity tap(String text) {
        View view = collect(root(), new ArrayList<>(), text);
        if (view == null) {
            throw new AssertionError("No visible text '" + text + "' on " + current.getClass().getSimpleName());
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        return follow();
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
