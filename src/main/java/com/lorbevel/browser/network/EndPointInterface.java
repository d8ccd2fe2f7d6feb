package com.lorbevel.browser.network;

import c.ad;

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
import com.google.a.l;

import e.b.c_2;
import e.b.e_2;
import e.b.f;
import e.b.k;
import e.b.o;
import e.b.p;
import e.b.t;
import e.b.x;
import e.b_2;

public interface EndPointInterface {

    @p(a = "app12/ver/validateApp2")
    b_2<ValidateAppNewBean.Response> validateApp2(
            @e.b.a_2 ValidateAppNewBean.Request request);

    @o(a = "app12/ver/validateApp")
    b_2<ValidateAppBean.Response> validateApp(
            @e.b.a_2 ValidateAppBean.Request request);

    @o(a = "app12/ver/updateGCM")
    b_2<ValidateAppBean.Response> updateGCM(
            @e.b.a_2 ValidateAppBean.Request request);

    @p(a = "app12/an/changeStLang")
    b_2<StateBean.Response> setStateAndLanguageName(
            @e.b.a_2 StateBean.Request request);

    @p(a = "app12/an/changeMyStateLanguage")
    b_2<MyStateLanguageBean.Response> setMyStateLanguageName(
            @e.b.a_2 MyStateLanguageBean.Request request);

    @p(a = "app12/an/changeNewsLanguage")
    b_2<NewsLanguageBean.Response> setNewsLanguageName(
            @e.b.a_2 NewsLanguageBean.Request request);

    @p(a = "app12/an/changeVideoLanguage")
    b_2<VideosLanguageBean.Response> setVideosLanguageName(
            @e.b.a_2 VideosLanguageBean.Request request);

    @p(a = "app12/an/changeLang")
    b_2<StateBean.Response> setLanguageName(
            @e.b.a_2 StateBean.Request request);

    @f(a = "app11/oem/br/data")
    b_2<HomeAppsBean> getHomeItems(@t(a = "customer") String customer, @t(a = "country") String country);

    @f(a = "app11/oem/qs/data")
    b_2<QuickServicesBean> getQuickServices(@t(a = "customer") String customer, @t(a = "country") String country);

    @f(a = "app11/oem/ap/data")
    b_2<TopAppsBean> getTopApps(@t(a = "customer") String customer, @t(a = "country") String country);

    @f(a = "app11/oem/tan/data")
    b_2<TopAppsNewBean> getNewTopApps(@t(a = "customer") String customer, @t(a = "country") String country);

    @f(a = "app11/oem/ca/data")
    b_2<ContentProviderBean> getContentProviderItems(@t(a = "customer") String customer, @t(a = "country") String country);

    @f(a = "app11/oem/td/data")
    b_2<TopTabsBean> getTopTabs(@t(a = "customer") String customer, @t(a = "country") String country);

    @f(a = "app11/tv/version3-5")
    b_2<VersionBean> getTableVersion();

    @f(a = "app11/oem/ma/data")
    b_2<ShoppingBean> getShoppingItems(@t(a = "customer") String customer);

    @f(a = "app11/oem/cam/data")
    b_2<CampaignBean> getCampaignItems(@t(a = "customer") String customer);

    @k(a = "Content-Type: application/json")
    @o(a = "partner/accesstoken")
    b_2<AccessTokenBean.Response> getAccessToken(
            @e.b.a_2 String request);

    @f
    b_2<PublicVibeBean> getPublicVibeNewsCard(@x String strurl);

    @f(a = "getofferzonebanners?pid=bsi&key=YOUR_SCANDID_KEY&cat=1")
    b_2<ScandidCategoryBean> getScandidItems();

    @e_2
    @o(a = "app12/noti/pushOpenedNew")
    b_2<NotificationBean.Response> clickedPushNotification(
            @c_2(a = "pushId") Integer pushId);

    @e_2
    @o(a = "app12/noti/pushReceivedNew")
    b_2<NotificationBean.Response> receivedPushNotification(
            @c_2(a = "pushId") Integer pushId);

    @o(a = "app12/an/appLaunchByIntent")
    b_2<LaunchBean.Response> appLaunchByIntent(
            @e.b.a_2 LaunchBean.Request datum);

    @f(a = "/hosts.txt")
    b_2<ad> getDomainHostFile();

    @f(a = "/whitelist.txt")
    b_2<ad> getWhiteListHostFile();

    @f(a = "feed/ve/atp-list?asset=em&pp=20&v=v1")
    b_2<NewsPointBean> getNewsFeed(@t(a = "lang") String language,
                                           @t(a = "section") String section,
                                           @t(a = "curpg") int offset);
    @f(a = "app11/oem/vd/data/")
    b_2<VideosDataBean> getVideosItems(@t(a = "customer") String customer,@t(a = "lang") String language);

    @f(a = "app11/oem/vd/section-videos")
    b_2<VideosDataBean> getVideoSectionItems(@t(a = "customer") String customer,@t(a = "se") String se,@t(a = "ss") String ss,@t(a = "sss") String sss);

    @f(a = "app11/vd/channelData")
    b_2<VideosDataBean> getVideoregChannelDataItems(@t(a = "lang") String language,@t(a = "ss") String ss);

    @f(a = "/app11/oem/ga/data/")
    b_2<GamesDataBean> getGamesItems(@t(a = "customer") String customer);

    @f(a = "app11/oem/st/data")
    b_2<MyStateBean> getStatesItems(@t(a = "customer") String customer);


    @k(a = "Content-Type: application/json")
    @o(a = "get-videos-genres")
    b_2<FashionBean> getFashionItems(
            @e.b.a_2 String request);

    @o(a = "get-complete-recommendations")
    b_2<FashionItemMainDataBean> getFashionSellItems(
            @e.b.a_2 l request);

    @f(a = "sssapi?o=col69&s=56260&itype=cs&f=json&i=1&af=0")
    b_2<AdsSuggestionsSuggestBean> getAdsSuggestionsSuggest(@t(a = "kw") String kw,@t(a = "di") String di);

    @f(a = "sssapi?o=cus14&s=99442&itype=cs&f=json&i=1&af=0")
    b_2<AdsSuggestionsExpress> getAdsSuggestionsExpress(@t(a = "kw") String kw,@t(a = "di") String di);


}
