package com.lorbevel.browser.network;

import android.content.Context;

import c.ad;
import c.x;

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
import com.google.a.l;

import e.d_2;
import e.m;

import java.util.concurrent.TimeUnit;

public final class NetworkApiClient {

    private AppSettings settings;
    private m mainRetrofit;
    private m publicVibeRetrofit;
    private m scandidRetrofit;
    private m newsRetrofit;
    private m hostFileRetrofit;
    private m fashionRetrofit;
    private m adsSuggestSuggestRetrofit;
    private m adsSuggestExpressRetrofit;
    private static String clientKey;
    private static NetworkApiClient instance;

    private NetworkApiClient(Context context){
        settings = AppSettings.getInstance(context);
        clientKey = settings.getQuickAccessUrl();

        c.b.a_2 interceptor = new c.b.a_2();
        x httpClient = new x.a_2()
                .b(TimeUnit.SECONDS)
                .a(TimeUnit.SECONDS)
                .a(interceptor)
                .a();

        mainRetrofit = new m.a_2()
                .a(clientKey)
                .a(e.a.a.a_2.a())
                .a(httpClient)
                .a();

        publicVibeRetrofit = new m.a_2()
                .a("http://api.publicvibe.com/pvrest-p/restapi/")
                .a(e.a.b.c_2.a())
                .a(e.a.a.a_2.a())
                .a(httpClient)
                .a();

        scandidRetrofit = new m.a_2()
                .a("http://scandid.in/api/")
                .a(e.a.a.a_2.a())
                .a(httpClient)
                .a();

        newsRetrofit = new m.a_2()
                .a("http://partnersnp.indiatimes.com/")
                .a(e.a.a.a_2.a())
                .a(httpClient)
                .a();

        // Host files are read as raw bodies, so no converter is added
        hostFileRetrofit = new m.a_2()
                .a("http://hostfiles.example")
                .a(httpClient)
                .a();

        fashionRetrofit = new m.a_2()
                .a("http://videos.snapnbuy.in/")
                .a(e.a.b.c_2.a())
                .a(e.a.a.a_2.a())
                .a(httpClient)
                .a();

        adsSuggestSuggestRetrofit = new m.a_2()
                .a("http://col69.siteplug.com/")
                .a(e.a.b.c_2.a())
                .a(e.a.a.a_2.a())
                .a(httpClient)
                .a();

        adsSuggestExpressRetrofit = new m.a_2()
                .a("http://cus14.siteplug.com/")
                .a(e.a.b.c_2.a())
                .a(e.a.a.a_2.a())
                .a(httpClient)
                .a();
    }

    public static synchronized NetworkApiClient getInstance(Context context){
        if (instance == null) instance = new NetworkApiClient(context);
        return instance;
    }

    public final void updateGCM2(d_2<ValidateAppBean.Response> callback, ValidateAppBean.Request request) {
        mainRetrofit.a(EndPointInterface.class).updateGCM(request).a(callback);
    }

    public final void validateApp2(d_2<ValidateAppBean.Response> callback, ValidateAppBean.Request request) {
        mainRetrofit.a(EndPointInterface.class).validateApp(request).a(callback);
    }

    public final void validateAppNew2(d_2<ValidateAppNewBean.Response> callback, ValidateAppNewBean.Request request) {
        mainRetrofit.a(EndPointInterface.class).validateApp2(request).a(callback);
    }

    public final void setStateAndLanguageName2(d_2<StateBean.Response> callback, StateBean.Request request) {
        mainRetrofit.a(EndPointInterface.class).setStateAndLanguageName(request).a(callback);
    }

    public final void setMyStateLanguageName2(d_2<MyStateLanguageBean.Response> callback, MyStateLanguageBean.Request request) {
        mainRetrofit.a(EndPointInterface.class).setMyStateLanguageName(request).a(callback);
    }

    public final void setNewsLanguageName2(d_2<NewsLanguageBean.Response> callback, NewsLanguageBean.Request request) {
        mainRetrofit.a(EndPointInterface.class).setNewsLanguageName(request).a(callback);
    }

    public final void setVideosLanguageName2(d_2<VideosLanguageBean.Response> callback, VideosLanguageBean.Request request) {
        mainRetrofit.a(EndPointInterface.class).setVideosLanguageName(request).a(callback);
    }

    public final void getHomeItems2(d_2<HomeAppsBean> callback, String str) {
        mainRetrofit.a(EndPointInterface.class).getHomeItems(str, settings.getChangeCountry()).a(callback);
    }

    public final void getQuickServices2(d_2<QuickServicesBean> callback, String str) {
        mainRetrofit.a(EndPointInterface.class).getQuickServices(str, settings.getChangeCountry()).a(callback);
    }

    public final void getTopApps2(d_2<TopAppsBean> callback, String str) {
        mainRetrofit.a(EndPointInterface.class).getTopApps(str, settings.getChangeCountry()).a(callback);
    }

    public final void getContentProviderItems2(d_2<ContentProviderBean> callback, String str) {
        mainRetrofit.a(EndPointInterface.class).getContentProviderItems(str, settings.getChangeCountry()).a(callback);
    }

    public final void getTableVersion2(d_2<VersionBean> callback) {
        mainRetrofit.a(EndPointInterface.class).getTableVersion().a(callback);
    }

    public final void getShoppingItems2(d_2<ShoppingBean> callback, String str) {
        mainRetrofit.a(EndPointInterface.class).getShoppingItems(str).a(callback);
    }

    public final void getAccessToken2(d_2<AccessTokenBean.Response> callback, String str) {
        publicVibeRetrofit.a(EndPointInterface.class).getAccessToken(str).a(callback);
    }

    public final void getPublicVibeNewsCardByGenre(d_2<PublicVibeBean> callback, Integer num, String str, String str2, Integer num2) {
        publicVibeRetrofit.a(EndPointInterface.class)
                .getPublicVibeNewsCard("posts/latest/batch/" + str2 + "/?fulldescription=false&newstype=article&genre=" + num2 + "&limit=20&language=" + num + "&apikey=" + str)
                .a(callback);
    }

    public final void getPublicVibeNewsCard2(d_2<PublicVibeBean> callback, Integer num, String str, String str2) {
        publicVibeRetrofit.a(EndPointInterface.class)
                .getPublicVibeNewsCard("posts/latest/batch/" + str2 + "/?fulldescription=false&pagename=news-home&limit=20&language=" + num + "&apikey=" + str)
                .a(callback);
    }

    public final void getScandidItems2(d_2<ScandidCategoryBean> callback) {
        scandidRetrofit.a(EndPointInterface.class).getScandidItems().a(callback);
    }

    public final void clickedPushNotification2(d_2<NotificationBean.Response> callback, Integer num) {
        mainRetrofit.a(EndPointInterface.class).clickedPushNotification(num).a(callback);
    }

    public final void receivedPushNotification2(d_2<NotificationBean.Response> callback, Integer num) {
        mainRetrofit.a(EndPointInterface.class).receivedPushNotification(num).a(callback);
    }

    public final void appLaunchByIntent2(d_2<LaunchBean.Response> callback, LaunchBean.Request request) {
        mainRetrofit.a(EndPointInterface.class).appLaunchByIntent(request).a(callback);
    }

    public final void getCampaignItems2(d_2<CampaignBean> callback, String str) {
        mainRetrofit.a(EndPointInterface.class).getCampaignItems(str).a(callback);
    }

    public final void getTopTabs2(d_2<TopTabsBean> callback, String str) {
        mainRetrofit.a(EndPointInterface.class).getTopTabs(str, settings.getChangeCountry()).a(callback);
    }

    public final void getNewsFeed2(d_2<NewsPointBean> callback,String str,String str2,int str3) {
        newsRetrofit.a(EndPointInterface.class).getNewsFeed(str,str2,str3).a(callback);
    }

    public final void getDomainHostFile2(d_2<ad> apiCallback) {
        hostFileRetrofit.a(EndPointInterface.class).getDomainHostFile().a(apiCallback);
    }

    public final void getWhiteListHostFile2(d_2<ad> apiCallback) {
        hostFileRetrofit.a(EndPointInterface.class).getWhiteListHostFile().a(apiCallback);
    }

    public final void getGamesItems2(d_2<GamesDataBean> callback, String str) {
        mainRetrofit.a(EndPointInterface.class).getGamesItems(str).a(callback);
    }

    public final void getStatesItems2(d_2<MyStateBean> callback, String str) {
        mainRetrofit.a(EndPointInterface.class).getStatesItems(str).a(callback);
    }

    public final void getVideosItems2(d_2<VideosDataBean> callback, String str,String str2) {
        mainRetrofit.a(EndPointInterface.class).getVideosItems(str2,str).a(callback);
    }

    public final void getVideoSectionItems2(d_2<VideosDataBean> callback, String str,String str2,String str3,String str4) {
        mainRetrofit.a(EndPointInterface.class).getVideoSectionItems(str,str2,str3,str4).a(callback);
    }

    public final void getVideoregChannelDataItems2(d_2<VideosDataBean> callback, String str,String str2) {
        mainRetrofit.a(EndPointInterface.class).getVideoregChannelDataItems(str,str2).a(callback);
    }

    public final void getFashionItems2(d_2<FashionBean> callback, String str) {
        fashionRetrofit.a(EndPointInterface.class).getFashionItems(str).a(callback);
    }

    public final void getFashionSellItems2(l request, d_2<FashionItemMainDataBean> callback) {
        fashionRetrofit.a(EndPointInterface.class).getFashionSellItems(request).a(callback);
    }

    public final void getAdsSuggestionsSuggest2(d_2<AdsSuggestionsSuggestBean> callback, String str, String str2) {
        adsSuggestSuggestRetrofit.a(EndPointInterface.class).getAdsSuggestionsSuggest(str,str2).a(callback);
    }

    public final void getAdsSuggestionsExpress2(d_2<AdsSuggestionsExpress> callback, String str, String str2) {
        adsSuggestExpressRetrofit.a(EndPointInterface.class).getAdsSuggestionsExpress(str,str2).a(callback);
    }
}
