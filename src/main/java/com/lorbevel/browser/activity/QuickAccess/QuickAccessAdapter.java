/*
 * Supplies the quick-access pager with one fragment per configured tab, reusing fragments the
 * FragmentManager already holds, and coordinates version and content loading for them through the
 * QuickAccessManager singleton. setTabs must run first: it rebuilds the position-to-fragment map
 * and the titles, and its reload flag decides whether the pager's first full round of getItem
 * calls starts a table-version fetch. When versions arrive, onTableVersionsLoaded records the
 * previous and latest versions, pushes them to every QuickAccessView page, and downloads hosts or
 * the whitelist when those versions changed; applyVersion later persists the latest. Through its
 * listener callbacks it also counts two readiness signals before asking the manager to validate
 * the application.
 */
package com.lorbevel.browser.activity.QuickAccess;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.lorbevel.browser.activity.QuickAccess.Fashion.FashionListFragment;
import com.lorbevel.browser.activity.QuickAccess.Games.GamesFragment;
import com.lorbevel.browser.activity.QuickAccess.News.NewsParentFragment;
import com.lorbevel.browser.activity.QuickAccess.Services.QuickServicesFragment;
import com.lorbevel.browser.activity.QuickAccess.Shopping.ShoppingFragment;
import com.lorbevel.browser.activity.QuickAccess.Videos.RegionalVideosFragment;
import com.lorbevel.browser.activity.QuickAccess.Videos.VideosFragment;
import com.lorbevel.browser.activity.QuickAccess.adapter.TopAppsFragment;
import com.lorbevel.browser.activity.QuickAccess.common.QuickAccessCallback;
import com.lorbevel.browser.activity.QuickAccess.common.QuickAccessView;
import com.lorbevel.browser.activity.QuickAccess.adapter3.TabCategoryFragment;
import com.lorbevel.browser.activity.QuickAccess.home.HomeFragment;
import com.lorbevel.browser.activity.QuickAccess.navigation.GoToFragment;
import com.lorbevel.browser.activity.QuickAccess.adapter2.StateNewsFragment;
import com.lorbevel.browser.beans.ModifiedTabListBean;
import com.lorbevel.browser.beans.VersionBean;
import com.lorbevel.browser.interfaces.BrowserCallback;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.manager.WhitelistManager;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.sync.TopicSyncListener;
import com.lorbevel.browser.sync.TopicSyncManager;
import com.lorbevel.browser.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class QuickAccessAdapter extends FragmentPagerAdapter implements QuickAccessCallback, TopicSyncListener {
    /**
     * Fragment the pager last made primary, set in setPrimaryItem; it is null until the first
     * call.
     */
    Fragment currentFragment;
    private Context context;
    /**
     * ContentRepository singleton through which applyVersion replaces the stored table versions.
     */
    private ContentRepository appSettings;
    /**
     * Set together with latestVersion by onTableVersionsLoaded and null before that; applyVersion,
     * updateVersionedTabs and refreshFragmentAt read them.
     */
    VersionBean.TableVersion previousVersion;
    VersionBean.TableVersion latestVersion;
    FragmentManager fragmentManager;
    private List<String> titles;
    /**
     * Maps pager positions 0..n-1 to fragments; setTabs rebuilds it from the tab list, and
     * getCount returns its size.
     */
    private SparseArray<Fragment> fragments;
    private AppSettings settings;
    Activity activity;
    private String className = QuickAccessAdapter.class.getName();
    /**
     * Counts getItem calls since the last setTabs; when it equals the fragment count, the
     * table-version fetch starts.
     */
    int visitCount = 0;
    static int initCount = 0;
    /**
     * Shared by the two readiness callbacks and never reset, so validation runs only on the call
     * that brings it to exactly 2.
     */
    private int readyCount = 0;
    /**
     * When true, getItem does not start the version fetch, and onTableVersionsLoaded notifies the
     * host activity of a version change.
     */
    boolean reloadPending = false;

    TopicSyncManager topicSyncManager;


    /**
     * The context is cast to Activity here, so it must be one. When a reload is pending,
     * onTableVersionsLoaded also requires it to be a BrowserCallback. The adapter registers itself
     * with the TopicSyncManager singleton so its listener callbacks can fire.
     */
    public QuickAccessAdapter(FragmentManager fm, Context context) {
        super(fm);
        titles = new ArrayList<>();
        fragments = new SparseArray<>();
        this.fragmentManager = fm;
        this.context = context;
        this.activity = (Activity) context;
        appSettings = ContentRepository.getInstance(context);
        settings = AppSettings.getInstance(this.context);

        topicSyncManager = TopicSyncManager.getInstance();
        topicSyncManager.addListener(this);

        String FacebookAdId = settings.getFacebookAdId();
        // Screen setup runs only when the stored ad id is null or empty.
        if (FacebookAdId == null || FacebookAdId.length() == 0) {
            ScreenUtils.setupScreen(this.context);
        }
    }

    public void setTabs(List<ModifiedTabListBean> tabs, boolean reload) {
        if (titles != null){
            titles.clear();
        }
        if (fragments != null) {
            fragments.clear();
        }
        // Resetting the counter lets the next round of getItem calls, one per tab, trigger
        // registerAdapter again.
        visitCount = 0;

        for (int i = 0; i < tabs.size(); i++) {
            Fragment fragment = null;
            String name = tabs.get(i).getName();
            // Snapshot of the fragments the manager already holds, for example pages restored
            // after a configuration change; an added match is reused so only one instance of each
            // page type is kept.
            List<Fragment> activeFragments = fragmentManager.getFragments();
            // Reuse an already added fragment of the tab's type before creating a new one
            switch (name) {
                case "NEWS":
                    for (Fragment activeFragment : activeFragments)
                        if (activeFragment instanceof NewsParentFragment &&
                                activeFragment.isAdded()) {
                            fragment = activeFragment;
                            break;
                        }
                    if (fragment == null)
                        fragment = new NewsParentFragment();
                    break;
                case "MY STATE":
                    for (Fragment activeFragment : activeFragments)
                        if (activeFragment instanceof StateNewsFragment &&
                                activeFragment.isAdded()) {
                            fragment = activeFragment;
                            break;
                        }
                    if (fragment == null)
                        fragment = new StateNewsFragment();
                    break;
                case "SERVICES":
                    for (Fragment activeFragment : activeFragments)
                        if (activeFragment instanceof QuickServicesFragment &&
                                activeFragment.isAdded()) {
                            fragment = activeFragment;
                            break;
                        }
                    if (fragment == null)
                        fragment = new QuickServicesFragment();
                    break;
                case "BROWSER":
                    for (Fragment activeFragment : activeFragments)
                        if (activeFragment instanceof HomeFragment &&
                                activeFragment.isAdded()) {
                            fragment = activeFragment;
                            break;
                        }
                    if (fragment == null)
                        fragment = new HomeFragment();
                    break;
                case "GOTO":
                    for (Fragment activeFragment : activeFragments)
                        if (activeFragment instanceof GoToFragment &&
                                activeFragment.isAdded()) {
                            fragment = activeFragment;
                            break;
                        }
                    if (fragment == null)
                        fragment = new GoToFragment();
                    break;
                case "SHOPPING":
                    for (Fragment activeFragment : activeFragments)
                        if (activeFragment instanceof ShoppingFragment &&
                                activeFragment.isAdded()) {
                            fragment = activeFragment;
                            break;
                        }
                    if (fragment == null)
                        fragment = new ShoppingFragment();
                    break;
                case "APPS":
                    for (Fragment activeFragment : activeFragments)
                        if (activeFragment instanceof TopAppsFragment &&
                                activeFragment.isAdded()) {
                            fragment = activeFragment;
                            break;
                        }
                    if (fragment == null)
                        fragment = new TopAppsFragment();
                    break;
                case "GAMES":
                    for (Fragment activeFragment : activeFragments)
                        if (activeFragment instanceof GamesFragment &&
                                activeFragment.isAdded()) {
                            fragment = activeFragment;
                            break;
                        }
                    if (fragment == null)
                        fragment = new GamesFragment();
                    break;
                case "REGIONAL":
                    for (Fragment activeFragment : activeFragments)
                        if (activeFragment instanceof RegionalVideosFragment &&
                                activeFragment.isAdded()) {
                            fragment = activeFragment;
                            break;
                        }
                    if (fragment == null)
                        fragment = new RegionalVideosFragment();
                    break;
                case "CHANNELS":
                    for (Fragment activeFragment : activeFragments)
                        if (activeFragment instanceof VideosFragment &&
                                activeFragment.isAdded()) {
                            fragment = activeFragment;
                            break;
                        }
                    if (fragment == null)
                        fragment = new VideosFragment();
                    break;
                case "FASHION":
                    for (Fragment activeFragment : activeFragments)
                        if (activeFragment instanceof FashionListFragment &&
                                activeFragment.isAdded()) {
                            fragment = activeFragment;
                            break;
                        }
                    if (fragment == null)
                        fragment = new FashionListFragment();
                    break;
                default:
                    // Any other tab is a generic tab identified by its name
                    for (Fragment activeFragment : activeFragments)
                        if (activeFragment instanceof TabCategoryFragment &&
                                activeFragment.getArguments() != null && activeFragment.getArguments().getString("tabName").equals(name) &&
                                activeFragment.isAdded()) {
                            fragment = activeFragment;
                            break;
                        }
                    // New generic tabs carry tabName in their arguments, which the match above
                    // relies on, together with displayTitle.
                    if (fragment == null) {
                        fragment = new TabCategoryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("tabName", name);
                        bundle.putString("displayTitle", tabs.get(i).getDisplay_name());
                        fragment.setArguments(bundle);
                    }
                    break;
            }
            // resetVersion runs on reused and new pages alike, before any versions are pushed to
            // them.
            if (fragment instanceof QuickAccessView)
                ((QuickAccessView) fragment).resetVersion();

            String title = tabs.get(i).getDisplay_name();

            fragments.put(i, fragment);
            // Inserting at i works because titles was cleared and i rises by one each pass, so
            // each title index matches its fragment key.
            titles.add(i, title);
        }

        // Stored only after the map is complete; getItem and onTableVersionsLoaded read it.
        this.reloadPending = reload;
    }

    @Override
    public void onRefreshRequested() {
        QuickAccessManager manager = QuickAccessManager.getInstance(context);
        manager.updateGcmToken();
    }

    @Override
    public void onFCMTokenIsReady() {
        // Both readiness callbacks feed this one counter, so arrival order does not matter: token
        // first or permission first, the second call brings the count to 2.
        readyCount++;
        new StringBuilder("onFCMTokenIsReady - Received ").append(readyCount);

        // Validate once both the FCM token and the IMEI permission are ready
        if (readyCount == 2) {
            QuickAccessManager manager = QuickAccessManager.getInstance(context);
            manager.validateApplication();
        }
    }

    @Override
    public void onSendIMEIPermissionServed() {
        readyCount++;
        new StringBuilder("sendIMEIPermissionServed - Received ").append(readyCount);

        // Same check as in onFCMTokenIsReady: whichever signal arrives second triggers validation,
        // and any later call moves the count past 2, so validation is not repeated.
        if (readyCount == 2) {
            QuickAccessManager manager = QuickAccessManager.getInstance(context);
            manager.validateApplication();
        }
    }

    /**
     * FragmentPagerAdapter calls this only for positions that have no fragment yet, so visitCount
     * counts first-time creations. Example: with 4 tabs and reloadPending false, the fourth call
     * makes visitCount 4 and starts the version fetch, while a fifth call gives 5 and does
     * nothing. Returns null while no tabs are set.
     */
    @Override
    public Fragment getItem(int position) {
        if(!titles.isEmpty()) {
            visitCount++;
            if (visitCount == fragments.size() && !reloadPending) {
                registerAdapter();
            }
            return fragments.get(position);
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged, so
     * pages are rebuilt after setTabs swaps the fragments.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Records the fragment now shown for getCurrentFragment, then leaves the superclass to do its
     * own primary-item handling.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (currentFragment != object) {
            currentFragment = (Fragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Returns the first position holding a GoToFragment, which setTabs creates for the "GOTO" tab,
     * or -1 if there is none.
     */
    public int findBrowserTabIndex() {
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof GoToFragment) {
                return i;
            }
        }
        return -1;
    }

    public Fragment getFragment(int pos) {
        return fragments.get(pos);
    }

    /**
     * Starts the table-version fetch, passing this adapter as the callback object.
     */
    public void registerAdapter() {
        QuickAccessManager manager = QuickAccessManager.getInstance(context);
        manager.fetchTableVersions(this);
    }

    /**
     * Starts the content-API fetch, passing this adapter as the callback object.
     */
    public void unregisterAdapter() {
        QuickAccessManager manager = QuickAccessManager.getInstance(context);
        manager.fetchContentApis(this);
    }

    public void requestRefresh() {
        QuickAccessManager manager = QuickAccessManager.getInstance(context);
        manager.checkCampaign();
    }

    /**
     * Both arguments must be non-null, since their versions are compared below. Each
     * QuickAccessView page is reset and then handed both versions. Hosts and the whitelist are
     * downloaded again only when their server versions differ, so equal versions skip both
     * downloads.
     */
    @Override
    public void onTableVersionsLoaded(VersionBean.TableVersion previous, VersionBean.TableVersion latest) {
        latestVersion = latest;
        previousVersion = previous;
        if (reloadPending) {
            ((BrowserCallback) context).onVersionChanged();
        }
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof QuickAccessView) {
                QuickAccessView fragment = (QuickAccessView) fragments.get(i);
                fragment.resetVersion();
                fragment.updateVersions(previousVersion, latestVersion);
            }
        }
        if (previous.getServerHostVersion() != latest.getServerHostVersion()) {
            WhitelistManager.getInstance(context).downloadHosts();
        }
        if (previous.getServerWhiteListVersion() != latest.getServerWhiteListVersion()) {
            WhitelistManager.getInstance(context).downloadWhitelist();
        }
    }

    /**
     * Only HomeFragment pages respond to loaded content APIs, by reloading their home items.
     */
    @Override
    public void onContentApisLoaded() {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).loadHomeItems();
            }
        }
    }

    /**
     * Must run after onTableVersionsLoaded has set latestVersion; the stored table versions are
     * cleared before the latest is saved.
     */
    public void applyVersion() {
        appSettings.clearTableVersions(context);
        appSettings.saveTableVersion(latestVersion);
    }

    /**
     * Unlike onTableVersionsLoaded, this hands versions only to generic TabCategoryFragment pages,
     * and without resetting them first.
     */
    public void updateVersionedTabs() {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof TabCategoryFragment) {
                ((TabCategoryFragment) fragment).updateVersions(previousVersion, latestVersion);
            }
        }
    }

    /**
     * Re-sends the stored versions to a single page; a position outside 0..n-1 yields null from
     * the SparseArray and fails the instanceof check.
     */
    public void refreshFragmentAt(int pos) {
        if (getFragment(pos) instanceof QuickAccessView) {
            ((QuickAccessView) getFragment(pos)).updateVersions(previousVersion, latestVersion);
        }
    }
}
