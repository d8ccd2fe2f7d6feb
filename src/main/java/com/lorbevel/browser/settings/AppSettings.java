/*
 * Keeps the browser's user preferences in one private SharedPreferences file named "settings" and
 * exposes typed getters and setters over it. Each getter passes its own default, which is returned
 * while the key has never been written. Every setter goes through one of four private save
 * helpers, which write with apply(). Of these, only the boolean helper also tells the registered
 * SettingsListener objects the key and the new value. Callers reach the single instance through
 * getInstance, and a getter and setter share a value only because they spell the same key literal.
 */
package com.lorbevel.browser.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorbevel.browser.downloader.DownloadDefaults;
import com.lorbevel.browser.interfaces.SettingsListener;
import com.lorbevel.browser.utils.NetworkUtils;
import com.myworld.browser.R;

import java.util.ArrayList;

/**
 * Declared final with a private constructor, so the only way to reach this class is getInstance.
 * Any number of screens share the one object and therefore see each other's writes at once.
 */
public final class AppSettings {
    /**
     * Created lazily by the first getInstance call and then kept for the life of the process,
     * together with the Context it was built from.
     */
    private static AppSettings instance;

    /**
     * Holds whichever Context reached getInstance first. The context argument of every later
     * getInstance call is ignored.
     */
    Context context;
    /**
     * Opened once in the constructor. Every getter and save helper below reads or writes through
     * this handle.
     */
    private final SharedPreferences preferences;
    /**
     * Kept in registration order, and that order is the notification order in saveBoolean. A
     * listener must not add or remove listeners from inside onSettingChanged: the for-each loop
     * walks an ArrayList iterator, which throws ConcurrentModificationException when the list
     * changes during the walk.
     */
    private ArrayList<SettingsListener> listeners = new ArrayList<>();

    /**
     * MODE_PRIVATE keeps the "settings" file readable only by this app's user id.
     */
    private AppSettings(Context context) {
        this.context = context;
        preferences = this.context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Builds the instance only while the static field is still null. For example, a first call
     * with one activity's context and a later call with another's both return the same object,
     * which keeps the first context.
     */
    public static AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    /**
     * contains compares with equals. Registering the same listener twice therefore leaves a single
     * entry, so one boolean change reaches it only once.
     */
    public final void addListener(SettingsListener listener){
        if (!listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    /**
     * Removes by equals. Passing a listener that was never added leaves the list unchanged.
     */
    public final void removeListener(SettingsListener listener){
        if (listeners.contains(listener)){
            listeners.remove(listener);
        }
    }

    /**
     * Stored in preferences as the constant's name() string. Renaming a constant changes which
     * stored strings still parse in getSearchSuggestions.
     */
    public enum SuggestionType {
        SUGGESTION_GOOGLE, SUGGESTION_DUCK, SUGGESTION_NONE
    }

    /**
     * When the key is absent, SUGGESTION_GOOGLE's name is used as the default, so a fresh install
     * returns SUGGESTION_GOOGLE.
     */
    public final SuggestionType getSearchSuggestions() {
        SuggestionType suggestionType;
        try {
            // valueOf matches the stored text exactly, including case. A stored "SUGGESTION_DUCK"
            // maps to SUGGESTION_DUCK, but "suggestion_duck" throws.
            suggestionType = SuggestionType.valueOf(
                    preferences.getString("searchSuggestions", SuggestionType.SUGGESTION_GOOGLE.name())
            );
        } catch (IllegalArgumentException excep) {
            // Any unrecognised stored string falls back to SUGGESTION_NONE rather than the
            // absent-key default, so corrupt data turns suggestions off instead of restoring the
            // default provider.
            suggestionType = SuggestionType.SUGGESTION_NONE;
        }

        return suggestionType;
    }

    public final boolean isSwapBookmarksAndTabs() {
        return preferences.getBoolean("swapBookmarksAndTabs", false);
    }


    /**
     * Reads true until markFirstTimeUsed has run once. No method here writes true back.
     */
    public final boolean isFirstTimeUsers() {
        return preferences.getBoolean("firstTimeUsers", true);
    }

    /**
     * Goes through saveBoolean, so listeners receive "firstTimeUsers" with false.
     */
    public final void markFirstTimeUsed() {
        saveBoolean("firstTimeUsers", false);
    }


    public final boolean isAdBlock() {
        return preferences.getBoolean("AdBlock", false);
    }

    public final void setAdBlock(boolean status) {
        saveBoolean("AdBlock", status);
    }

    /**
     * Returns a boxed Integer built from getInt, so the result is never null; it defaults to 0.
     */
    public final Integer getAdBlockStatus() {
        return preferences.getInt("AdBlockStatus", 0);
    }

    /**
     * The Integer argument is unboxed on its way to saveInt(String, int). A null argument
     * therefore throws NullPointerException before anything is written, and the same holds for
     * every Integer setter below.
     */
    public final void setAdBlockStatus(Integer status) {
        saveInt("AdBlockStatus", status);
    }


    public final boolean isBlockImages() {
        return preferences.getBoolean("blockimages", false);
    }

    public final void setBlockImages(boolean status) {
        saveBoolean("blockimages", status);
    }


    public final boolean isThirdParty() {
        return preferences.getBoolean("thirdParty", false);
    }

    /**
     * Defaults to 1, unlike most int settings here, which default to 0.
     */
    public final int getSearchBarStatus() {
        return preferences.getInt("searchbarstatus",1);
    }

    public final void setSearchBarStatus(int status) {
        saveInt("searchbarstatus",status);
    }

    public final boolean isCacheEnabled() {
        return preferences.getBoolean("cache", false);
    }

    public final boolean isClearCookiesOnExit() {
        return preferences.getBoolean("clearCookiesExit", false);
    }

    public final boolean isClearWebStorageOnExit() {
        return preferences.getBoolean("clearWebStorageExit", false);
    }

    public final boolean isClearHistoryOnExit() {
        return preferences.getBoolean("clearHistoryExit", false);
    }

    public final boolean isColorMode() {
        return preferences.getBoolean("colorMode", true);
    }

    public final boolean isCookiesEnabled() {
        return preferences.getBoolean("cookies", true);
    }

    /**
     * Falls back to the shared DownloadDefaults location until a location has been stored.
     */
    public final String getDownloadLocation() {
        return preferences.getString("downloadLocation", DownloadDefaults.DEFAULT_DOWNLOAD_LOCATION);
    }

    /**
     * Once setQuickAccessUrl has stored a value, both branches return it. The build type only
     * chooses which default is used while the key is absent.
     */
    public final String getQuickAccessUrl() {
        if(NetworkUtils.isPartnerBuild()){
            return preferences.getString("quickAccessUrl", "https://partner.example/");
        }else{
            // Runs only on non-partner builds, and before the read, so whatever it does happens on
            // every call made on such a build.
            NetworkUtils.checkDefaultBuild();
            return preferences.getString("quickAccessUrl", "https://api.example/");
        }


    }

    public final void setQuickAccessUrl(String value) {
        saveString("quickAccessUrl", value);
    }

    /**
     * Both ad view flags default to true, so they read as enabled until false is stored. Their
     * setters notify listeners.
     */
    public final boolean isVmaxNativeAdViewEnabled() {
        return preferences.getBoolean("vmaxNativeAdViewEnable", true);
    }

    public final void setVmaxNativeAdViewEnabled(boolean value) {
        saveBoolean("vmaxNativeAdViewEnable", value);
    }

    public final boolean isVmaxIntAdViewEnabled() {
        return preferences.getBoolean("vmaxIntAdViewEnable", true);
    }

    public final void setVmaxIntAdViewEnabled(boolean value) {
        saveBoolean("vmaxIntAdViewEnable", value);
    }

    public final String getPublicVibeUrl() {
        return preferences.getString("publicVibeUrl", "http://bs.publicvibe.com/redirect.php?postId=");
    }

    public final void setPublicVibeUrl(String value) {
        saveString("publicVibeUrl", value);
    }

    public final String getNewsOption() {
        return preferences.getString("newsoption", "pv");
    }

    public final void setNewsOption(String value) {
        saveString("newsoption", value);
    }

    public final String getLatestNewsOption() {
        return preferences.getString("latestnewsoption", "pv");
    }

    public final void setLatestNewsOption(String value) {
        saveString("latestnewsoption", value);
    }

    /**
     * The whole list is one comma-separated string, and its entries contain spaces. Callers must
     * split on commas, not whitespace, and a stored value replaces the entire list.
     */
    public final String getTrending() {
        return preferences.getString("trending", "Fifa,Top News,Cricket,Movie Review,Latest Mobiles,Online Offers in India");
    }

    public final void setTrending(String value) {
        saveString("trending", value);
    }

    /**
     * Read-only here: no setter in this class writes "enableflash", so it stays 0 unless the key
     * is written some other way.
     */
    public final int getEnableFlash() {
        return preferences.getInt("enableflash",0);
    }


    public final int getPublicVibeLayout() {
        return preferences.getInt("publicVibeLayout",1);
    }

    public final void setPublicVibeLayout(int value) {
        saveInt("publicVibeLayout", value);
    }


    /**
     * Defaults to 30. No setter in this class writes "validateapptimer".
     */
    public final int getValidateAppTimer() {
        return preferences.getInt("validateapptimer",30);
    }

    public final int getScanDidValue() {
        return preferences.getInt("scandidvalue",0);
    }

    public final void setScanDidValue(int value) {
        saveInt("scandidvalue", value);
    }


    /**
     * Derived from the inverse of isHideUrlWithReLayout rather than a key of its own. On a fresh
     * install hideUrlWithReLayout defaults to true, so this returns false until that key is stored
     * as false.
     */
    public final boolean isUrlBarVisible() {
        return !isHideUrlWithReLayout();
    }

    /**
     * Goes through saveBoolean, so listeners are told of key "fullscreen" even though no getter
     * here reads that key.
     */
    public final void setFullscreen(boolean value) {
        saveBoolean("fullscreen", value);
    }

    public final boolean isHideStatus(){
        return preferences.getBoolean("hidestatus", false);
    }


    /**
     * The content-category counters from here on share one pattern: an Integer getter defaulting
     * to 0 and an Integer setter via saveInt. Changing a counter therefore never notifies
     * listeners.
     */
    public final Integer getSports() {
        return preferences.getInt("sports",0);
    }

    public final void setSports(Integer value) {
        saveInt("sports", value);
    }

    public final Integer getPolitics() {
        return preferences.getInt("politics",0);
    }

    public final void setPolitics(Integer value) {
        saveInt("politics", value);
    }

    public final Integer getEntertainment() {
        return preferences.getInt("entertainment",0);
    }

    public final void setEntertainment(Integer value) {
        saveInt("entertainment", value);
    }

    public final Integer getFood() {
        return preferences.getInt("food",0);
    }

    public final void setFood(Integer value) {
        saveInt("food", value);
    }

    public final Integer getLifestyle() {
        return preferences.getInt("lifestyle",0);
    }

    public final void setLifestyle(Integer value) {
        saveInt("lifestyle", value);
    }

    public final Integer getBusiness() {
        return preferences.getInt("business",0);
    }

    public final void setBusiness(Integer value) {
        saveInt("business", value);
    }

    public final Integer getCareer() {
        return preferences.getInt("career",0);
    }

    public final void setCareer(Integer value) {
        saveInt("career", value);
    }

    public final Integer getEducation() {
        return preferences.getInt("education",0);
    }

    public final void setEducation(Integer value) {
        saveInt("education", value);
    }

    public final Integer getAutomobile() {
        return preferences.getInt("automobile",0);
    }

    public final void setAutomobile(Integer value) {
        saveInt("automobile", value);
    }

    public final Integer getTechnology() {
        return preferences.getInt("technology",0);
    }

    public final void setTechnology(Integer value) {
        saveInt("technology", value);
    }

    public final Integer getGadgets() {
        return preferences.getInt("gadgets",0);
    }

    public final void setGadgets(Integer value) {
        saveInt("gadgets", value);
    }

    public final Integer getTravel() {
        return preferences.getInt("travel",0);
    }

    public final void setTravel(Integer value) {
        saveInt("travel", value);
    }

    public final Integer getShopping() {
        return preferences.getInt("shopping",0);
    }

    public final void setShopping(Integer value) {
        saveInt("shopping", value);
    }

    public final Integer getSpiritual() {
        return preferences.getInt("spiritual",0);
    }

    public final void setSpiritual(Integer value) {
        saveInt("spiritual", value);
    }

    public final Integer getGeneral() {
        return preferences.getInt("general",0);
    }

    public final void setGeneral(Integer value) {
        saveInt("general", value);
    }

    public final Integer getRealEstate() {
        return preferences.getInt("realestate",0);
    }

    public final void setRealEstate(Integer value) {
        saveInt("realestate", value);
    }

    public final Integer getInternational() {
        return preferences.getInt("international",0);
    }

    public final void setInternational(Integer value) {
        saveInt("international", value);
    }

    public final Integer getSocial() {
        return preferences.getInt("social",0);
    }

    public final void setSocial(Integer value) {
        saveInt("social", value);
    }

    public final Integer getMedical() {
        return preferences.getInt("medical",0);
    }

    public final void setMedical(Integer value) {
        saveInt("medical", value);
    }

    public final Integer getKids() {
        return preferences.getInt("kids",0);
    }

    public final void setKids(Integer value) {
        saveInt("kids", value);
    }

    public final Integer getUtility() {
        return preferences.getInt("utility",0);
    }

    public final void setUtility(Integer value) {
        saveInt("utility", value);
    }

    public final Integer getMusic() {
        return preferences.getInt("music",0);
    }

    public final void setMusic(Integer value) {
        saveInt("music", value);
    }

    /**
     * The key contains a literal ampersand. Any other code that reads this value must use exactly
     * "tv&music".
     */
    public final Integer getTvMusic() {
        return preferences.getInt("tv&music",0);
    }

    public final void setTvMusic(Integer value) {
        saveInt("tv&music", value);
    }

    public final Integer getGames() {
        return preferences.getInt("games",0);
    }

    public final void setGames(Integer value) {
        saveInt("games", value);
    }

    public final Integer getCabs() {
        return preferences.getInt("cabs",0);
    }

    public final void setCabs(Integer value) {
        saveInt("cabs", value);
    }

    public final Integer getNews() {
        return preferences.getInt("news",0);
    }

    public final void setNews(Integer value) {
        saveInt("news", value);
    }

    public final Integer getBanking() {
        return preferences.getInt("banking",0);
    }

    public final void setBanking(Integer value) {
        saveInt("banking", value);
    }

    /**
     * Five profile slots, each a string defaulting to empty. Each slot has a matching count key
     * further down, and nothing here keeps a slot and its count consistent.
     */
    public final String getProfileOne() {
        return preferences.getString("profile_one", "");
    }

    public final void setProfileOne(String value) {
        saveString("profile_one", value);
    }

    public final String getProfileTwo() {
        return preferences.getString("profile_two", "");
    }

    public final void setProfileTwo(String value) {
        saveString("profile_two", value);
    }

    public final String getProfileThree() {
        return preferences.getString("profile_three", "");
    }

    public final void setProfileThree(String value) {
        saveString("profile_three", value);
    }

    public final String getProfileFour() {
        return preferences.getString("profile_four", "");
    }

    public final void setProfileFour(String value) {
        saveString("profile_four", value);
    }

    public final String getProfileFive() {
        return preferences.getString("profile_five", "");
    }

    public final void setProfileFive(String value) {
        saveString("profile_five", value);
    }


    /**
     * Counts live under separate "_count" keys. Clearing or changing a profile string leaves its
     * count untouched.
     */
    public final Integer getProfileOneCount() {
        return preferences.getInt("profile_one_count",0);
    }

    public final void setProfileOneCount(Integer value) {
        saveInt("profile_one_count", value);
    }

    public final Integer getProfileTwoCount() {
        return preferences.getInt("profile_two_count",0);
    }

    public final void setProfileTwoCount(Integer value) {
        saveInt("profile_two_count", value);
    }


    public final Integer getProfileThreeCount() {
        return preferences.getInt("profile_three_count",0);
    }

    public final void setProfileThreeCount(Integer value) {
        saveInt("profile_three_count", value);
    }

    public final Integer getProfileFourCount() {
        return preferences.getInt("profile_four_count",0);
    }

    public final void setProfileFourCount(Integer value) {
        saveInt("profile_four_count", value);
    }

    public final Integer getProfileFiveCount() {
        return preferences.getInt("profile_five_count",0);
    }

    public final void setProfileFiveCount(Integer value) {
        saveInt("profile_five_count", value);
    }


    /**
     * Defaults to "about:home". No setter for "home" exists in this class.
     */
    public final String getHome() {
        return preferences.getString("home", "about:home");
    }

    public final boolean isInvertColors() {
        return preferences.getBoolean("invertColors", false);
    }

    public final void setInvertColors(boolean value) {
        saveBoolean("invertColors", value);
    }

    /**
     * Key "java" defaults to true and, being boolean, its setter notifies listeners.
     */
    public final boolean isJava() {
        return preferences.getBoolean("java", true);
    }

    public final void setJava(boolean value) {
        saveBoolean("java", value);
    }

    public final boolean isLocation() {
        return preferences.getBoolean("location", true);
    }

    public final boolean isOverviewMode() {
        return preferences.getBoolean("overviewmode", true);
    }

    public final boolean isNewWindows() {
        return preferences.getBoolean("newwindows", true);
    }

    /**
     * Defaults to 2, a step value, whereas getTextSize further down defaults to 100. The two are
     * stored under different keys and do not affect each other.
     */
    public final int getReadingTextSize() {
        return preferences.getInt("readingTextSize", 2);
    }

    public final void setReadingTextSize(int value) {
        saveInt("readingTextSize", value);
    }

    public final int getRenderMode() {
        return preferences.getInt("renderMode", 0);
    }

    public final int getAppId() {
        return preferences.getInt("APP_ID", 0);
    }

    public final void setAppId(int value) {
        saveInt("APP_ID", value);
    }

    /**
     * Read-only here: no method in this class writes "systemBrightness".
     */
    public final int getSystemBrightness() {
        return preferences.getInt("systemBrightness", 0);
    }

    /**
     * Only ever writes false. No method in this class turns power save mode on, so isPowerSaveMode
     * can return true only if the key was written elsewhere.
     */
    public final void resetPowerSaveMode() {
        saveBoolean("powerSaveMode", false);
    }


    public final boolean isPowerSaveMode() {
        return preferences.getBoolean("powerSaveMode", false);
    }

    public final int getServerVersion() {
        return preferences.getInt("SERVER_VERSION", 0);
    }


    public final void setServerVersion(int value) {
        saveInt("SERVER_VERSION", value);
    }

    /**
     * Becomes true once markValidateAppNotified runs, and no method here resets it to false.
     */
    public final boolean isValidateAppNotiStatus() {
        return preferences.getBoolean("validate_app_noti_status", false);
    }

    public final void markValidateAppNotified() {
        saveBoolean("validate_app_noti_status", true);
    }

    public final boolean isRestoreClosed() {
        return preferences.getBoolean("restoreclosed", false);
    }

    public final void setRestoreClosed(boolean value) {
        saveBoolean("restoreclosed", value);
    }
    /**
     * Stored as a string via saveString, so no listener is notified, and no getter here reads
     * "saveUrl".
     */
    public final void setSaveUrl(String value) {
        saveString("saveUrl", value);
    }

    public final boolean isPasswords() {
        return preferences.getBoolean("passwords", true);
    }

    public final int getSearch() {
        return preferences.getInt("search", 0);
    }

    public final void setSearch(int value) {
        saveInt("search", value);
    }


    /**
     * The default address ends in an open query parameter, so the stored or default value is a
     * prefix that still needs the search term after it.
     */
    public final String getSearchUrl() {
        return preferences.getString("searchurl", "https://www.bing.com/search?q=");
    }

    public final boolean isTextReflow() {
        return preferences.getBoolean("textreflow", false);
    }

    /**
     * Defaults to 100, kept separate from readingTextSize.
     */
    public final int getTextSize() {
        return preferences.getInt("textsize", 100);
    }

    public final void setTextSize(int value) {
        saveInt("textsize", value);
    }

    public final int getUrlContent() {
        return preferences.getInt("urlContent", 0);
    }

    public final int getTheme() {
        return preferences.getInt("Theme", 0);
    }

    public final int getAgentChoose() {
        return preferences.getInt("agentchoose", 1);
    }

    public final void setAgentChoose(int value) {
        saveInt("agentchoose", value);
    }

    /**
     * The result is the stored value or 1 either way. The build check only adds a side effect on
     * non-partner builds.
     */
    public final int getServerChoose() {
        Integer.valueOf(0);
        // Runs on every call from a non-partner build, before the read, the same pattern as
        // getQuickAccessUrl.
        if(!NetworkUtils.isPartnerBuild()){
            NetworkUtils.checkDefaultBuild();
        }
        return preferences.getInt("serverchoose", 1);
    }

    public final void setServerChoose(int value) {
        saveInt("serverchoose", value);
    }


    /**
     * Returns the caller's defaultValue while no user agent has been stored through
     * setUserAgentString.
     */
    public final String getUserAgentString(String defaultValue) {
        return preferences.getString("userAgentString", defaultValue);
    }

    public final boolean isWideViewport() {
        return preferences.getBoolean("wideviewport", true);
    }


    public final String getTextEncoding() {
        return preferences.getString("textEncoding", "UTF-8");
    }

    /**
     * The caller chooses the default, so different callers can disagree about the value until the
     * key is stored.
     */
    public final boolean isShowTabsInDrawer(boolean defaultValue) {
        return preferences.getBoolean("showTabsInDrawer", defaultValue);
    }

    public final boolean isDoNotTrack() {
        return preferences.getBoolean("doNotTrack", false);
    }

    public final boolean isRemoveIdentifyingHeaders() {
        return preferences.getBoolean("removeIdentifyingHeaders", false);
    }


    // Only boolean changes are reported to the listeners.
    private void saveBoolean(String key, boolean value) {
        // apply() updates the in-memory map at once and writes to disk in the background. Getters
        // called right afterwards, including from a listener, already see the new value.
        preferences.edit().putBoolean(key, value).apply();
        // Listeners are called synchronously on the caller's thread, in registration order, each
        // with the key and the new value.
        for (SettingsListener listener: listeners){
            listener.onSettingChanged(key,value);
        }
    }

    /**
     * Unlike saveBoolean, no listener hears about int changes, so a listener cannot react to
     * settings such as text size or the category counters.
     */
    private void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * SharedPreferences.Editor.putString treats a null value as remove(key), so storing null makes
     * the matching getter return its default again.
     */
    private void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Used for the three time-like long values. Like the other non-boolean helpers, it sends no
     * notification.
     */
    private void saveLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public final void setTabType(int type) {
        saveInt("tab_type", type);
    }

    public final boolean isCreateNotificationEnabled() {
        return preferences.getBoolean("create_notification", false);
    }

    public final void setCreateNotificationEnabled(boolean status) {
        saveBoolean("create_notification", status);
    }

    /**
     * Kept as a color string whose default is white in "#RRGGBB" form. Callers have to parse it
     * before use.
     */
    public final String getActionBarColor() {
        return preferences.getString("ACTION_BAR_COLOR","#FFFFFF");
    }

    public final void setActionBarColor(String value) {
        saveString("ACTION_BAR_COLOR", value);
    }

    public final boolean isLeakCanary() {
        return preferences.getBoolean("leakCanary", false);
    }

    public final void setLeakCanary(boolean status) {
        saveBoolean("leakCanary", status);
    }

    public final boolean isCustomerStatus() {
        return preferences.getBoolean("customerstatus", false);
    }

    public final void setCustomerStatus(boolean status) {
        saveBoolean("customerstatus", status);
    }

    /**
     * Set to true once by markMoengageInstallSent, and no method here resets it.
     * markMoengageExistingUser follows the same one-way pattern.
     */
    public final boolean isMoengageHasSentInstall() {
        return preferences.getBoolean("moengage_has_sent_install", false);
    }

    public final void markMoengageInstallSent() {
        saveBoolean("moengage_has_sent_install", true);
    }

    public final boolean isMoengageExistingUser() {
        return preferences.getBoolean("moengage_existing_user", false);
    }

    public final void markMoengageExistingUser() {
        saveBoolean("moengage_existing_user", true);
    }

    public final boolean isDuplicateNotificationFlag() {
        // Defaults to true, so the flag reads as set until false is stored.
        return preferences.getBoolean("duplicate_notification_flag", true);
    }
    public final void setDuplicateNotificationFlag(boolean status) {
        saveBoolean("duplicate_notification_flag", status);
    }

    /**
     * Defaults to true. The only writer, unsubscribeYumobile, stores false, so no method here
     * subscribes again.
     */
    public final boolean isSubscribeYumobile() {
        return preferences.getBoolean("subscribe_yumobile", true);
    }

    public final void unsubscribeYumobile() {
        saveBoolean("subscribe_yumobile", false);
    }


    public final void setUserAgentString(String value) {
        saveString("userAgentString", value);
    }

    public final boolean isForceZoom() {
        return preferences.getBoolean("forcezoom", false);
    }


    /**
     * Defaults to "All India". The Old/New state and language pairs are independent keys, and
     * nothing here copies the new value into the old one.
     */
    public final String getNewStateName(){
        return  preferences.getString("NewStateName","All India");
    }

    public final void setNewStateName(String data){
        saveString("NewStateName", data);
    }


    public final String getNewLanguageName(){
        return  preferences.getString("NewLanguageName","");
    }


    public final void setNewLanguageName(String data){
        saveString("NewLanguageName", data);
    }


    public final String getVideoLanguage(){
        return  preferences.getString("video_language","");
    }


    public final void setVideoLanguage(String data){
        saveString("video_language", data);
    }

    public final String getApiKey(){
        return  preferences.getString("apikey","");
    }

    public final void setApiKey(String data){
        saveString("apikey", data);
    }

    public final String getSecretKey(){
        return  preferences.getString("secretkey","YOUR_SECRET_KEY");
    }


    public final String getOldStateName(){
        return  preferences.getString("OldStateName","");
    }

    public final void setOldStateName(String data){
        saveString("OldStateName", data);
    }


    public final String getOldLanguageName(){
        return  preferences.getString("OldLanguageName","");
    }

    public final void setOldLanguageName(String data){
        saveString("OldLanguageName", data);
    }

    public final String getMyStateLanguage(){
        return  preferences.getString("my_state_language","");
    }

    public final void setMyStateLanguage(String data){
        saveString("my_state_language", data);
    }

    public final String getNewsLanguage(){
        return  preferences.getString("news_language","");
    }

    public final void setNewsLanguage(String data){
        saveString("news_language", data);
    }

    /**
     * Becomes true through enableDebugSettings, and no method here turns it off. It is separate
     * from the "debugstatus" key further down.
     */
    public final boolean isDebugSettings(){
        return  preferences.getBoolean("DebugSettings",false);
    }
    public final void enableDebugSettings() {
        saveBoolean("DebugSettings", true);
    }

    public final String getDeviceImei(){
        return  preferences.getString("DEVICE_IMEI","");
    }

    public final void setDeviceImei(String data){
        saveString("DEVICE_IMEI", data);
    }

    public final String getDeviceGcmId(){
        return  preferences.getString("DEVICE_GCMID","");
    }
    public final void setDeviceGcmId(String data){
        saveString("DEVICE_GCMID", data);
    }

    /**
     * Defaults to 0 while no time has been stored. The unit is whatever the caller of
     * setDeviceGcmIdTime passes.
     */
    public final long getDeviceGcmIdTime(){
        return  preferences.getLong("DEVICE_GCMID_TIME",0);
    }

    public final void setDeviceGcmIdTime(long data){
        saveLong("DEVICE_GCMID_TIME", data);
    }


    public final long getNotificationReceivedTime(){
        return  preferences.getLong("NOTIFICATION_RECEIVED_TIME",0);
    }

    public final void setNotificationReceivedTime(long data){
        saveLong("NOTIFICATION_RECEIVED_TIME", data);
    }



    public final String getDownloadSource(){
        return  preferences.getString("downloadsource","");
    }

    public final void setDownloadSource(String data){
        saveString("downloadsource", data);
    }

    public final String getDownloadTerm(){
        return  preferences.getString("downloadTerm","");
    }

    public final void setDownloadTerm(String data){
        saveString("downloadTerm", data);
    }

    public final String getDownloadMedium(){
        return  preferences.getString("downloadMedium","");
    }

    public final void setDownloadMedium(String data){
        saveString("downloadMedium", data);
    }

    /**
     * Defaults to true, and its setter notifies listeners.
     */
    public final boolean isSortSwitchStatus(){
        return  preferences.getBoolean("sortSwitchStatus",true);
    }

    public final void setSortSwitchStatus(boolean status){
        saveBoolean("sortSwitchStatus", status);
    }

    /**
     * Positions are held as one string, while the count is a separate int key. The two are not
     * checked against each other.
     */
    public final String getVMaxNewsAdPositions(){
        return  preferences.getString("vMaxNewsAdPositions","");
    }

    public final void setVMaxNewsAdPositions(String data){
        saveString("vMaxNewsAdPositions", data);
    }

    public final int getVMaxNewsAdCount(){
        return  preferences.getInt("vMaxNewsAdCount",0);
    }

    public final void setVMaxNewsAdCount(int count){
        saveInt("vMaxNewsAdCount", count);
    }

    /**
     * Both language ids default to 1 rather than 0.
     */
    public final int getStateLanguageId(){
        return  preferences.getInt("statelanguageid",1);
    }

    public final void setStateLanguageId(int id){
        saveInt("statelanguageid", id);
    }


    public final int getNewsLanguageId(){
        return  preferences.getInt("newslanguageid",1);
    }

    public final void setNewsLanguageId(int id){
        saveInt("newslanguageid", id);
    }

    /**
     * Both popup version bounds default to 0, and they are stored independently. Nothing here
     * makes sure the minimum is not above the maximum.
     */
    public final int getMinimumPopupVersion(){
        return  preferences.getInt("minimumPopupVersion",0);
    }

    public final void setMinimumPopupVersion(int id){
        saveInt("minimumPopupVersion", id);
    }


    public final int getMaximumPopupVersion(){
        return  preferences.getInt("maximumPopupVersion",0);
    }

    public final void setMaximumPopupVersion(int id){
        saveInt("maximumPopupVersion", id);
    }


    /**
     * A long defaulting to 0. It holds whatever value the caller stores and is not read from the
     * system clock here.
     */
    public final long getCurrentSystemTime(){
        return  preferences.getLong("currentSystemTime",0);
    }

    public final void setCurrentSystemTime(long id){
        saveLong("currentSystemTime", id);
    }

    public final boolean isNotificationStatus(){
        return  preferences.getBoolean("notificationstatus",true);
    }

    public final void setNotificationStatus(boolean status){
        saveBoolean("notificationstatus", status);
    }


    public final boolean isRestoreTabsUiOnOff(){
        return  preferences.getBoolean("restoretabsuionoff",false);
    }

    public final void setRestoreTabsUiOnOff(boolean status){
        saveBoolean("restoretabsuionoff", status);
    }


    public final String getAppClickedUrl(){
        return  preferences.getString("appClickedURL","");
    }

    public final void setAppClickedUrl(String url){
        saveString("appClickedURL", url);
    }

    /**
     * Defaults to true, which also makes isUrlBarVisible return false on a fresh install.
     */
    public final boolean isHideUrlWithReLayout(){
        return  preferences.getBoolean("hideUrlWithReLayout",true);
    }


    public final String getFacebookAdId(){
        return  preferences.getString("facebook_ad_ID","");
    }

    public final void setFacebookAdId(String url){
        saveString("facebook_ad_ID", url);
    }

    /**
     * The date is kept as a string in whatever format the caller writes, so comparisons depend on
     * that format.
     */
    public final String getTodayDate(){
        return  preferences.getString("todaydate","");
    }

    public final void setTodayDate(String url){
        saveString("todaydate", url);
    }

    public final int getTabLayoutPosition(){
        return  preferences.getInt("tabLayout_position",0);
    }

    public final void setTabLayoutPosition(int pos){
        saveInt("tabLayout_position", pos);
    }

    /**
     * Defaults to "India", while the selected position defaults to 0. Both are free-standing keys,
     * so nothing keeps the name and the index pointing at the same country.
     */
    public final String getChangeCountry(){
        return  preferences.getString("changeCountry","India");
    }

    public final void setChangeCountry(String pos){
        saveString("changeCountry", pos);
    }


    public final int getCountrySelectedPosition(){
        return  preferences.getInt("country_selected_position",0);
    }

    public final void setCountrySelectedPosition(int pos){
        saveInt("country_selected_position", pos);
    }

    public final boolean isNightMode() {
        return preferences.getBoolean("nightMode", false);
    }


    public final boolean isLanguageChangeStatus() {
        return preferences.getBoolean("language_change_status", false);
    }

    /**
     * One-way marker: it only writes true. markVideosLanguageSettings behaves the same way for its
     * own key.
     */
    public final void markLanguageChanged() {
        saveBoolean("language_change_status", true);
    }

    public final boolean isVideosLanguageChangeStatus() {
        return preferences.getBoolean("videos_language_change_status", false);
    }

    public final void setVideosLanguageChangeStatus(boolean value) {
        saveBoolean("videos_language_change_status", value);
    }


    public final boolean isVideosLanguageSettings() {
        return preferences.getBoolean("videos_language_settings", false);
    }

    public final void markVideosLanguageSettings() {
        saveBoolean("videos_language_settings", true);
    }

    public final boolean isVoiceSearchEnabled() {
        return preferences.getBoolean("voice_search_enabled", false);
    }

    public final void setVoiceSearchEnabled(boolean value) {
        saveBoolean("voice_search_enabled", value);
    }

    public final boolean isSpeedModeEnabled() {
        return preferences.getBoolean("speed_mode_enabled", false);
    }

    /**
     * Writes only false, like disableWebViewAnim below. No method here enables either setting
     * again.
     */
    public final void disableSpeedMode() {
        saveBoolean("speed_mode_enabled", false);
    }

    public final boolean isWebViewAnim() {
        return preferences.getBoolean("web_view_anim", true);
    }

    public final void disableWebViewAnim() {
        saveBoolean("web_view_anim", false);
    }

    public final boolean isDebugStatus(){
        return  preferences.getBoolean("debugstatus", false);
    }

    public final void setDebugStatus(boolean status){
        saveBoolean("debugstatus", status);
    }

    public final boolean isNewsOptionStatus(){
        // The stored key is "newsotionstatus" exactly as written, and existing values are read
        // only under that spelling.
        return  preferences.getBoolean("newsotionstatus", true);
    }

    public final void setNewsOptionStatus(boolean status){
        saveBoolean("newsotionstatus", status);
    }

    public final boolean isMenuNotification(){
        return  preferences.getBoolean("menunotification", false);
    }

    public final void setMenuNotification(boolean status){
        saveBoolean("menunotification", status);
    }


    public final int getSpinnerItemPosition(){
        return  preferences.getInt("spinner_item_position",0);
    }

    public final void setSpinnerItemPosition(int pos){
        saveInt("spinner_item_position", pos);
    }


    /**
     * Defaults to a drawable resource id, so the stored int is a resource id, not image data.
     */
    public final int getSkinBackground(){
        return preferences.getInt("skin_background", R.drawable.nature);
    }

    public final void setSkinBackground(int background) {
        saveInt("skin_background", background);
    }

    /**
     * Returns the caller's default until setSkinBackgroundSelected stores an id.
     */
    public final int getSkinBackgroundSelected(int defaultBackground){
        return preferences.getInt("skin_background_selected", defaultBackground);
    }

    public final void setSkinBackgroundSelected(int background) {
        saveInt("skin_background_selected", background);
    }

    public final int getSkinBackgroundDefault(){
        return preferences.getInt("skin_background_default", 0);
    }

    public final void setSkinBackgroundDefault(int background) {
        saveInt("skin_background_default", background);
    }

    public final int getBrowserCurrentPosition(){
        return preferences.getInt("browser_current_position", 0);
    }

    public final void setBrowserCurrentPosition(int position) {
        saveInt("browser_current_position", position);
    }

    /**
     * Boxed like the category counters and defaulting to 0. setBrowserNews unboxes its argument,
     * so null throws NullPointerException.
     */
    public final Integer getBrowserNews(){
        return preferences.getInt("browser_news", 0);
    }

    public final void setBrowserNews(Integer status) {
        saveInt("browser_news", status);
    }

    public final String getSearchEngineImageUrl(){
        return preferences.getString("search_engine_image_url", "");
    }

    public final void setSearchEngineImageUrl(String pos) {
        saveString("search_engine_image_url", pos);
    }

    public final boolean isSearchEngineChange() {
        return preferences.getBoolean("search_engine_change", false);
    }

    /**
     * Goes through saveBoolean, so listeners hear about search engine changes, whereas
     * setSearchEngineImageUrl above notifies no one.
     */
    public final void setSearchEngineChange(boolean status) {
        saveBoolean("search_engine_change", status);
    }

    public final boolean isChangeNewsLanguage() {
        return preferences.getBoolean("change_news_language", false);
    }

    public final void setChangeNewsLanguage(boolean status) {
        saveBoolean("change_news_language", status);
    }

}
