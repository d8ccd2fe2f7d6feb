package com.lorbevel.browser.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lorbevel.browser.AppDriver;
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
import com.lorbevel.browser.stubserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ContentDataTest {
    private ContentServer server;
    private NetworkApiClient api;
    private BlueSkyDatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        new AppDriver();
        server = ContentServer.launch();
        Context context = RuntimeEnvironment.getApplication();
        AppSettings.getInstance(context).setQuickAccessUrl(server.baseUrl());
        api = NetworkApiClient.getInstance(context);
        db = BlueSkyDatabaseHelper.getInstance(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private <T> Object fetch(Consumer<Callback<T>> call) {
        Object[] result = new Object[1];
        call.accept(new Callback<T>() {
            public void onResponse(Call<T> c, Response<T> response) { result[0] = response; }
            public void onFailure(Call<T> c, Throwable t) { result[0] = t; }
        });
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException ignored) { }
        }
        return result[0];
    }

    @SuppressWarnings("unchecked")
    private <T> T body(Consumer<Callback<T>> call) {
        return ((Response<T>) fetch(call)).body();
    }

    @Test
    public void tableVersionsAreStoredAndReadBack() {
        VersionBean versions = body(api::getTableVersion2);
        db.insertVersion(versions.getTableVersion());
        db.saveTabLists(versions.getTabsList());
        assertEquals(versions.getTableVersion().getServerTlversion(), db.getVersions().get(0).getServerTlversion());
        assertEquals(versions.getTabsList().size(), db.getTabLists().size());
    }

    @Test
    public void contentListsAreStoredAndReadBack() {
        HomeAppsBean home = body(cb -> api.getHomeItems2(cb, "open"));
        db.saveHomeApps(home.getData());
        assertEquals(home.getData().size(), db.getHomeApps().size());
        MyStateBean states = body(cb -> api.getStatesItems2(cb, "open"));
        db.saveMyState(states.getData());
        assertEquals(states.getData().get(0).getName(), db.getMyState().get(0).getName());
        assertFalse(db.getMyState().isEmpty());
        String token = this.<AccessTokenBean.Response>body(cb -> api.getAccessToken2(cb, "{\"partnerName\":\"p\",\"secretKey\":\"k\"}")).getAcessToken();
        PublicVibeBean.PostsBean post = this.<PublicVibeBean>body(cb -> api.getPublicVibeNewsCard2(cb, 1, token, "0")).getBuckets().get(0).getPosts().get(0);
        NewsDataBean news = new NewsDataBean();
        news.setPostId(post.getPostId());
        news.setTitle(post.getTitle());
        db.saveNewsData(Collections.singletonList(news));
        assertEquals(post.getTitle(), db.getNewsData().get(0).getTitle());
    }

    @Test
    public void changedVideoLanguageComesBackInTheNextAnswer() {
        this.<VideosLanguageBean.Response>body(cb -> api.setVideosLanguageName2(cb, new VideosLanguageBean().new Request(7, "Tamil")));
        VideosDataBean videos = body(cb -> api.getVideosItems2(cb, "", "open"));
        assertFalse(videos.getData().isEmpty());
        for (VideosDataBean.DataBean video : videos.getData()) {
            assertEquals("Tamil", video.getVideoLanguage());
        }
    }

    @Test
    public void emptyListAndServerDown() throws Exception {
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).setChangeCountry("Atlantis");
        HomeAppsBean empty = body(cb -> api.getHomeItems2(cb, "open"));
        assertEquals(0, (int) empty.getErrorCode());
        assertTrue(empty.getData().isEmpty());
        server.stop();
        assertTrue(this.<HomeAppsBean>fetch(cb -> api.getHomeItems2(cb, "open")) instanceof java.io.IOException);
        server = ContentServer.launch();
    }
}
