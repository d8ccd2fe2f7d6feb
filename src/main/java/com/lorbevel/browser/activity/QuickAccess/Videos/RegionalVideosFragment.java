/*
 * Shows a list of regional videos in one language the user picks, and handles picking that
 * language. On first use a grid of language icons is shown; tapping one stores a pending choice,
 * and the proceed button passes it to selectLanguage. selectLanguage saves the choice to
 * AppSettings and QuickAccessManager, logs it, and calls loadVideos, whose Retrofit callback fills
 * VideosAdapter2's videos and items and then hides the loading indicators. Later changes come
 * through the floating button's dialog, or through setUserVisibleHint when the saved change flag
 * is set. context is set in onAttach and the views in onCreateView, so loading must not start
 * before the view exists.
 */
package com.lorbevel.browser.activity.QuickAccess.Videos;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbevel.browser.activity.QuickAccess.QuickAccessManager;
import com.lorbevel.browser.activity.QuickAccess.common.QuickAccessView;
import com.lorbevel.browser.activity.dialog.DialogHelper;
import com.lorbevel.browser.activity.dialog.LoadingDialog;
import com.lorbevel.browser.analytics.MoeEventLogger;
import com.lorbevel.browser.beans.VersionBean;
import com.lorbevel.browser.beans.VideosDataBean;
import com.lorbevel.browser.interfaces.BrowserCallback;
import com.lorbevel.browser.manager.ContentRepository;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.utils.NetworkUtils;
import com.lorbevel.browser.view.CustomSwipeToRefresh;
import com.myworld.browser.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements QuickAccessView so the host can push table versions through updateVersions and re-arm
 * that check through resetVersion.
 */
public class RegionalVideosFragment extends Fragment implements QuickAccessView  {

    public static final String TAG = VideosFragment.class.getSimpleName();
    /**
     * Each successful load overwrites this with each item's section in turn, so it ends holding
     * the last item's section; it stays null until the first load that returns at least one item.
     */
    String section = null;
    private RecyclerView recyclerView;
    private ContentRepository videoRepository;
    /**
     * Set to the attached context cast to BrowserCallback; swipe-to-refresh uses it to ask for a
     * reload, and a successful load reports back through onHomeLoaded.
     */
    private BrowserCallback hostActivity;
    /**
     * Every completion path of loadVideos stops this spinner, whether the load succeeds, fails or
     * throws.
     */
    private CustomSwipeToRefresh swipeRefreshLayout;
    private AppSettings preferences;
    private ProgressBar progressBar;
    /**
     * loadVideos replaces both its videos and its items lists, then calls notifyDataSetChanged.
     */
    private VideosAdapter2 videosAdapter;
    /**
     * Assigned in onAttach and null before that; retry and setUserVisibleHint check it for null
     * before using it.
     */
    private Context context;
    /**
     * Makes updateVersions act only once until resetVersion clears it again.
     */
    private boolean versionChecked = false;
    private boolean needsReload = true;
    /**
     * Becomes true once onCreateView has bound all views, so updateVersions does nothing before
     * the views it touches exist.
     */
    private boolean viewCreated = false;
    /**
     * Floating button that opens the language dialog; HideButtonOnScrollListener hides and shows
     * it while the list scrolls.
     */
    ImageButton languageButton;
    /**
     * The language picker overlay: visible until a language has been confirmed once, and hidden by
     * selectLanguage.
     */
    RelativeLayout selectLanguageLayout;
    /**
     * Name tapped in the grid but not yet confirmed; null until the first tap, and while it is
     * null the proceed button only shows a toast.
     */
    String pendingLanguage;
    Button proceedButton;

    // No Connection
    LinearLayout noConnectionLayout;
    /**
     * When offline, this is hidden and noConnectionLayout is shown; the retry button swaps them
     * back once the network returns.
     */
    FrameLayout rootView;
    Button retryButton;

    Typeface typeface;

    /**
     * Created at the end of onCreateView; selectLanguage and the dialog's save button show it, and
     * every callback path in loadVideos dismisses it if it is showing.
     */
    private LoadingDialog loadingDialog;
    /**
     * The dialog's working choice: LanguageAdapter seeds it from the saved video language and a
     * row tap changes it, but it is written to settings only when save is pressed.
     */
    String selectedLanguage;

    TextView languageLabel;

    /**
     * One view per grid language; the click listener hides the tapped one and makes the other
     * thirteen visible, so exactly one is hidden after any tap.
     */
    ImageView kannadaIcon;
    ImageView englishIcon;
    ImageView teluguIcon;
    ImageView tamilIcon;
    ImageView malayalamIcon;
    ImageView marathiIcon;
    ImageView hindiIcon;
    ImageView gujaratiIcon;
    ImageView bengaliIcon;
    ImageView odiaIcon;
    ImageView punjabiIcon;
    ImageView nepaliIcon;
    ImageView asamiyaIcon;
    ImageView urduIcon;

    /**
     * Each case sets pendingLanguage to the display name, gives the proceed button its clicked
     * look, and sets the tapped view GONE with all others VISIBLE. Example: tap Hindi, then Tamil;
     * after the first tap hindiIcon is GONE, and after the second hindiIcon is VISIBLE again,
     * tamilIcon is GONE and pendingLanguage is "Tamil". Nothing is saved or loaded here.
     */
    private View.OnClickListener languageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.kannada:
                    pendingLanguage = "Kannada";
                    // All cases apply the same drawable and white text, so after any tap the
                    // button keeps this look.
                    proceedButton.setBackground(ContextCompat.getDrawable(context, R.drawable.lang_button_clicked));
                    proceedButton.setTextColor(Color.parseColor("#ffffff"));
                    kannadaIcon.setVisibility(View.GONE);
                    englishIcon.setVisibility(View.VISIBLE);
                    teluguIcon.setVisibility(View.VISIBLE);
                    tamilIcon.setVisibility(View.VISIBLE);
                    malayalamIcon.setVisibility(View.VISIBLE);
                    marathiIcon.setVisibility(View.VISIBLE);
                    hindiIcon.setVisibility(View.VISIBLE);
                    gujaratiIcon.setVisibility(View.VISIBLE);
                    bengaliIcon.setVisibility(View.VISIBLE);
                    odiaIcon.setVisibility(View.VISIBLE);
                    punjabiIcon.setVisibility(View.VISIBLE);
                    nepaliIcon.setVisibility(View.VISIBLE);
                    asamiyaIcon.setVisibility(View.VISIBLE);
                    urduIcon.setVisibility(View.VISIBLE);
                    break;
                case R.id.english:
                    pendingLanguage = "English";
                    proceedButton.setBackground(ContextCompat.getDrawable(context, R.drawable.lang_button_clicked));
                    proceedButton.setTextColor(Color.parseColor("#ffffff"));
                    kannadaIcon.setVisibility(View.VISIBLE);
                    englishIcon.setVisibility(View.GONE);
                    teluguIcon.setVisibility(View.VISIBLE);
                    tamilIcon.setVisibility(View.VISIBLE);
                    malayalamIcon.setVisibility(View.VISIBLE);
                    marathiIcon.setVisibility(View.VISIBLE);
                    hindiIcon.setVisibility(View.VISIBLE);
                    gujaratiIcon.setVisibility(View.VISIBLE);
                    bengaliIcon.setVisibility(View.VISIBLE);
                    odiaIcon.setVisibility(View.VISIBLE);
                    punjabiIcon.setVisibility(View.VISIBLE);
                    nepaliIcon.setVisibility(View.VISIBLE);
                    asamiyaIcon.setVisibility(View.VISIBLE);
                    urduIcon.setVisibility(View.VISIBLE);
                    break;
                case R.id.telugu:
                    pendingLanguage = "Telugu";
                    proceedButton.setBackground(ContextCompat.getDrawable(context, R.drawable.lang_button_clicked));
                    proceedButton.setTextColor(Color.parseColor("#ffffff"));
                    kannadaIcon.setVisibility(View.VISIBLE);
                    englishIcon.setVisibility(View.VISIBLE);
                    teluguIcon.setVisibility(View.GONE);
                    tamilIcon.setVisibility(View.VISIBLE);
                    malayalamIcon.setVisibility(View.VISIBLE);
                    marathiIcon.setVisibility(View.VISIBLE);
                    hindiIcon.setVisibility(View.VISIBLE);
                    gujaratiIcon.setVisibility(View.VISIBLE);
                    bengaliIcon.setVisibility(View.VISIBLE);
                    odiaIcon.setVisibility(View.VISIBLE);
                    punjabiIcon.setVisibility(View.VISIBLE);
                    nepaliIcon.setVisibility(View.VISIBLE);
                    asamiyaIcon.setVisibility(View.VISIBLE);
                    urduIcon.setVisibility(View.VISIBLE);
                    break;
                case R.id.tamil:
                    pendingLanguage = "Tamil";
                    proceedButton.setBackground(ContextCompat.getDrawable(context, R.drawable.lang_button_clicked));
                    proceedButton.setTextColor(Color.parseColor("#ffffff"));
                    kannadaIcon.setVisibility(View.VISIBLE);
                    englishIcon.setVisibility(View.VISIBLE);
                    teluguIcon.setVisibility(View.VISIBLE);
                    tamilIcon.setVisibility(View.GONE);
                    malayalamIcon.setVisibility(View.VISIBLE);
                    marathiIcon.setVisibility(View.VISIBLE);
                    hindiIcon.setVisibility(View.VISIBLE);
                    gujaratiIcon.setVisibility(View.VISIBLE);
                    bengaliIcon.setVisibility(View.VISIBLE);
                    odiaIcon.setVisibility(View.VISIBLE);
                    punjabiIcon.setVisibility(View.VISIBLE);
                    nepaliIcon.setVisibility(View.VISIBLE);
                    asamiyaIcon.setVisibility(View.VISIBLE);
                    urduIcon.setVisibility(View.VISIBLE);
                    break;
                case R.id.malayalam:
                    pendingLanguage = "Malayalam";
                    proceedButton.setBackground(ContextCompat.getDrawable(context, R.drawable.lang_button_clicked));
                    proceedButton.setTextColor(Color.parseColor("#ffffff"));
                    kannadaIcon.setVisibility(View.VISIBLE);
                    englishIcon.setVisibility(View.VISIBLE);
                    teluguIcon.setVisibility(View.VISIBLE);
                    tamilIcon.setVisibility(View.VISIBLE);
                    malayalamIcon.setVisibility(View.GONE);
                    marathiIcon.setVisibility(View.VISIBLE);
                    hindiIcon.setVisibility(View.VISIBLE);
                    gujaratiIcon.setVisibility(View.VISIBLE);
                    bengaliIcon.setVisibility(View.VISIBLE);
                    odiaIcon.setVisibility(View.VISIBLE);
                    punjabiIcon.setVisibility(View.VISIBLE);
                    nepaliIcon.setVisibility(View.VISIBLE);
                    asamiyaIcon.setVisibility(View.VISIBLE);
                    urduIcon.setVisibility(View.VISIBLE);
                    break;
                case R.id.marathi:
                    pendingLanguage = "Marathi";
                    proceedButton.setBackground(ContextCompat.getDrawable(context, R.drawable.lang_button_clicked));
                    proceedButton.setTextColor(Color.parseColor("#ffffff"));
                    kannadaIcon.setVisibility(View.VISIBLE);
                    englishIcon.setVisibility(View.VISIBLE);
                    teluguIcon.setVisibility(View.VISIBLE);
                    tamilIcon.setVisibility(View.VISIBLE);
                    malayalamIcon.setVisibility(View.VISIBLE);
                    marathiIcon.setVisibility(View.GONE);
                    hindiIcon.setVisibility(View.VISIBLE);
                    gujaratiIcon.setVisibility(View.VISIBLE);
                    bengaliIcon.setVisibility(View.VISIBLE);
                    odiaIcon.setVisibility(View.VISIBLE);
                    punjabiIcon.setVisibility(View.VISIBLE);
                    nepaliIcon.setVisibility(View.VISIBLE);
                    asamiyaIcon.setVisibility(View.VISIBLE);
                    urduIcon.setVisibility(View.VISIBLE);
                    break;
                case R.id.hindi:
                    pendingLanguage = "Hindi";
                    proceedButton.setBackground(ContextCompat.getDrawable(context, R.drawable.lang_button_clicked));
                    proceedButton.setTextColor(Color.parseColor("#ffffff"));
                    kannadaIcon.setVisibility(View.VISIBLE);
                    englishIcon.setVisibility(View.VISIBLE);
                    teluguIcon.setVisibility(View.VISIBLE);
                    tamilIcon.setVisibility(View.VISIBLE);
                    malayalamIcon.setVisibility(View.VISIBLE);
                    marathiIcon.setVisibility(View.VISIBLE);
                    hindiIcon.setVisibility(View.GONE);
                    gujaratiIcon.setVisibility(View.VISIBLE);
                    bengaliIcon.setVisibility(View.VISIBLE);
                    odiaIcon.setVisibility(View.VISIBLE);
                    punjabiIcon.setVisibility(View.VISIBLE);
                    nepaliIcon.setVisibility(View.VISIBLE);
                    asamiyaIcon.setVisibility(View.VISIBLE);
                    urduIcon.setVisibility(View.VISIBLE);
                    break;
                // The layout id is spelled differently from the stored name; "Gujarati" matches
                // the entry in showLanguageDialog's list, which matters because LanguageAdapter
                // compares names to place the check mark.
                case R.id.gujarathi:
                    pendingLanguage = "Gujarati";
                    proceedButton.setBackground(ContextCompat.getDrawable(context, R.drawable.lang_button_clicked));
                    proceedButton.setTextColor(Color.parseColor("#ffffff"));
                    kannadaIcon.setVisibility(View.VISIBLE);
                    englishIcon.setVisibility(View.VISIBLE);
                    teluguIcon.setVisibility(View.VISIBLE);
                    tamilIcon.setVisibility(View.VISIBLE);
                    malayalamIcon.setVisibility(View.VISIBLE);
                    marathiIcon.setVisibility(View.VISIBLE);
                    hindiIcon.setVisibility(View.VISIBLE);
                    gujaratiIcon.setVisibility(View.GONE);
                    bengaliIcon.setVisibility(View.VISIBLE);
                    odiaIcon.setVisibility(View.VISIBLE);
                    punjabiIcon.setVisibility(View.VISIBLE);
                    nepaliIcon.setVisibility(View.VISIBLE);
                    asamiyaIcon.setVisibility(View.VISIBLE);
                    urduIcon.setVisibility(View.VISIBLE);
                    break;
                case R.id.bengali:
                    pendingLanguage = "Bengali";
                    proceedButton.setBackground(ContextCompat.getDrawable(context, R.drawable.lang_button_clicked));
                    proceedButton.setTextColor(Color.parseColor("#ffffff"));
                    kannadaIcon.setVisibility(View.VISIBLE);
                    englishIcon.setVisibility(View.VISIBLE);
                    teluguIcon.setVisibility(View.VISIBLE);
                    tamilIcon.setVisibility(View.VISIBLE);
                    malayalamIcon.setVisibility(View.VISIBLE);
                    marathiIcon.setVisibility(View.VISIBLE);
                    hindiIcon.setVisibility(View.VISIBLE);
                    gujaratiIcon.setVisibility(View.VISIBLE);
                    bengaliIcon.setVisibility(View.GONE);
                    odiaIcon.setVisibility(View.VISIBLE);
                    punjabiIcon.setVisibility(View.VISIBLE);
                    nepaliIcon.setVisibility(View.VISIBLE);
                    asamiyaIcon.setVisibility(View.VISIBLE);
                    urduIcon.setVisibility(View.VISIBLE);
                    break;
                case R.id.odia:
                    pendingLanguage = "Odia";
                    proceedButton.setBackground(ContextCompat.getDrawable(context, R.drawable.lang_button_clicked));
                    proceedButton.setTextColor(Color.parseColor("#ffffff"));
                    kannadaIcon.setVisibility(View.VISIBLE);
                    englishIcon.setVisibility(View.VISIBLE);
                    teluguIcon.setVisibility(View.VISIBLE);
                    tamilIcon.setVisibility(View.VISIBLE);
                    malayalamIcon.setVisibility(View.VISIBLE);
                    marathiIcon.setVisibility(View.VISIBLE);
                    hindiIcon.setVisibility(View.VISIBLE);
                    gujaratiIcon.setVisibility(View.VISIBLE);
                    bengaliIcon.setVisibility(View.VISIBLE);
                    odiaIcon.setVisibility(View.GONE);
                    punjabiIcon.setVisibility(View.VISIBLE);
                    nepaliIcon.setVisibility(View.VISIBLE);
                    asamiyaIcon.setVisibility(View.VISIBLE);
                    urduIcon.setVisibility(View.VISIBLE);
                    break;
                case R.id.punjabi:
                    pendingLanguage = "Punjabi";
                    proceedButton.setBackground(ContextCompat.getDrawable(context, R.drawable.lang_button_clicked));
                    proceedButton.setTextColor(Color.parseColor("#ffffff"));
                    kannadaIcon.setVisibility(View.VISIBLE);
                    englishIcon.setVisibility(View.VISIBLE);
                    teluguIcon.setVisibility(View.VISIBLE);
                    tamilIcon.setVisibility(View.VISIBLE);
                    malayalamIcon.setVisibility(View.VISIBLE);
                    marathiIcon.setVisibility(View.VISIBLE);
                    hindiIcon.setVisibility(View.VISIBLE);
                    gujaratiIcon.setVisibility(View.VISIBLE);
                    bengaliIcon.setVisibility(View.VISIBLE);
                    odiaIcon.setVisibility(View.VISIBLE);
                    punjabiIcon.setVisibility(View.GONE);
                    nepaliIcon.setVisibility(View.VISIBLE);
                    asamiyaIcon.setVisibility(View.VISIBLE);
                    urduIcon.setVisibility(View.VISIBLE);
                    break;
                case R.id.nepali:
                    pendingLanguage = "Nepali";
                    proceedButton.setBackground(ContextCompat.getDrawable(context, R.drawable.lang_button_clicked));
                    proceedButton.setTextColor(Color.parseColor("#ffffff"));
                    kannadaIcon.setVisibility(View.VISIBLE);
                    englishIcon.setVisibility(View.VISIBLE);
                    teluguIcon.setVisibility(View.VISIBLE);
                    tamilIcon.setVisibility(View.VISIBLE);
                    malayalamIcon.setVisibility(View.VISIBLE);
                    marathiIcon.setVisibility(View.VISIBLE);
                    hindiIcon.setVisibility(View.VISIBLE);
                    gujaratiIcon.setVisibility(View.VISIBLE);
                    bengaliIcon.setVisibility(View.VISIBLE);
                    odiaIcon.setVisibility(View.VISIBLE);
                    punjabiIcon.setVisibility(View.VISIBLE);
                    nepaliIcon.setVisibility(View.GONE);
                    asamiyaIcon.setVisibility(View.VISIBLE);
                    urduIcon.setVisibility(View.VISIBLE);
                    break;
                // The stored name "Asamiya" matches the spelling used in showLanguageDialog's
                // list, so the dialog can mark it as the saved choice.
                case R.id.asamiya:
                    pendingLanguage = "Asamiya";
                    proceedButton.setBackground(ContextCompat.getDrawable(context, R.drawable.lang_button_clicked));
                    proceedButton.setTextColor(Color.parseColor("#ffffff"));
                    kannadaIcon.setVisibility(View.VISIBLE);
                    englishIcon.setVisibility(View.VISIBLE);
                    teluguIcon.setVisibility(View.VISIBLE);
                    tamilIcon.setVisibility(View.VISIBLE);
                    malayalamIcon.setVisibility(View.VISIBLE);
                    marathiIcon.setVisibility(View.VISIBLE);
                    hindiIcon.setVisibility(View.VISIBLE);
                    gujaratiIcon.setVisibility(View.VISIBLE);
                    bengaliIcon.setVisibility(View.VISIBLE);
                    odiaIcon.setVisibility(View.VISIBLE);
                    punjabiIcon.setVisibility(View.VISIBLE);
                    nepaliIcon.setVisibility(View.VISIBLE);
                    asamiyaIcon.setVisibility(View.GONE);
                    urduIcon.setVisibility(View.VISIBLE);
                    break;
                case R.id.urdu:
                    pendingLanguage = "Urdu";
                    proceedButton.setBackground(ContextCompat.getDrawable(context, R.drawable.lang_button_clicked));
                    proceedButton.setTextColor(Color.parseColor("#ffffff"));
                    kannadaIcon.setVisibility(View.VISIBLE);
                    englishIcon.setVisibility(View.VISIBLE);
                    teluguIcon.setVisibility(View.VISIBLE);
                    tamilIcon.setVisibility(View.VISIBLE);
                    malayalamIcon.setVisibility(View.VISIBLE);
                    marathiIcon.setVisibility(View.VISIBLE);
                    hindiIcon.setVisibility(View.VISIBLE);
                    gujaratiIcon.setVisibility(View.VISIBLE);
                    bengaliIcon.setVisibility(View.VISIBLE);
                    odiaIcon.setVisibility(View.VISIBLE);
                    punjabiIcon.setVisibility(View.VISIBLE);
                    nepaliIcon.setVisibility(View.VISIBLE);
                    asamiyaIcon.setVisibility(View.VISIBLE);
                    urduIcon.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * The context is stored before the super call, and every later method reads it from this field
     * instead of calling getActivity.
     */
    @Override
    public void onAttach(Context context) {

    this.context=context;
        super.onAttach(context);


    }

    /**
     * The order matters: services and fonts first, then views, then listeners and the adapter, and
     * only then the choice between showing the picker and starting a load. The loading dialog is
     * assigned last, so the load started here reads it only from its callbacks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.video_regional_apps_recycleview, parent, false);

        // Set parent values
        videoRepository = ContentRepository.getInstance(context);
        // A host that does not implement BrowserCallback causes a ClassCastException here.
        hostActivity = (BrowserCallback)context;
        preferences = AppSettings.getInstance(context);
        // createFromAsset throws if the font asset cannot be found, which would abort view
        // creation.
        typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "Roboto-Medium.ttf");

        kannadaIcon = (ImageView) contentView.findViewById(R.id.kannada);
        englishIcon = (ImageView) contentView.findViewById(R.id.english);
        teluguIcon = (ImageView) contentView.findViewById(R.id.telugu);
        tamilIcon = (ImageView) contentView.findViewById(R.id.tamil);
        malayalamIcon = (ImageView) contentView.findViewById(R.id.malayalam);
        marathiIcon = (ImageView) contentView.findViewById(R.id.marathi);
        hindiIcon = (ImageView) contentView.findViewById(R.id.hindi);
        gujaratiIcon = (ImageView) contentView.findViewById(R.id.gujarathi);
        bengaliIcon = (ImageView) contentView.findViewById(R.id.bengali);
        odiaIcon = (ImageView) contentView.findViewById(R.id.odia);
        punjabiIcon = (ImageView) contentView.findViewById(R.id.punjabi);
        nepaliIcon = (ImageView) contentView.findViewById(R.id.nepali);
        asamiyaIcon = (ImageView) contentView.findViewById(R.id.asamiya);
        urduIcon = (ImageView) contentView.findViewById(R.id.urdu);







        // These are the same views bound above, and all share one listener that switches on the
        // view id.
        contentView.findViewById(R.id.kannada).setOnClickListener(languageClickListener);
        contentView.findViewById(R.id.english).setOnClickListener(languageClickListener);
        contentView.findViewById(R.id.telugu).setOnClickListener(languageClickListener);
        contentView.findViewById(R.id.tamil).setOnClickListener(languageClickListener);
        contentView.findViewById(R.id.malayalam).setOnClickListener(languageClickListener);
        contentView.findViewById(R.id.marathi).setOnClickListener(languageClickListener);
        contentView.findViewById(R.id.hindi).setOnClickListener(languageClickListener);
        contentView.findViewById(R.id.gujarathi).setOnClickListener(languageClickListener);
        contentView.findViewById(R.id.bengali).setOnClickListener(languageClickListener);
        contentView.findViewById(R.id.odia).setOnClickListener(languageClickListener);
        contentView.findViewById(R.id.punjabi).setOnClickListener(languageClickListener);
        contentView.findViewById(R.id.nepali).setOnClickListener(languageClickListener);
        contentView.findViewById(R.id.asamiya).setOnClickListener(languageClickListener);
        contentView.findViewById(R.id.urdu).setOnClickListener(languageClickListener);



        languageLabel = (TextView) contentView.findViewById(R.id.r_language);
        proceedButton = (Button) contentView.findViewById(R.id.proceed_button);








        // Set custom fonts
        languageLabel.setTypeface(typeface);

        // When nothing has been tapped, pendingLanguage is null and only a toast appears;
        // otherwise selectLanguage saves the choice, starts a load and hides the picker.
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pendingLanguage !=null){
                    selectLanguage(pendingLanguage);

                }else {
                    Toast.makeText(getActivity(),"First Select Language !",Toast.LENGTH_LONG).show();
                }
            }
        });





        // Set views
        selectLanguageLayout = (RelativeLayout) contentView.findViewById(R.id.selectLanguage);
        recyclerView = (RecyclerView)contentView.findViewById(R.id.regional_recycler_view_list);
        swipeRefreshLayout = (CustomSwipeToRefresh)contentView.findViewById(R.id.video_regional_swipe_refresh_layout);
        progressBar = (ProgressBar)contentView.findViewById(R.id.video_regional_progress_bar);
        languageButton = (ImageButton)contentView.findViewById(R.id.regional_langauge_button);
        noConnectionLayout=(LinearLayout)contentView.findViewById(R.id.regional_no_connection);
        rootView=(FrameLayout) contentView.findViewById(R.id.regional_rootView);
        retryButton=(Button) contentView.findViewById(R.id.regional_retryButton);




        viewCreated = true;

        // The refresh spinner cycles through these three colors.
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.my_world_red), getResources().getColor(R.color.micromax_orange), getResources().getColor(R.color.error_red));

        // Set floating action button
        languageButton.setVisibility(View.VISIBLE);

        // With a non-zero default skin background, the floating button is placed at the bottom
        // right with margins from dimension resources; otherwise the layout file's placement is
        // kept.
        if (preferences.getSkinBackgroundDefault() != 0) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            lp.setMargins(0, 0, (int) getResources().getDimension(R.dimen.home_fragment_float_image_marginRight),
                    (int) getResources().getDimension(R.dimen.video_regional_langauge_button_margin_bottom));
            languageButton.setLayoutParams(lp);
        }

        // Hides the language button while the list scrolls toward later items.
        recyclerView.addOnScrollListener(new HideButtonOnScrollListener());
        videosAdapter = new VideosAdapter2(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(videosAdapter);
        // This flag becomes true only through markVideosLanguageSettings in selectLanguage, so
        // once a language has been confirmed later views skip the picker and load at once.
        if (preferences.isVideosLanguageSettings()) {
            // If user selected language .
            selectLanguageLayout.setVisibility(View.GONE);
            // Falls back to the new-language name when no video language is saved; for example, a
            // saved "" with new language "Hindi" loads Hindi.
            if (!preferences.getVideoLanguage().isEmpty() && preferences.getVideoLanguage() != null && !preferences.getVideoLanguage().equals("")) {
                loadVideos(preferences.getVideoLanguage());
            } else {
                loadVideos(preferences.getNewLanguageName());
            }

        } else {
            // If user does not select language .
            selectLanguageLayout.setVisibility(View.VISIBLE);
        }

        // Set custom scroller decorators
        NetworkUtils.setupRecyclerView(recyclerView, context);

        // Set language button click listener
        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguageDialog();
            }
        });

        // Set swipe refresh listener
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // When online, the reload goes through the host's refreshContent instead of calling
            // loadVideos here; when offline, the spinner stops at once so it does not keep
            // spinning.
            @Override
            public void onRefresh() {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    hostActivity.refreshContent();
                } else {
                    swipeRefreshLayout.stopRefreshing();
                }
            }
        });
        // Retry uses the same language fallback as the first load and then shows the content
        // again; when still offline, the no-connection view stays up.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context != null && NetworkUtils.isNetworkAvailable(context)) {
                    if (!preferences.getVideoLanguage().isEmpty() && preferences.getVideoLanguage() != null && !preferences.getVideoLanguage().equals("")) {
                        loadVideos(preferences.getVideoLanguage());
                    } else {
                        loadVideos(preferences.getNewLanguageName());
                    }
                    rootView.setVisibility(View.VISIBLE);
                    noConnectionLayout.setVisibility(View.GONE);
                } else {
                    rootView.setVisibility(View.GONE);
                    noConnectionLayout.setVisibility(View.VISIBLE);
                }
            }
        });


        // Offline at creation shows the no-connection view, even if a load was started above.
        if(!NetworkUtils.isNetworkAvailable(context)){
            rootView.setVisibility(View.GONE);
            noConnectionLayout.setVisibility(View.VISIBLE);
        }
        // Must be assigned before any loadVideos callback runs, since all of them call isShowing
        // on it.
        loadingDialog = new LoadingDialog();
        return contentView;

    }







    /**
     * Sends the request through ContentRepository with the language and the argument "open". An
     * error code of 0 counts as success. Any exception inside the try, such as a null body, a
     * failed cast or a missing tab, goes to the catch, which does the same cleanup as the error
     * branch. Every path dismisses the loading dialog if it is showing, stops the refresh and
     * hides the progress bar; only success calls onHomeLoaded.
     */
    public void loadVideos(String language) {

        ContentRepository.sendTwoStringRequest(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                try {

                    VideosDataBean videosDataBean = (VideosDataBean) response.body();

                    // A non-zero error code leaves the adapter's previous content in place and
                    // only clears the loading indicators.
                    if (videosDataBean.getError() == 0) {

                        List < VideosDataBean.DataBean > data = videosDataBean.getData();

                        for (int i = 0; i < data.size(); i++) {
                            VideosDataBean.DataBean videoItem = data.get(i);
                            section = videoItem.getSection();
                        }
                        // Update adapter
                        VideosAdapter2 adapter = videosAdapter;
                        // The old list is cleared and then replaced by a new copy of the response
                        // data.
                        if (adapter.videos != null) {
                            adapter.videos.clear();
                        }
                        adapter.videos = new ArrayList<>(data);
                        // buildVideoSectionItems turns the raw data into the adapter's row
                        // objects. If it returns nothing, items keeps its old rows while videos
                        // already holds the new data.
                        ArrayList videoObjects = new ArrayList<>(ContentRepository.buildVideoSectionItems(adapter.videos));
                        if (!videoObjects.isEmpty()) {
                            if (adapter.items != null) {
                                adapter.items.clear();
                            }
                            adapter.items = new ArrayList<>(videoObjects);
                        }
                        videosAdapter.notifyDataSetChanged();
                        // If the parent is not a VideoTabsFragment, the ClassCastException goes to
                        // the catch, which skips onHomeLoaded but still does the cleanup.
                        VideoTabsFragment parentFragment = (VideoTabsFragment) getParentFragment();
                        if (parentFragment != null) {
                            // Show the language as the first tab's title
                            parentFragment.tabLayout.getTabAt(0).setText(language);
                        }
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        swipeRefreshLayout.stopRefreshing();
                        progressBar.setVisibility(View.GONE);
                        // The host is told only after a successful response, never after an error
                        // or a failure.
                        hostActivity.onHomeLoaded();

                    } else {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        swipeRefreshLayout.stopRefreshing();
                        progressBar.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    swipeRefreshLayout.stopRefreshing();
                    progressBar.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                swipeRefreshLayout.stopRefreshing();
                progressBar.setVisibility(View.GONE);

            }
        }, language, "open");
    }


    /**
     * Runs when the pager shows or hides this tab. It relies on onCreateView having run, since
     * preferences, videosAdapter and progressBar are assigned there. The change flag is set by
     * selectLanguage and by the dialog's save button.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // User has switched to this tab
            if (context != null) {
                if (preferences.isVideosLanguageChangeStatus()) {
                    // now language updated here! to refresh videos in the list.
                    videosAdapter.notifyDataSetChanged();
                    // selectLanguage sets the change flag to true again, so it must be cleared
                    // after this call or the next visit would reload once more.
                    selectLanguage(preferences.getVideoLanguage());
                    preferences.setVideosLanguageChangeStatus(false);
                    progressBar.setVisibility(View.GONE);
                }
                // Reaching the tab while offline shows the no-connection view instead of the list.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    rootView.setVisibility(View.GONE);
                    noConnectionLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Builds the language dialog from a shared popup layout, with the full list only when the
     * country setting is "India" and a three-name list otherwise. Save persists selectedLanguage
     * and reloads, as selectLanguage does, but does not mark the settings flag or touch the picker
     * overlay. An exception anywhere in the body is printed and no dialog is shown.
     */
    public void showLanguageDialog() {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.news_statelist_popup);
            ListView list = dialog.findViewById(R.id.listView);

            TextView title = dialog.findViewById(R.id.dialog_title);
            title.setText(R.string.news_statelist_poopup_dialog_title_message);

            TextView cancle = dialog.findViewById(R.id.stateCanel);
            TextView save = dialog.findViewById(R.id.stateSave);

            Typeface bold_fonts = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "Roboto-Bold.ttf");

            cancle.setTypeface(bold_fonts);
            save.setTypeface(bold_fonts);

            ArrayList<String> languages = new ArrayList<>();
            ArrayList<String> lang = new ArrayList<>();

            languages.add("Bengali");
            languages.add("English");
            languages.add("Gujarati");
            languages.add("Hindi");
            languages.add("Kannada");
            languages.add("Malayalam");
            languages.add("Marathi");
            languages.add("Tamil");
            languages.add("Telugu");
            languages.add("Nepali");
            languages.add("Odia");
            languages.add("Punjabi");
            languages.add("Urdu");
            languages.add("Asamiya");
            if(preferences.getNewsOption().equalsIgnoreCase("np")) {
                languages.add("Nepali");
                languages.add("Odia");
                languages.add("Punjabi");
                languages.add("Urdu");
                languages.add("Asamiya");
            }

            lang.add("Bengali");
            lang.add("English");
            lang.add("Hindi");

            // The comparison is exact and case-sensitive, so any other value, including "india",
            // gets the Bengali, English and Hindi list.
            if(preferences.getChangeCountry().equals("India")) {
                list.setAdapter(new LanguageAdapter(languages, context));
            }else{

                list.setAdapter(new LanguageAdapter(lang, context));
            }

            // If no row was tapped, selectedLanguage still holds the value seeded from settings
            // when the adapter was built, so save stores the current language again and reloads
            // it.
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    preferences.setVideoLanguage(selectedLanguage);
                    QuickAccessManager.getInstance(context).updateVideosLanguage(selectedLanguage);
                    MoeEventLogger.logUserClick("", "", "", "", "", "", "videoLanguage", selectedLanguage, context);
                    preferences.setVideosLanguageChangeStatus(true);
                    // Offline, the new language is still saved and the change flag is still set;
                    // only the load is skipped.
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        loadingDialog.show(context, "Loading...");
                        loadVideos(preferences.getVideoLanguage());
                    } else {
                        Toast.makeText(context, "Please check the Network Connection",
                                Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            });

            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // The dialog is shown only when it has a window; it can be dismissed by touching
            // outside it, and DialogHelper sets its width.
            if (dialog.getWindow() != null) {
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                DialogHelper.setDialogWidth(context, dialog);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    /**
     * Acts once per resetVersion cycle and only after the views exist. versionChecked is set
     * first, so repeated calls do nothing. It skips the reload when either version is null or the
     * server video versions are equal, but only if the adapter already holds videos. Example:
     * versions "3" and "4" cause a reload; equal versions with an empty list also reload. In every
     * case nothing loads until a language has been confirmed.
     */
    @Override
    public void updateVersions(VersionBean.TableVersion oldVersion, VersionBean.TableVersion version) {

        if (!versionChecked && viewCreated) {
            versionChecked = true;
            if ((oldVersion == null || version == null || oldVersion.getServerVideoVersion().equals(version.getServerVideoVersion())) &&
                    (videosAdapter != null && (videosAdapter.videos != null ? videosAdapter.videos.size() : 0) != 0)) {
                // The data is current, so the only work left is to stop any pull-to-refresh
                // spinner.
                swipeRefreshLayout.stopRefreshing();
            } else {
                if(preferences.isVideosLanguageSettings()){
                    // If user selected language .
                    loadVideos(preferences.getVideoLanguage());

                }

            }
        }
    }

    /**
     * Re-arms updateVersions so the next version push can trigger a reload again.
     */
    @Override
    public void resetVersion() {
        versionChecked = false;
        needsReload = true;
    }

    /**
     * The language is saved before loadVideos reads it back from settings. The change flag makes
     * the next setUserVisibleHint reload once more. Marking the settings flag makes later views
     * skip the picker. When offline, the picker is still hidden and the list stays as it was until
     * a retry or refresh.
     */
    public void selectLanguage(String language){
        preferences.setVideoLanguage(language);
        QuickAccessManager.getInstance(context).updateVideosLanguage(language);
        MoeEventLogger.logUserClick("", "", "", "", "", "", "videoLanguage", language, context);
        preferences.setVideosLanguageChangeStatus(true);
        if (NetworkUtils.isNetworkAvailable(context)) {
            loadingDialog.show(context, "Loading...");
            loadVideos(preferences.getVideoLanguage());
        } else {
            Toast.makeText(context, "Please check the Network Connection",
                    Toast.LENGTH_SHORT).show();
        }
        preferences.markVideosLanguageSettings();
        selectLanguageLayout.setVisibility(View.GONE);
    }




    /**
     * Lists language names with a check mark on selectedLanguage. Building it overwrites the
     * fragment's selectedLanguage with the saved one, so each newly opened dialog starts from the
     * saved choice. getItem returns the position, not the name.
     */
    private class LanguageAdapter extends BaseAdapter {

        LayoutInflater inflater;
        ArrayList<String> languages;

        Context con;

        public LanguageAdapter(ArrayList<String> languages, Context con) {
            this.languages = languages;
            this.con = con;
            selectedLanguage = preferences.getVideoLanguage();
        }

        @Override
        public int getCount() {
            // The row count is just the length of the list passed in, duplicates included.
            return languages.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View inView, ViewGroup parents) {
            // Inflates only when no view is given to reuse; otherwise the passed-in view is
            // rebound.
            View view = inView;
            if (view == null) {
                inflater = LayoutInflater.from(con);
                view = inflater.inflate(R.layout.selectnewsstaterow, null);
            }

            TextView stateName = view.findViewById(R.id.stateText);
            ImageView stateStatusImage = view.findViewById(R.id.checkButton);
            LinearLayout stateNameAndImage = view.findViewById(R.id.itemText);

            // The font is loaded from assets again on every bind.
            Typeface normal_font = Typeface.createFromAsset(con.getApplicationContext().getAssets(), "Roboto-Medium.ttf");

            stateName.setTypeface(normal_font);

            // The comparison ignores case, so a saved "hindi" still puts the check on "Hindi".
            if (languages.get(position).equalsIgnoreCase(selectedLanguage)) {
                int imageResourceId = R.drawable.ic_check;
                stateStatusImage.setImageResource(imageResourceId);

            } else {
                // Resource 0 clears the image, so a reused row does not keep an old check mark.
                stateStatusImage.setImageResource(0);
            }

            stateNameAndImage.setTag(position);

            stateName.setText(languages.get(position));
            // The listener captures this row's position; the tap updates selectedLanguage and
            // redraws the rows so the check moves, but saves nothing.
            stateNameAndImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    selectedLanguage = languages.get(position);
                    notifyDataSetChanged();
                }
            });

            return view;
        }
    }

    /**
     * Shows or hides the floating language button based on the vertical scroll delta.
     */
    private class HideButtonOnScrollListener extends RecyclerView.OnScrollListener {

        public HideButtonOnScrollListener() {
            super();
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Positive dy means the list moved toward later items, which hides the button;
            // negative dy shows it, and zero leaves it as it is.
            if (dy > 0) {
                languageButton.setVisibility(View.GONE);
            } else if (dy < 0) {
                languageButton.setVisibility(View.VISIBLE);
            }
        }
    }




}
