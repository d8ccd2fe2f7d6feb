/*
 * Stores the browser's local data in one SQLite database through ORMLite: downloaded feeds such as
 * apps, news, videos, tabs and campaigns, and user records such as downloads, bookmarks, history
 * and push notifications. One shared helper is handed out by getInstance, which also starts a
 * two-thread executor that callers reach through getExecutor. Each table has a DAO that is fetched
 * on first use and then kept in a field, and each table has save, get and clear methods built on
 * it. Lists are written inside callBatchTasks so that a whole list is written as one batch. Most
 * writes catch their exceptions and print them, so a failed write leaves the table as it was after
 * the last step that worked.
 */
package com.lorbevel.browser.settings;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorbevel.browser.beans.AdsWhiteListBean;
import com.lorbevel.browser.beans.BookMarkBean;
import com.lorbevel.browser.beans.CampaignBean;
import com.lorbevel.browser.beans.ContentProviderBean;
import com.lorbevel.browser.beans.DownloadBean;
import com.lorbevel.browser.beans.FashionBean;
import com.lorbevel.browser.beans.GamesDataBean;
import com.lorbevel.browser.beans.HistoryBean;
import com.lorbevel.browser.beans.HomeAppsBean;
import com.lorbevel.browser.beans.ModifiedTabListBean;
import com.lorbevel.browser.beans.MyStateBean;
import com.lorbevel.browser.beans.NewsDataBean;
import com.lorbevel.browser.beans.NotificationBean;
import com.lorbevel.browser.beans.QuickServicesBean;
import com.lorbevel.browser.beans.Result;
import com.lorbevel.browser.beans.ScandidBean;
import com.lorbevel.browser.beans.ShoppingBean;
import com.lorbevel.browser.beans.StateNewsDataBean;
import com.lorbevel.browser.beans.TopAppsBean;
import com.lorbevel.browser.beans.TopTabsBean;
import com.lorbevel.browser.beans.VersionBean;
import com.lorbevel.browser.beans.VideosDataBean;
import com.lorbevel.browser.beans.VideosSectionDataBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An OrmLiteSqliteOpenHelper subclass, so Android's SQLiteOpenHelper decides when onCreate and
 * onUpgrade run, based on DATABASE_NAME and DATABASE_VERSION. The public constructor lets code
 * create extra helpers, but getInstance keeps a single shared one.
 */
public class BlueSkyDatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Set once in the constructor. When the helper comes from getInstance, this is the context
     * from the first call.
     */
    private Context context;
    /**
     * Static so that it outlives any one call. It stays null until the first getInstance call
     * creates it, together with the helper.
     */
    private static ExecutorService executorService;
    private static final String DATABASE_NAME = "BlueSky.db";
    /**
     * When this number is higher than the version stored on the device, onUpgrade runs.
     * onUpgrade's column-adding branch checks for exactly 114, so that check has to change
     * whenever this number changes.
     */
    private static final int DATABASE_VERSION = 114;

    /**
     * DAO cache fields. Each is null until its getter or save method first calls
     * getRuntimeExceptionDao, and is reused after that. A RuntimeExceptionDao wraps SQLException
     * in an unchecked exception, which is why the save methods catch Exception rather than only
     * SQLException.
     */
    private RuntimeExceptionDao<HomeAppsBean.QuickAccess, Integer> homeAppsDao;
    private RuntimeExceptionDao<TopAppsBean.QuickAccess, Integer> topAppsDao;
    private RuntimeExceptionDao<QuickServicesBean.QuickAccess, Integer> quickServicesDao;
    private RuntimeExceptionDao<QuickServicesBean.QuickAccess.SubcategoryBean, Integer> quickServicesSubcategoryDao;
    private RuntimeExceptionDao<VersionBean.TableVersion, Integer> versionDao;
    private RuntimeExceptionDao<DownloadBean, Integer> downloadDao;
    private RuntimeExceptionDao<HistoryBean, Integer> historyDao;
    private RuntimeExceptionDao<BookMarkBean, Integer> bookMarkDao;
    private RuntimeExceptionDao<NewsDataBean, Integer> newsDataDao;
    private RuntimeExceptionDao<StateNewsDataBean, Integer> stateNewsDataDao;
    private RuntimeExceptionDao<AdsWhiteListBean, Integer> adsWhiteListDao;
    private RuntimeExceptionDao<ScandidBean.CarouselList, Integer> carouselDao;
    private RuntimeExceptionDao<CampaignBean.CampaignData, Integer> campaignDao;
    private RuntimeExceptionDao<ContentProviderBean.CPAPIs, Integer> cpApisDao;
    private RuntimeExceptionDao<NotificationBean, Integer> notificationDao;
    private RuntimeExceptionDao<VersionBean.TabList, Integer> tabListDao;
    private RuntimeExceptionDao<TopTabsBean.DataEntity, Integer> topTabsDao;
    private RuntimeExceptionDao<ModifiedTabListBean, Integer> modifiedTabListDao;
    private RuntimeExceptionDao<GamesDataBean.DataBean, Integer> gamesDao;
    private RuntimeExceptionDao<ShoppingBean.DataEntity, Integer> shoppingDao;
    private RuntimeExceptionDao<VideosDataBean.DataBean, Integer> videosDataDao;
    private RuntimeExceptionDao<VideosSectionDataBean.SectionDataBean, Integer> sectionDataDao;
    private RuntimeExceptionDao<MyStateBean.DataBean, Integer> myStateDao;
    private RuntimeExceptionDao<FashionBean.VideosBean, Integer> fashionVideosDao;
    private RuntimeExceptionDao<Result, Integer> resultDao;

    /**
     * The shared helper. It is created lazily inside the synchronized getInstance.
     */
    private static BlueSkyDatabaseHelper instance = null;
    private String tag = BlueSkyDatabaseHelper.class.getSimpleName();

    public BlueSkyDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Synchronized on the class, so two threads calling at the same moment still create only one
     * helper and one pool. Later calls return the same instance and ignore their context argument.
     */
    public static synchronized BlueSkyDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            executorService = Executors.newFixedThreadPool(2);
            instance = new BlueSkyDatabaseHelper(context);
        }
        return instance;
    }

    /**
     * Returns null until getInstance has run once, because the pool is created there. The pool has
     * a fixed size of 2, so at most two submitted tasks run at a time and the rest wait in its
     * queue.
     */
    public static ExecutorService getExecutor() {
        return executorService;
    }

    /**
     * Runs only when the database file has no schema yet. It creates 26 tables, one per bean
     * class. A failed createTable stops the tables after it, and the exception is only printed.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, TopAppsBean.QuickAccess.class);
            TableUtils.createTable(connectionSource, com.lorbevel.browser.beans.TopAppsNewBean.QuickAccess.class);
            TableUtils.createTable(connectionSource, HomeAppsBean.QuickAccess.class);
            TableUtils.createTable(connectionSource, QuickServicesBean.QuickAccess.class);
            TableUtils.createTable(connectionSource, QuickServicesBean.QuickAccess.SubcategoryBean.class);
            TableUtils.createTable(connectionSource, VersionBean.TableVersion.class);
            TableUtils.createTable(connectionSource, DownloadBean.class);
            TableUtils.createTable(connectionSource, BookMarkBean.class);
            TableUtils.createTable(connectionSource, HistoryBean.class);
            TableUtils.createTable(connectionSource, NewsDataBean.class);
            TableUtils.createTable(connectionSource, StateNewsDataBean.class);
            TableUtils.createTable(connectionSource, ScandidBean.CarouselList.class);
            TableUtils.createTable(connectionSource, ContentProviderBean.CPAPIs.class);
            TableUtils.createTable(connectionSource, NotificationBean.class);
            TableUtils.createTable(connectionSource, CampaignBean.CampaignData.class);
            TableUtils.createTable(connectionSource, VersionBean.TabList.class);
            TableUtils.createTable(connectionSource, TopTabsBean.DataEntity.class);
            TableUtils.createTable(connectionSource, AdsWhiteListBean.class);
            TableUtils.createTable(connectionSource, ModifiedTabListBean.class);
            TableUtils.createTable(connectionSource, GamesDataBean.DataBean.class);
            TableUtils.createTable(connectionSource, ShoppingBean.DataEntity.class);
            TableUtils.createTable(connectionSource, VideosDataBean.DataBean.class);
            TableUtils.createTable(connectionSource, MyStateBean.DataBean.class);
            TableUtils.createTable(connectionSource, FashionBean.VideosBean.class);
            TableUtils.createTable(connectionSource, Result.class);
            TableUtils.createTable(connectionSource, VideosSectionDataBean.SectionDataBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Recreates every downloaded-content table, emptying each one, whatever the old version was.
     * It recreates the user-data tables (downloads, bookmarks, history, notifications) only when
     * coming from a version below 100. Example: from 90 to 114, everything is rebuilt, oldVersion
     * becomes 100, and the ALTER branch then also runs. From 105 to 114, user rows are kept and
     * only the two notification columns are added.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        new StringBuilder("Updating table from ").append(oldVersion).append(" to ").append(newVersion);
        try {
            // Drop-then-create pairs. Passing true to dropTable ignores errors, for example when
            // the table does not exist yet. createTableIfNotExists then builds the table from the
            // bean's current fields, so every row in it is lost.
            TableUtils.dropTable(connectionSource, HomeAppsBean.QuickAccess.class, true);
            TableUtils.createTableIfNotExists(connectionSource, HomeAppsBean.QuickAccess.class);
            TableUtils.dropTable(connectionSource, QuickServicesBean.QuickAccess.class, true);
            TableUtils.createTableIfNotExists(connectionSource, QuickServicesBean.QuickAccess.class);
            TableUtils.dropTable(connectionSource, QuickServicesBean.QuickAccess.SubcategoryBean.class, true);
            TableUtils.createTableIfNotExists(connectionSource, QuickServicesBean.QuickAccess.SubcategoryBean.class);
            TableUtils.dropTable(connectionSource, TopAppsBean.QuickAccess.class, true);
            TableUtils.createTableIfNotExists(connectionSource, TopAppsBean.QuickAccess.class);
            TableUtils.dropTable(connectionSource, com.lorbevel.browser.beans.TopAppsNewBean.QuickAccess.class, true);
            TableUtils.createTableIfNotExists(connectionSource, com.lorbevel.browser.beans.TopAppsNewBean.QuickAccess.class);
            TableUtils.dropTable(connectionSource, VersionBean.TableVersion.class, true);
            TableUtils.createTableIfNotExists(connectionSource, VersionBean.TableVersion.class);
            TableUtils.dropTable(connectionSource, NewsDataBean.class, true);
            TableUtils.createTableIfNotExists(connectionSource, NewsDataBean.class);
            TableUtils.dropTable(connectionSource, StateNewsDataBean.class, true);
            TableUtils.createTableIfNotExists(connectionSource, StateNewsDataBean.class);
            TableUtils.dropTable(connectionSource, AdsWhiteListBean.class, true);
            TableUtils.createTableIfNotExists(connectionSource, AdsWhiteListBean.class);
            TableUtils.dropTable(connectionSource, ScandidBean.CarouselList.class, true);
            TableUtils.createTableIfNotExists(connectionSource, ScandidBean.CarouselList.class);
            TableUtils.dropTable(connectionSource, ContentProviderBean.CPAPIs.class, true);
            TableUtils.createTableIfNotExists(connectionSource, ContentProviderBean.CPAPIs.class);
            TableUtils.dropTable(connectionSource, CampaignBean.CampaignData.class, true);
            TableUtils.createTableIfNotExists(connectionSource, CampaignBean.CampaignData.class);
            TableUtils.dropTable(connectionSource, VersionBean.TabList.class, true);
            TableUtils.createTableIfNotExists(connectionSource, VersionBean.TabList.class);
            TableUtils.dropTable(connectionSource, TopTabsBean.DataEntity.class, true);
            TableUtils.createTableIfNotExists(connectionSource, TopTabsBean.DataEntity.class);
            TableUtils.dropTable(connectionSource, GamesDataBean.DataBean.class, true);
            TableUtils.createTableIfNotExists(connectionSource, GamesDataBean.DataBean.class);
            TableUtils.dropTable(connectionSource, ModifiedTabListBean.class, true);
            TableUtils.createTableIfNotExists(connectionSource, ModifiedTabListBean.class);
            TableUtils.dropTable(connectionSource, ShoppingBean.DataEntity.class, true);
            TableUtils.createTableIfNotExists(connectionSource, ShoppingBean.DataEntity.class);
            TableUtils.dropTable(connectionSource, VideosDataBean.DataBean.class, true);
            TableUtils.createTableIfNotExists(connectionSource, VideosDataBean.DataBean.class);
            TableUtils.dropTable(connectionSource, VideosSectionDataBean.SectionDataBean.class, true);
            TableUtils.createTableIfNotExists(connectionSource, VideosSectionDataBean.SectionDataBean.class);
            TableUtils.dropTable(connectionSource, MyStateBean.DataBean.class, true);
            TableUtils.createTableIfNotExists(connectionSource, MyStateBean.DataBean.class);
            TableUtils.dropTable(connectionSource, FashionBean.VideosBean.class, true);
            TableUtils.createTableIfNotExists(connectionSource, FashionBean.VideosBean.class);
            TableUtils.dropTable(connectionSource, Result.class, true);
            TableUtils.createTableIfNotExists(connectionSource, Result.class);

            // Versions below 100 get a full reset of the user tables. Versions from 100 upward
            // keep those rows and are only changed in place by the ALTER statements below.
            if (oldVersion < 100) {
                TableUtils.dropTable(connectionSource, DownloadBean.class, true);
                TableUtils.createTableIfNotExists(connectionSource, DownloadBean.class);
                TableUtils.dropTable(connectionSource, BookMarkBean.class, true);
                TableUtils.createTableIfNotExists(connectionSource, BookMarkBean.class);
                TableUtils.dropTable(connectionSource, HistoryBean.class, true);
                TableUtils.createTableIfNotExists(connectionSource, HistoryBean.class);
                TableUtils.dropTable(connectionSource, NotificationBean.class, true);
                TableUtils.createTableIfNotExists(connectionSource, NotificationBean.class);
                // Moving oldVersion up to 100 lets an old database fall through into the next
                // check, which needs oldVersion of at least 100. The ALTER statements therefore
                // run after the reset as well.
                oldVersion = 100;
            }

            // Only an upgrade whose target is exactly 114 adds the columns. Another target version
            // skips this block entirely.
            if (oldVersion >= 100 && newVersion == 114) {
                RuntimeExceptionDao<NotificationBean, Integer> dao = getNotificationDao();
                // Raw SQL on the PushNotification table, which is reached through the notification
                // DAO. Each statement adds one column. Existing rows hold NULL in the new columns
                // until they are updated.
                dao.executeRaw("ALTER TABLE `PushNotification` ADD COLUMN isNotificationClicked boolean;");
                dao.executeRaw("ALTER TABLE `PushNotification` ADD COLUMN web_status boolean;");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes all rows from the 22 downloaded-content tables and keeps their schema. The download,
     * bookmark, history and notification tables are not touched. One failing clear skips the
     * clears after it.
     */
    public final void clearAllTables() {
        try {
            TableUtils.clearTable(connectionSource, HomeAppsBean.QuickAccess.class);
            TableUtils.clearTable(connectionSource, QuickServicesBean.QuickAccess.class);
            TableUtils.clearTable(connectionSource, QuickServicesBean.QuickAccess.SubcategoryBean.class);
            TableUtils.clearTable(connectionSource, TopAppsBean.QuickAccess.class);
            TableUtils.clearTable(connectionSource, com.lorbevel.browser.beans.TopAppsNewBean.QuickAccess.class);
            TableUtils.clearTable(connectionSource, VersionBean.TableVersion.class);
            TableUtils.clearTable(connectionSource, NewsDataBean.class);
            TableUtils.clearTable(connectionSource, StateNewsDataBean.class);
            TableUtils.clearTable(connectionSource, AdsWhiteListBean.class);
            TableUtils.clearTable(connectionSource, ScandidBean.CarouselList.class);
            TableUtils.clearTable(connectionSource, ContentProviderBean.CPAPIs.class);
            TableUtils.clearTable(connectionSource, CampaignBean.CampaignData.class);
            TableUtils.clearTable(connectionSource, VersionBean.TabList.class);
            TableUtils.clearTable(connectionSource, TopTabsBean.DataEntity.class);
            TableUtils.clearTable(connectionSource, GamesDataBean.DataBean.class);
            TableUtils.clearTable(connectionSource, ModifiedTabListBean.class);
            TableUtils.clearTable(connectionSource, ShoppingBean.DataEntity.class);
            TableUtils.clearTable(connectionSource, VideosDataBean.DataBean.class);
            TableUtils.clearTable(connectionSource, VideosSectionDataBean.SectionDataBean.class);
            TableUtils.clearTable(connectionSource, MyStateBean.DataBean.class);
            TableUtils.clearTable(connectionSource, FashionBean.VideosBean.class);
            TableUtils.clearTable(connectionSource, Result.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The lazy-caching pattern used by every DAO getter in this class. On the first call it asks
     * the base helper for the DAO of this bean class and stores it. Later calls return the stored
     * field.
     */
    private RuntimeExceptionDao<TopAppsBean.QuickAccess, Integer> getTopAppsDao() {
        if (null == topAppsDao) {
            topAppsDao = getRuntimeExceptionDao(TopAppsBean.QuickAccess.class);
        }

        return topAppsDao;
    }

    /**
     * Writes every item in one batch. An item whose id matches an existing row updates that row,
     * and any other item is inserted. Saving the same list twice therefore does not add
     * duplicates.
     */
    public final void saveTopApps(final ArrayList<TopAppsBean.QuickAccess> list) {
        final RuntimeExceptionDao<TopAppsBean.QuickAccess, Integer> dao = getTopAppsDao();

        try {
            // callBatchTasks runs the Callable as one batch on the DAO's connection. If call
            // throws, the exception reaches the catch below and the remaining items are not
            // written.
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public final Object call() throws Exception {
                    for (int index = 0; index < list.size(); index++) {
                        dao.createOrUpdate(list.get(index));
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every stored row in whatever order the database gives. An unchecked exception from
     * the DAO is passed on to the caller.
     */
    public final List<TopAppsBean.QuickAccess> getTopApps() {
        return getTopAppsDao().queryForAll();
    }

    /**
     * Deletes every row but keeps the table, so later saves still work without creating it again.
     */
    public final void clearTopApps() {
        try {
            TableUtils.clearTable(connectionSource, TopAppsBean.QuickAccess.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private RuntimeExceptionDao<HomeAppsBean.QuickAccess, Integer> getHomeAppsDao() {
        if (null == homeAppsDao) {
            homeAppsDao = getRuntimeExceptionDao(HomeAppsBean.QuickAccess.class);
        }

        return homeAppsDao;
    }

    /**
     * Uses create, not createOrUpdate, so each call adds the list as new rows. To replace what is
     * stored, call clearHomeApps first. An insert error ends the batch, and the items after it are
     * lost.
     */
    public final void saveHomeApps(final ArrayList<HomeAppsBean.QuickAccess> list) {

        final RuntimeExceptionDao<HomeAppsBean.QuickAccess, Integer> dao = getHomeAppsDao();

        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public final Object call() throws Exception {
                    for (int index = 0; index < list.size(); index++) {
                        dao.create(list.get(index));
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final List<HomeAppsBean.QuickAccess> getHomeApps() {
        return getHomeAppsDao().queryForAll();
    }

    public final void clearHomeApps() {
        try {
            TableUtils.clearTable(connectionSource, HomeAppsBean.QuickAccess.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private RuntimeExceptionDao<GamesDataBean.DataBean, Integer> getGamesDao() {
        if (null == gamesDao) {
            gamesDao = getRuntimeExceptionDao(GamesDataBean.DataBean.class);
        }

        return gamesDao;
    }

    /**
     * Inserts each item as a new row in one batch, following the same create-only rule as
     * saveHomeApps. Clear the table first to replace its contents instead of adding to them.
     */
    public final void saveGames(final List<GamesDataBean.DataBean> list) {
        final RuntimeExceptionDao<GamesDataBean.DataBean, Integer> dao = getGamesDao();

        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public final Object call() throws Exception {
                    for (int index = 0; index < list.size(); index++) {
                        dao.create(list.get(index));
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final List<GamesDataBean.DataBean> getGames() {
        return getGamesDao().queryForAll();
    }

    public final void clearGames() {
        try {
            TableUtils.clearTable(connectionSource, GamesDataBean.DataBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private RuntimeExceptionDao<MyStateBean.DataBean, Integer> getMyStateDao() {
        if (null == myStateDao) {
            myStateDao = getRuntimeExceptionDao(MyStateBean.DataBean.class);
        }

        return myStateDao;
    }

    /**
     * Inserts each item with create in one batch. Stored rows are added to rather than replaced,
     * unless clearMyState runs first.
     */
    public final void saveMyState(final List<MyStateBean.DataBean> list) {
        final RuntimeExceptionDao<MyStateBean.DataBean, Integer> dao = getMyStateDao();

        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public final Object call() throws Exception {
                    for (int index = 0; index < list.size(); index++) {
                        dao.create(list.get(index));
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final List<MyStateBean.DataBean> getMyState() {
        return getMyStateDao().queryForAll();
    }

    public final void clearMyState() {
        try {
            TableUtils.clearTable(connectionSource, MyStateBean.DataBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private RuntimeExceptionDao<FashionBean.VideosBean, Integer> getFashionVideosDao() {
        if (null == fashionVideosDao) {
            fashionVideosDao = getRuntimeExceptionDao(FashionBean.VideosBean.class);
        }

        return fashionVideosDao;
    }

    /**
     * Upserts each video through createOrUpdate, so an item with a stored id overwrites that row
     * instead of adding a second one.
     */
    public final void saveFashionVideos(final List<FashionBean.VideosBean> list) {
        final RuntimeExceptionDao<FashionBean.VideosBean, Integer> dao = getFashionVideosDao();

        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public final Object call() throws Exception {
                    for (int index = 0; index < list.size(); index++) {
                        dao.createOrUpdate(list.get(index));
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final List<FashionBean.VideosBean> getFashionVideos() {
        return getFashionVideosDao().queryForAll();
    }

    public final void clearFashionVideos() {
        try {
            TableUtils.clearTable(connectionSource, FashionBean.VideosBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private RuntimeExceptionDao<Result, Integer> getResultDao() {
        if (null == resultDao) {
            resultDao = getRuntimeExceptionDao(Result.class);
        }

        return resultDao;
    }

    /**
     * Upserts each Result in one batch. Items whose id is already stored replace those rows, and
     * new ids are inserted.
     */
    public final void saveResults(final List<Result> list) {
        final RuntimeExceptionDao<Result, Integer> dao = getResultDao();

        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public final Object call() throws Exception {
                    for (int index = 0; index < list.size(); index++) {
                        dao.createOrUpdate(list.get(index));
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final List<Result> getResults() {
        return getResultDao().queryForAll();
    }

    public final void clearResults() {
        try {
            TableUtils.clearTable(connectionSource, Result.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private RuntimeExceptionDao<QuickServicesBean.QuickAccess, Integer> getQuickServicesDao() {
        if (null == quickServicesDao) {
            quickServicesDao = getRuntimeExceptionDao(QuickServicesBean.QuickAccess.class);
        }

        return quickServicesDao;
    }

    /**
     * Inserts each parent item, and only for a parent with an empty launch URL also inserts its
     * subcategories as linked child rows. Example: a parent with launch URL "" and three
     * subcategories writes four rows, while a parent with a non-empty launch URL writes one.
     */
    public final void saveQuickServices(final ArrayList<QuickServicesBean.QuickAccess> list) {
        final RuntimeExceptionDao<QuickServicesBean.QuickAccess, Integer> dao = getQuickServicesDao();

        // The subcategory DAO is fetched here rather than through a getter. It is stored in the
        // same cache field, so later calls reuse it.
        if (null == quickServicesSubcategoryDao) {
            quickServicesSubcategoryDao = getRuntimeExceptionDao(QuickServicesBean.QuickAccess.SubcategoryBean.class);
        }

        final RuntimeExceptionDao<QuickServicesBean.QuickAccess.SubcategoryBean, Integer> subcategoryDao = quickServicesSubcategoryDao;

        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public final Object call() throws Exception {
                    for (QuickServicesBean.QuickAccess quickAccess : list) {
                        // The parent is created before its children, so it already has its stored
                        // row when each child is pointed at it through setQuickAccess.
                        dao.create(quickAccess);
                        // isEmpty is called directly on the launch URL, so a parent whose URL is
                        // null throws here. The exception ends the whole batch through the outer
                        // catch.
                        if (quickAccess.getLaunchURL().isEmpty()) {
                            for (QuickServicesBean.QuickAccess.SubcategoryBean sub : quickAccess.getSubcategory()) {
                                QuickServicesBean.QuickAccess.SubcategoryBean subcategoryBean = new QuickServicesBean.QuickAccess.SubcategoryBean();
                                subcategoryBean.setId(sub.getId());
                                subcategoryBean.setName(sub.getName());
                                subcategoryBean.setLaunch_url(sub.getLaunch_url());
                                subcategoryBean.setDefault_image_url(sub.getDefault_image_url());
                                // Each copied child gets the stored parent as its foreign
                                // reference. This is what getSubcategories later reads back
                                // through the parent's foreign collection.
                                subcategoryBean.setQuickAccess(quickAccess);
                                subcategoryDao.create(subcategoryBean);
                            }
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final List<QuickServicesBean.QuickAccess> getQuickServices() {
        return getQuickServicesDao().queryForAll();
    }

    /**
     * Looks up the parent by id, walks its foreign collection of children, and returns new beans
     * holding only id, name, launch URL and default image URL, with no parent reference. The id
     * must belong to a stored parent, because queryForId returns null for a missing id and the
     * next line would then throw.
     */
    public final List<QuickServicesBean.QuickAccess.SubcategoryBean> getSubcategories(final Integer id) throws SQLException {
        RuntimeExceptionDao<QuickServicesBean.QuickAccess, Integer> quickServicesDao = getQuickServicesDao();
        // With ORMLite's default settings, iterating the foreign collection queries the child
        // table at that point, so this call reads both tables.
        QuickServicesBean.QuickAccess quickAccess = quickServicesDao.queryForId(id);
        ForeignCollection<QuickServicesBean.QuickAccess.SubcategoryBean> subcategories = quickAccess.getSubcategoryForeignCollection();
        List<QuickServicesBean.QuickAccess.SubcategoryBean> list = new ArrayList<>();
        for (QuickServicesBean.QuickAccess.SubcategoryBean subcategoryBean : subcategories) {
            // Fresh beans are built so that the returned list is a plain ArrayList of copies,
            // separate from the ORMLite collection being iterated.
            QuickServicesBean.QuickAccess.SubcategoryBean bean = new QuickServicesBean.QuickAccess.SubcategoryBean();
            bean.setId(subcategoryBean.getId());
            bean.setName(subcategoryBean.getName());
            bean.setLaunch_url(subcategoryBean.getLaunch_url());
            bean.setDefault_image_url(subcategoryBean.getDefault_image_url());
            list.add(bean);
        }

        return list;
    }

    /**
     * Clears parents and then children, so no child row is left pointing at a deleted parent once
     * both clears succeed. If the first clear fails, the second is skipped.
     */
    public final void clearQuickServices() {
        try {
            TableUtils.clearTable(connectionSource, QuickServicesBean.QuickAccess.class);
            TableUtils.clearTable(connectionSource, QuickServicesBean.QuickAccess.SubcategoryBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private RuntimeExceptionDao<DownloadBean, Integer> getDownloadDao() {
        if (null == downloadDao) {
            downloadDao = getRuntimeExceptionDao(DownloadBean.class);
        }

        return downloadDao;
    }

    /**
     * Inserts a single row with create. An error such as an id that already exists is printed, and
     * nothing is stored.
     */
    public final void insertDownload(DownloadBean downloadBean) {
        final RuntimeExceptionDao<DownloadBean, Integer> dao = getDownloadDao();

        try {
            dao.create(downloadBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by the bean's id field. A bean whose id matches no row deletes nothing and raises no
     * error.
     */
    public final void deleteDownload(final DownloadBean downloadBean) {
        final RuntimeExceptionDao<DownloadBean, Integer> dao = getDownloadDao();
        try {
            dao.delete(downloadBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final List<DownloadBean> getDownloads() {
        return getDownloadDao().queryForAll();
    }

    private RuntimeExceptionDao<BookMarkBean, Integer> getBookMarkDao() {
        if (null == bookMarkDao) {
            bookMarkDao = getRuntimeExceptionDao(BookMarkBean.class);
        }

        return bookMarkDao;
    }

    /**
     * Always inserts. To write a bookmark that may already be stored, use saveBookMark instead.
     */
    public final void insertBookMark(BookMarkBean bookMarkBean) {
        final RuntimeExceptionDao<BookMarkBean, Integer> dao = getBookMarkDao();

        try {
            dao.create(bookMarkBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void deleteBookMark(final BookMarkBean myBookmarkBean) {
        final RuntimeExceptionDao<BookMarkBean, Integer> dao = getBookMarkDao();
        try {
            dao.delete(myBookmarkBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the row with the same id if there is one, and otherwise inserts the bookmark.
     */
    public final void saveBookMark(BookMarkBean bookMarkBean) {
        final RuntimeExceptionDao<BookMarkBean, Integer> dao = getBookMarkDao();

        try {
            dao.createOrUpdate(bookMarkBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final List<BookMarkBean> getBookMarks() {
        return getBookMarkDao().queryForAll();
    }

    public final void clearBookMarks() {
        try {
            TableUtils.clearTable(connectionSource, BookMarkBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private RuntimeExceptionDao<HistoryBean, Integer> getHistoryDao() {
        if (null == historyDao) {
            historyDao = getRuntimeExceptionDao(HistoryBean.class);
        }

        return historyDao;
    }

    /**
     * Places the entry after the highest stored position, adds one to the visit count of a stored
     * row with the same urlHash, stamps the current time, upserts the entry, and then removes
     * entries older than 30 days. Example: stored positions 3 and 7, and a stored row for the same
     * urlHash with count 4, give the new bean position 8 and count 5.
     */
    public final void saveHistory(HistoryBean historyBean) {
        final RuntimeExceptionDao<HistoryBean, Integer> dao = getHistoryDao();
        QueryBuilder<HistoryBean, Integer> queryBuilder = dao.queryBuilder();

        // Sorting descending on position makes queryForFirst return the row with the largest
        // position. On an empty table, the bean keeps whatever position it already had.
        queryBuilder.orderBy("position", false);

        try {
            // This step and the count lookup below each have their own catch, so a failed lookup
            // only leaves that field unchanged and the save still goes ahead.
            HistoryBean firstHistory = dao.queryForFirst(queryBuilder.prepare());
            if (firstHistory != null) {
                long position = firstHistory.getPosition();
                historyBean.setPosition(position + 1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Clears the descending order from the first query before the same builder is reused for
        // the urlHash lookup.
        queryBuilder.reset();


        try {
            // When several rows share this urlHash, the count is taken from whichever one the
            // database returns first. The count is based on that row's stored value, not on the
            // bean's own.
            queryBuilder.where().eq("urlHash", historyBean.getUrlHash());
            HistoryBean history = queryBuilder.queryForFirst();
            if (history != null) {
                int count = history.getCount();
                historyBean.setCount(count + 1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The time is set just before writing, so the entry saved here always passes the 30-day
        // prune that follows.
        historyBean.setTime(System.currentTimeMillis());
        try {
            // createOrUpdate decides between update and insert by the bean's id, not by urlHash. A
            // bean without a matching id becomes a new row even when its URL is already stored.
            dao.createOrUpdate(historyBean);

        } catch (Exception e) {
            e.printStackTrace();
        }

        DeleteBuilder<HistoryBean, Integer> deleteBuilder = dao.deleteBuilder();

        try {
            // The 30L makes the product a long. 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms, which
            // is above the int maximum of 2,147,483,647 and would overflow in int arithmetic. Rows
            // whose time is earlier than now minus this value are deleted.
            deleteBuilder.where().lt("time", (System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000)); //30 days
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes every field of the bean to the row with the same id. An item that has no stored id
     * updates nothing.
     */
    public final void updateHistory(HistoryBean item) {
        final RuntimeExceptionDao<HistoryBean, Integer> dao = getHistoryDao();

        try {
            dao.update(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void deleteHistory(final HistoryBean historyBean) {
        final RuntimeExceptionDao<HistoryBean, Integer> dao = getHistoryDao();

        try {
            dao.delete(historyBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void clearHistory() {
        try {
            TableUtils.clearTable(connectionSource, HistoryBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns history sorted by ascending position, so the newest entry, which saveHistory placed
     * at the highest position, comes last.
     */
    public final List<HistoryBean> getHistory() {

        final RuntimeExceptionDao<HistoryBean, Integer> dao = getHistoryDao();
        QueryBuilder<HistoryBean, Integer> queryBuilder = dao.queryBuilder();
        queryBuilder.orderBy("position", true);
        List<HistoryBean> list;
        try {
            list = queryBuilder.query();
        } catch (SQLException e) {
            // On a query failure an empty list is returned instead of null, so callers can iterate
            // the result without a null check.
            list = new ArrayList<>();
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Matches the mUrl column exactly. If the query throws, the method returns null, not an empty
     * list, so callers need to check for null.
     */
    public final ArrayList<HistoryBean> getHistoryByUrl(String url) {
        final RuntimeExceptionDao<HistoryBean, Integer> dao = getHistoryDao();
        ArrayList<HistoryBean> list = null;
        QueryBuilder<HistoryBean, Integer> queryBuilder = dao.queryBuilder();
        try {
            queryBuilder.where().eq("mUrl", url);
            list = (ArrayList<HistoryBean>) queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Finds rows whose mUrl contains the search term anywhere. Returns null if the query throws. A
     * null term is concatenated as the text "null".
     */
    public final ArrayList<HistoryBean> searchHistory(String searchTerm) {
        final RuntimeExceptionDao<HistoryBean, Integer> dao = getHistoryDao();
        ArrayList<HistoryBean> list = null;
        QueryBuilder<HistoryBean, Integer> queryBuilder = dao.queryBuilder();
        try {
            // The term goes straight into a LIKE pattern, so any % or _ it contains acts as a
            // wildcard. In SQLite, LIKE ignores case for ASCII letters by default.
            queryBuilder.where().like("mUrl", "%" + searchTerm + "%");
            list = (ArrayList<HistoryBean>) queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    private RuntimeExceptionDao<AdsWhiteListBean, Integer> getAdsWhiteListDao() {
        if (null == adsWhiteListDao) {
            adsWhiteListDao = getRuntimeExceptionDao(AdsWhiteListBean.class);
        }

        return adsWhiteListDao;
    }

    public final List<AdsWhiteListBean> getAdsWhiteList() {
        return getAdsWhiteListDao().queryForAll();
    }

    public final void deleteAdsWhiteList(AdsWhiteListBean item) {
        final RuntimeExceptionDao<AdsWhiteListBean, Integer> dao = getAdsWhiteListDao();

        try {
            dao.delete(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exact match on the domain column. An empty list means no entry was found, while null means
     * the query failed.
     */
    public final ArrayList<AdsWhiteListBean> getAdsWhiteListByDomain(String domain) {
        final RuntimeExceptionDao<AdsWhiteListBean, Integer> dao = getAdsWhiteListDao();
        ArrayList<AdsWhiteListBean> list = null;
        QueryBuilder<AdsWhiteListBean, Integer> queryBuilder = dao.queryBuilder();
        try {
            queryBuilder.where().eq("domain", domain);
            list = (ArrayList<AdsWhiteListBean>) queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    private RuntimeExceptionDao<VersionBean.TableVersion, Integer> getVersionDao() {
        if (null == versionDao) {
            versionDao = getRuntimeExceptionDao(VersionBean.TableVersion.class);
        }

        return versionDao;
    }

    /**
     * Inserts one version row with create. Stored rows are never replaced here, so clearVersions
     * has to run first if the set of rows should be swapped.
     */
    public final void insertVersion(VersionBean.TableVersion tableVersion) {
        final RuntimeExceptionDao<VersionBean.TableVersion, Integer> dao = getVersionDao();

        try {
            dao.create(tableVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void clearVersions() {

        try {
            TableUtils.clearTable(connectionSource, VersionBean.TableVersion.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public final List<VersionBean.TableVersion> getVersions() {
        return getVersionDao().queryForAll();
    }

    private RuntimeExceptionDao<NewsDataBean, Integer> getNewsDataDao() {
        if (null == newsDataDao) {
            newsDataDao = getRuntimeExceptionDao(NewsDataBean.class);
        }

        return newsDataDao;
    }

    private RuntimeExceptionDao<StateNewsDataBean, Integer> getStateNewsDataDao() {
        if (null == stateNewsDataDao) {
            stateNewsDataDao = getRuntimeExceptionDao(StateNewsDataBean.class);
        }

        return stateNewsDataDao;
    }

    /**
     * Upserts news items by id in one batch. The state-news list below is kept in its own table by
     * a separate method with the same logic.
     */
    public final void saveNewsData(final List<NewsDataBean> list) {
        final RuntimeExceptionDao<NewsDataBean, Integer> dao = getNewsDataDao();

        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public final Object call() throws Exception {
                    for (int index = 0; index < list.size(); index++) {
                        dao.createOrUpdate(list.get(index));
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void saveStateNewsData(final List<StateNewsDataBean> list) {
        final RuntimeExceptionDao<StateNewsDataBean, Integer> dao = getStateNewsDataDao();

        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public final Object call() throws Exception {
                    for (int index = 0; index < list.size(); index++) {
                        dao.createOrUpdate(list.get(index));
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void clearNewsData() {
        try {
            TableUtils.clearTable(connectionSource, NewsDataBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public final void clearStateNewsData() {
        try {
            TableUtils.clearTable(connectionSource, StateNewsDataBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties both news tables. The second clear runs even if the first one fails, because each
     * method catches its own exception.
     */
    public final void clearNewsCache() {
        clearNewsData();
        clearStateNewsData();
    }

    public final List<NewsDataBean> getNewsData() {
        return getNewsDataDao().queryForAll();
    }

    public final List<StateNewsDataBean> getStateNewsData() {
        return getStateNewsDataDao().queryForAll();
    }

    private RuntimeExceptionDao<ScandidBean.CarouselList, Integer> getCarouselDao() {
        if (null == carouselDao) {
            carouselDao = getRuntimeExceptionDao(ScandidBean.CarouselList.class);
        }

        return carouselDao;
    }

    /**
     * Inserts each carousel as a new row in one batch. Calling it again without clearCarousels
     * adds another copy of the list.
     */
    public final void saveCarousels(final List<ScandidBean.CarouselList> carousels) {
        final RuntimeExceptionDao<ScandidBean.CarouselList, Integer> dao = getCarouselDao();

        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public final Object call() throws Exception {
                    for (int index = 0; index < carousels.size(); index++) {
                        dao.create(carousels.get(index));
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void clearCarousels() {
        try {
            TableUtils.clearTable(connectionSource, ScandidBean.CarouselList.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public final List<ScandidBean.CarouselList> getCarousels() {
        return getCarouselDao().queryForAll();
    }

    private RuntimeExceptionDao<ContentProviderBean.CPAPIs, Integer> getCpApisDao() {
        if (null == cpApisDao) {
            cpApisDao = getRuntimeExceptionDao(ContentProviderBean.CPAPIs.class);
        }

        return cpApisDao;
    }

    /**
     * Upserts by id in one batch, so saving a list again overwrites the stored rows that have the
     * same ids.
     */
    public final void saveCpApis(final ArrayList<ContentProviderBean.CPAPIs> list) {
        final RuntimeExceptionDao<ContentProviderBean.CPAPIs, Integer> dao = getCpApisDao();

        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public final Object call() throws Exception {
                    for (int index = 0; index < list.size(); index++) {
                        dao.createOrUpdate(list.get(index));
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void clearCpApis() {
        try {
            TableUtils.clearTable(connectionSource, ContentProviderBean.CPAPIs.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public final List<ContentProviderBean.CPAPIs> getCpApis() {
        return getCpApisDao().queryForAll();
    }

    private RuntimeExceptionDao<NotificationBean, Integer> getNotificationDao() {
        if (null == notificationDao) {
            notificationDao = getRuntimeExceptionDao(NotificationBean.class);
        }

        return notificationDao;
    }

    /**
     * Stamps the current time on the item, inserts it, and then deletes notifications older than
     * 30 days. The prune runs even if the insert failed, because each step has its own catch.
     */
    public final void saveNotification(NotificationBean item) {
        // The time is set before the insert so that the stored row carries it. This is the value
        // the age prune compares against, so the new row survives it.
        item.setTime(System.currentTimeMillis());
        final RuntimeExceptionDao<NotificationBean, Integer> dao = getNotificationDao();

        try {
            dao.create(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DeleteBuilder<NotificationBean, Integer> deleteBuilder = dao.deleteBuilder();

        try {
            // The same 2,592,000,000 ms window as history, kept as a long for the same reason: it
            // would overflow an int.
            deleteBuilder.where().lt("time", (System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000)); //30 days

            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites all columns of the row with the item's id. This is the way to change a
     * notification that is already stored.
     */
    public final void updateNotification(NotificationBean item) {
        final RuntimeExceptionDao<NotificationBean, Integer> dao = getNotificationDao();

        try {
            dao.update(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void clearNotifications() {
        try {
            TableUtils.clearTable(connectionSource, NotificationBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public final List<NotificationBean> getNotifications() {
        return getNotificationDao().queryForAll();
    }

    private RuntimeExceptionDao<CampaignBean.CampaignData, Integer> getCampaignDao() {
        if (null == campaignDao) {
            campaignDao = getRuntimeExceptionDao(CampaignBean.CampaignData.class);
        }

        return campaignDao;
    }

    /**
     * Inserts every campaign with create in one batch. The rows are added to what is stored, not
     * merged with it.
     */
    public final void saveCampaigns(final List<CampaignBean.CampaignData> list) {
        final RuntimeExceptionDao<CampaignBean.CampaignData, Integer> dao = getCampaignDao();

        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public final Object call() throws Exception {
                    for (int index = 0; index < list.size(); index++) {
                        dao.create(list.get(index));
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void clearCampaigns() {
        try {
            TableUtils.clearTable(connectionSource, CampaignBean.CampaignData.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public final List<CampaignBean.CampaignData> getCampaigns() {
        return getCampaignDao().queryForAll();
    }

    private RuntimeExceptionDao<VersionBean.TabList, Integer> getTabListDao() {
        if (null == tabListDao) {
            tabListDao = getRuntimeExceptionDao(VersionBean.TabList.class);
        }

        return tabListDao;
    }

    /**
     * Inserts each tab entry as a new row in one batch. Use clearTabLists beforehand to replace
     * the stored set.
     */
    public final void saveTabLists(final List<VersionBean.TabList> list) {
        final RuntimeExceptionDao<VersionBean.TabList, Integer> dao = getTabListDao();

        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public final Object call() throws Exception {
                    for (int index = 0; index < list.size(); index++) {
                        dao.create(list.get(index));
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void clearTabLists() {
        try {
            TableUtils.clearTable(connectionSource, VersionBean.TabList.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public final List<VersionBean.TabList> getTabLists() {
        return getTabListDao().queryForAll();
    }

    private RuntimeExceptionDao<TopTabsBean.DataEntity, Integer> getTopTabsDao() {
        if (null == topTabsDao) {
            topTabsDao = getRuntimeExceptionDao(TopTabsBean.DataEntity.class);
        }

        return topTabsDao;
    }

    /**
     * Inserts each top-tab entry with create inside one batch. A failing insert stops the items
     * after it.
     */
    public final void saveTopTabs(final List<TopTabsBean.DataEntity> list) {
        final RuntimeExceptionDao<TopTabsBean.DataEntity, Integer> dao = getTopTabsDao();

        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public final Object call() throws Exception {
                    for (int index = 0; index < list.size(); index++) {
                        dao.create(list.get(index));
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void clearTopTabs() {
        try {
            TableUtils.clearTable(connectionSource, TopTabsBean.DataEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public final List<TopTabsBean.DataEntity> getTopTabs() {
        return getTopTabsDao().queryForAll();
    }

    private RuntimeExceptionDao<ModifiedTabListBean, Integer> getModifiedTabListDao() {
        if (null == modifiedTabListDao) {
            modifiedTabListDao = getRuntimeExceptionDao(ModifiedTabListBean.class);
        }

        return modifiedTabListDao;
    }

    /**
     * Upserts each tab by id in one batch. replaceModifiedTabs calls it after clearing the table.
     */
    public final void saveModifiedTabLists(final List<ModifiedTabListBean> list) {
        final RuntimeExceptionDao<ModifiedTabListBean, Integer> dao = getModifiedTabListDao();

        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public final Object call() throws Exception {
                    for (int index = 0; index < list.size(); index++) {
                        dao.createOrUpdate(list.get(index));
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no try block, unlike the other writers, so an exception from createOrUpdate reaches the
     * caller unchecked.
     */
    public final void saveModifiedTab(ModifiedTabListBean item) {
        final RuntimeExceptionDao<ModifiedTabListBean, Integer> dao = getModifiedTabListDao();
        dao.createOrUpdate(item);
    }

    /**
     * For each item in the list whose serverInitiated value is 0, runs a delete of every stored
     * row with serverInitiated 0. So a single such item is enough to remove all those rows.
     * Example: for a list with values 1, 0, 0, the same delete runs twice and the second finds
     * nothing. A null or empty list deletes nothing.
     */
    public final void deleteServerInitiatedTabs(final List<ModifiedTabListBean> list) {
        final RuntimeExceptionDao<ModifiedTabListBean, Integer> dao = getModifiedTabListDao();
        DeleteBuilder<ModifiedTabListBean, Integer> deleteBuilder = dao.deleteBuilder();

        if (list != null) {
            if (!list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    // The condition is built from the list item's value but always compares
                    // against 0. Stored rows with any other value are never deleted by this
                    // method.
                    if (list.get(i).isServerInitiated() == 0) {
                        try {
                            deleteBuilder.where().eq("serverInitiated", list.get(i).isServerInitiated());

                            deleteBuilder.delete();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches rows by name, not by id, and sets position, launch_url, display_status and
     * display_name on every row with that name. Other columns keep their values. A name that
     * matches no row changes nothing.
     */
    public final void updateModifiedTab(ModifiedTabListBean item) {
        final RuntimeExceptionDao<ModifiedTabListBean, Integer> dao = getModifiedTabListDao();
        UpdateBuilder<ModifiedTabListBean, Integer> updateBuilder = dao.updateBuilder();

        try {
            updateBuilder.where().eq("name", item.getName());
            updateBuilder.updateColumnValue("position", item.getPosition());
            updateBuilder.updateColumnValue("launch_url", item.getLaunch_url());
            updateBuilder.updateColumnValue("display_status", item.getDisplay_status());
            updateBuilder.updateColumnValue("display_name", item.getDisplay_name());
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every row whose name equals tabName. There may be none or several.
     */
    public final void deleteModifiedTabByName(String tabName) {
        final RuntimeExceptionDao<ModifiedTabListBean, Integer> dao = getModifiedTabListDao();
        DeleteBuilder<ModifiedTabListBean, Integer> deleteBuilder = dao.deleteBuilder();

        try {
            deleteBuilder.where().eq("name", tabName);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public final void clearModifiedTabs() {
        try {
            TableUtils.clearTable(connectionSource, ModifiedTabListBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the table and then saves the list, as two separate steps. If the save fails, the
     * table is left empty rather than holding the old rows.
     */
    public final void replaceModifiedTabs(List<ModifiedTabListBean> list) {
        clearModifiedTabs();
        saveModifiedTabLists(list);
    }

    public final List<ModifiedTabListBean> getModifiedTabs() {
        return getModifiedTabListDao().queryForAll();
    }

    private RuntimeExceptionDao<ShoppingBean.DataEntity, Integer> getShoppingDao() {
        if (null == shoppingDao) {
            shoppingDao = getRuntimeExceptionDao(ShoppingBean.DataEntity.class);
        }

        return shoppingDao;
    }

    /**
     * Inserts shopping entries as new rows in one batch. Stored rows stay until clearShopping
     * runs.
     */
    public final void saveShopping(final List<ShoppingBean.DataEntity> list) {
        final RuntimeExceptionDao<ShoppingBean.DataEntity, Integer> dao = getShoppingDao();

        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public final Object call() throws Exception {
                    for (int index = 0; index < list.size(); index++) {
                        dao.create(list.get(index));
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void clearShopping() {
        try {
            TableUtils.clearTable(connectionSource, ShoppingBean.DataEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public final List<ShoppingBean.DataEntity> getShopping() {
        return getShoppingDao().queryForAll();
    }

    private RuntimeExceptionDao<VideosDataBean.DataBean, Integer> getVideosDataDao() {
        if (null == videosDataDao) {
            videosDataDao = getRuntimeExceptionDao(VideosDataBean.DataBean.class);
        }

        return videosDataDao;
    }

    /**
     * Inserts each video entry with create in one batch. Calling it twice without clearVideosData
     * doubles the stored rows.
     */
    public final void saveVideosData(final List<VideosDataBean.DataBean> list) {
        final RuntimeExceptionDao<VideosDataBean.DataBean, Integer> dao = getVideosDataDao();

        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public final Object call() throws Exception {
                    for (int index = 0; index < list.size(); index++) {
                        dao.create(list.get(index));
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final List<VideosDataBean.DataBean> getVideosData() {
        return getVideosDataDao().queryForAll();
    }

    public final void clearVideosData() {
        try {
            TableUtils.clearTable(connectionSource, VideosDataBean.DataBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts section entries by id in one batch. This is the only method for this table, and it
     * fetches its DAO inline instead of through a getter.
     */
    public final void saveVideosSections(final List<VideosSectionDataBean.SectionDataBean> list) {
        // Same lazy caching as the getters: sectionDataDao is fetched on the first call and reused
        // after that.
        if (null == sectionDataDao) {
            sectionDataDao = getRuntimeExceptionDao(VideosSectionDataBean.SectionDataBean.class);
        }

        final RuntimeExceptionDao<VideosSectionDataBean.SectionDataBean, Integer> dao = sectionDataDao;

        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public final Object call() throws Exception {
                    for (int index = 0; index < list.size(); index++) {
                        dao.createOrUpdate(list.get(index));
                        new StringBuilder("list ").append(list.size());
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
