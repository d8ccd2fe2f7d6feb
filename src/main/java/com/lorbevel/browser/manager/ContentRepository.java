package com.lorbevel.browser.manager;

import android.content.Context;
import android.os.Build;

import com.lorbevel.browser.activity.QuickAccess.Fashion.FashionVideoAdapter;
import com.lorbevel.browser.activity.QuickAccess.Games.GamesAdapter;
import com.lorbevel.browser.activity.QuickAccess.News.NewsAdapter;
import com.lorbevel.browser.activity.QuickAccess.Services.CampaignListAdapter;
import com.lorbevel.browser.activity.QuickAccess.Services.CarouselPagerAdapter;
import com.lorbevel.browser.activity.QuickAccess.Services.QuickAccessAdapter;
import com.lorbevel.browser.activity.QuickAccess.Services.ScandidAdapter;
import com.lorbevel.browser.activity.QuickAccess.Services.SubcategoryAdapter;
import com.lorbevel.browser.activity.QuickAccess.Shopping.ShoppingAdapter;
import com.lorbevel.browser.activity.QuickAccess.Shopping.ShoppingBannerAdapter;
import com.lorbevel.browser.activity.QuickAccess.Shopping.SubsectionAdapter;
import com.lorbevel.browser.activity.QuickAccess.Videos.Player.PlayerAdapter;
import com.lorbevel.browser.activity.QuickAccess.Videos.VideosAdapter2;
import com.lorbevel.browser.activity.QuickAccess.Videos.VideoSectionAdapter;
import com.lorbevel.browser.activity.QuickAccess.home.HomeAdapter;
import com.lorbevel.browser.activity.QuickAccess.adapter3.ImageSliderAdapter;
import com.lorbevel.browser.activity.ads.admob.AdManager;
import com.lorbevel.browser.beans.AdItemBean;
import com.lorbevel.browser.beans.CampaignBean;
import com.lorbevel.browser.beans.ContentProviderBean;
import com.lorbevel.browser.beans.FashionBean;
import com.lorbevel.browser.beans.GamesDataBean;
import com.lorbevel.browser.beans.HomeAppsBean;
import com.lorbevel.browser.beans.LaunchBean;
import com.lorbevel.browser.beans.ModifiedTabListBean;
import com.lorbevel.browser.beans.MyStateBean;
import com.lorbevel.browser.beans.MyStateLanguageBean;
import com.lorbevel.browser.beans.NewsDataBean;
import com.lorbevel.browser.beans.NewsLanguageBean;
import com.lorbevel.browser.beans.QuickServicesBean;
import com.lorbevel.browser.beans.Result;
import com.lorbevel.browser.beans.ScandidBean;
import com.lorbevel.browser.beans.ShoppingBean;
import com.lorbevel.browser.beans.StateBean;
import com.lorbevel.browser.beans.StateNewsDataBean;
import com.lorbevel.browser.beans.TopAppsBean;
import com.lorbevel.browser.beans.TopAppsNewBean;
import com.lorbevel.browser.beans.TopTabsBean;
import com.lorbevel.browser.beans.ValidateAppBean;
import com.lorbevel.browser.beans.ValidateAppNewBean;
import com.lorbevel.browser.beans.VersionBean;
import com.lorbevel.browser.beans.VideosDataBean;
import com.lorbevel.browser.beans.VideosLanguageBean;
import com.lorbevel.browser.beans.VideosSectionDataBean;
import retrofit2.Callback;
import com.lorbevel.browser.app.BrowserApplication; import com.lorbevel.browser.network.NetworkApiClient;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.settings.BlueSkyDatabaseHelper;
import com.lorbevel.browser.utils.AppUtils;
import com.google.gson.JsonObject;
import com.google.android.gms.ads.AdView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Every list field is created once in the constructor and afterwards only cleared and refilled,
 * never reassigned, so getters hand out the same live list objects that later saves mutate.
 * Several saves mutate them on the executor thread, and the lists carry no synchronization of
 * their own.
 */
public class ContentRepository {

    /**
     * Created by the first getInstance call and kept for the life of the process; the context
     * passed to later calls is ignored.
     */
    private static ContentRepository instance;
    // Initialized when the class loads, before any context has been stored
    private static NetworkApiClient apiService = NetworkApiClient.getInstance(BrowserApplication.getInstance());
    /**
     * Set only by the constructor; static methods that take no Context (loadTableVersions,
     * loadModifiedTabs, loadShoppingItems) open the database through this field, so they need
     * getInstance to have been called at least once.
     */
    private static Context appContext;
    /**
     * In-memory copy of the content-provider API entries, filled by saveContentProviderApis or
     * lazily from the database by loadContentProviderApis.
     */
    ArrayList<ContentProviderBean.CPAPIs> contentProviderApis;
    ArrayList<HomeAppsBean.QuickAccess> homeApps;
    ArrayList<QuickServicesBean.QuickAccess> quickServices;
    ArrayList<TopAppsBean.QuickAccess> topApps;
    ArrayList<TopAppsNewBean.QuickAccess> topAppsNew;
    ArrayList<VideosDataBean.DataBean> videos;
    ArrayList<VideosSectionDataBean.SectionDataBean> videoSections;
    ArrayList<GamesDataBean.DataBean> games;
    ArrayList<NewsDataBean> newsList;
    ArrayList<StateNewsDataBean> stateNewsList;
    ArrayList<ScandidBean.CarouselList> carousels;
    ArrayList<CampaignBean.CampaignData> campaigns;
    ArrayList<VersionBean.TabList> tabLists;
    ArrayList<TopTabsBean.DataEntity> topTabs;
    ArrayList<MyStateBean.DataBean> myStates;
    ArrayList<FashionBean.VideosBean> fashionVideos;
    ArrayList<Result> results;
    /**
     * Read by buildHomeItems to decide whether the news block is shown and where ads are inserted
     * into it.
     */
    private AppSettings preferences;
    private String logTag = ContentRepository.class.getSimpleName();

    private ContentRepository(Context context) {
        contentProviderApis = new ArrayList<>();
        homeApps = new ArrayList<>();
        quickServices = new ArrayList<>();
        topApps = new ArrayList<>();
        topAppsNew = new ArrayList<>();
        videos = new ArrayList<>();
        videoSections = new ArrayList<>();
        games = new ArrayList<>();
        newsList = new ArrayList<>();
        stateNewsList = new ArrayList<>();
        carousels = new ArrayList<>();
        campaigns = new ArrayList<>();
        tabLists = new ArrayList<>();
        topTabs = new ArrayList<>();
        myStates = new ArrayList<>();
        fashionVideos = new ArrayList<>();
        results = new ArrayList<>();
        appContext = context;
        // Replaces the client created at class load with one obtained from the stored context;
        // every static send* method calls through whichever instance the field holds at that
        // moment.
        apiService = NetworkApiClient.getInstance(appContext);
        preferences = AppSettings.getInstance(appContext);
    }

    /**
     * Lazy singleton: the first caller's context becomes appContext for all later database and
     * network access.
     */
    public static ContentRepository getInstance(Context context) {
        if (instance == null) {
            instance = new ContentRepository(context);
        }
        return instance;
    }

    /**
     * Forwards the API name to getContentProviderItems2; the response is delivered only to the
     * supplied callback, and nothing here stores it.
     */
    public static void sendNamedRequest(Callback apiCallback, String apiName) {
        apiService.getContentProviderItems2(apiCallback, apiName);
    }

    /**
     * Returns the live cache list itself, so later saves change what the caller holds.
     */
    public final ArrayList<ContentProviderBean.CPAPIs> getContentProviderApis() {
        return contentProviderApis;
    }

    /**
     * Finds the launch URL of the first cached entry whose name equals categoryName exactly
     * (case-sensitive). When the cache is empty it is first refilled from the database, and null
     * is returned when nothing matches or both sources are empty. Each cached entry's name must be
     * non-null because equals is called on it. For example, with entries named "news" and
     * "search", asking for "search" returns the second entry's launch URL.
     */
    public final String findLaunchUrl(Context context, String categoryName) {
        if (contentProviderApis == null || contentProviderApis.size() == 0) {
            // The returned list is ignored; the call matters only because it copies database rows
            // into contentProviderApis.
            loadContentProviderApis(context);
        }
        if (contentProviderApis != null && contentProviderApis.size() > 0) {
            for (int i = 0; i < contentProviderApis.size(); i++) {
                if (contentProviderApis.get(i).getName().equals(categoryName)) {
                    return contentProviderApis.get(i).getLaunchUrl();
                }
            }
        }
        return null;
    }


    /**
     * Same lookup as findLaunchUrl but fixed to the entry named "search", and it returns that
     * entry's image URL instead of its launch URL.
     */
    public final String getSearchImageUrl(Context context) {
        if (contentProviderApis == null || contentProviderApis.size() == 0) {
            loadContentProviderApis(context);
        }
        if (contentProviderApis != null && contentProviderApis.size() > 0) {
            for (int i = 0; i < contentProviderApis.size(); i++) {
                if (contentProviderApis.get(i).getName().equals("search")) {
                    return contentProviderApis.get(i).getImage_url();
                }
            }
        }
        return null;
    }

    /**
     * The cache is replaced on the calling thread, so findLaunchUrl and getSearchImageUrl see the
     * new entries at once, while the database write is queued on the shared executor. Null or
     * empty input empties the cache but leaves the stored rows untouched. The method returns true
     * whether or not anything is written.
     */
    public final boolean saveContentProviderApis(Context context, ArrayList<ContentProviderBean.CPAPIs> apis) {
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        // Clearing first keeps repeated saves from appending duplicates to the cache.
        contentProviderApis.clear();
        if (apis != null)
            contentProviderApis.addAll(apis);
        BlueSkyDatabaseHelper.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (apis != null && apis.size() > 0) {
                    database.saveCpApis(apis);
                }
            }
        });
        return true;
    }

    /**
     * Returns the cache itself when it already has entries; otherwise it reads the database on the
     * calling thread, appends non-empty results to the cache and returns the database list, which
     * can be null or empty.
     */
    private List<ContentProviderBean.CPAPIs> loadContentProviderApis(Context context) {
        List<ContentProviderBean.CPAPIs> apiList = null;
        if (contentProviderApis != null && contentProviderApis.size() > 0) {
            apiList = contentProviderApis;
        } else {
            BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
            apiList = database.getCpApis();
            if (apiList != null && !apiList.isEmpty()) {
                contentProviderApis.addAll(apiList);
            }
        }
        return apiList;
    }


    /**
     * Sends the validate request through the client's updateGCM2 call; the outcome reaches only
     * apiCallback.
     */
    public static void sendValidateAppRequest(Callback apiCallback, ValidateAppBean.Request request) {
        apiService.updateGCM2(apiCallback, request);
    }

    /**
     * Sends the same request type as sendValidateAppRequest, but through validateApp2.
     */
    public static void sendValidateAppUpdate(Callback apiCallback, ValidateAppBean.Request request) {
        apiService.validateApp2(apiCallback, request);
    }


    /**
     * Forwards the newer request bean to validateApp2's counterpart validateAppNew2.
     */
    public static void sendValidateAppNewRequest(Callback apiCallback, ValidateAppNewBean.Request request) {
        apiService.validateAppNew2(apiCallback, request);
    }

    /**
     * Forwards the state request to setStateAndLanguageName2; nothing is cached here.
     */
    public static void sendStateRequest(Callback apiCallback, StateBean.Request request) {
        apiService.setStateAndLanguageName2(apiCallback, request);
    }

    /**
     * Forwards the state-and-language request to setMyStateLanguageName2.
     */
    public static void sendMyStateLanguageRequest(Callback apiCallback, MyStateLanguageBean.Request request) {
        apiService.setMyStateLanguageName2(apiCallback, request);
    }

    /**
     * Forwards the news language request to setNewsLanguageName2.
     */
    public static void sendNewsLanguageRequest(Callback apiCallback, NewsLanguageBean.Request request) {
        apiService.setNewsLanguageName2(apiCallback, request);
    }

    /**
     * Forwards the videos language request to setVideosLanguageName2.
     */
    public static void sendVideosLanguageRequest(Callback apiCallback, VideosLanguageBean.Request request) {
        apiService.setVideosLanguageName2(apiCallback, request);
    }

    /**
     * Live list read by getStateNames; it may still hold the previous contents until a queued
     * saveHomeApps task has run.
     */
    public final ArrayList<HomeAppsBean.QuickAccess> getHomeApps() {
        return homeApps;
    }

    /**
     * The URL is passed as given to getHomeItems2; the caller's callback is expected to pass the
     * result to saveHomeApps.
     */
    public static void sendHomeAppsQuery(final Callback apiCallback, String url) {
        apiService.getHomeItems2(apiCallback, url);
    }

    /**
     * Unlike saveContentProviderApis, both the cache replacement and the database write happen
     * inside the executor task, so getHomeApps right after this call can still return the old
     * entries. apis must not be null, because addAll runs before the null check. The method
     * returns true as soon as the task is queued.
     */
    public final boolean saveHomeApps(Context context, ArrayList<HomeAppsBean.QuickAccess> apis) {
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        BlueSkyDatabaseHelper.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                homeApps.clear();
                homeApps.addAll(apis);
                if (apis != null && apis.size() > 0) {
                    database.saveHomeApps(apis);
                }
            }
        });
        return true;
    }

    /**
     * Cache-then-database read. When the cache is empty, the database rows are copied in, so later
     * calls skip the database until a save clears the list.
     */
    public final List<HomeAppsBean.QuickAccess> loadHomeApps(Context context) {
        List<HomeAppsBean.QuickAccess> apiList = null;
        if (homeApps != null && homeApps.size() > 0) {
            apiList = homeApps;
        } else {
            BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
            apiList = database.getHomeApps();
            if (apiList != null && !apiList.isEmpty()) {
                homeApps.addAll(apiList);
            }
        }
        return apiList;
    }


    /**
     * Forwards the URL to getGamesItems2; the callback's result feeds saveGames.
     */
    public static void sendQuickLookup(final Callback apiCallback, String url) {
        apiService.getGamesItems2(apiCallback, url);
    }

    public final ArrayList<GamesDataBean.DataBean> getGames() {
        return games;
    }

    /**
     * Replaces the games cache on the calling thread before queuing the database write, so
     * findGamesBySection and findGamesByCategory see the new data immediately. gameList must not
     * be null, since addAll runs before the null check.
     */
    public final boolean saveGames(Context context, List<GamesDataBean.DataBean> gameList) {
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        games.clear();
        games.addAll(gameList);
        BlueSkyDatabaseHelper.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (gameList != null && gameList.size() > 0) {
                    database.saveGames(gameList);
                }
            }
        });
        return true;
    }


    /**
     * Collects distinct, non-empty state names from the cached home apps in first-seen order. For
     * example, "A", "", "B", "A" gives ["A", "B"]. It returns null rather than an empty list when
     * the cache is empty, so callers must check for null.
     */
    public final List<String> getStateNames() {

        List<String> stateList = new ArrayList<>();
        if (homeApps != null && !homeApps.isEmpty()) {
            for (int i = 0; i < homeApps.size(); i++) {
                if (homeApps.get(i).getStateName() != null && homeApps.get(i).getStateName().length() != 0) {
                    if (!stateList.contains(homeApps.get(i).getStateName()))
                        stateList.add(homeApps.get(i).getStateName());
                }
            }
        } else {
            stateList = null;
        }
        return stateList;
    }

    /**
     * Builds the home feed. The list starts with a search item and the apps whose state name is
     * empty. When browser news is enabled (value 1), it adds a "LATEST NEWS" header, the news list
     * with ad beans spliced in, and a trailing ProgressItem. The ProgressItem is added only inside
     * that news branch. Every app must have a non-null state name, because its length is read.
     */
    public final ArrayList<Object> buildHomeItems(List<HomeAppsBean.QuickAccess> appsList, List<AdItemBean> adList) {

        ArrayList<Object> itemList = new ArrayList<>();

        itemList.add(new HomeAdapter.SearchItem());
        if (appsList != null) {
            for (int i = 0; i < appsList.size(); i++) {
                if (appsList.get(i).getStateName().length() == 0) {
                    itemList.add(appsList.get(i));
                }
            }

        }

        // Without preferences, or with news switched off, the result holds only the search item
        // and the apps without a state.
        if (preferences != null) {
            if (preferences.getBrowserNews() == 1) {
                itemList.add("LATEST NEWS");
                // The ad count limits how many positions are read, not how many positions the
                // setting holds.
                int maxAdCount = preferences.getVMaxNewsAdCount();
                String maxAdPosition = preferences.getVMaxNewsAdPositions();
                if (adList != null) {
                    // The count is only the initial capacity; the list can grow past it.
                    List<Integer> adPositions = new ArrayList<>(maxAdCount);
                    // Positions come from a comma-separated setting. Any part Integer.parseInt
                    // rejects, including parts with spaces, is dropped after printing its stack
                    // trace, so "3,7,x" yields [3, 7].
                    String[] adPosArr = maxAdPosition.split(",");
                    for (String num : adPosArr) {
                        try {
                            adPositions.add(Integer.parseInt(num));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    // If fewer valid positions than maxAdCount were parsed, adPositions.get throws
                    // IndexOutOfBoundsException for the remaining slots. That exception is caught
                    // per slot, so those slots are skipped and the loop carries on.
                    for (int i = 0; i < maxAdCount; i++) {
                        try {
                            int adPos = adPositions.get(i);
                            AdItemBean bean = null;
                            // The news option "np" (compared case-insensitively) selects webview
                            // ads; any other value selects VMAX ads. The slot index i is stored in
                            // the bean.
                            if (preferences.getNewsOption().equalsIgnoreCase("np"))
                                bean = new AdItemBean(AdItemBean.TYPE_WEBVIEW_AD, null, i);
                            else
                                bean = new AdItemBean(AdItemBean.TYPE_VMAX_AD, null, i);
                            // An ad goes in only when the position is strictly inside the current
                            // list, so it never lands at or past the end.
                            if (adList.size() > adPos) {
                                // Inserts shift later items, so each position is an index in the
                                // final combined list when positions ascend. For 10 news items and
                                // positions [3, 7], the ads end up at indices 3 and 7 of a 12-item
                                // list. adList must be modifiable, and the caller's own list keeps
                                // the inserted ads afterwards.
                                adList.add(adPos, bean);
                            }

                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (adList != null) {
                    // Copies the news-and-ads sequence after the header in its final order.
                    for (int i = 0; i < adList.size(); i++) {
                        itemList.add(adList.get(i));
                    }
                }
            itemList.add(new HomeAdapter.ProgressItem());

        }
        }
        return itemList;
    }


    /**
     * Flattens games in three passes. The first "hero" game (case-insensitive) becomes a type-0
     * GameItem, and flag keeps later heroes out. The first "recommended" game becomes a type-1
     * GameItem. Then each distinct category of the "c-wise" games is added as a string in
     * first-seen order. For example, [c-wise/Puzzle, hero, hero, recommended, c-wise/Action,
     * c-wise/Puzzle] gives [GameItem(hero, 0), GameItem(recommended, 1), "Puzzle", "Action"].
     */
    public static ArrayList<Object> buildGameItems(List<GamesDataBean.DataBean> gamesList) {

        ArrayList<Object> itemList = new ArrayList<>();
        if (gamesList != null) {
            int flag = 0;
            for (int i = 0; i < gamesList.size(); i++) {
                if (gamesList.get(i).getSection() != null) {
                    if ((gamesList.get(i).getSection().equalsIgnoreCase("hero"))) {
                        if (flag <= 0) {
                            itemList.add(new GamesAdapter.GameItem(gamesList.get(i), 0));
                            flag++;
                        }
                    }
                }
            }
        }
        if (gamesList != null) {

            for (int i = 0; i < gamesList.size(); i++) {
                if (gamesList.get(i).getSection() != null) {
                    if ((gamesList.get(i).getSection().equalsIgnoreCase("recommended"))) {
                        itemList.add(new GamesAdapter.GameItem(gamesList.get(i), 1));
                        break;
                    }
                }
            }


        }

        if (gamesList != null) {

            for (int i = 0; i < gamesList.size(); i++) {
                if (gamesList.get(i).getSection() != null) {
                    if ((gamesList.get(i).getSection().equalsIgnoreCase("c-wise"))) {
                        // contains checks the items already added, so each category string appears
                        // once however many games share it.
                        if (!itemList.contains(gamesList.get(i).getCategory()))
                            itemList.add(gamesList.get(i).getCategory());
                    }
                }
            }
        }
        return itemList;

    }

    /**
     * Returns the cached games whose section equals sectionName exactly (case-sensitive), skipping
     * null or empty sections. It returns null when the cache is empty and an empty list when
     * nothing matches.
     */
    public final List<GamesDataBean.DataBean> findGamesBySection(String sectionName) {

        List<GamesDataBean.DataBean> list = new ArrayList<>();
        if (games != null && !games.isEmpty()) {
            for (int i = 0; i < games.size(); i++) {
                if (games.get(i).getSection() != null && games.get(i).getSection().length() != 0) {
                    if (games.get(i).getSection().equals(sectionName)) {
                        list.add(games.get(i));
                    }
                }
            }
        } else {
            list = null;
        }
        return list;
    }

    /**
     * Returns "c-wise" games (section compared case-insensitively) whose category equals
     * categoryName exactly. A maxCount of 0 means no limit. A positive maxCount keeps only that
     * many of the first matches in list order, and a negative one yields an empty list. For
     * example, maxCount 2 with three matches returns the first two. The result is null when the
     * cache is empty.
     */
    public final List<GamesDataBean.DataBean> findGamesByCategory(
            String categoryName, int maxCount) {
        List<GamesDataBean.DataBean> list = new ArrayList<>();
        if (games != null && !games.isEmpty()) {
            if (maxCount == 0) {
                for (int i = 0; i < games.size(); i++) {
                    if (games.get(i).getCategory() != null && games.get(i).getCategory().length() != 0) {
                        // In this unlimited branch, each game with a non-empty category must also
                        // have a non-null section, because equalsIgnoreCase is called on it.
                        if (games.get(i).getSection().equalsIgnoreCase("c-wise") && games.get(i).getCategory().equals(categoryName)) {
                            list.add(games.get(i));
                        }
                    }
                }
            } else {
                for (int i = 0; i < games.size(); i++) {
                    if (games.get(i).getCategory() != null && games.get(i).getCategory().length() != 0) {
                        if (games.get(i).getCategory().equals(categoryName) && games.get(i).getSection().equalsIgnoreCase("c-wise")) {
                            // maxCount counts the remaining slots; after it reaches zero the loop
                            // still scans but adds nothing.
                            if (maxCount > 0) {
                                list.add(games.get(i));
                                maxCount--;
                            }
                        }
                    }
                }
            }

        } else {
            list = null;
        }
        return list;
    }


    /**
     * The first item is a single CarouselGroup holding both lists exactly as passed, including
     * nulls; one QuickAccessItem per service follows in order.
     */
    public static ArrayList<Object> buildServiceItems(List<QuickServicesBean.QuickAccess> serviceList, List<CampaignBean.CampaignData> campaignList, List<ScandidBean.CarouselList> carouselList) {
        ArrayList<Object> itemList = new ArrayList<>();

        itemList.add(new QuickAccessAdapter.CarouselGroup(campaignList, carouselList));

        if (serviceList != null) {
            for (int i = 0; i < serviceList.size(); i++) {
                itemList.add(new QuickAccessAdapter.QuickAccessItem(serviceList.get(i)));
            }
        }
        return itemList;
    }

    public final ArrayList<QuickServicesBean.QuickAccess> getQuickServices() {
        return quickServices;
    }

    /**
     * Forwards the URL to getQuickServices2; results are expected to come back through
     * saveQuickServices.
     */
    public static void sendServiceQuery(final Callback apiCallback, String url) {
        apiService.getQuickServices2(apiCallback, url);
    }

    /**
     * Cache replacement and database write both run later on the executor, so getQuickServices may
     * briefly return the old list. apis must be non-null for addAll. The method returns true as
     * soon as the task is queued.
     */
    public final boolean saveQuickServices(Context context, ArrayList<QuickServicesBean.QuickAccess> apis) {
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        BlueSkyDatabaseHelper.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                quickServices.clear();
                quickServices.addAll(apis);
                if (apis != null && apis.size() > 0) {
                    database.saveQuickServices(apis);
                }
            }
        });
        return true;
    }

    /**
     * Reads the subcategories of one category straight from the database on the calling thread and
     * returns them in a new ArrayList, so the caller can change the result freely. The database
     * must return a non-null list, since its size is read and it is iterated.
     */
    public static List<QuickServicesBean.QuickAccess.SubcategoryBean> loadSubcategories(Context context, Integer categoryId) throws SQLException {

        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        List<QuickServicesBean.QuickAccess.SubcategoryBean> list1 = database.getSubcategories(categoryId);
        new StringBuilder("list ").append(list1.size());
        // Copy made element by element, in database order.
        List<QuickServicesBean.QuickAccess.SubcategoryBean> list = new ArrayList<>();
        for (QuickServicesBean.QuickAccess.SubcategoryBean orderItem : list1) {
            list.add(orderItem);
        }


        return list;
    }

    /**
     * Wraps the subcategories between an ImageItem header and a trailing AdMarker. Even a null or
     * empty list yields those two items.
     */
    public static ArrayList<Object> buildSubcategoryItems(String headerName, List<QuickServicesBean.QuickAccess.SubcategoryBean> subcategoryList) {
        ArrayList<Object> itemList = new ArrayList<>();

        itemList.add(new SubcategoryAdapter.ImageItem(headerName));
        if (subcategoryList != null) {
            for (int i = 0; i < subcategoryList.size(); i++) {
                itemList.add(subcategoryList.get(i));
            }
        }
        itemList.add(new SubcategoryAdapter.AdMarker());
        return itemList;
    }

    public final ArrayList<TopAppsBean.QuickAccess> getTopApps() {
        return topApps;
    }

    /**
     * Forwards the URL to getTopApps2.
     */
    public static void sendTopAppsQuery(final Callback apiCallback, String url) {
        apiService.getTopApps2(apiCallback, url);
    }

    /**
     * Same deferred pattern as saveQuickServices: topApps changes only when the executor runs the
     * task, and apis must be non-null.
     */
    public final boolean saveTopApps(Context context, ArrayList<TopAppsBean.QuickAccess> apis) {
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        BlueSkyDatabaseHelper.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                topApps.clear();
                topApps.addAll(apis);
                if (apis != null && apis.size() > 0) {
                    database.saveTopApps(apis);
                }
            }
        });
        return true;
    }

    /**
     * Exact-case category match over the cached top apps. Every entry needs a non-null category,
     * since its length is read. The result is null when the cache is empty and an empty list when
     * nothing matches.
     */
    public final List<TopAppsBean.QuickAccess> findTopAppsByCategory(String categoryName) {
        List<TopAppsBean.QuickAccess> list = new ArrayList<>();
        if (topApps != null && !topApps.isEmpty()) {
            for (int i = 0; i < topApps.size(); i++) {
                if (topApps.get(i).getCategory().length() != 0) {
                    if (topApps.get(i).getCategory().equals(categoryName)) {
                        list.add(topApps.get(i));
                    }
                }
            }
        } else {
            list = null;
        }
        return list;
    }



    /**
     * The synchronized block covers only queuing the task; the insert itself runs later on the
     * executor. The database is opened through appContext rather than a parameter.
     */
    public synchronized final void saveTableVersion(final VersionBean.TableVersion bean) {
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(appContext);
        BlueSkyDatabaseHelper.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                database.insertVersion(bean);
            }
        });
    }

    /**
     * Static read on the calling thread through appContext, so getInstance must already have run.
     */
    public static List<VersionBean.TableVersion> loadTableVersions() {
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(appContext);
        return database.getVersions();
    }


    /**
     * Clears on the calling thread. A version queued by saveTableVersion that the executor has not
     * yet run is still inserted after this clear.
     */
    public synchronized final void clearTableVersions(Context context) {
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        database.clearVersions();
    }

    /**
     * Requests table versions through getTableVersion2; the callback typically hands entries to
     * saveTableVersion.
     */
    public static void sendBasicRequest(Callback apiCallback) {
        apiService.getTableVersion2(apiCallback);

    }

    /**
     * Forwards the paging arguments in the order limit, version, display_device, offset. This
     * order differs from sendCategoryRequest's offset, display_device, version.
     */
    public static void sendPagedRequest(Callback apiCallback, Integer limit, String version, String display_device, Integer offset) {
        apiService.getPublicVibeNewsCardByGenre(apiCallback, limit, version, display_device, offset);

    }


    /**
     * Forwards offset, display_device and version to getPublicVibeNewsCard2.
     */
    public static void sendCategoryRequest(Callback apiCallback, Integer offset, String display_device, String version) {
        apiService.getPublicVibeNewsCard2(apiCallback, offset, display_device, version);
    }

    /**
     * Forwards URL, feed type and offset to getNewsFeed2.
     */
    public static void sendTypedRequest(Callback apiCallback, String url, String type, int offset) {
        apiService.getNewsFeed2(apiCallback, url, type, offset);
    }

    /**
     * Forwards the URL to getAccessToken2.
     */
    public static void sendVersionQuery(final Callback apiCallback, String url) {
        apiService.getAccessToken2(apiCallback, url);
    }




    /**
     * Forwards the launch request to appLaunchByIntent2.
     */
    public static void sendLaunchRequest(Callback apiCallback, LaunchBean.Request request) {
        apiService.appLaunchByIntent2(apiCallback, request);
    }

    public final ArrayList<NewsDataBean> getNews() {
        return newsList;
    }

    /**
     * Both the cache replacement and the database write are deferred to the executor. news must be
     * non-null for addAll, and the method returns true as soon as the task is queued.
     */
    public final boolean saveNews(Context context, List<NewsDataBean> news) {
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        BlueSkyDatabaseHelper.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                newsList.clear();
                newsList.addAll(news);
                if (news != null && news.size() > 0) {
                    database.saveNewsData(news);
                }
            }
        });
        return true;
    }

    /**
     * The local variable shadows the field, so this.newsList is the cache. An empty cache is
     * refilled from the database on the calling thread, and the returned list may be the cache
     * itself or the database list.
     */
    public final List<NewsDataBean> loadNews(Context context) {
        List<NewsDataBean> newsList = null;
        if (this.newsList != null && this.newsList.size() > 0) {
            newsList = this.newsList;
        } else {
            BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
            newsList = database.getNewsData();
            if (newsList != null && !newsList.isEmpty()) {
                this.newsList.addAll(newsList);
            }
        }
        return newsList;
    }

    /**
     * Empties the cache and the stored rows on the calling thread. A saveNews task queued earlier
     * that has not yet run will refill both afterwards.
     */
    public final void clearNews(Context context) {
        if (newsList != null && newsList.size() > 0)
            newsList.clear();
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        database.clearNewsData();
    }

    /**
     * Deferred like saveNews but returns nothing. news must be non-null for addAll.
     */
    public final void saveStateNews(Context context, List<StateNewsDataBean> news) {
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        BlueSkyDatabaseHelper.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                stateNewsList.clear();
                stateNewsList.addAll(news);
                if (news != null && news.size() > 0) {
                    database.saveStateNewsData(news);
                }
            }
        });
    }

    /**
     * Cache-then-database read with the same refill behaviour as loadNews.
     */
    public final List<StateNewsDataBean> loadStateNews(Context context) {
        List<StateNewsDataBean> newsList = null;
        if (stateNewsList != null && stateNewsList.size() > 0) {
            newsList = stateNewsList;
        } else {
            BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
            newsList = database.getStateNewsData();
            if (newsList != null && !newsList.isEmpty()) {
                stateNewsList.addAll(newsList);
            }
        }
        return newsList;
    }

    /**
     * Same ordering caveat as clearNews: an unfinished saveStateNews task can repopulate both the
     * cache and the table after this call.
     */
    public final void clearStateNews(Context context) {
        if (stateNewsList != null && stateNewsList.size() > 0)
            stateNewsList.clear();
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        database.clearStateNewsData();
    }


    /**
     * Takes no URL; getScandidItems2 is called with only the callback.
     */
    public static void sendContentRequest(Callback apiCallback) {
        apiService.getScandidItems2(apiCallback);
    }

    /**
     * Deferred replacement of carousels plus database write. carouselList must be non-null, and
     * the method returns true once the task is queued.
     */
    public final boolean saveCarousels(Context context, List<ScandidBean.CarouselList> carouselList) {
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        BlueSkyDatabaseHelper.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                carousels.clear();
                carousels.addAll(carouselList);
                if (carouselList != null && carouselList.size() > 0) {
                    database.saveCarousels(carouselList);
                }
            }
        });
        return true;
    }

    /**
     * Cache-then-database read; the database list, which may be null, is returned when the cache
     * is empty.
     */
    public final List<ScandidBean.CarouselList> loadCarousels(Context context) {
        List<ScandidBean.CarouselList> carouselList = null;
        if (carousels != null && carousels.size() > 0) {
            carouselList = carousels;
        } else {
            BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
            carouselList = database.getCarousels();
            if (carouselList != null && !carouselList.isEmpty()) {
                carousels.addAll(carouselList);
            }
        }

        return carouselList;
    }

    /**
     * Clears the cache and the table synchronously.
     */
    public final void clearCarousels(Context context) {
        if (carousels != null && carousels.size() > 0)
            carousels.clear();
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        database.clearCarousels();
    }


    /**
     * Inserts one AdPlaceholder directly after the first carousel only. For example, three
     * carousels give [c0, ad, c1, c2], while an empty or null list gives an empty result with no
     * placeholder.
     */
    public static ArrayList<Object> buildCarouselItems(List<ScandidBean.CarouselList> carouselList) {
        ArrayList<Object> itemList = new ArrayList<>();
        if (carouselList != null) {
            for (int i = 0; i < carouselList.size(); i++) {
                itemList.add(carouselList.get(i));
                if (i == 0) {
                    itemList.add(new ScandidAdapter.AdPlaceholder());
                }
            }
        }
        return itemList;
    }

    /**
     * Concatenates campaigns then carousels, each skipped when null. The trailing AdPlaceholder is
     * added only when isPurchased is true.
     */
    public static ArrayList<Object> buildCampaignItems(List<CampaignBean.CampaignData> campaignList, List<ScandidBean.CarouselList> carouselList, boolean isPurchased) {
        ArrayList<Object> itemList = new ArrayList<>();
        if (campaignList != null) {
            itemList.addAll(campaignList);
        }
        if (carouselList != null) {
            itemList.addAll(carouselList);
        }
        if (isPurchased)
            itemList.add(new CarouselPagerAdapter.AdPlaceholder());
        return itemList;
    }


    /**
     * Forwards the URL to getCampaignItems2, whose results feed saveCampaigns.
     */
    public static void sendCarouselQuery(final Callback apiCallback, String url) {
        apiService.getCampaignItems2(apiCallback, url);
    }

    /**
     * Deferred replacement of campaigns and database write. campaignList must be non-null, and the
     * method returns true once the task is queued.
     */
    public final boolean saveCampaigns(Context context, List<CampaignBean.CampaignData> campaignList) {
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        BlueSkyDatabaseHelper.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                campaigns.clear();
                campaigns.addAll(campaignList);
                if (campaignList != null && campaignList.size() > 0) {
                    database.saveCampaigns(campaignList);
                }
            }
        });
        return true;
    }

    /**
     * Cache-then-database read; non-empty database rows are copied into the cache.
     */
    public final List<CampaignBean.CampaignData> loadCampaigns(Context context) {
        List<CampaignBean.CampaignData> CampaignList = null;
        if (campaigns != null && campaigns.size() > 0) {
            CampaignList = campaigns;
        } else {
            BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
            CampaignList = database.getCampaigns();
            if (CampaignList != null && !CampaignList.isEmpty()) {
                campaigns.addAll(CampaignList);
            }
        }
        return CampaignList;
    }

    /**
     * Synchronous clear of both the cache and the table.
     */
    public final void clearCampaigns(Context context) {
        if (campaigns != null && campaigns.size() > 0)
            campaigns.clear();
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        database.clearCampaigns();
    }

    /**
     * Uses campaigns whenever campaignList is non-null, even if it is empty, and falls back to
     * carousels only when campaignList is null. After each of the first four items an AdSlot with
     * that item's index follows. For example, six campaigns give c0, slot0, c1, slot1, c2, slot2,
     * c3, slot3, c4, c5.
     */
    public static ArrayList<Object> buildCampaignCarouselItems(List<CampaignBean.CampaignData> campaignList, List<ScandidBean.CarouselList> carouselList) {
        ArrayList<Object> itemList = new ArrayList<>();
        if (campaignList != null) {
            for (int i = 0; i < campaignList.size(); i++) {
                itemList.add(campaignList.get(i));
                if (i < 4) {
                    itemList.add(new CampaignListAdapter.AdSlot(i));
                }
            }
        } else if (carouselList != null) {
            for (int i = 0; i < carouselList.size(); i++) {
                itemList.add(carouselList.get(i));
                if (i < 4) {
                    itemList.add(new CampaignListAdapter.AdSlot(i));
                }
            }
        }

        return itemList;
    }


    public final ArrayList<VersionBean.TabList> getTabLists() {
        return tabLists;
    }


    /**
     * Cache-then-database read, called by buildModifiedTabs as its fallback source.
     */
    public final List<VersionBean.TabList> loadTabLists(Context context) {
        List<VersionBean.TabList> TabList = null;
        if (tabLists != null && tabLists.size() > 0) {
            TabList = tabLists;
        } else {
            BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
            TabList = database.getTabLists();
            if (TabList != null && !TabList.isEmpty()) {
                tabLists.addAll(TabList);
            }
        }
        return TabList;
    }

    /**
     * Deferred replacement of tabLists plus database write, with no return value. apis must be
     * non-null.
     */
    public final void saveTabLists(Context context, List<VersionBean.TabList> apis) {
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        BlueSkyDatabaseHelper.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                tabLists.clear();
                tabLists.addAll(apis);
                if (apis != null && apis.size() > 0) {
                    database.saveTabLists(apis);
                }
            }
        });
    }

    /**
     * Forwards the URL to getTopTabs2.
     */
    public static void sendTabQuery(final Callback apiCallback, String url) {
        apiService.getTopTabs2(apiCallback, url);
    }

    public final ArrayList<TopTabsBean.DataEntity> getTopTabs() {
        return topTabs;
    }

    /**
     * Deferred replacement of topTabs and database write. apis must be non-null, and the method
     * returns true once the task is queued.
     */
    public final boolean saveTopTabs(Context context, List<TopTabsBean.DataEntity> apis) {
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        BlueSkyDatabaseHelper.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                topTabs.clear();
                topTabs.addAll(apis);
                if (apis != null && apis.size() > 0) {
                    database.saveTopTabs(apis);
                }
            }
        });
        return true;
    }


    /**
     * Unlike the other loaders, rows read from the database are not copied into topTabs, so every
     * call made while the cache is empty reads the database again.
     */
    public final List<TopTabsBean.DataEntity> loadTopTabs(Context context) {
        List<TopTabsBean.DataEntity> apiList = null;
        if (topTabs != null && topTabs.size() > 0) {
            apiList = topTabs;
        } else {
            BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
            apiList = database.getTopTabs();
        }
        return apiList;
    }

    /**
     * Case-insensitive category filter over the given list; every entry's category must be
     * non-null. The result is null for a null or empty input and an empty list when nothing
     * matches.
     */
    public static List<TopTabsBean.DataEntity> filterTopTabsByCategory(String categoryName, List<TopTabsBean.DataEntity> apiList) {
        List<TopTabsBean.DataEntity> list = new ArrayList<>();
        if (apiList != null && !apiList.isEmpty()) {
            for (int i = 0; i < apiList.size(); i++) {
                if (apiList.get(i).getCategory().length() != 0) {
                    if (apiList.get(i).getCategory().equalsIgnoreCase(categoryName)) {
                        list.add(apiList.get(i));
                    }
                }
            }
        } else {
            list = null;
        }
        return list;
    }


    /**
     * Returns the first non-zero news topic among the entries whose category matches
     * case-insensitively, or 0 when none has one. For example, matching topics 0, 5, 9 give 5.
     */
    public static int findTopTabNewsTopic(String categoryName, List<TopTabsBean.DataEntity> topTabList) {
        int topic = 0;
        if (topTabList != null && !topTabList.isEmpty()) {

            for (int i = 0; i < topTabList.size(); i++) {
                if (topTabList.get(i).getCategory().equalsIgnoreCase(categoryName)) {
                    topic = topTabList.get(i).getNews_topic();
                    if (topic != 0)
                        break;
                }
            }
        }
        return topic;
    }


    /**
     * Builds a top-tab page: the first banner entry (is_banner 1) as a BigImageItem, two header
     * strings, then every entry with is_banner 0 as an AppItem. After those comes a news header
     * with the news items that have images. Entries with any other is_banner value are left out of
     * both loops.
     */
    public final List<Object> buildTopTabItems(List<TopTabsBean.DataEntity> apiList, List<NewsDataBean> newsList) {

        List<Object> itemList = new ArrayList<>();

        if (apiList != null && !apiList.isEmpty()) {
            for (int i = 0; i < apiList.size(); i++) {
                if (apiList.get(i).getIs_banner() == 1) {
                    itemList.add(new com.lorbevel.browser.activity.QuickAccess.adapter3.QuickAccessAdapter.BigImageItem(apiList.get(i)));
                    break;
                }
            }

            itemList.add("CLICK TO USE-NO NEED TO INSTALL");
            // The header uses the first entry's category, whether or not that entry is the banner,
            // so all entries are expected to share one category.
            itemList.add(apiList.get(0).getCategory() + " Apps");
            for (int i = 0; i < apiList.size(); i++) {
                if (apiList.get(i).getIs_banner() == 0) {
                    itemList.add(new com.lorbevel.browser.activity.QuickAccess.adapter3.QuickAccessAdapter.AppItem(apiList.get(i)));
                }
            }
        }


        if (newsList != null && !newsList.isEmpty()) {
            // The news header is skipped when there are no tab entries, but the news items
            // themselves are still added.
            if (apiList != null && !apiList.isEmpty())
                itemList.add(apiList.get(0).getCategory().toUpperCase() + " NEWS");
            // List.sort needs API 24; on older devices the news keeps the caller's order.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Sorts the caller's list in place, newest first, by comparing the millisecond
                // timestamps as decimal strings. For example, 1700000000000 sorts before
                // 1600000000000.
                newsList.sort(new Comparator<NewsDataBean>() {
                    @Override
                    public int compare(NewsDataBean o, NewsDataBean t1) {
                        return String.valueOf(t1.getPublishedDateinmillis()).
                                compareTo(String.valueOf(o.getPublishedDateinmillis()));
                    }
                });
            }
            for (int i = 0; i < newsList.size(); i++) {
                if (newsList.get(i).getImageUrl() != null && !newsList.get(i).getImageUrl().isEmpty())
                    itemList.add(new com.lorbevel.browser.activity.QuickAccess.adapter3.QuickAccessAdapter.NewsItem(newsList.get(i)));
            }
        }
        return itemList;
    }


    /**
     * Returns every banner entry in list order as a BannerItem. apiList must be non-null because
     * it has no null check.
     */
    public static List<Object> buildBannerItems(List<TopTabsBean.DataEntity> apiList) {
        List<Object> itemList = new ArrayList<>();
        for (int i = 0; i < apiList.size(); i++) {
            if (apiList.get(i).getIs_banner() == 1) {
                itemList.add(new ImageSliderAdapter.BannerItem(apiList.get(i)));
            }
        }
        return itemList;
    }


    /**
     * Keeps only news with a non-empty image URL and always ends with a LoadingItem, so even empty
     * input yields one item.
     */
    public static ArrayList<Object> buildNewsItems(List<NewsDataBean> newsList) {
        ArrayList<Object> itemList = new ArrayList<>();

        if (newsList != null && !newsList.isEmpty()) {
            for (int i = 0; i < newsList.size(); i++) {
                if (newsList.get(i).getImageUrl() != null && !newsList.get(i).getImageUrl().isEmpty()) {
                    itemList.add(newsList.get(i));
                }
            }
        }
        itemList.add(new NewsAdapter.LoadingItem());
        return itemList;
    }

    /**
     * Clears only the database's news cache; the in-memory newsList is not touched.
     */
    public static void clearNewsCache(Context context) {
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        database.clearNewsCache();
    }


    /**
     * Writes the modified tabs on the executor only; this class keeps no in-memory copy of them.
     * Null or empty input writes nothing.
     */
    public final void saveModifiedTabs(Context context, List<ModifiedTabListBean> TabsList) {
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        BlueSkyDatabaseHelper.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (TabsList != null && TabsList.size() > 0) {
                    database.saveModifiedTabLists(TabsList);
                }
            }
        });
    }

    /**
     * Inserts one tab on the calling thread.
     */
    public static void insertModifiedTab(Context context, ModifiedTabListBean tabBean) {
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        database.saveModifiedTab(tabBean);
    }

    /**
     * Replaces the stored modified tabs with the given list on the calling thread.
     */
    public static void replaceModifiedTabs(Context context, List<ModifiedTabListBean> tabList) {
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        database.replaceModifiedTabs(tabList);
    }

    /**
     * Deletes the stored tab whose name matches, on the calling thread.
     */
    public static void removeModifiedTab(Context context, String tab) {
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        database.deleteModifiedTabByName(tab);
    }

    /**
     * Updates one stored tab on the calling thread.
     */
    public static void updateModifiedTab(Context context, ModifiedTabListBean tab) {
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        database.updateModifiedTab(tab);
    }

    /**
     * Reads through appContext, so getInstance must already have run. An empty result is turned
     * into null, so callers test only for null.
     */
    public static List<ModifiedTabListBean> loadModifiedTabs() {
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(appContext);
        List<ModifiedTabListBean> TabsList=database.getModifiedTabs();
        if(TabsList==null||TabsList.isEmpty()){
            TabsList=null;
        }
        return TabsList;
    }


    /**
     * Builds the visible tab bar. When any modified tabs are stored, only those that are
     * user-selected with display_status 1 are used. The server's tab lists, filtered to
     * server_default 1 and display_status 1, are used only when no modified tabs exist. If
     * modified tabs exist but none qualifies, the result is empty and the server defaults are not
     * consulted.
     */
    public final List<ModifiedTabListBean> buildModifiedTabs(Context context) {
        List<ModifiedTabListBean> TabsList = new ArrayList<>();

        List<ModifiedTabListBean> modifiedTabList = loadModifiedTabs();
        List<VersionBean.TabList> tabList = loadTabLists(context);

        if (modifiedTabList != null && !modifiedTabList.isEmpty()) {
            for (int i = 0; i < modifiedTabList.size(); i++) {
                if (modifiedTabList.get(i).isUserSelected() && modifiedTabList.get(i).getDisplay_status() == 1) {
                    // Each kept tab is rebuilt as a new bean with the user-selected flag set to
                    // true; the stored rows are not changed.
                    TabsList.add(new ModifiedTabListBean(modifiedTabList.get(i).getName(), modifiedTabList.get(i).isServerInitiated(),
                            true, modifiedTabList.get(i).getPosition(), modifiedTabList.get(i).getLaunch_url(),
                            modifiedTabList.get(i).getDisplay_name(), modifiedTabList.get(i).getDisplay_status()));
                }
            }
        } else if (tabList != null && !tabList.isEmpty()) {
            for (int i = 0; i < tabList.size(); i++) {
                if (tabList.get(i).getServer_default() == 1 && tabList.get(i).getDisplay_status() == 1) {
                    TabsList.add(new ModifiedTabListBean(tabList.get(i).getName(), tabList.get(i).getServer_default(),
                            true, tabList.get(i).getPosition(), tabList.get(i).getLaunch_url(),
                            tabList.get(i).getDisplay_name(), tabList.get(i).getDisplay_status()));
                }
            }
        }
        return TabsList;
    }


    /**
     * Passes the version string to getShoppingItems2.
     */
    public static void sendTabsRequest(Callback apiCallback, String version) {
        apiService.getShoppingItems2(apiCallback, version);
    }

    /**
     * Deletes every stored modified tab synchronously; buildModifiedTabs then falls back to the
     * server tab lists.
     */
    public static void clearModifiedTabs(Context context) {
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        database.clearModifiedTabs();
    }

    /**
     * Writes shopping items on the executor only. Because loadShoppingItems reads the database
     * directly, a load right after this call may not yet see the new rows.
     */
    public final void saveShoppingItems(Context context, List<ShoppingBean.DataEntity> apis) {
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        BlueSkyDatabaseHelper.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (apis != null && apis.size() > 0) {
                    database.saveShopping(apis);
                }
            }
        });
    }
    /**
     * Reads through appContext on the calling thread and returns null for an empty table.
     */
    public static List<ShoppingBean.DataEntity> loadShoppingItems() {
        List<ShoppingBean.DataEntity> shoppingItems=null;
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(appContext);
        shoppingItems=database.getShopping();
        if(shoppingItems==null||shoppingItems.isEmpty())
            shoppingItems=null;
       return shoppingItems;

    }


    /**
     * Builds the shopping home list. It starts with the first "Hero" entry whose banner_type is 0
     * or 1, as a SectionItem of that type; Hero entries with other banner types are passed over.
     * Next come a "SHOP BY CATEGORY" header (type 2) and the root c-wise entries, then a header
     * (type 5) and the "apps" entries (type 6). Every entry needs a non-null section.
     */
    public static List<Object> buildHeroShoppingItems(List<ShoppingBean.DataEntity> shoppingItems) {

        List<Object> itemList = new ArrayList<>();
        if (shoppingItems != null && !shoppingItems.isEmpty()) {
            for (int i = 0; i < shoppingItems.size(); i++) {
                if (shoppingItems.get(i).getSection().equalsIgnoreCase("Hero") && shoppingItems.get(i).getBanner_type() == 0) {
                    itemList.add(new ShoppingAdapter.SectionItem(shoppingItems.get(i), 0));
                    break;
                } else if (shoppingItems.get(i).getSection().equalsIgnoreCase("Hero") && shoppingItems.get(i).getBanner_type() == 1) {
                    itemList.add(new ShoppingAdapter.SectionItem(shoppingItems.get(i), 1));
                    break;
                }
            }

            // Headers are added only when the input is non-empty, so null or empty input returns
            // an empty list.
            itemList.add(new ShoppingAdapter.HeaderItem("SHOP BY CATEGORY", null, 2));
            for (int i = 0; i < shoppingItems.size(); i++) {
                if (shoppingItems.get(i).getSection().equalsIgnoreCase("c-wise")) {
                    // Root c-wise entries (cwise_root 1) with image type 1 become type 3 and those
                    // with image type 0 become type 4; other combinations are left out.
                    if (shoppingItems.get(i).getCwise_img_type()==1 && shoppingItems.get(i).getCwise_root()==1)
                    itemList.add(new ShoppingAdapter.SectionItem(shoppingItems.get(i), 3));
                    if (shoppingItems.get(i).getCwise_img_type()==0 && shoppingItems.get(i).getCwise_root()==1)
                        itemList.add(new ShoppingAdapter.SectionItem(shoppingItems.get(i), 4));
                }
            }

            itemList.add(new ShoppingAdapter.HeaderItem("CLICK TO USE, NO NEED TO INSTALL", "SHOPPING APPS", 5));
            for (int i = 0; i < shoppingItems.size(); i++) {
                if (shoppingItems.get(i).getSection().equalsIgnoreCase("apps")) {
                    itemList.add(new ShoppingAdapter.SectionItem(shoppingItems.get(i), 6));
                }
            }
        }
        return itemList;
    }

    /**
     * Builds one subsection's list: the first non-root banner (banner_type 0 or 1) as a
     * ProductItem of that type, an "EXCLUSIVE APPS FOR" header with the upper-cased subcategory,
     * then non-banner, non-root items as type 3. Matching ignores case. With a null subcategory
     * nothing matches and no header is added, so the result is empty.
     */
    public static List<Object> buildSubsectionShoppingItems(List<ShoppingBean.DataEntity> apis, String subcategory) {

        List<Object> itemList = new ArrayList<>();

        if (apis != null && !apis.isEmpty()) {

            for (int i = 0; i < apis.size(); i++) {
                if (apis.get(i).getSubsection() != null && apis.get(i).getSubsection().equalsIgnoreCase(subcategory)) {
                    if ((apis.get(i).getIsBanner() == 1) && (apis.get(i).getBanner_type() == 0) && (apis.get(i).getCwise_root() == 0)) {
                        itemList.add(new SubsectionAdapter.ProductItem(apis.get(i), 0));
                        break;
                    } else if ((apis.get(i).getIsBanner() == 1) && (apis.get(i).getBanner_type() == 1) && (apis.get(i).getCwise_root() == 0)) {
                        itemList.add(new SubsectionAdapter.ProductItem(apis.get(i), 1));
                        break;
                    }

                }
            }

            //subsection header
            if (subcategory != null) {
                itemList.add(new SubsectionAdapter.HeaderItem("EXCLUSIVE APPS FOR " + subcategory.toUpperCase()));
            }

            for (int i = 0; i < apis.size(); i++) {
                if (apis.get(i).getSubsection() != null && apis.get(i).getSubsection().equalsIgnoreCase(subcategory)) {
                    if ((apis.get(i).getIsBanner() == 0) && (apis.get(i).getCwise_root() == 0)) {
                        itemList.add(new SubsectionAdapter.ProductItem(apis.get(i), 3));
                    }

                }
            }
        }
        return itemList;
    }


    /**
     * Exactly one loop contributes. A null section yields every "Hero" entry as a type-0
     * BannerItem, since equalsIgnoreCase(null) makes the second loop match nothing. A non-null
     * section yields that subsection's non-root banners as type 1. apis must be non-null.
     */
    public static List<Object> buildShoppingSubsectionItems(List<ShoppingBean.DataEntity> apis, String section) {

        List<Object> itemList = new ArrayList<>();

        for (int i = 0; i < apis.size(); i++) {
            if (section==null) {
                if (apis.get(i).getSection().equalsIgnoreCase("Hero")) {
                    itemList.add(new ShoppingBannerAdapter.BannerItem(apis.get(i),0));
                }
            }
        }


        for (int i = 0; i < apis.size(); i++) {
            if (apis.get(i).getSubsection() != null && apis.get(i).getSubsection().equalsIgnoreCase(section)) {
                if ((apis.get(i).getIsBanner() == 1)&& (apis.get(i).getCwise_root() == 0)) {
                    itemList.add(new ShoppingBannerAdapter.BannerItem(apis.get(i),1));
                }

            }
        }
        return itemList;
    }


    /**
     * Forwards both strings to getVideosItems2.
     */
    public static void sendTwoStringRequest(Callback apiCallback, String url1, String url2) {
        apiService.getVideosItems2(apiCallback, url1, url2);
    }


    public final ArrayList<VideosDataBean.DataBean> getVideos() {
        return videos;
    }

    /**
     * Replaces the videos cache on the calling thread, so the find* methods see it at once, and
     * queues the database write. videosList must be non-null.
     */
    public final boolean saveVideos(Context context, List<VideosDataBean.DataBean> videosList) {
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        videos.clear();
        videos.addAll(videosList);
        BlueSkyDatabaseHelper.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (videosList != null && videosList.size() > 0) {
                    database.saveVideosData(videosList);
                }
            }
        });

        return true;
    }

    /**
     * Synchronous clear of the videos cache and table.
     */
    public final void clearVideos(Context context) {
        if (videos != null && videos.size() > 0)
            videos.clear();
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        database.clearVideosData();
    }

    /**
     * Exact-case category filter over cached videos; each video needs a non-null category. The
     * result is null when the cache is empty.
     */
    public final List<VideosDataBean.DataBean> findVideosByCategory(String categoryName) {
        List<VideosDataBean.DataBean> list = new ArrayList<>();
        if (videos != null && !videos.isEmpty()) {
            for (int i = 0; i < videos.size(); i++) {
                if (videos.get(i).getCategory().length() != 0) {
                    if (videos.get(i).getCategory().equals(categoryName)) {
                        list.add(videos.get(i));
                    }
                }
            }
        } else {
            list = null;
        }
        return list;
    }


    /**
     * Exact-case section filter over cached videos; each video needs a non-null section. The
     * result is null when the cache is empty.
     */
    public final List<VideosDataBean.DataBean> findVideosBySection(String sectionName) {
        List<VideosDataBean.DataBean> list = new ArrayList<>();
        if (videos != null && !videos.isEmpty()) {
            for (int i = 0; i < videos.size(); i++) {
                if (videos.get(i).getSection().length() != 0) {
                    if (videos.get(i).getSection().equals(sectionName)) {
                        list.add(videos.get(i));
                    }
                }
            }
        } else {
            list = null;
        }
        return list;
    }

    /**
     * Builds up to three kinds of HeroItem with exact-case section matches: one type-0 item if any
     * "reghero" video exists, one type-1 item per distinct category among "regpopular" videos in
     * first-seen order, and one type-3 "channels" item if any "regchannel" video exists. Every
     * video needs a non-null section.
     */
    public static ArrayList<Object> buildVideoSectionItems(List<VideosDataBean.DataBean> videosList) {
        ArrayList<Object> itemList = new ArrayList<>();
        List<String> categoryList = new ArrayList<>();


        if (videosList != null) {
            int flag = 0;
            for (int i = 0; i < videosList.size(); i++) {
                if ((videosList.get(i).getSection().equals("reghero"))) {
                    if (flag <= 0) {
                        itemList.add(new VideosAdapter2.HeroItem(videosList.get(i).getSection(), 0));
                        flag++;
                    }
                }
            }
        }

        if (videosList != null) {
            for (int i = 0; i < videosList.size(); i++) {
                if ((videosList.get(i).getSection().equals("regpopular"))) {
                    String cat = videosList.get(i).getCategory();
                    if (!categoryList.contains(cat)) {
                        itemList.add(new VideosAdapter2.HeroItem(cat, 1));
                        categoryList.add(cat);
                    }
                }
            }
        }

        if (videosList != null) {
            int flag = 0;
            for (int i = 0; i < videosList.size(); i++) {
                if ((videosList.get(i).getSection().equals("regchannel"))) {
                    if (flag <= 0) {
                        itemList.add(new VideosAdapter2.HeroItem("channels", 3));
                        flag++;
                    }
                }
            }
        }
        return itemList;

    }


    /**
     * Emits section items in a fixed order: hero (0), "popular apps" (4), distinct popular
     * categories (1), distinct c-wise categories whose isVideoUrl is 0 (2), and the channels
     * heading (3). Popular and c-wise use separate seen-lists, so one category can appear under
     * both. For example, popular Music plus c-wise Music with isVideoUrl 0 yields Music twice, as
     * types 1 and 2.
     */
    public static ArrayList<Object> buildVideoItems(List<VideosDataBean.DataBean> videosList) {
        ArrayList<Object> itemList = new ArrayList<>();
        List<String> categoryList = new ArrayList<>();
        List<String> catList = new ArrayList<>();


        if (videosList != null) {
            int flag = 0;
            for (int i = 0; i < videosList.size(); i++) {
                if ((videosList.get(i).getSection().equals("hero"))) {
                    if (flag <= 0) {
                        itemList.add(new VideoSectionAdapter.SectionItem(videosList.get(i).getSection(), 0));
                        flag++;
                    }
                }
            }
        }
        if (videosList != null) {
            int flag = 0;
            for (int i = 0; i < videosList.size(); i++) {
                if ((videosList.get(i).getSection().equals("popular apps"))) {
                    if (flag <= 0) {
                        itemList.add(new VideoSectionAdapter.SectionItem("popular apps", 4));
                        flag++;
                    }
                }
            }
        }

        if (videosList != null) {
            for (int i = 0; i < videosList.size(); i++) {
                if ((videosList.get(i).getSection().equals("popular"))) {
                    String cat = videosList.get(i).getCategory();
                    if (!categoryList.contains(cat)) {
                        itemList.add(new VideoSectionAdapter.SectionItem(cat, 1));
                        categoryList.add(cat);
                    }
                }
            }

        }


        if (videosList != null) {

            for (int i = 0; i < videosList.size(); i++) {
                if ((videosList.get(i).getSection().equals("c-wise"))) {
                    String category = videosList.get(i).getCategory();
                    int url=videosList.get(i).getIsVideoUrl();
                    if ((!catList.contains(category)) && url==0) {
                        itemList.add(new VideoSectionAdapter.SectionItem(category, 2));
                        catList.add(category);
                    }
                }
            }
        }


        if (videosList != null) {
            int flag = 0;
            for (int i = 0; i < videosList.size(); i++) {
                if ((videosList.get(i).getSection().equals("channel"))) {
                    if (flag <= 0) {
                        itemList.add(new VideoSectionAdapter.SectionItem("Youtube Popular Channels", 3));
                        flag++;
                    }
                }
            }

        }

        return itemList;
    }

    /**
     * A non-empty list gives a TitleItem from the first video (its name, plus the trimmed channel,
     * " | ", the view count and " views"), a banner AdItem, then a VideoItem for every video
     * including the first. An empty list gives only the AdItem and null gives an empty list. The
     * first video's channel must be non-null.
     */
    public static List<Object> buildVideoPlayerItems(List<VideosDataBean.DataBean> videos) {

        List<Object> itemList = new ArrayList<>();

        if (videos != null) {
            if (videos.size() > 0) {
                for (int i = 0; i < videos.size(); i++) {
                    if (i == 0) {
                        itemList.add(new PlayerAdapter.TitleItem(videos.get(i).getName(), videos.get(i).getChannel().trim() + " | "
                                + videos.get(i).getVideoViews() + " views"));
                        AdView adView = AdManager.getInstance().getBannerView();
                        itemList.add(new PlayerAdapter.AdItem(adView));
                    }
                    itemList.add(new PlayerAdapter.VideoItem(videos.get(i)));
                }
            } else {
                AdView adView = AdManager.getInstance().getBannerView();
                itemList.add(new PlayerAdapter.AdItem(adView));
            }
        }
        return itemList;
    }

    /**
     * Keeps "channel" videos with isVideoUrl 0, at most one per category, and only if
     * AppUtils.isVersionSupported accepts the app's version name against the video's version. A
     * category is recorded only after a video passes, so a later video can still represent a
     * category whose first entry failed.
     */
    public static List<VideosDataBean.DataBean> filterVideosByVersion(Context context, List<VideosDataBean.DataBean> videos) {
        List<VideosDataBean.DataBean> list = new ArrayList<>();
        List<String> categoryList = new ArrayList<>();


        if (videos != null) {
            for (int i = 0; i < videos.size(); i++) {
                if ((videos.get(i).getSection().equals("channel"))) {
                    String category = videos.get(i).getCategory();
                    int url=videos.get(i).getIsVideoUrl();
                    if ((!categoryList.contains(category)) && url==0) {
                        if (AppUtils.isVersionSupported(
                                AppUtils.getVersionName(context), videos.get(i).getVersion())) {

                            list.add(videos.get(i));
                            categoryList.add(category);
                        }
                    }
                }
            }
        }
        return list;
    }


    /**
     * Forwards the four strings to getVideoSectionItems2 in the same order.
     */
    public static void sendFourStringRequest(Callback apiCallback, String url1, String url2, String url3, String url4) {
        apiService.getVideoSectionItems2(apiCallback, url1, url2, url3, url4);
    }


    /**
     * Deferred replacement of videoSections and database write. The list must be non-null, and the
     * method returns true once the task is queued.
     */
    public final boolean saveVideoSections(Context context, List<VideosSectionDataBean.SectionDataBean> videosSectionList) {

        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        BlueSkyDatabaseHelper.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                videoSections.clear();
                videoSections.addAll(videosSectionList);
                if (videosSectionList != null && videosSectionList.size() > 0) {
                    database.saveVideosSections(videosSectionList);
                }
                new StringBuilder("list ").append(videosSectionList.size());
            }
        });


        return true;
    }

    /**
     * Unlike the other getters, this returns a new copy, never null and empty when the cache is
     * empty, so callers cannot change the cache through it.
     */
    public final List<VideosSectionDataBean.SectionDataBean> getVideoSections() {
        List<VideosSectionDataBean.SectionDataBean> list = new ArrayList<>();

        if (videoSections != null && !videoSections.isEmpty()) {
            for (int i = 0; i < videoSections.size(); i++) {
                list.add(videoSections.get(i));
            }
            new StringBuilder("list ").append(list.size());
        }
        return list;
    }


    /**
     * Forwards both strings to getVideoregChannelDataItems2.
     */
    public static void sendTwoStringPairRequest(Callback apiCallback, String url1, String url2) {
        apiService.getVideoregChannelDataItems2(apiCallback, url1, url2);
    }

    /**
     * Forwards the URL to getStatesItems2, whose results feed saveMyStates.
     */
    public static void sendMyStatesRequest(final Callback apiCallback, String url) {
        apiService.getStatesItems2(apiCallback, url);
    }


    public final ArrayList<MyStateBean.DataBean> getMyStates() {
        return myStates;
    }

    /**
     * Deferred replacement of myStates plus database write, with no return value. apis must be
     * non-null.
     */
    public final void saveMyStates(Context context, List<MyStateBean.DataBean> apis) {
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        BlueSkyDatabaseHelper.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                myStates.clear();
                myStates.addAll(apis);
                if (apis != null && apis.size() > 0) {
                    database.saveMyState(apis);
                }
            }
        });

    }

    /**
     * Lists the entries whose state equals stateName exactly, with the same maxItem rule as
     * findGamesByCategory: 0 means all, a positive value caps, a negative value adds none. After
     * them come a ProgressItem, a "Trending News" header, every state news item without image
     * filtering, and a MoreAppsItem. Those trailing items are added even when myStateList is null.
     */
    public static ArrayList<Object> buildStateItems(String stateName, List<MyStateBean.DataBean> myStateList, List<StateNewsDataBean> StateNewsList, int maxItem) {
        ArrayList<Object> itemList = new ArrayList<>();
        if (myStateList != null) {
            if (maxItem == 0) {
                for (int i = 0; i < myStateList.size(); i++) {
                    if (myStateList.get(i).getState().length() != 0) {
                        if (myStateList.get(i).getState().equals(stateName)) {
                            itemList.add(myStateList.get(i));
                        }
                    }
                }
            } else {
                for (int i = 0; i < myStateList.size(); i++) {
                    if (myStateList.get(i).getState().length() != 0) {
                        if (myStateList.get(i).getState().equals(stateName)) {

                            if (maxItem > 0) {
                                itemList.add(myStateList.get(i));
                                maxItem--;

                            }

                        }
                    }
                }
            }
        }
        itemList.add(new com.lorbevel.browser.activity.QuickAccess.adapter2.QuickAccessAdapter.ProgressItem());
        itemList.add("Trending News");
        if (StateNewsList != null) {
            for (int i = 0; i < StateNewsList.size(); i++) {
                itemList.add(new com.lorbevel.browser.activity.QuickAccess.adapter2.QuickAccessAdapter.NewsItem(StateNewsList.get(i)));
            }
        }
        itemList.add(new com.lorbevel.browser.activity.QuickAccess.adapter2.QuickAccessAdapter.MoreAppsItem());
        return itemList;
    }

    /**
     * Filters database rows on the calling thread, not the myStates cache, so the result reflects
     * only saves the executor has already written. It returns null when the table is empty.
     */
    public static List<MyStateBean.DataBean> findMyStatesByState(String stateName, Context context) {
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        List<MyStateBean.DataBean> list = new ArrayList<>();
        List<MyStateBean.DataBean> myStates = database.getMyState();
        if (myStates != null && !myStates.isEmpty()) {
            for (int i = 0; i < myStates.size(); i++) {
                if (myStates.get(i).getState().length() != 0) {
                    if (myStates.get(i).getState().equals(stateName)) {
                        list.add(myStates.get(i));
                    }
                }
            }
        } else {
            list = null;
        }
        return list;
    }


    /**
     * Distinct non-empty state names from the database in first-seen order, or null when the table
     * is empty.
     */
    public static List<String> loadStateNames(Context context) {
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        List<String> stateList = new ArrayList<>();
        List<MyStateBean.DataBean> myStates = database.getMyState();
        if (myStates != null && !myStates.isEmpty()) {
            for (int i = 0; i < myStates.size(); i++) {
                if (myStates.get(i).getState().length() != 0) {
                    if (!stateList.contains(myStates.get(i).getState())) {
                        stateList.add(myStates.get(i).getState());
                    }
                }
            }
        } else {
            stateList = null;
        }
        return stateList;
    }


    /**
     * Same exact-case filter as findMyStatesByState, applied to a caller-supplied list: null for
     * null or empty input, and an empty list when nothing matches.
     */
    public static List<MyStateBean.DataBean> filterMyStatesByState(String stateName, List<MyStateBean.DataBean> words) {
        List<MyStateBean.DataBean> list = new ArrayList<>();

        if (words != null && !words.isEmpty()) {
            for (int i = 0; i < words.size(); i++) {
                if (words.get(i).getState().length() != 0) {
                    if (words.get(i).getState().equals(stateName)) {
                        list.add(words.get(i));
                    }
                }
            }
        } else {
            list = null;
        }
        return list;
    }

    /**
     * Same distinct-name collection as loadStateNames over a supplied list. For example, states
     * "X", "Y", "X" give ["X", "Y"].
     */
    public static List<String> collectStateNames(List<MyStateBean.DataBean> list) {
        List<String> stateList = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getState().length() != 0) {
                    if (!stateList.contains(list.get(i).getState())) {
                        stateList.add(list.get(i).getState());
                    }
                }
            }
        } else {
            stateList = null;
        }
        return stateList;
    }


    /**
     * Forwards the URL to getFashionItems2, whose results feed saveFashionVideos.
     */
    public static void sendStateNamesRequest(final Callback apiCallback, String url) {
        apiService.getFashionItems2(apiCallback, url);
    }

    public final ArrayList<FashionBean.VideosBean> getFashionVideos() {
        return fashionVideos;
    }

    /**
     * Deferred replacement of fashionVideos plus database write. videosList must be non-null, and
     * the method returns true once the task is queued.
     */
    public final boolean saveFashionVideos(Context context, List<FashionBean.VideosBean> videosList) {
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        BlueSkyDatabaseHelper.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                fashionVideos.clear();
                fashionVideos.addAll(videosList);
                if (videosList != null && videosList.size() > 0) {
                    database.saveFashionVideos(videosList);
                }
            }
        });
        return true;
    }

    /**
     * Copies every video and appends a LoadingMarker. videosList must be non-null because addAll
     * is called on it directly.
     */
    public static ArrayList<Object> buildFashionItems(List<FashionBean.VideosBean> videosList) {
        ArrayList<Object> items = new ArrayList<>();

        items.addAll(videosList);

        items.add(new FashionVideoAdapter.LoadingMarker());
        return items;
    }

    /**
     * Sends the JSON object as the request body through getFashionSellItems2; the argument order
     * here puts the body before the callback.
     */
    public static void sendGoogleRequest(JsonObject wordObject, Callback apiCallback) {
        apiService.getFashionSellItems2(wordObject, apiCallback);
    }

    public final ArrayList<Result> getResults() {
        return results;
    }

    /**
     * Deferred replacement of results plus database write. list must be non-null, and the method
     * returns true once the task is queued.
     */
    public final boolean saveResults(Context context, List<Result> list) {
        BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
        BlueSkyDatabaseHelper.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                results.clear();
                results.addAll(list);
                if (list != null && list.size() > 0) {
                    database.saveResults(list);
                }
            }
        });
        return true;
    }


    /**
     * Cache-then-database read; non-empty database rows are copied into results.
     */
    public final List<Result> loadResults(Context context) {
        List<Result> resultList = null;
        if (results != null && results.size() > 0) {
            resultList = results;
        } else {
            BlueSkyDatabaseHelper database = BlueSkyDatabaseHelper.getInstance(context);
            resultList = database.getResults();
            if (resultList != null && !resultList.isEmpty()) {
                results.addAll(resultList);
            }
        }
        return resultList;
    }

    /**
     * Groups tabs by category. Each distinct category, in first-seen order, is emitted as a string
     * followed by all tabs of that category in their original order. For example, [A:x, B:y, A:z]
     * gives ["A", x, z, "B", y]. Every tab needs a non-null category for the equals call in the
     * second pass.
     */
    public static ArrayList<Object> buildTabItems(List<VersionBean.TabList> tabList) {
        ArrayList<Object> itemList = new ArrayList<>();
        List<String> tempList = new ArrayList<>();

        if (tabList != null) {
            for (int i = 0; i < tabList.size(); i++) {
                String name = tabList.get(i).getCategory();
                if (!tempList.contains(name)) {
                    tempList.add(name);
                }
            }
        }

        if (tabList != null) {
            // The inner loop rescans the whole tab list for each category, so work grows as
            // categories multiplied by tabs.
            for (int i = 0; i < tempList.size(); i++) {
                itemList.add(tempList.get(i));
                for (int j = 0; j < tabList.size(); j++) {
                    if (tabList.get(j).getCategory().equals(tempList.get(i))) {
                        itemList.add(tabList.get(j));
                    }
                }
            }
        }
        return itemList;
    }
}
