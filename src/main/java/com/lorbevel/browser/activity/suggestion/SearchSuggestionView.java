/*
 * Drives the full-screen search overlay: a list of saved trending entries, an autocomplete field
 * whose drop-down shows ad suggestions, and the key and button handlers that turn input into a
 * search or an ad link on the activity. As the user types, the text watcher picks a request by
 * text length, and the two callbacks write their results back into adSuggestions or into adUrl and
 * adBrand on this object. showSuggestions attaches the input listener and hideSuggestions detaches
 * it, so Enter and editor actions are handled only while the overlay is open. Clearing the field
 * resets the layout and drops all ad state.
 */
package com.lorbevel.browser.activity.suggestion;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevel.browser.activity.BrowserMainActivity;
import com.lorbevel.browser.adapter.HistoryAdapter;
import com.lorbevel.browser.adapter.SearchSuggestionAdapter;
import com.lorbevel.browser.beans.AdsSuggestionsSuggestBean;
import com.lorbevel.browser.manager.AdsSuggestionManager;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.utils.BitmapHelper;
import com.lorbevel.browser.view.BrowserTab;
import com.lorbevel.browser.view.SearchView;
import com.myworld.browser.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class SearchSuggestionView {
    /**
     * Redirect URL of the latest express ad, set by ExpressSuggestionCallback; when it is
     * non-empty, Enter or an editor action opens it instead of searching.
     */
    String adUrl;
    String adBrand;
    private RelativeLayout suggestionView;
    private BrowserMainActivity activity;
    private ImageView backKeyView;
    private ListView suggestionList;
    private LinearLayout suggestionLayout;
    private LinearLayout trendingLayout;
    private FrameLayout backLayout;
    private String className = SearchSuggestionView.class.getName();
    private Button cancelButton;
    private ImageView clearButton;
    private FrameLayout cancelLayout;
    private SearchView searchView;
    private boolean nightMode;
    private SearchSuggestionAdapter adsAdapter;
    private HistoryAdapter suggestionAdapter;
    private ArrayList<String> historyList = new ArrayList<>();
    /**
     * AdsSuggestionCallback fills this with at most one entry per response, and it is passed to
     * adsAdapter at construction; refreshAds then asks the adapter to redraw.
     */
    ArrayList<AdsSuggestionsSuggestBean.AdsBean> adSuggestions = new ArrayList<>();
    private AppSettings settings;
    private SearchInputListener inputListener;
    private String historyText;
    private ViewGroup.LayoutParams layoutParams;
    private AdsSuggestionManager adManager;

    /**
     * Every view is looked up from the activity, so the activity must already have its content
     * view set; the overlay starts in its empty-text state with trending entries visible.
     */
    public SearchSuggestionView(BrowserMainActivity activity) {
        this.activity = activity;
        adManager = AdsSuggestionManager.getInstance(this.activity);
        settings = AppSettings.getInstance(this.activity);
        suggestionView = (RelativeLayout) activity.findViewById(R.id.suggestion_view);
        cancelButton = (Button) activity.findViewById(R.id.suggestion_cancel);
        clearButton = (ImageView) activity.findViewById(R.id.url_delete);
        cancelLayout = (FrameLayout) activity.findViewById(R.id.layout_cancel);
        backLayout = (FrameLayout) activity.findViewById(R.id.layout_back);
        backKeyView = (ImageView) activity.findViewById(R.id.backKey);
        suggestionList = (ListView) activity.findViewById(R.id.suggestion_list);
        suggestionLayout = (LinearLayout) activity.findViewById(R.id.suggestion_layout);
        trendingLayout = (LinearLayout) activity.findViewById(R.id.suggestion_trending);
        cancelButton.setOnClickListener(cancelView -> hideSuggestions());

        // Trending entries are stored as one comma-separated string; for example "news,,sports"
        // splits into news, an empty entry and sports, and removing the empty entry leaves two
        // rows.
        historyText = settings.getTrending();
        if (historyText != null && !historyText.isEmpty()) {
            ArrayList<String> strings = (new ArrayList<String>(Arrays.asList(historyText.split(","))));
            strings.removeAll(Collections.singleton(""));
            historyList.addAll(strings);
        }
        suggestionAdapter = new HistoryAdapter(activity, historyList);
        suggestionList.setAdapter(suggestionAdapter);
        // A tap on a trending row collapses the overlay to toolbar height and opens that entry. It
        // reads layoutParams, which is assigned only further down, so it relies on the constructor
        // finishing before any tap.
        suggestionList.setOnItemClickListener((parent, view, position, id) -> {
            trendingLayout.setVisibility(View.GONE);
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.toolbar_height);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            suggestionLayout.setLayoutParams(layoutParams);
            hideSuggestions();
            settings.setVoiceSearchEnabled(false);
            activity.openUrl(historyList.get(position));
        });
        layoutParams = suggestionLayout.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        suggestionLayout.setLayoutParams(layoutParams);
        trendingLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(backView -> hideSuggestions());
        nightMode = activity.isNightMode();
        searchView = (SearchView) activity.findViewById(R.id.search_view);
        searchView.setHintTextColor(BitmapHelper.getHintColor(nightMode));
        searchView.setTextColor(nightMode ? Color.WHITE : Color.BLACK);
        inputListener = new SearchInputListener();
        // The SearchView is handled through its AutoCompleteTextView methods to configure the
        // drop-down.
        AutoCompleteTextView searchIn = searchView;

        adsAdapter = new SearchSuggestionAdapter(activity, nightMode, activity.getSearchEngine(), adSuggestions);
        suggestionAdapter = new HistoryAdapter(activity, historyList);
        // A threshold of 1 lets the drop-down appear after the first character. A width of -1 is
        // MATCH_PARENT, so the drop-down spans the anchor's width.
        searchIn.setThreshold(1);
        searchIn.setDropDownWidth(-1);
        searchIn.setDropDownAnchor(R.id.suggestion_layout);
        // From Android N on, the drop-down wraps its content over a transparent background; older
        // versions get height -1, which is MATCH_PARENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            searchIn.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            searchIn.setDropDownBackgroundResource(R.color.transparent);
        } else {
            searchIn.setDropDownHeight(-1);
        }

        // The row's url text is used unless it is missing or starts with the suggestion label, in
        // which case the title text is used; a row with neither is ignored.
        searchIn.setOnItemClickListener((parent, view, position, id) -> {
            String url = null;
            TextView textView = view.findViewById(R.id.url);
            CharSequence urlSuggestion = textView.getText();
            if (urlSuggestion != null) {
                url = urlSuggestion.toString();
            }
            if (url == null || url.startsWith(activity.getString(R.string.suggestion))) {
                TextView t = view.findViewById(R.id.title);
                CharSequence titleText = t.getText();
                if (titleText != null) {
                    url = titleText.toString();
                }
            }
            if (url == null) {
                return;
            }
            // setText fires the text watcher, so this can start another ad request before the row
            // is acted on.
            searchIn.setText(url);

            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(searchIn.getWindowToken(), 0);
            }
            hideSuggestions();
            settings.setVoiceSearchEnabled(false);
            // When an ad entry is loaded, the first row opens as that ad with its brand. Every
            // other row, and any row when no ad is loaded, is searched as text.
            if (adSuggestions.size() > 0 && position == 0) {
                activity.openUrl(adSuggestions.get(position).getAd().getRurl(), adSuggestions.get(position).getAd().getBrand(), false, false, false, false, 0, 0, 0, false, 1, false, null);
            } else
                activity.search(url);
            // Clearing fires the watcher's empty-text branch, which restores full height, shows
            // the trending entries and drops the ad list and the express ad.
            searchView.getText().clear();
        });

        searchIn.setSelectAllOnFocus(true);
        searchIn.setAdapter(adsAdapter);
        // Setting empty text triggers the same reset as deleting the text by hand; the buttons are
        // also hidden here directly.
        cancelLayout.setOnClickListener(clearView -> {

            searchView.setText("");
            clearButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        });

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length chooses the request. Empty text resets everything; 1 to 4 characters, for
                // example "news", clear the express ad and ask for suggestion ads; 5 or more, for
                // example "newsx", ask for an express ad.
                if (s.length() == 0) {
                    cancelButton.setVisibility(View.GONE);
                    clearButton.setVisibility(View.GONE);
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    suggestionLayout.setLayoutParams(layoutParams);
                    trendingLayout.setVisibility(View.VISIBLE);
                    adSuggestions.clear();
                    adUrl=null;
                    adBrand=null;
                } else if (s.length() < 5) {
                    // Clearing adUrl here means Enter on short text runs a plain search, unless an
                    // express response arrives afterwards.
                    adUrl=null;
                    adBrand=null;
                    cancelButton.setVisibility(View.GONE);
                    clearButton.setVisibility(View.VISIBLE);
                    trendingLayout.setVisibility(View.GONE);
                    layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.toolbar_height);
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    suggestionLayout.setLayoutParams(layoutParams);
                    AdsSuggestionManager.requestAds(new AdsSuggestionCallback(SearchSuggestionView.this), searchView.getText().toString(), settings.getFacebookAdId());
                } else {
                    cancelButton.setVisibility(View.GONE);
                    clearButton.setVisibility(View.VISIBLE);
                    trendingLayout.setVisibility(View.GONE);
                    layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.toolbar_height);
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    suggestionLayout.setLayoutParams(layoutParams);
                    // adUrl is not cleared on this branch, so the previous express ad stays usable
                    // until a new response replaces it or the text gets shorter.
                    AdsSuggestionManager.reportAds(new ExpressSuggestionCallback(SearchSuggestionView.this), searchView.getText().toString(), settings.getFacebookAdId());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * AdsSuggestionCallback calls this after it has rewritten adSuggestions.
     */
    public void refreshAds() {
        adsAdapter.refresh();
    }

    /**
     * isShown is true only when the overlay and all its ancestors are visible, not just when its
     * own visibility is VISIBLE.
     */
    public boolean isSuggestionShown() {
        return suggestionView.isShown();
    }

    public void showSuggestions() {
        suggestionView.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.search_layout_slide);
        suggestionView.startAnimation(anim);
        // Field setup waits 200 ms after the slide animation starts. The text is set before the
        // input listener is attached, and setting it also runs the text watcher, which may start
        // an ad request for the current URL.
        new Handler().postDelayed(() -> {
            BrowserTab tab = activity.getTabManager().getCurrentTab();
            // The field stays empty when there is no current tab or its URL contains the
            // empty-page data URL; otherwise it shows the tab's URL, which selectAll below marks
            // so that typing replaces it.
            searchView.setText(tab == null ? null : tab.getUrl().contains("data:text/html,<html><body></body></html>") ? null : tab.getUrl());
            searchView.requestFocus();
            searchView.setOnKeyListener(inputListener);
            searchView.setOnFocusChangeListener(inputListener);
            searchView.setOnEditorActionListener(inputListener);
            searchView.selectAll();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(searchView, 0);
            }
        }, 200);
    }

    /**
     * Detaching the three listeners stops Enter and editor actions from running a search while the
     * overlay is gone; showSuggestions attaches them again.
     */
    public void hideSuggestions() {
        suggestionView.setVisibility(View.GONE);
        searchView.setOnKeyListener(null);
        searchView.setOnFocusChangeListener(null);
        searchView.setOnEditorActionListener(null);

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
    }

    /**
     * One object serves key, editor-action and focus events for the field. The Enter path hides
     * the overlay after navigating, while the editor path hides it before.
     */
    private final class SearchInputListener
            implements View.OnKeyListener, TextView.OnEditorActionListener,
            View.OnFocusChangeListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    }
                    settings.setVoiceSearchEnabled(false);
                    // The ad list is cleared before navigating, but adUrl and adBrand are still
                    // read afterwards, and the text is read before it is cleared, since clearing
                    // first would search an empty string.
                    adSuggestions.clear();
                    if (adUrl != null && !adUrl.isEmpty())
                        activity.openUrl(adUrl, adBrand, false, false, false, false, 0, 0, 0, false, 1, false, null);
                    else
                        activity.search(searchView.getText().toString());
                    hideSuggestions();
                    searchView.getText().clear();
                    return true;
                // Other keys return false so the field still handles typing normally.
                default:
                    return false;
            }
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Any of these IME actions counts as submit; returning false lets the editor apply its
            // default behaviour.
            if (actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_NEXT
                    || actionId == EditorInfo.IME_ACTION_SEARCH
                    || event != null && event.getAction() == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                }
                hideSuggestions();

                settings.setVoiceSearchEnabled(false);
                adSuggestions.clear();
                if (adUrl != null && !adUrl.isEmpty())
                    activity.openUrl(adUrl, adBrand, false, false, false, false, 0, 0, 0, false, 1, false, null);
                else
                    activity.search(searchView.getText().toString());

                searchView.getText().clear();
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus selects all the text so typing replaces it; losing focus hides the
            // soft keyboard.
            if (hasFocus) {
                ((SearchView) v).selectAll();
            } else {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                }
            }
        }
    }
}
