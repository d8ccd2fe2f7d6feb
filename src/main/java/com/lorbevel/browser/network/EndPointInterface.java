/*
 * Declares the HTTP endpoints as Retrofit methods, each returning a Call that sends nothing until
 * it is executed or enqueued. NetworkApiClient makes proxies of this interface from Retrofit
 * instances with different base URLs and converters. Each relative path is resolved against the
 * base URL of the instance that built the proxy, and each body is converted by that instance's
 * converters. Retrofit leaves null Query and Field values out of the request.
 */
package com.lorbevel.browser.network;

import okhttp3.ResponseBody;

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
import com.lorbevel.browser.beans.TopAppsNewBean;
import com.lorbevel.browser.beans.TopTabsBean;
import com.lorbevel.browser.beans.ValidateAppBean;
import com.lorbevel.browser.beans.ValidateAppNewBean;
import com.lorbevel.browser.beans.VersionBean;
import com.lorbevel.browser.beans.VideosDataBean;
import com.lorbevel.browser.beans.VideosLanguageBean;
import com.google.gson.JsonObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;
import retrofit2.Call; import retrofit2.http.Body;

public interface EndPointInterface {

    @PUT("app12/ver/validateApp2")
    Call<ValidateAppNewBean.Response> validateApp2(
            @Body ValidateAppNewBean.Request request);

    @POST("app12/ver/validateApp")
    Call<ValidateAppBean.Response> validateApp(
            @Body ValidateAppBean.Request request);

    /**
     * Reuses the ValidateAppBean request and response types, so any field added to that bean is
     * sent both here and to validateApp.
     */
    @POST("app12/ver/updateGCM")
    Call<ValidateAppBean.Response> updateGCM(
            @Body ValidateAppBean.Request request);

    /**
     * Shares the StateBean request and response types with setLanguageName below; the two differ
     * only in path.
     */
    @PUT("app12/an/changeStLang")
    Call<StateBean.Response> setStateAndLanguageName(
            @Body StateBean.Request request);

    @PUT("app12/an/changeMyStateLanguage")
    Call<MyStateLanguageBean.Response> setMyStateLanguageName(
            @Body MyStateLanguageBean.Request request);

    @PUT("app12/an/changeNewsLanguage")
    Call<NewsLanguageBean.Response> setNewsLanguageName(
            @Body NewsLanguageBean.Request request);

    @PUT("app12/an/changeVideoLanguage")
    Call<VideosLanguageBean.Response> setVideosLanguageName(
            @Body VideosLanguageBean.Request request);

    @PUT("app12/an/changeLang")
    Call<StateBean.Response> setLanguageName(
            @Body StateBean.Request request);

    /**
     * Each of these oem data endpoints takes customer and country as query parameters, so customer
     * "c1" and country "xx" give app11/oem/br/data?customer=c1&country=xx, appended to the base
     * URL.
     */
    @GET("app11/oem/br/data")
    Call<HomeAppsBean> getHomeItems(@Query("customer") String customer, @Query("country") String country);

    @GET("app11/oem/qs/data")
    Call<QuickServicesBean> getQuickServices(@Query("customer") String customer, @Query("country") String country);

    @GET("app11/oem/ap/data")
    Call<TopAppsBean> getTopApps(@Query("customer") String customer, @Query("country") String country);

    @GET("app11/oem/tan/data")
    Call<TopAppsNewBean> getNewTopApps(@Query("customer") String customer, @Query("country") String country);

    @GET("app11/oem/ca/data")
    Call<ContentProviderBean> getContentProviderItems(@Query("customer") String customer, @Query("country") String country);

    @GET("app11/oem/td/data")
    Call<TopTabsBean> getTopTabs(@Query("customer") String customer, @Query("country") String country);

    @GET("app11/tv/version3-5")
    Call<VersionBean> getTableVersion();

    @GET("app11/oem/ma/data")
    Call<ShoppingBean> getShoppingItems(@Query("customer") String customer);

    @GET("app11/oem/cam/data")
    Call<CampaignBean> getCampaignItems(@Query("customer") String customer);

    /**
     * The header labels the String body as JSON. The instance NetworkApiClient uses registers the
     * scalars converter first, so the caller's text is sent unchanged and must already be valid
     * JSON.
     */
    @Headers("Content-Type: application/json")
    @POST("partner/accesstoken")
    Call<AccessTokenBean.Response> getAccessToken(
            @Body String request);

    /**
     * The annotation has no path, so the Url argument is the whole target. A relative value is
     * resolved against the base URL of the Retrofit instance that created the proxy.
     */
    @GET
    Call<PublicVibeBean> getPublicVibeNewsCard(@Url String strurl);

    @GET("getofferzonebanners?pid=bsi&key=YOUR_SCANDID_KEY&cat=1")
    Call<ScandidCategoryBean> getScandidItems();

    /**
     * FormUrlEncoded is required for Field parameters. pushId is sent as a form field, and a null
     * pushId is left out of the form.
     */
    @FormUrlEncoded
    @POST("app12/noti/pushOpenedNew")
    Call<NotificationBean.Response> clickedPushNotification(
            @Field("pushId") Integer pushId);

    @FormUrlEncoded
    @POST("app12/noti/pushReceivedNew")
    Call<NotificationBean.Response> receivedPushNotification(
            @Field("pushId") Integer pushId);

    @POST("app12/an/appLaunchByIntent")
    Call<LaunchBean.Response> appLaunchByIntent(
            @Body LaunchBean.Request datum);

    /**
     * The leading slash makes Retrofit resolve the path from the host root, dropping any path in
     * the base URL. The caller must close the raw ResponseBody once it has read it.
     */
    @GET("/hosts.txt")
    Call<ResponseBody> getDomainHostFile();

    @GET("/whitelist.txt")
    Call<ResponseBody> getWhiteListHostFile();

    /**
     * Retrofit appends lang, section and curpg after the fixed query, so "en", "top" and 2 give
     * feed/ve/atp-list?asset=em&pp=20&v=v1&lang=en&section=top&curpg=2. offset is a primitive int,
     * so curpg is always sent.
     */
    @GET("feed/ve/atp-list?asset=em&pp=20&v=v1")
    Call<NewsPointBean> getNewsFeed(@Query("lang") String language,
                                           @Query("section") String section,
                                           @Query("curpg") int offset);
    @GET("app11/oem/vd/data/")
    Call<VideosDataBean> getVideosItems(@Query("customer") String customer,@Query("lang") String language);

    @GET("app11/oem/vd/section-videos")
    Call<VideosDataBean> getVideoSectionItems(@Query("customer") String customer,@Query("se") String se,@Query("ss") String ss,@Query("sss") String sss);

    @GET("app11/vd/channelData")
    Call<VideosDataBean> getVideoregChannelDataItems(@Query("lang") String language,@Query("ss") String ss);

    /**
     * Unlike its neighbours, this path starts with a slash. It is therefore resolved from the host
     * root of the main base URL rather than appended to that URL's path.
     */
    @GET("/app11/oem/ga/data/")
    Call<GamesDataBean> getGamesItems(@Query("customer") String customer);

    @GET("app11/oem/st/data")
    Call<MyStateBean> getStatesItems(@Query("customer") String customer);


    @Headers("Content-Type: application/json")
    @POST("get-videos-genres")
    Call<FashionBean> getFashionItems(
            @Body String request);

    /**
     * The scalars converter does not accept a JsonObject, so Gson serialises it, and Gson's
     * converter supplies the JSON content type without an explicit header.
     */
    @POST("get-complete-recommendations")
    Call<FashionItemMainDataBean> getFashionSellItems(
            @Body JsonObject request);

    /**
     * Each of the two ad-suggestion calls pairs a fixed query with kw and di, and NetworkApiClient
     * sends them to separate hosts.
     */
    @GET("sssapi?o=col69&s=56260&itype=cs&f=json&i=1&af=0")
    Call<AdsSuggestionsSuggestBean> getAdsSuggestionsSuggest(@Query("kw") String kw,@Query("di") String di);

    @GET("sssapi?o=cus14&s=99442&itype=cs&f=json&i=1&af=0")
    Call<AdsSuggestionsExpress> getAdsSuggestionsExpress(@Query("kw") String kw,@Query("di") String di);


}
