/*
 * Tests ContentRepository against the server reached through AppDriver.server(). Requests go out
 * through the repository's static send methods, and their answers are waited for by draining the
 * main looper. The bodies are saved, then read back through BlueSkyDatabaseHelper. fetch hands the
 * callback's result (a Response or a Throwable) back through a one-slot array, and await polls
 * until a condition holds, so saves that complete later are waited for rather than assumed. One
 * test launches the main activity to check that a server-side ads flag reaches storage on a
 * refresh, and the last stops the server to see a network failure.
 */
package com.lorbevel.browser.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.lorbevel.browser.AppDriver;
import com.lorbevel.browser.activity.BrowserMainActivity;
import com.lorbevel.browser.beans.AccessTokenBean;
import com.lorbevel.browser.beans.HomeAppsBean;
import com.lorbevel.browser.beans.MyStateBean;
import com.lorbevel.browser.beans.NewsDataBean;
import com.lorbevel.browser.beans.PublicVibeBean;
import com.lorbevel.browser.beans.VersionBean;
import com.lorbevel.browser.beans.VideosDataBean;
import com.lorbevel.browser.beans.VideosLanguageBean;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.settings.BlueSkyDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ContentRepositoryTest {
    private Context context;
    private ContentRepository repository;
    private BlueSkyDatabaseHelper db;

    @Before
    public void setUp() {
        new AppDriver();
        context = RuntimeEnvironment.getApplication();
        repository = ContentRepository.getInstance(context);
        db = BlueSkyDatabaseHelper.getInstance(context);
    }

    /**
     * Each round drains the tasks queued on the main looper, where Retrofit delivers callbacks on
     * Android, then sleeps 10 ms so other threads can progress. After 500 rounds (at least 5 s) it
     * returns without failing, so the caller's next assertion is what reports a timeout.
     */
    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException ignored) { }
        }
    }

    /**
     * Returns the Response on success, which includes HTTP error statuses, or the Throwable on
     * failure. Null means no answer came within await's limit.
     */
    private <T> Object fetch(Consumer<Callback<T>> call) {
        // A one-element array lets the anonymous callback write to a local.
        Object[] result = new Object[1];
        call.accept(new Callback<T>() {
            public void onResponse(Call<T> c, Response<T> response) { result[0] = response; }
            public void onFailure(Call<T> c, Throwable t) { result[0] = t; }
        });
        await(() -> result[0] != null);
        return result[0];
    }

    /**
     * A failed call makes this cast throw ClassCastException; a timeout gives null and then a
     * NullPointerException on body().
     */
    @SuppressWarnings("unchecked")
    private <T> T body(Consumer<Callback<T>> call) {
        return ((Response<T>) fetch(call)).body();
    }

    @Test
    public void tableVersionsAreStoredAndReadBack() {
        VersionBean versions = this.<VersionBean>body(ContentRepository::sendBasicRequest);
        repository.saveTableVersion(versions.getTableVersion());
        repository.saveTabLists(context, versions.getTabsList());
        // Saves may land later, so the test waits until both tables have rows before comparing.
        await(() -> !ContentRepository.loadTableVersions().isEmpty() && !db.getTabLists().isEmpty());
        assertEquals(versions.getTableVersion().getServerTlversion(), ContentRepository.loadTableVersions().get(0).getServerTlversion());
        assertEquals(versions.getTabsList().size(), db.getTabLists().size());
    }

    /**
     * -1 marks that no table-version row is stored yet, which keeps it apart from the 0 and 1 flag
     * values asserted below.
     */
    private static int storedNativeAdsFlag() {
        List<VersionBean.TableVersion> stored = ContentRepository.loadTableVersions();
        return stored.isEmpty() ? -1 : stored.get(0).getNativeAdsEnable();
    }

    /**
     * Unlike await, this has no exit condition and always runs all 300 rounds. Each round measures
     * and lays out the window at 1080×1920 and drains the looper, so the activity's views keep
     * being laid out while its queued work and network answers run.
     */
    private static void settle(BrowserMainActivity main) {
        for (int i = 0; i < 300; i++) {
            View root = main.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException ignored) { }
        }
    }

    @Test
    public void adsSwitchedOffOnTheServerAreStoredThoughNoContentVersionChanged() {
        // The first launch is only driven to rest and left behind; the second one below is kept
        // for the refresh.
        settle(Robolectric.buildActivity(BrowserMainActivity.class).setup().get());
        BrowserMainActivity main = Robolectric.buildActivity(BrowserMainActivity.class).setup().get(); // started again: its tabs load and store the table version
        settle(main);
        assertEquals(1, storedNativeAdsFlag());
        // Only the ads flag changes on the server, so the refresh below must store it even though
        // no content version moved.
        AppDriver.server().setTableVersion("native_ads_enable", 0);
        main.onRefreshStarted(); // a tab's pull-to-refresh: the table version is asked again, no content version changed
        settle(main);
        assertEquals(0, storedNativeAdsFlag());
    }

    @Test
    public void contentListsAreStoredAndReadBack() {
        HomeAppsBean home = this.<HomeAppsBean>body(cb -> ContentRepository.sendHomeAppsQuery(cb, "open"));
        repository.saveHomeApps(context, home.getData());
        MyStateBean states = this.<MyStateBean>body(cb -> ContentRepository.sendMyStatesRequest(cb, "open"));
        repository.saveMyStates(context, states.getData());
        // The access token from this answer is passed to the category request below.
        String token = this.<AccessTokenBean.Response>body(cb -> ContentRepository.sendVersionQuery(cb, "{\"partnerName\":\"p\",\"secretKey\":\"k\"}")).getAcessToken();
        // Takes the first post of the first bucket, so an empty answer fails here with
        // IndexOutOfBoundsException.
        PublicVibeBean.PostsBean post = this.<PublicVibeBean>body(cb -> ContentRepository.sendCategoryRequest(cb, 1, token, "0")).getBuckets().get(0).getPosts().get(0);
        // Only the post id and title are copied into the news row, which is enough for the title
        // check below.
        NewsDataBean news = new NewsDataBean();
        news.setPostId(post.getPostId());
        news.setTitle(post.getTitle());
        repository.saveNews(context, Collections.singletonList(news));
        // Waits until all three tables have rows, because each save may complete later.
        await(() -> !db.getHomeApps().isEmpty() && !db.getMyState().isEmpty() && !db.getNewsData().isEmpty());
        assertEquals(home.getData().size(), db.getHomeApps().size());
        assertEquals(states.getData().get(0).getName(), db.getMyState().get(0).getName());
        assertEquals(post.getTitle(), db.getNewsData().get(0).getTitle());
    }

    @Test
    public void changedVideoLanguageComesBackInTheNextAnswer() {
        // body waits for this answer, so the language change is in place before the video list is
        // asked for.
        this.<VideosLanguageBean.Response>body(cb -> ContentRepository.sendVideosLanguageRequest(cb, new VideosLanguageBean().new Request(7, "Tamil")));
        VideosDataBean videos = this.<VideosDataBean>body(cb -> ContentRepository.sendTwoStringRequest(cb, "", "open"));
        // Without this check, an empty list would let the loop below pass with nothing checked.
        assertFalse(videos.getData().isEmpty());
        for (VideosDataBean.DataBean video : videos.getData()) {
            assertEquals("Tamil", video.getVideoLanguage());
        }
    }

    @Test
    public void emptyListAndServerDown() {
        // A country with no list on the server must give an empty list with error code 0, not a
        // failure.
        AppSettings.getInstance(context).setChangeCountry("Atlantis");
        HomeAppsBean empty = this.<HomeAppsBean>body(cb -> ContentRepository.sendHomeAppsQuery(cb, "open"));
        // Unboxing here makes the call pick assertEquals(long, long) rather than comparing
        // objects.
        assertEquals(0, (int) empty.getErrorCode());
        assertTrue(empty.getData().isEmpty());
        AppDriver.server().stop();
        // With the server stopped, the call fails and fetch returns the failure Throwable, which
        // must be an IOException.
        assertTrue(this.<HomeAppsBean>fetch(cb -> ContentRepository.sendHomeAppsQuery(cb, "open")) instanceof java.io.IOException);
    }
}
