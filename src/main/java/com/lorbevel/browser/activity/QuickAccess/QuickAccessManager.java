/*
 * Runs the app's server exchanges: registering or updating the device, syncing tab and
 * content-provider tables, sending state and language choices, and fetching campaigns. One lazily
 * created shared instance holds the context, repository, settings and a loading dialog. Every
 * request goes out through a static ContentRepository sender with a callback that writes accepted
 * results into AppSettings or the repository. validateApplication collects device details into
 * AnalyticsParams; once the server returns a nonzero id it starts a countdown, and when the
 * countdown ends a second validation request is sent. fetchTableVersions stores server settings,
 * such as the carousel value that checkCampaign later reads, and reconciles the user's modified
 * tabs when the server's table version changes.
 */
package com.lorbevel.browser.activity.QuickAccess;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.lorbevel.browser.activity.QuickAccess.common.QuickAccessCallback;
import com.lorbevel.browser.activity.dialog.LoadingDialog;
import com.lorbevel.browser.analytics.AnalyticsParams;
import com.lorbevel.browser.beans.CampaignBean;
import com.lorbevel.browser.beans.ContentProviderBean;
import com.lorbevel.browser.beans.LaunchBean;
import com.lorbevel.browser.beans.ModifiedTabListBean;
import com.lorbevel.browser.beans.MyStateLanguageBean;
import com.lorbevel.browser.beans.NewsLanguageBean;
import com.lorbevel.browser.beans.StateBean;
import com.lorbevel.browser.beans.ValidateAppBean;
import com.lorbevel.browser.beans.ValidateAppNewBean;
import com.lorbevel.browser.beans.VersionBean;
import com.lorbevel.browser.beans.VideosLanguageBean;
import com.lorbevel.browser.analytics.MoeEventLogger;
import com.lorbevel.browser.fcm.PushAckScheduler;
import com.lorbevel.browser.fcm.TokenManager;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.settings.BlueSkyDatabaseHelper;
import com.lorbevel.browser.utils.NetworkUtils;
import com.j256.ormlite.field.DatabaseField;
import com.moe.pushlibrary.MoEHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class QuickAccessManager {

    /**
     * Public flag read by the countdown on each tick. startValidateTimer resets it to false. If it
     * is true at a tick, the countdown cancels itself, so onFinish never sends the follow-up
     * validation.
     */
    public boolean validating = false;
    /**
     * Works the same way as validating: when true at a tick, the running countdown cancels itself
     * before reaching onFinish.
     */
    public boolean expired = false;
    /**
     * Set by getInstance on its first call, using the context given then; later calls return it
     * and ignore their context argument.
     */
    static private QuickAccessManager instance;
    /**
     * Milliseconds left in the validation countdown. Updated on each tick only while neither
     * validating nor expired is set.
     */
    public long timeRemaining = 0;
    int appId;
    int serverVersion;
    String imei = "";
    String osVersion = "";
    String brand = "";
    String model = "";
    String screenSize = "";
    String gcmId= "";
    String downloadType = "";
    String campaignReferral= "";
    String customerName = "";
    String appVersion = "";
    String referralName = "";
    String deviceId = "";
    String stateName = "";
    /**
     * Total device RAM in megabytes, written as text by validateApplication and shared with
     * AnalyticsParams.ram as the same buffer object.
     */
    StringBuffer ramMb;
    String utmMedium = "";
    String utmTerm = "";
    String languageName = "";
    /**
     * Keeps fetchTableVersions to one request in flight: it is set before sending and cleared in
     * both onResponse and onFailure.
     */
    boolean tabsLoading = false;
    /**
     * Same role for fetchContentApis: a call made while this is true is ignored until the response
     * or failure clears it.
     */
    private boolean contentApisLoading = false;
    Context context;
    private String logTag = QuickAccessManager.class.getName();
    ContentRepository repository;
    AppSettings prefs;
    LoadingDialog loadingDialog;

    /**
     * The constructor is public, so instances other than the shared one can exist; getInstance
     * keeps only the first one it builds.
     */
    public QuickAccessManager(Context ctx){
        context = ctx;
        loadingDialog = new LoadingDialog();
        repository = ContentRepository.getInstance(context);
        prefs = AppSettings.getInstance(context);
    }

    public static QuickAccessManager getInstance(Context context){
        if(instance == null){
            instance = new QuickAccessManager(context);
        }
        return instance;
    }

    /**
     * Resets both cancel flags, then counts down the server-supplied interval in one-second ticks.
     * When the countdown finishes uncancelled, it sends the follow-up validation.
     */
    private void startValidateTimer() {
        validating = false;
        expired = false;
        // The stored timer is in seconds, with a floor of 30 seconds
        long time = prefs.getValidateAppTimer();
        if (time < 30) {
            time = 30000;
        } else {
            // The stored value is scaled from seconds to milliseconds, e.g. a stored 45 becomes
            // 45000; any value under 30, including zero or a negative, becomes 30000.
            time = time * 1000;
        }

        new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // cancel() inside onTick stops further ticks and also skips onFinish, so setting
                // either flag mid-countdown prevents the request.
                if (!validating && !expired) {
                    timeRemaining = millisUntilFinished;
                    StringBuilder builder = new StringBuilder();
                    builder.append("Time Remaining ").append(millisUntilFinished / 1000);
                } else {
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {
                // Goes through getInstance rather than the enclosing object, so the request is
                // sent from the shared instance even if a separate instance started the timer.
                getInstance(context).sendValidateAppNew();
            }
        }.start();
    }

    /**
     * The request carries only the stored app id. The answer is handled by ValidateAppNewCallback,
     * which receives this manager.
     */
    private void sendValidateAppNew() {
        ValidateAppNewBean bean = new ValidateAppNewBean();
        int appId = prefs.getAppId();
        ValidateAppNewBean.Request request = bean.new Request(appId);
        ContentRepository.sendValidateAppNewRequest(new ValidateAppNewCallback(this), request);
    }

    /**
     * Fetches server table versions and tab definitions, replaces the stored tab list with the
     * tabs this app version supports, and applies server settings to prefs. It merges the user's
     * modified tabs when the table version changed, notifies the callback, and finally checks the
     * app version bounds.
     */
    public void fetchTableVersions(final QuickAccessCallback quickAccessCallback){
        if(!tabsLoading) {
            tabsLoading = true;
            ContentRepository.sendBasicRequest(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // Cleared before anything is parsed, so a throw further down still lets
                        // the next call send a new request.
                        tabsLoading = false;
                        VersionBean versionBean = (VersionBean) response.body();
                        VersionBean.TableVersion version = versionBean.getTableVersion();
                        List<VersionBean.TabList> listData = versionBean.getTabsList();
                        // Keep only the tabs meant for this app version or older
                        Integer dbAppVersion = Integer.parseInt("3.0.1".replace(".", ""));
                        ArrayList<VersionBean.TabList> data = new ArrayList<>();
                        for (VersionBean.TabList tabList : listData) {
                            Integer MinDbAppVersion = Integer.parseInt(tabList.getAppVersion().replace(".", ""));
                            // Versions are compared as digit strings with the dots removed:
                            // "3.0.1" gives 301, so a tab needing "2.9.5" (295) is kept and one
                            // needing "3.1.0" (310) is dropped.
                            if (MinDbAppVersion <= dbAppVersion) {
                                data.add(tabList);
                            }
                        }
                        ContentRepository repository = QuickAccessManager.this.repository;
                        Context context = QuickAccessManager.this.context;
                        // The cached list, the database table and the saved list are replaced
                        // here, before the error code is checked, so this happens for any parsed
                        // response.
                        if (repository.getTabLists() != null && repository.getTabLists().size() > 0) {
                            repository.getTabLists().clear();
                        }
                        BlueSkyDatabaseHelper.getInstance(context).clearTabLists();
                        repository.saveTabLists(QuickAccessManager.this.context, data);
                        List<ModifiedTabListBean> trimmedList = new ArrayList<>();
                        if (versionBean.getError() == 0) {
                            StringBuilder builder = new StringBuilder();
                            builder.append("getTableVersions Success ").append(versionBean.getError());
                            // This inner try keeps a throw from one setter from aborting the tab
                            // reconciliation below. The setters after the throwing one are
                            // skipped, though.
                            try {
                                QuickAccessManager.this.prefs.setBrowserNews(version.getBrowser_news());
                                QuickAccessManager.this.prefs.setPublicVibeLayout(version.getPv_layout());
                                QuickAccessManager.this.prefs.setPublicVibeUrl(version.getPv_urls());
                                QuickAccessManager.this.prefs.setSearchBarStatus(version.getSearch_bar());
                                // The ad-blocker value arrives as a string and is parsed to an
                                // Integer before it is stored.
                                QuickAccessManager.this.prefs.setAdBlockStatus(Integer.valueOf(version.getAdblocker()));
                                QuickAccessManager.this.prefs.setScanDidValue(version.getScandid_carousel());
                                // The trending list is replaced only when the server sends a
                                // non-empty one; otherwise the previously stored list stays.
                                if (version.getTrendItems() != null && !version.getTrendItems().isEmpty()) {
                                    QuickAccessManager.this.prefs.setTrending(version.getTrendItems());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // With no cached row, a fresh TableVersion stands in, so the first
                            // sync compares the server answer against that object's defaults.
                            VersionBean.TableVersion dbVersion = new VersionBean.TableVersion();
                            List<VersionBean.TableVersion> cachedVersions = ContentRepository.loadTableVersions();
                            if (cachedVersions.size() > 0) {
                                dbVersion = cachedVersions.get(0);
                            }
                            // Modified tabs are reconciled only when the server table version
                            // differs from the cached one; otherwise the user's tab choices are
                            // left untouched.
                            if (!dbVersion.getServerTlversion().equals(version.getServerTlversion())) {
                                List<ModifiedTabListBean> modifiedTabListBeans = ContentRepository.loadModifiedTabs();
                                if (modifiedTabListBeans != null && !modifiedTabListBeans.isEmpty()) {
                                    boolean tabModified = false;
                                    // First pass: drop every stored modified tab whose name,
                                    // compared case-insensitively, no longer appears among the
                                    // server tabs that survived the version filter.
                                    for (int i = 0; i < modifiedTabListBeans.size(); i++) {
                                        String modifiedTabName = modifiedTabListBeans.get(i).getName();
                                        boolean tabOnServer = false;
                                        for (int j = 0; j < data.size(); j++) {
                                            if (modifiedTabName.equalsIgnoreCase(data.get(j).getName())) {
                                                tabOnServer = true;
                                            }
                                        }
                                        if (!tabOnServer) {
                                            ContentRepository.removeModifiedTab(QuickAccessManager.this.context, modifiedTabName);
                                        }
                                    }
                                    // Second pass over the server tabs: refresh the ones the user
                                    // has a stored entry for, and add new server-default tabs the
                                    // user has never seen.
                                    for (int i = 0; i < data.size(); i++) {
                                        String tabName = data.get(i).getName();
                                        Integer serverDefault = data.get(i).getServer_default();
                                        boolean interestStatus = false;
                                        int serverInitiated = 0;
                                        // The inner loop does not stop at the first match, so if
                                        // names repeat, the last matching entry supplies
                                        // serverInitiated and the user choice.
                                        for (int j = 0; j < modifiedTabListBeans.size(); j++) {
                                            if (modifiedTabListBeans.get(j).getName().equalsIgnoreCase(tabName)) {
                                                tabModified = true;
                                                serverInitiated = modifiedTabListBeans.get(j).isServerInitiated();
                                                interestStatus = modifiedTabListBeans.get(j).isUserSelected();
                                            }
                                        }
                                        // When the server's default flag differs from the one
                                        // recorded in the stored entry, that entry is removed
                                        // before the update call below runs with the same name.
                                        if (tabModified && serverDefault != serverInitiated) {
                                            ContentRepository.removeModifiedTab(QuickAccessManager.this.context, tabName);
                                        }
                                        if (tabModified) {
                                            // The rebuilt entry keeps the stored serverInitiated
                                            // and user selection, but takes position, launch URL,
                                            // display name and display status from the server.
                                            ModifiedTabListBean trimModel = new ModifiedTabListBean(
                                                    tabName.toUpperCase(),
                                                    serverInitiated,
                                                    interestStatus,
                                                    data.get(i).getPosition(),
                                                    data.get(i).getLaunch_url(),
                                                    data.get(i).getDisplay_name(),
                                                    data.get(i).getDisplay_status());
                                            ContentRepository.updateModifiedTab(QuickAccessManager.this.context, trimModel);
                                        }
                                        // A tab with no stored entry is added only when the server
                                        // marks it default (1), and it is added as selected.
                                        if (!tabModified && serverDefault == 1) {
                                            ModifiedTabListBean trimModel = new ModifiedTabListBean(
                                                    tabName.toUpperCase(),
                                                    data.get(i).getServer_default(),
                                                    true,
                                                    data.get(i).getPosition(),
                                                    data.get(i).getLaunch_url(),
                                                    data.get(i).getDisplay_name(),
                                                    data.get(i).getDisplay_status());
                                            ContentRepository.insertModifiedTab(QuickAccessManager.this.context, trimModel);
                                        }
                                        // Reset per server tab, because the flag only means "a
                                        // stored entry matched this tab".
                                        tabModified = false;
                                    }
                                } else {
                                    // No stored modified tabs at all: seed the list with every
                                    // server-default tab marked selected, after clearing the news
                                    // cache.
                                    for (int i = 0; i < data.size(); i++) {
                                        if (data.get(i).getServer_default() == 1) {
                                            ModifiedTabListBean trimModel = new ModifiedTabListBean(
                                                    data.get(i).getName().toUpperCase(),
                                                    data.get(i).getServer_default(),
                                                    true,
                                                    data.get(i).getPosition(),
                                                    data.get(i).getLaunch_url(),
                                                    data.get(i).getDisplay_name(),
                                                    data.get(i).getDisplay_status());
                                            trimmedList.add(trimModel);
                                        }
                                    }
                                    ContentRepository.clearNewsCache(QuickAccessManager.this.context);
                                    QuickAccessManager.this.repository.saveModifiedTabs(QuickAccessManager.this.context, trimmedList);
                                }
                            }
                            // The callback receives the cached version and the new one before the
                            // cache is updated, so the caller can compare them.
                            if (quickAccessCallback != null) {
                                quickAccessCallback.onTableVersionsLoaded(dbVersion, version);
                            }
                            // The cached row is replaced only when settingsDiffer reports a change
                            // in non-content fields.
                            if (settingsDiffer(dbVersion, version)) {
                                repository.clearTableVersions(context);
                                repository.saveTableVersion(version);
                            }
                            // On the success path the dialog is dismissed here; onFailure
                            // dismisses it too, but an error code or a caught exception leaves it
                            // as it was.
                            loadingDialog.dismiss();
                            loadingDialog.checkAppVersion(QuickAccessManager.this.context,
                                    version.getMinAppVersion(), version.getMaxAppVersion(), true, false);
                        } else {
                            StringBuilder builder = new StringBuilder();
                            builder.append("getTableVersions Failed ").append(versionBean.getError());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable throwable) {
                    tabsLoading = false;
                    loadingDialog.dismiss();
                }
            });
        }
    }

    // the answer changes only values the table keeps besides the content versions (an ad flag or count); a changed
    // content version is stored once that content has loaded (applyVersion)
    private static boolean settingsDiffer(VersionBean.TableVersion stored, VersionBean.TableVersion answer) throws IllegalAccessException {
        // Example: if only an ad flag differs, the loop sets differ and returns true. If an ad
        // flag and a field whose name starts with "server" both differ, the result is false.
        boolean differ = false;
        for (Field field : VersionBean.TableVersion.class.getDeclaredFields()) {
            // Needed to read private fields by reflection. Only fields carrying the ORMLite
            // DatabaseField annotation are compared, using Objects.equals so nulls compare without
            // throwing.
            field.setAccessible(true);
            if (field.isAnnotationPresent(DatabaseField.class) && !Objects.equals(field.get(stored), field.get(answer))) {
                // The early return happens whenever any annotated "server" field differs, so the
                // result does not depend on the order in which fields are listed.
                if (field.getName().startsWith("server")) return false;
                differ = true;
            }
        }
        return differ;
    }

    /**
     * Fetches the content-provider API list, replaces the stored list when the answer is
     * non-empty, then refreshes two prefs derived from it and notifies the callback.
     */
    public void fetchContentApis(final QuickAccessCallback quickAccessCallback) {
        if(!contentApisLoading) {
            contentApisLoading = true;
            ContentRepository.sendNamedRequest(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    contentApisLoading = false;
                    try {
                        ContentProviderBean providerBean = (ContentProviderBean) response.body();
                        if (providerBean.getErrorCode() == 0) {
                            StringBuilder builder = new StringBuilder();
                            builder.append("getContentAPIs Success ").append(providerBean.getErrorCode());
                            ArrayList<ContentProviderBean.CPAPIs> data = providerBean.getData();
                            // A null or empty list leaves the stored APIs as they are, but the
                            // prefs lookups below still run against them.
                            if (data != null && data.size() > 0) {
                                ContentRepository repository = QuickAccessManager.this.repository;
                                Context context = QuickAccessManager.this.context;
                                if (repository.getContentProviderApis() != null && repository.getContentProviderApis().size() > 0) {
                                    repository.getContentProviderApis().clear();
                                }
                                BlueSkyDatabaseHelper.getInstance(context).clearCpApis();
                                repository.saveContentProviderApis(QuickAccessManager.this.context, data);
                            }

                            // These lookups run after the save, so they read the newly stored
                            // rows. The news-option launch URL and the search image URL are then
                            // copied into prefs.
                            String searchLatestLaunchUrl = QuickAccessManager.this.repository.findLaunchUrl(QuickAccessManager.this.context, "news_option");
                            QuickAccessManager.this.prefs.setLatestNewsOption(searchLatestLaunchUrl);

                            String searchEngineImageLaunchUrl = QuickAccessManager.this.repository.getSearchImageUrl(QuickAccessManager.this.context);
                            QuickAccessManager.this.prefs.setSearchEngineImageUrl(searchEngineImageLaunchUrl);

                            if (quickAccessCallback != null) {
                                quickAccessCallback.onContentApisLoaded();
                            }

                        } else {
                            StringBuilder builder = new StringBuilder();
                            builder.append("getContentAPIs Failed... ").append(providerBean.getErrorCode());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable throwable) {
                    // Only the in-flight guard is reset; no prefs, stored data or callback are
                    // touched on failure.
                    contentApisLoading = false;

                }
            }, "open");
        }
    }

    /**
     * Reads identifiers and device facts into fields and AnalyticsParams, then sends either a full
     * registration (no app id yet) or a shorter update. On success it stores the server id and
     * server version and reacts to them.
     */
    public void validateApplication() {
        appId = prefs.getAppId();
        StringBuilder builder = new StringBuilder();
        builder.append("AppId ").append(appId);
        // AnalyticsParams fields are static, so every value copied there is shared app-wide from
        // this point on.
        AnalyticsParams.appId = appId;
        serverVersion = prefs.getServerVersion();
        builder = new StringBuilder();
        builder.append("Server Version ").append(serverVersion);

        deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        builder = new StringBuilder();
        builder.append("Device ID").append(deviceId);
        AnalyticsParams.deviceId = deviceId;

        gcmId = prefs.getDeviceGcmId();
        builder = new StringBuilder();
        builder.append("GCMID ").append(gcmId);
        AnalyticsParams.gcmId = gcmId;
        imei = prefs.getDeviceImei();

        builder = new StringBuilder();
        builder.append("IMEI ").append(imei);
        AnalyticsParams.imei = imei;
        appVersion = "3.0.1";

        builder = new StringBuilder();
        builder.append("App Version ").append(appVersion);
        AnalyticsParams.appVersion = appVersion;
        osVersion = Build.VERSION.RELEASE;
        builder = new StringBuilder();
        builder.append("Osversion ").append(osVersion);
        AnalyticsParams.osVersion = osVersion;
        brand = Build.BRAND;

        builder = new StringBuilder();
        builder.append("Brand ").append(brand);
        AnalyticsParams.brand = brand;
        model = Build.MODEL;

        builder = new StringBuilder();
        builder.append("Model Number ").append(model);
        AnalyticsParams.model = model;

        ramMb = new StringBuffer();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // If the service is unavailable, MemoryInfo keeps its default totalMem of 0 and RAM is
        // reported as "0".
        if (activityManager != null) {
            activityManager.getMemoryInfo(mi);
        }
        // Integer division by 1048576 (2^20) gives whole megabytes: 3221225472 bytes becomes 3072.
        long availableMegs = mi.totalMem / 1048576L;
        ramMb.append(availableMegs);

        builder = new StringBuilder();
        builder.append("RAM ").append(ramMb);
        AnalyticsParams.ram = ramMb;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = null;
        if (windowManager != null) {
            display = windowManager.getDefaultDisplay();
        }
        // Without a window manager or display the metrics stay zero, giving a screen size of
        // "0X0".
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (display != null) {
            display.getMetrics(displayMetrics);
        }
        // Width before height joined by a capital X, e.g. "1080X2340".
        screenSize = displayMetrics.widthPixels + "X" + displayMetrics.heightPixels;

        builder = new StringBuilder();
        builder.append("ScreenSize ").append(screenSize);
        downloadType = "download";
        // "open" is the default customer name. It is replaced by the download source only when the
        // download medium equals "storeurl".
        customerName = "open";
        campaignReferral = prefs.getDownloadSource();
        // Any non-empty download source becomes the referral name, whatever the medium.
        if (campaignReferral != null && campaignReferral.length() > 0) {
            referralName = campaignReferral;
            String downloadMedium = prefs.getDownloadMedium();
            if (downloadMedium != null && !downloadMedium.isEmpty()) {
                if (downloadMedium.equals("storeurl")) {
                    customerName = campaignReferral;
                }
            }
        }
        builder = new StringBuilder();
        builder.append("Download Type ").append(downloadType);

        builder = new StringBuilder();
        builder.append("Refferal Name ").append(referralName);

        builder = new StringBuilder();
        builder.append("Customer Name ").append(customerName);
        stateName = prefs.getNewStateName();

        builder = new StringBuilder();
        builder.append("State Name ").append(stateName);
        AnalyticsParams.stateName = stateName;
        languageName = prefs.getNewLanguageName();

        builder = new StringBuilder();
        builder.append("Language Name ").append(languageName);
        AnalyticsParams.languageName = languageName;
        utmMedium = prefs.getDownloadMedium();

        builder = new StringBuilder();
        builder.append("UTM Medium ").append(utmMedium);
        utmTerm = prefs.getDownloadTerm();

        builder = new StringBuilder();
        builder.append("UTM Term ").append(utmTerm);
        ValidateAppBean bean = new ValidateAppBean();

        ValidateAppBean.Request request;
        // An app id of 0 means the device has no server id yet, so the full registration request
        // is built and the token send time is recorded.
        if (appId == 0) {
            prefs.setDeviceGcmIdTime(System.currentTimeMillis());
            request = bean.new Request(appId, deviceId, gcmId, imei, "", appVersion, model, brand, ramMb, screenSize, osVersion, downloadType, referralName, "", "", customerName,
                    "", "", stateName, languageName, prefs.getMyStateLanguage(), prefs.getNewsLanguage(), prefs.getVideoLanguage(), serverVersion, utmMedium, utmTerm);
        } else {
            // A device that already has an id sends only the fields that can change after
            // registration.
            request = bean.new Request(appId, appVersion, serverVersion, brand, customerName, gcmId, imei, stateName, languageName, prefs.getMyStateLanguage(), prefs.getNewsLanguage(), prefs.getVideoLanguage());
        }

        ContentRepository.sendValidateAppUpdate(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        ValidateAppBean.Response res = (ValidateAppBean.Response) response.body();
                        if (res.getError() == 0) {
                            StringBuilder builder = new StringBuilder();
                            builder.append("validateApplication Success ").append(res.getError());
                            // The id and server version from the answer overwrite the stored ones,
                            // so later requests use the server-assigned id.
                            prefs.setAppId(res.getData().getId());
                            prefs.setServerVersion(res.getData().getServerVersion());

                            // The server's notification status is applied only while
                            // isValidateAppNotiStatus is false; 0 turns notifications off and any
                            // other value turns them on.
                            if (!prefs.isValidateAppNotiStatus()) {
                                if (res.getData().getNotification_status() == 0) {
                                    prefs.setNotificationStatus(false);
                                } else {
                                    prefs.setNotificationStatus(true);
                                }
                            }

                            // A returned id of 0 reruns the whole validation; only a nonzero id
                            // starts the follow-up countdown.
                            if (res.getData().getId() == 0) {
                                validateApplication();

                            } else {
                                startValidateTimer();
                            }
                            // Only when the stored country is "India", push topics move from the
                            // old stored state and language names to the new ones.
                            if (prefs.getChangeCountry().equals("India")) {
                                TokenManager.getInstance(context);
                                TokenManager.unsubscribeTopic(prefs.getOldStateName());
                                TokenManager.unsubscribeTopic(prefs.getOldLanguageName());
                                TokenManager.subscribeTopic(prefs.getNewStateName());
                                TokenManager.subscribeTopic(prefs.getNewLanguageName());
                            }
                            PushAckScheduler pushAckScheduler = new PushAckScheduler(context);
                            pushAckScheduler.scheduleDeleteToken();
                            NetworkUtils.onAppValidated(context);

                            String profileName1 = prefs.getProfileOne();
                            String profileName2 = prefs.getProfileTwo();
                            String profileName3 = prefs.getProfileThree();
                            String profileName4 = prefs.getProfileFour();
                            String profileName5 = prefs.getProfileFive();

                            // vAppID comes from AnalyticsParams.appId, which was set from prefs at
                            // the start of this call, not from the id just returned.
                            com.moe.pushlibrary.PayloadBuilder payloadBuilder = new com.moe.pushlibrary.PayloadBuilder();
                            payloadBuilder.putAttrString("profileName1", profileName1).putAttrString("profileName2", profileName2)
                                    .putAttrString("profileName3", profileName3).putAttrString("profileName4", profileName4)
                                    .putAttrString("profileName5", profileName5).putAttrInt("vAppID", AnalyticsParams.appId);
                            MoEHelper.getInstance(context).trackEvent("User Profile", payloadBuilder.build());

                            MoeEventLogger.logLanguageClick(context);
                        } else {
                            StringBuilder builder = new StringBuilder();
                            builder.append("validateApplication Error ").append(res.getError());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable throwable) {

                }
            }, request);
    }

    /**
     * Sends oldState and oldLanguage to the server under the stored app id. On acceptance it
     * unsubscribes from state and language, subscribes to oldState and oldLanguage (India only),
     * and saves oldState and oldLanguage as the stored old names.
     */
    public void updateStateInfo(final String state, final String language,final String oldState,final String oldLanguage) {
        Callback itemCallback = new Callback() {
            @Override
            public void onFailure(Call call, Throwable th) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    StateBean.Response stateMessageBean = (StateBean.Response) response.body();
                    // A missing body counts as success just like error 0, so prefs change whenever
                    // any response arrives without a non-zero error.
                    if(stateMessageBean == null || stateMessageBean.getError() == 0) {
                        if (prefs.getChangeCountry().equals("India")) {
                            TokenManager.getInstance(context);
                            TokenManager.unsubscribeTopic(language);
                            TokenManager.unsubscribeTopic(state);
                            TokenManager.subscribeTopic(oldLanguage);
                            TokenManager.subscribeTopic(oldState);
                        }
                        prefs.setOldLanguageName(oldLanguage);
                        prefs.setOldStateName(oldState);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        StateBean postStateBean = new StateBean();
        StateBean.Request request = postStateBean.new Request(prefs.getAppId(),oldState,oldLanguage);
        ContentRepository.sendStateRequest(itemCallback, request);
    }

    /**
     * Sends the state and language pair, and stores the language as the state language once the
     * server accepts or returns no body.
     */
    public void updateLanguage(final String state, final String language) {
        Callback itemCallback = new Callback() {
            @Override
            public void onFailure(Call call, Throwable th) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    MyStateLanguageBean.Response myLanguageBean = (MyStateLanguageBean.Response) response.body();
                    // A non-zero error or a failed call leaves the stored state language
                    // unchanged.
                    if(myLanguageBean == null || myLanguageBean.getError() == 0) {
                        prefs.setMyStateLanguage(language);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        MyStateLanguageBean myStateLanguageBean = new MyStateLanguageBean();
        MyStateLanguageBean.Request request = myStateLanguageBean.new Request(prefs.getAppId(),state,language);
        ContentRepository.sendMyStateLanguageRequest(itemCallback, request);
    }

    /**
     * The news language pref is written only after the request comes back without an error code; a
     * failed call keeps the previous value.
     */
    public void updateNewsLanguage(final String language) {
        Callback itemCallback = new Callback() {
            @Override
            public void onFailure(Call call, Throwable th) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    NewsLanguageBean.Response newsLanguageBean = (NewsLanguageBean.Response) response.body();
                    if(newsLanguageBean == null || newsLanguageBean.getError() == 0) {
                        prefs.setNewsLanguage(language);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        NewsLanguageBean newsLanguageBean = new NewsLanguageBean();
        NewsLanguageBean.Request request = newsLanguageBean.new Request(prefs.getAppId(),language);
        ContentRepository.sendNewsLanguageRequest(itemCallback, request);
    }

    /**
     * Follows the same rule for the video language: the pref changes only on a null body or error
     * 0.
     */
    public void updateVideosLanguage(final String language) {
        Callback itemCallback = new Callback() {
            @Override
            public void onFailure(Call call, Throwable th) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    VideosLanguageBean.Response videosLanguageBean = (VideosLanguageBean.Response) response.body();
                    if(videosLanguageBean == null || videosLanguageBean.getError() == 0) {
                        prefs.setVideoLanguage(language);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        VideosLanguageBean videosLanguageBean = new VideosLanguageBean();
        VideosLanguageBean.Request request = videosLanguageBean.new Request(prefs.getAppId(),language);
        ContentRepository.sendVideosLanguageRequest(itemCallback, request);
    }


    /**
     * Reports an app launch under the stored app id. The response is only checked for its error
     * code; nothing is stored.
     */
    public void sendLaunchIntent(){
        LaunchBean bean = new LaunchBean();
        int appId = prefs.getAppId();
        // Refreshes the repository reference before the request is sent.
        repository = ContentRepository.getInstance(context);
        LaunchBean.Request request = bean.new Request(appId);
        ContentRepository.sendLaunchRequest(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    LaunchBean.Response launchBean = (LaunchBean.Response) response.body();
                    if (launchBean.getError() == 0) {
                        StringBuilder builder2 = new StringBuilder();
                        builder2.append("LaunchIntent Success ").append(launchBean.getError());

                    } else {
                        StringBuilder builder2 = new StringBuilder();
                        builder2.append("LaunchIntent Error ").append(launchBean.getError());

                    }
                } catch (Exception xc){
                    xc.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {

            }
        }, request);
    }

    /**
     * Re-sends the stored push token with the stored app id, but only for a device that already
     * has a server id (above 0).
     */
    public void updateGcmToken(){
        gcmId = prefs.getDeviceGcmId();

        StringBuilder builder = new StringBuilder();
        builder.append("GCMID ").append(gcmId);

        appId = prefs.getAppId();

        builder = new StringBuilder();
        builder.append("AppId ").append(appId);
        if (appId > 0) {
            ValidateAppBean bean = new ValidateAppBean();
            ValidateAppBean.Request request = bean.new Request(appId, gcmId);
            Callback callback = new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        ValidateAppBean.Response validateApplication = (ValidateAppBean.Response) response.body();

                        if (validateApplication.getError() == 0) {

                            StringBuilder builder2 = new StringBuilder();
                            builder2.append("updateGCMToken Success ").append(validateApplication.getError());


                        } else {

                            StringBuilder builder2 = new StringBuilder();
                            builder2.append("updateGCMToken Error ").append(validateApplication.getError());

                        }
                     } catch (Exception e){
                         e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable throwable) {

                }
            };
            // The send time is recorded before the request goes out, whatever its outcome.
            prefs.setDeviceGcmIdTime(System.currentTimeMillis());
            ContentRepository.sendValidateAppRequest(callback, request);
        }
    }

    /**
     * Picks the campaign source using the carousel value that fetchTableVersions saved from the
     * server.
     */
    public void checkCampaign(){
        int scanDid = prefs.getScanDidValue();
        // A value of 0 queries campaigns directly; any other value delegates to
        // CategoryCarouselsCallback through a content request.
        if(scanDid == 0) {
            Callback apiCallback = new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    CampaignBean didCampaignBean = (CampaignBean) response.body();
                    if (didCampaignBean != null) {
                        if (didCampaignBean.getError() == 0) {
                            List data = didCampaignBean.getData();
                            // Carousels and campaigns are cleared and replaced only when the
                            // answer has at least one item; empty or failed answers keep the
                            // stored ones.
                            if (data != null && !data.isEmpty()) {
                                repository.clearCarousels(context);
                                repository.clearCampaigns(context);
                                repository.saveCampaigns(context, data);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call call, Throwable throwable) {

                }
            };
            ContentRepository.sendCarouselQuery(apiCallback, "open");
        } else {
            ContentRepository.sendContentRequest(new CategoryCarouselsCallback(this));
        }
    }
}
