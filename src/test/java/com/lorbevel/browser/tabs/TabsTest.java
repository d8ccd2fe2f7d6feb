/*
 * Drives the quick-access tabs of BrowserMainActivity under Robolectric. Each test attaches a tab
 * fragment to the activity and feeds it the server's current table version so it loads its
 * content. It lays the tab out at a fixed size, taps views found by their visible text, and checks
 * where the tap leads: the activity's URL bar, the next started activity (which is then built and
 * its texts read), or a fragment shown inside the main activity. idle paces every step,
 * alternating waits on the database executor with advances of the main looper. Campaign tests
 * first trigger QuickAccessManager's campaign check and poll the repository until campaigns are
 * stored.
 */
package com.lorbevel.browser.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorbevel.browser.activity.BrowserMainActivity;
import com.lorbevel.browser.activity.FullScreenWebApp.WebViewActivity;
import com.lorbevel.browser.activity.QuickAccess.Fashion.FashionListFragment;
import com.lorbevel.browser.activity.QuickAccess.Games.GamesFragment;
import com.lorbevel.browser.activity.QuickAccess.Games.GamesMoreItemsActivity;
import com.lorbevel.browser.activity.QuickAccess.QuickAccessManager;
import com.lorbevel.browser.activity.QuickAccess.Services.CampaignActivity;
import com.lorbevel.browser.activity.QuickAccess.Services.QuickServicesFragment;
import com.lorbevel.browser.activity.QuickAccess.Services.ScandidFragment;
import com.lorbevel.browser.activity.QuickAccess.Services.SubcategoryFragment;
import com.lorbevel.browser.activity.QuickAccess.Shopping.ShoppingCategoryActivity;
import com.lorbevel.browser.activity.QuickAccess.Shopping.ShoppingFragment;
import com.lorbevel.browser.activity.QuickAccess.Videos.Player.VideoPlayerActivity;
import com.lorbevel.browser.activity.QuickAccess.common.QuickAccessView;
import com.lorbevel.browser.beans.VersionBean;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.network.NetworkApiClient;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.settings.BlueSkyDatabaseHelper;
import com.lorbevel.browser.AppDriver;
import com.myworld.browser.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    private BrowserMainActivity activity;

    @Before
    public void setUp() {
        new AppDriver();
        activity = Robolectric.buildActivity(BrowserMainActivity.class).setup().get();
        // Lets the activity's start-up loading settle before any test begins.
        idle();
        BlueSkyDatabaseHelper.getInstance(activity);
    }

    /**
     * Each of the 50 rounds waits until the database executor has taken and run an empty task,
     * sleeps 10 ms for other threads, and advances the main looper's clock by 100 ms, about five
     * seconds of looper time in all. A failed executor wait becomes IllegalStateException, so the
     * tests need not declare checked exceptions.
     */
    private static void idle() {
        for (int i = 0; i < 50; i++) {
            try {
                BlueSkyDatabaseHelper.getExecutor().submit(() -> { }).get();
                Thread.sleep(10);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Fetches the server's current table version, adds the tab to the activity's content frame and
     * clears the tab's stored version. It then hands the tab an empty TableVersion as the old one
     * and the fetched one as the new, and returns the tab laid out at 1080×5000.
     */
    private <F extends Fragment & QuickAccessView> View show(F tab) {
        VersionBean.TableVersion[] latest = new VersionBean.TableVersion[1];
        NetworkApiClient.getInstance(activity).getTableVersion2(new Callback<VersionBean>() {
            public void onResponse(Call<VersionBean> call, Response<VersionBean> response) { latest[0] = response.body().getTableVersion(); }
            // A failed request leaves latest[0] null, and that null is what updateVersions then
            // receives.
            public void onFailure(Call<VersionBean> call, Throwable t) { }
        });
        idle();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        // commit is asynchronous, so the pending transaction is run now; this way the fragment's
        // view exists before resetVersion and updateVersions.
        activity.getSupportFragmentManager().executePendingTransactions();
        tab.resetVersion();
        tab.updateVersions(new VersionBean.TableVersion(), latest[0]);
        idle();
        return layout(tab.getView());
    }

    /**
     * The 5000-pixel height lets long lists lay out most of their rows, because RecyclerView only
     * creates views for rows inside its bounds, and the text search can only find views that
     * exist.
     */
    private static View layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 5000);
        return root;
    }

    /**
     * Depth-first search for a TextView whose text equals the given string exactly. From a match
     * it walks up and returns the first clickable view, the match itself included. A match with no
     * clickable ancestor does not end the search, which goes on to later siblings; null means
     * nothing was found.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // The topmost parent is not a View, so the instanceof check ends the walk there.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
                if (v.isClickable()) return v;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Appends the text of every TextView in tree order to out and returns out; buttons and edit
     * fields count, since they are TextViews.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    private static void tap(View root, String text) {
        View view = find(root, text);
        // The failure message lists every text on screen, to show what was there instead.
        if (view == null) throw new AssertionError("no " + text + " in " + texts(root, new ArrayList<>()));
        view.performClick();
        idle();
    }

    private String urlBar() {
        return ((TextView) activity.findViewById(R.id.url_bar)).getText().toString();
    }

    /**
     * Checks that the most recent started intent names cls, builds that activity from the intent
     * as the system would, lets it settle, and returns its texts. getNextStartedActivity consumes
     * the intent; if none was started, the intent is null and this throws NullPointerException.
     */
    private List<String> next(Class<? extends Activity> cls) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return texts(layout(screen.getWindow().getDecorView()), new ArrayList<>());
    }

    /**
     * Returns the laid-out view of the first attached fragment of the given class, and fails if
     * there is none.
     */
    private View shown(Class<? extends Fragment> cls) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (cls.isInstance(fragment)) return layout(fragment.getView());
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    @Test
    public void gamesTabOpensAGameFullScreenInItsOrientationAndMoreGames() {
        View tab = show(new GamesFragment());
        assertTrue(texts(tab, new ArrayList<>()).containsAll(List.of("Ninja Run", "2048", "Puzzle", "sudoku", "Racing", "motorush")));
        tap(tab, "motorush");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The game activity is built from the intent so that its onCreate applies the orientation
        // and window flags checked below.
        Activity game = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("https://games.example/motorush/", intent.getStringExtra("webview_url"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        // A bit test, because the window may carry other flags too.
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The tab is still attached, so it can be tapped again after the game launch.
        tap(tab, "More");
        assertTrue(next(GamesMoreItemsActivity.class).containsAll(List.of("Puzzle", "sudoku")));
    }

    @Test
    public void shoppingTabOpensAShopAndACategory() {
        View tab = show(new ShoppingFragment());
        tap(tab, "Myntra");
        // A site opened in the main browser shows up as the URL bar's text.
        assertEquals("https://www.myntra.com/", urlBar());
        tap(tab, "Mobiles");
        assertTrue(next(ShoppingCategoryActivity.class).containsAll(List.of("Mobiles", "Exclusive Apps For Mobiles", "Redmi 9A")));
    }

    @Test
    public void fashionTabPlaysAVideoShowsItsProductsAndOpensOne() {
        View tab = show(new FashionListFragment());
        tap(tab, "Street Style");
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://videos.example/fv2.mp4", video.getStringExtra("VIDEO_URL"));
        // The tab is laid out again so that views added by the previous tap, such as new list
        // rows, get created and can be found.
        tap(layout(tab), "Bomber jacket");
        assertEquals("https://shop.example/jacket2", urlBar());
    }

    @Test
    public void servicesTabOpensAServiceSubcategoriesAndCampaigns() {
        // Campaigns are fetched and stored asynchronously; up to ten idle rounds wait until the
        // repository returns any before the tab is shown.
        QuickAccessManager.getInstance(activity).checkCampaign();
        for (int i = 0; i < 10 && ContentRepository.getInstance(activity).loadCampaigns(activity).isEmpty(); i++) idle();
        View tab = show(new QuickServicesFragment());
        tap(tab, "Recharge");
        // This tap opens a subcategory fragment inside the main activity rather than a new
        // activity.
        assertTrue(texts(shown(SubcategoryFragment.class), new ArrayList<>()).containsAll(List.of("Airtel", "Jio")));
        tap(tab, "See all");
        assertTrue(next(CampaignActivity.class).containsAll(List.of("Festive Sale", "Cricket Live")));
    }

    @Test
    public void servicesShowWithoutCampaignsOrOffers() {
        // No campaign check runs here, so the tab is shown without stored campaigns.
        tap(show(new QuickServicesFragment()), "Food");
        assertEquals("https://www.swiggy.com/", urlBar());
    }

    @Test
    public void scandidOffersOpenFromTheServicesCarousel() {
        // The flag is set before a fresh activity is built, and the field is reassigned, so the
        // later helpers use the new activity.
        AppDriver.server().setTableVersion("scandid_carousel", 1);
        activity = Robolectric.buildActivity(BrowserMainActivity.class).setup().get();
        idle();
        QuickAccessManager.getInstance(activity).checkCampaign();
        for (int i = 0; i < 10 && ContentRepository.getInstance(activity).loadCampaigns(activity).isEmpty(); i++) idle();
        tap(show(new QuickServicesFragment()), "See all");
        RecyclerView offers = shown(ScandidFragment.class).findViewById(R.id.scandidRecycler);
        assertEquals(13, offers.getAdapter().getItemCount());
        // The first child is the first row, created by the layout in shown.
        offers.getChildAt(0).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://scandid.example/mobiles", page.getStringExtra("webview_url"));
        Activity screen = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        // The page's WebView is the first child of web_container.
        WebView view = (WebView) ((ViewGroup) screen.findViewById(R.id.web_container)).getChildAt(0);
        // Robolectric loads no pages, so the title callback is called by hand to check that the
        // screen shows the page title.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Mobile offers");
        assertTrue(texts(layout(screen.getWindow().getDecorView()), new ArrayList<>()).contains("Mobile offers"));
    }
}
