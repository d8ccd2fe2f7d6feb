/*
 * Builds, on first use, one shared client that binds EndPointInterface to eight Retrofit
 * instances, one per server. All eight use a single OkHttp client and an executor that posts
 * results to the Android main looper. Each public method takes a Retrofit callback, builds the
 * Call for one endpoint on the matching instance and enqueues it. The request therefore runs in
 * the background and returns nothing to the caller. The main server's base URL is read from
 * AppSettings once, in the constructor, while the country sent with the oem data queries is reread
 * on every call.
 */
package com.lorbevel.browser.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;

import com.lorbevel.browser.beans.AccessTokenBean;
import com.lorbevel.browser.beans.AdsSuggestionsExpress;
import com.lorbevel.browser.beans.AdsSuggestionsSuggestBean;
import com.lorbevel.browser.beans.CampaignBean;
import com.lorbevel.browser.beans.ContentProviderBean;
import com.lorbevel.browser.beans.FashionBean;
import com.lorbevel.browser.beans.FashionItemMainDataBean;
import com.lorbevel.browser.beans.GamesDataBean;
import com.lorbevel.browser.beans.HomeAppsBean;
import com.lorbevel.browser.beans.LaunchBean;
import com.lorbevel.browser.beans.MyStateBean;
import com.lorbevel.browser.beans.MyStateLanguageBean;
import com.lorbevel.browser.beans.NewsLanguageBean;
import com.lorbevel.browser.beans.NewsPointBean;
import com.lorbevel.browser.beans.NotificationBean;
import com.lorbevel.browser.beans.PublicVibeBean;
import com.lorbevel.browser.beans.QuickServicesBean;
import com.lorbevel.browser.beans.ScandidCategoryBean;
import com.lorbevel.browser.beans.ShoppingBean;
import com.lorbevel.browser.beans.StateBean;
import com.lorbevel.browser.beans.TopAppsBean;
import com.lorbevel.browser.beans.TopTabsBean;
import com.lorbevel.browser.beans.ValidateAppBean;
import com.lorbevel.browser.beans.ValidateAppNewBean;
import com.lorbevel.browser.beans.VersionBean;
import com.lorbevel.browser.beans.VideosDataBean;
import com.lorbevel.browser.beans.VideosLanguageBean;
import com.lorbevel.browser.settings.AppSettings;
import com.google.gson.JsonObject;

import retrofit2.Callback;
import retrofit2.Retrofit;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class NetworkApiClient {

    /**
     * The main base URL is read from these settings at construction, and the country is read from
     * them on each oem data call.
     */
    private AppSettings settings;
    /**
     * Serves the app11 and app12 endpoints that the wrappers below call.
     */
    private Retrofit mainRetrofit;
    /**
     * Each remaining instance targets one fixed host. A proxy must come from the instance whose
     * host serves the endpoint, because paths resolve against that host.
     */
    private Retrofit publicVibeRetrofit;
    private Retrofit scandidRetrofit;
    private Retrofit newsRetrofit;
    private Retrofit hostFileRetrofit;
    private Retrofit fashionRetrofit;
    private Retrofit adsSuggestSuggestRetrofit;
    private Retrofit adsSuggestExpressRetrofit;
    /**
     * Static and set only in the constructor, so it holds the URL read when the singleton was
     * built; later settings changes do not move mainRetrofit.
     */
    private static String clientKey;
    private static NetworkApiClient instance;

    /**
     * Private, so getInstance is the only way in. All eight instances are built eagerly here,
     * once, on the first getInstance call.
     */
    private NetworkApiClient(Context context){
        settings = AppSettings.getInstance(context);
        // Retrofit rejects a base URL that is not a valid HTTP URL or whose path lacks a trailing
        // slash, so a bad stored value makes construction throw.
        clientKey = settings.getQuickAccessUrl();

        // An Executor backed by a main-looper Handler, so every callback from the instances below
        // is posted to the UI thread. Long work done inside a callback holds up the UI.
        Executor mainThread = new Handler(Looper.getMainLooper())::post;
        okhttp3.logging.HttpLoggingInterceptor interceptor = new okhttp3.logging.HttpLoggingInterceptor();
        // One client is shared by all eight instances, so they share its connection pool and the
        // 60-second read and connect timeouts.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();

        mainRetrofit = new Retrofit.Builder()
                .baseUrl(clientKey)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .client(httpClient)
                .callbackExecutor(mainThread)
                .build();

        // Converter order matters here. Retrofit takes the first factory that accepts a type, so
        // String bodies and results go through scalars as plain text, and everything else goes
        // through Gson.
        publicVibeRetrofit = new Retrofit.Builder()
                .baseUrl("http://api.publicvibe.com/pvrest-p/restapi/")
                .addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .client(httpClient)
                .callbackExecutor(mainThread)
                .build();

        scandidRetrofit = new Retrofit.Builder()
                .baseUrl("http://scandid.in/api/")
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .client(httpClient)
                .callbackExecutor(mainThread)
                .build();

        newsRetrofit = new Retrofit.Builder()
                .baseUrl("http://partnersnp.indiatimes.com/")
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .client(httpClient)
                .callbackExecutor(mainThread)
                .build();

        // Host files are read as raw bodies, so no converter is added
        hostFileRetrofit = new Retrofit.Builder()
                .baseUrl("http://hostfiles.example")
                .client(httpClient)
                .callbackExecutor(mainThread)
                .build();

        fashionRetrofit = new Retrofit.Builder()
                .baseUrl("http://videos.snapnbuy.in/")
                .addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .client(httpClient)
                .callbackExecutor(mainThread)
                .build();

        // The two ad-suggestion endpoints live on different hosts, so each gets its own instance.
        adsSuggestSuggestRetrofit = new Retrofit.Builder()
                .baseUrl("http://col69.siteplug.com/")
                .addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .client(httpClient)
                .callbackExecutor(mainThread)
                .build();

        adsSuggestExpressRetrofit = new Retrofit.Builder()
                .baseUrl("http://cus14.siteplug.com/")
                .addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .client(httpClient)
                .callbackExecutor(mainThread)
                .build();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. The Context from the
     * first call is used, and later Context arguments are ignored.
     */
    public static synchronized NetworkApiClient getInstance(Context context){
        if (instance == null) instance = new NetworkApiClient(context);
        return instance;
    }

    /**
     * Like every wrapper below, creates a proxy from the matching instance and enqueues the call
     * at once. The outcome arrives only through the callback, on the main thread.
     */
    public final void updateGCM2(Callback<ValidateAppBean.Response> callback, ValidateAppBean.Request request) {
        mainRetrofit.create(EndPointInterface.class).updateGCM(request).enqueue(callback);
    }

    public final void validateApp2(Callback<ValidateAppBean.Response> callback, ValidateAppBean.Request request) {
        mainRetrofit.create(EndPointInterface.class).validateApp(request).enqueue(callback);
    }

    public final void validateAppNew2(Callback<ValidateAppNewBean.Response> callback, ValidateAppNewBean.Request request) {
        mainRetrofit.create(EndPointInterface.class).validateApp2(request).enqueue(callback);
    }

    public final void setStateAndLanguageName2(Callback<StateBean.Response> callback, StateBean.Request request) {
        mainRetrofit.create(EndPointInterface.class).setStateAndLanguageName(request).enqueue(callback);
    }

    public final void setMyStateLanguageName2(Callback<MyStateLanguageBean.Response> callback, MyStateLanguageBean.Request request) {
        mainRetrofit.create(EndPointInterface.class).setMyStateLanguageName(request).enqueue(callback);
    }

    public final void setNewsLanguageName2(Callback<NewsLanguageBean.Response> callback, NewsLanguageBean.Request request) {
        mainRetrofit.create(EndPointInterface.class).setNewsLanguageName(request).enqueue(callback);
    }

    public final void setVideosLanguageName2(Callback<VideosLanguageBean.Response> callback, VideosLanguageBean.Request request) {
        mainRetrofit.create(EndPointInterface.class).setVideosLanguageName(request).enqueue(callback);
    }

    /**
     * The country is reread from settings on each call, unlike the base URL, so a changed country
     * applies to the next request.
     */
    public final void getHomeItems2(Callback<HomeAppsBean> callback, String customer) {
        mainRetrofit.create(EndPointInterface.class).getHomeItems(customer, settings.getChangeCountry()).enqueue(callback);
    }

    public final void getQuickServices2(Callback<QuickServicesBean> callback, String customer) {
        mainRetrofit.create(EndPointInterface.class).getQuickServices(customer, settings.getChangeCountry()).enqueue(callback);
    }

    public final void getTopApps2(Callback<TopAppsBean> callback, String customer) {
        mainRetrofit.create(EndPointInterface.class).getTopApps(customer, settings.getChangeCountry()).enqueue(callback);
    }

    public final void getContentProviderItems2(Callback<ContentProviderBean> callback, String customer) {
        mainRetrofit.create(EndPointInterface.class).getContentProviderItems(customer, settings.getChangeCountry()).enqueue(callback);
    }

    public final void getTableVersion2(Callback<VersionBean> callback) {
        mainRetrofit.create(EndPointInterface.class).getTableVersion().enqueue(callback);
    }

    public final void getShoppingItems2(Callback<ShoppingBean> callback, String customer) {
        mainRetrofit.create(EndPointInterface.class).getShoppingItems(customer).enqueue(callback);
    }

    /**
     * Sent through publicVibeRetrofit, whose scalars converter passes the String through as raw
     * JSON text.
     */
    public final void getAccessToken2(Callback<AccessTokenBean.Response> callback, String request) {
        publicVibeRetrofit.create(EndPointInterface.class).getAccessToken(request).enqueue(callback);
    }

    /**
     * Builds the relative URL by concatenation: batchId "b1", genre 3, languageId 2 and apiKey "k"
     * give
     * posts/latest/batch/b1/?fulldescription=false&newstype=article&genre=3&limit=20&language=2&apikey=k,
     * which is then resolved against the base URL. A null Integer becomes the text "null".
     */
    public final void getPublicVibeNewsCardByGenre(Callback<PublicVibeBean> callback, Integer languageId, String apiKey, String batchId, Integer genre) {
        publicVibeRetrofit.create(EndPointInterface.class)
                .getPublicVibeNewsCard("posts/latest/batch/" + batchId + "/?fulldescription=false&newstype=article&genre=" + genre + "&limit=20&language=" + languageId + "&apikey=" + apiKey)
                .enqueue(callback);
    }

    /**
     * Same URL shape as the genre variant, but with pagename=news-home in place of newstype and
     * genre.
     */
    public final void getPublicVibeNewsCard2(Callback<PublicVibeBean> callback, Integer languageId, String apiKey, String batchId) {
        publicVibeRetrofit.create(EndPointInterface.class)
                .getPublicVibeNewsCard("posts/latest/batch/" + batchId + "/?fulldescription=false&pagename=news-home&limit=20&language=" + languageId + "&apikey=" + apiKey)
                .enqueue(callback);
    }

    public final void getScandidItems2(Callback<ScandidCategoryBean> callback) {
        scandidRetrofit.create(EndPointInterface.class).getScandidItems().enqueue(callback);
    }

    /**
     * pushId goes out as a form field to the main server; received and clicked events use separate
     * paths.
     */
    public final void clickedPushNotification2(Callback<NotificationBean.Response> callback, Integer pushId) {
        mainRetrofit.create(EndPointInterface.class).clickedPushNotification(pushId).enqueue(callback);
    }

    public final void receivedPushNotification2(Callback<NotificationBean.Response> callback, Integer pushId) {
        mainRetrofit.create(EndPointInterface.class).receivedPushNotification(pushId).enqueue(callback);
    }

    public final void appLaunchByIntent2(Callback<LaunchBean.Response> callback, LaunchBean.Request request) {
        mainRetrofit.create(EndPointInterface.class).appLaunchByIntent(request).enqueue(callback);
    }

    public final void getCampaignItems2(Callback<CampaignBean> callback, String customer) {
        mainRetrofit.create(EndPointInterface.class).getCampaignItems(customer).enqueue(callback);
    }

    public final void getTopTabs2(Callback<TopTabsBean> callback, String customer) {
        mainRetrofit.create(EndPointInterface.class).getTopTabs(customer, settings.getChangeCountry()).enqueue(callback);
    }

    /**
     * offset becomes the curpg query value, and the request goes to the news instance's own host
     * rather than the main server.
     */
    public final void getNewsFeed2(Callback<NewsPointBean> callback,String language,String section,int offset) {
        newsRetrofit.create(EndPointInterface.class).getNewsFeed(language,section,offset).enqueue(callback);
    }

    /**
     * Uses the instance with no converter, so the callback gets the unparsed ResponseBody and must
     * close it.
     */
    public final void getDomainHostFile2(Callback<ResponseBody> apiCallback) {
        hostFileRetrofit.create(EndPointInterface.class).getDomainHostFile().enqueue(apiCallback);
    }

    public final void getWhiteListHostFile2(Callback<ResponseBody> apiCallback) {
        hostFileRetrofit.create(EndPointInterface.class).getWhiteListHostFile().enqueue(apiCallback);
    }

    public final void getGamesItems2(Callback<GamesDataBean> callback, String customer) {
        mainRetrofit.create(EndPointInterface.class).getGamesItems(customer).enqueue(callback);
    }

    public final void getStatesItems2(Callback<MyStateBean> callback, String customer) {
        mainRetrofit.create(EndPointInterface.class).getStatesItems(customer).enqueue(callback);
    }

    /**
     * Takes language before customer but passes them in the interface's order, customer then lang.
     */
    public final void getVideosItems2(Callback<VideosDataBean> callback, String language,String customer) {
        mainRetrofit.create(EndPointInterface.class).getVideosItems(customer,language).enqueue(callback);
    }

    /**
     * Maps the arguments onto short query keys: section to se, category to ss and subCategory to
     * sss. For example, customer c, section a, category b and subCategory d give
     * ?customer=c&se=a&ss=b&sss=d.
     */
    public final void getVideoSectionItems2(Callback<VideosDataBean> callback, String customer,String section,String category,String subCategory) {
        mainRetrofit.create(EndPointInterface.class).getVideoSectionItems(customer,section,category,subCategory).enqueue(callback);
    }

    /**
     * Calls the main server with no customer parameter, only lang and ss.
     */
    public final void getVideoregChannelDataItems2(Callback<VideosDataBean> callback, String language,String ss) {
        mainRetrofit.create(EndPointInterface.class).getVideoregChannelDataItems(language,ss).enqueue(callback);
    }

    public final void getFashionItems2(Callback<FashionBean> callback, String request) {
        fashionRetrofit.create(EndPointInterface.class).getFashionItems(request).enqueue(callback);
    }

    /**
     * Unlike the other wrappers, this one takes the request before the callback. Gson serialises
     * the JsonObject because scalars does not accept it.
     */
    public final void getFashionSellItems2(JsonObject request, Callback<FashionItemMainDataBean> callback) {
        fashionRetrofit.create(EndPointInterface.class).getFashionSellItems(request).enqueue(callback);
    }

    /**
     * Both ad-suggestion wrappers pass keyword as kw and deviceId as di, each to its own host.
     */
    public final void getAdsSuggestionsSuggest2(Callback<AdsSuggestionsSuggestBean> callback, String keyword, String deviceId) {
        adsSuggestSuggestRetrofit.create(EndPointInterface.class).getAdsSuggestionsSuggest(keyword,deviceId).enqueue(callback);
    }

    public final void getAdsSuggestionsExpress2(Callback<AdsSuggestionsExpress> callback, String keyword, String deviceId) {
        adsSuggestExpressRetrofit.create(EndPointInterface.class).getAdsSuggestionsExpress(keyword,deviceId).enqueue(callback);
    }
}
