/*
 * Shows the stored state, news language and video language from AppSettings, and lets the user
 * change them. Clicks on the three rows and on the toolbar back area all go through onClick. The
 * state row opens SelectStateActivity, and each language row builds a dialog with a single-choice
 * list. Each list's adapter seeds a pending-choice field from settings when it is created, and row
 * taps overwrite that field and move the check mark. Only the dialog's save button writes the
 * choice to AppSettings, QuickAccessManager and MoeEventLogger; for news, applyLanguageCode may
 * then turn the saved name into a numeric id.
 */
package com.lorbevel.browser.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbevel.browser.activity.QuickAccess.QuickAccessManager;
import com.lorbevel.browser.activity.dialog.DialogHelper;
import com.lorbevel.browser.analytics.MoeEventLogger;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.utils.NetworkUtils;
import com.myworld.browser.R;

import java.util.ArrayList;

/**
 * The activity is the single listener for all four clickable views, so onClick tells them apart by
 * view id. A new clickable view needs both a setOnClickListener call in onCreate and its own case
 * in the switch.
 */
public class LanguageActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout changeStateLayout;
    private LinearLayout newsLanguageLayout;
    private TextView stateText;
    TextView newsLanguageText;
    AppSettings settings;
    /**
     * Pending news choice shared between the save handler and NewsLanguageAdapter. Each new
     * adapter resets it from settings, so a choice left in a cancelled dialog is gone the next
     * time the dialog opens.
     */
    String selectedNewsLanguage;
    private LinearLayout videoLanguageLayout;
    TextView videoLanguageText;
    /**
     * Pending video choice, handled the same way as selectedNewsLanguage but by
     * VideoLanguageAdapter and the video save handler.
     */
    String selectedVideoLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        // Settings must be assigned before the labels are filled below and before any click
        // reaches the dialogs, because every handler reads it.
        settings = AppSettings.getInstance(this);
        changeStateLayout = (LinearLayout) findViewById(R.id.changeState);
        newsLanguageLayout = (LinearLayout) findViewById(R.id.newsLang);
        videoLanguageLayout = (LinearLayout) findViewById(R.id.video_language);
        videoLanguageText = (TextView) findViewById(R.id.currentVideoLangTextView);
        newsLanguageText = (TextView) findViewById(R.id.currentNewsLanguageTextView);
        stateText = (TextView) findViewById(R.id.currentStateTextView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.language_toolbar);
        // The back control is a layout inside the toolbar, so it is looked up through the toolbar;
        // its id is handled in onClick by calling onBackPressed.
        LinearLayout linearLayout = (LinearLayout) toolbar.findViewById(R.id.language_back);
        // The labels are filled once here; afterwards only the two save handlers below update the
        // language labels.
        videoLanguageText.setText(settings.getVideoLanguage());
        stateText.setText(settings.getNewStateName());
        newsLanguageText.setText(settings.getNewsLanguage());
        videoLanguageLayout.setOnClickListener(this);
        newsLanguageLayout.setOnClickListener(this);
        changeStateLayout.setOnClickListener(this);
        linearLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every case returns directly, so control never falls through into the next case.
        switch (view.getId()) {
            case R.id.changeState:
                startActivity(new Intent(this, SelectStateActivity.class));
                return;
            case R.id.language_back:
                onBackPressed();
                return;
            // A fresh dialog is built on every tap. All view lookups and the font load sit inside
            // the try, so an exception while building it only prints the stack trace and no dialog
            // is shown.
            case R.id.newsLang:
                try {
                    Dialog dialog = new Dialog(this);
                    dialog.setContentView(R.layout.news_statelist_popup);
                    ListView list = (ListView) dialog.findViewById(R.id.listView);
                    ((TextView) dialog.findViewById(R.id.dialog_title)).setText(R.string.news_statelist_poopup_dialog_title_message);
                    TextView stateCanel = (TextView) dialog.findViewById(R.id.stateCanel);
                    TextView stateSave = (TextView) dialog.findViewById(R.id.stateSave);
                    Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
                    stateCanel.setTypeface(tf);
                    stateSave.setTypeface(tf);
                    // Base list of nine language names.
                    ArrayList<String> languages = new ArrayList();
                    languages.add("Bengali");
                    languages.add("English");
                    languages.add("Gujarati");
                    languages.add("Hindi");
                    languages.add("Kannada");
                    languages.add("Malayalam");
                    languages.add("Marathi");
                    languages.add("Tamil");
                    languages.add("Telugu");

                    // With the news option "np" (checked case-insensitively), five more names are
                    // added, for fourteen rows; with any other option the list stays at nine.
                    if (settings.getNewsOption().equalsIgnoreCase("np")) {
                        languages.add("Nepali");
                        languages.add("Odia");
                        languages.add("Punjabi");
                        languages.add("Urdu");
                        languages.add("Asamiya");
                    }
                    ArrayList<String> indialanguages = new ArrayList();
                    indialanguages.add("Bengali");
                    indialanguages.add("English");
                    indialanguages.add("Hindi");
                    // The country picks the list: an exact, case-sensitive "India" uses languages,
                    // and any other value uses indialanguages with its three entries.
                    String country = settings.getChangeCountry();
                    if (country.equals("India")) {
                        // Building the adapter also resets selectedNewsLanguage to the stored
                        // value, so the check mark starts on the saved language.
                        list.setAdapter(new NewsLanguageAdapter(languages, this));
                    } else {
                        list.setAdapter(new NewsLanguageAdapter(indialanguages, this));
                    }

                    stateSave.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Saves the last tapped name. If no row was tapped, this is the stored
                            // value the adapter seeded, so saving without a tap rewrites the same
                            // language.
                            settings.setNewsLanguage(selectedNewsLanguage);
                            settings.markLanguageChanged();
                            // Update the news language on the quick access panel
                            QuickAccessManager.getInstance(getBaseContext()).updateNewsLanguage(selectedNewsLanguage);
                            MoeEventLogger.logUserClick("", "", "", "", "", "", "newsLanguage", selectedNewsLanguage, getBaseContext());
                            // The label is read back from settings after the write, so it shows
                            // the value as stored.
                            newsLanguageText.setText(settings.getNewsLanguage());
                            settings.setChangeNewsLanguage(true);
                            // applyLanguageCode reads the language from settings, so it must run
                            // after setNewsLanguage above. It runs only when the news option is
                            // "pv".
                            if (settings.getNewsOption().equalsIgnoreCase("pv")){
                                applyLanguageCode();
                            }
                            // The network check only picks the toast text; the language has
                            // already been saved in both cases.
                            if (NetworkUtils.isNetworkAvailable(getBaseContext())) {

                                Toast.makeText(LanguageActivity.this, "News Language changed!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(LanguageActivity.this, "Please check the Network Connection", Toast.LENGTH_SHORT).show();
                            }

                            dialog.dismiss();


                        }
                    });

                    // Cancel only closes the dialog; nothing is written to settings.
                    stateCanel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    // The dialog is shown only when it has a window. Touch-outside cancel, the
                    // transparent background and the width from DialogHelper are all applied
                    // before show.
                    if (dialog.getWindow() != null) {
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        DialogHelper.setDialogWidth(this, dialog);
                        dialog.show();
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            // Same flow as the news dialog, except that the India list always has all fourteen
            // names whatever the news option is, and no numeric id is derived.
            case R.id.video_language:
                try {
                    Dialog dialog = new Dialog(this);
                    dialog.setContentView(R.layout.news_statelist_popup);
                    ListView list = (ListView) dialog.findViewById(R.id.listView);
                    ((TextView) dialog.findViewById(R.id.dialog_title)).setText(R.string.news_statelist_poopup_dialog_title_message);
                    TextView stateCanel = (TextView) dialog.findViewById(R.id.stateCanel);
                    TextView stateSave = (TextView) dialog.findViewById(R.id.stateSave);
                    Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
                    stateCanel.setTypeface(tf);
                    stateSave.setTypeface(tf);
                    ArrayList<String> languages = new ArrayList();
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

                    ArrayList<String> indialanguages = new ArrayList();
                    indialanguages.add("Bengali");
                    indialanguages.add("English");
                    indialanguages.add("Hindi");
                    String country = settings.getChangeCountry();
                    if (country.equals("India")) {
                        // As with news, creating the adapter reseeds selectedVideoLanguage from
                        // the stored video language.
                        list.setAdapter(new VideoLanguageAdapter(languages, this));
                    } else {
                        list.setAdapter(new VideoLanguageAdapter(indialanguages, this));
                    }

                    stateSave.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Video saves set setVideosLanguageChangeStatus instead of the news
                            // flags, and they skip markLanguageChanged and applyLanguageCode.
                            settings.setVideoLanguage(selectedVideoLanguage);
                            // Update the video language on the quick access panel
                            QuickAccessManager.getInstance(LanguageActivity.this).updateVideosLanguage(selectedVideoLanguage);
                            MoeEventLogger.logUserClick("", "", "", "", "", "", "videoLanguage", selectedVideoLanguage, LanguageActivity.this);
                            settings.setVideosLanguageChangeStatus(true);
                            videoLanguageText.setText(settings.getVideoLanguage());
                            // As with news, the network check only chooses the message shown after
                            // the save.
                            if (NetworkUtils.isNetworkAvailable(LanguageActivity.this)) {

                                Toast.makeText(LanguageActivity.this, "Video Language changed!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(LanguageActivity.this, "Please check the Network Connection", Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();


                        }
                    });

                    stateCanel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    if (dialog.getWindow() != null) {
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        DialogHelper.setDialogWidth(this, dialog);
                        dialog.show();
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Maps the stored news language name to a numeric id in settings; for example, "Kannada" gives
     * 5. The String switch matches exactly and is case-sensitive. Any other name, such as "Nepali"
     * or "Asamiya", falls to the default and gets 3, the same id as "Hindi". A null language would
     * make the switch throw NullPointerException.
     */
    public final void applyLanguageCode() {
        switch (settings.getNewsLanguage()) {
            case "English":
                settings.setNewsLanguageId(1);
                break;
            case "Telugu":
                settings.setNewsLanguageId(2);
                break;
            case "Hindi":
                settings.setNewsLanguageId(3);
                break;
            case "Tamil":
                settings.setNewsLanguageId(4);
                break;
            case "Kannada":
                settings.setNewsLanguageId(5);
                break;
            case "Malayalam":
                settings.setNewsLanguageId(6);
                break;
            case "Bengali":
                settings.setNewsLanguageId(7);
                break;
            case "Marathi":
                settings.setNewsLanguageId(8);
                break;
            case "Gujarati":
                settings.setNewsLanguageId(9);
                break;
            default:
                settings.setNewsLanguageId(3);
                break;
        }
    }

    /**
     * Single-choice adapter over a list of language names. The selection is kept in the outer
     * selectedNewsLanguage field, not in the adapter, and the constructor overwrites that field as
     * a side effect.
     */
    private final class NewsLanguageAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        ArrayList<String> items;

        public NewsLanguageAdapter(ArrayList<String> items, Context context) {
            this.items = items;
            this.context = context;
            LanguageActivity.this.selectedNewsLanguage = LanguageActivity.this.settings.getNewsLanguage();
        }


        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the language name; code that needs the name must
            // read items.
            return Integer.valueOf(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is passed in. The check mark, text and
            // click listener are set again on every call, because a recycled row still carries the
            // previous position's state.
            if (convertView == null) {
                this.inflater = LayoutInflater.from(this.context);
                convertView = this.inflater.inflate(R.layout.selectnewsstaterow, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.stateText);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.checkButton);
            LinearLayout itemText = (LinearLayout) convertView.findViewById(R.id.itemText);
            // A typeface is created from the assets each time a row is bound.
            textView.setTypeface(Typeface.createFromAsset(this.context.getApplicationContext().getAssets(), "Roboto-Medium.ttf"));
            // The comparison ignores case, so a stored "hindi" still checks the "Hindi" row.
            if (this.items.get(position).equalsIgnoreCase(LanguageActivity.this.selectedNewsLanguage)) {
                imageView.setImageResource(R.drawable.ic_check);
            } else {
                // Resource id 0 clears the image, so a recycled row does not keep an old check
                // mark.
                imageView.setImageResource(0);
            }
            itemText.setTag(Integer.valueOf(position));
            textView.setText((CharSequence) this.items.get(position));
            // Tapping a row stores its name as the pending choice, and notifyDataSetChanged
            // redraws every visible row so that only the tapped row shows the check. Nothing is
            // saved until the dialog's save button is pressed.
            itemText.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    LanguageActivity.this.selectedNewsLanguage = NewsLanguageAdapter.this.items.get(position);
                    NewsLanguageAdapter.this.notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    /**
     * Works like NewsLanguageAdapter but reads and writes selectedVideoLanguage, which its
     * constructor seeds from the stored video language.
     */
    private final class VideoLanguageAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        ArrayList<String> items;

        public VideoLanguageAdapter(ArrayList<String> items, Context context) {
            this.items = items;
            this.context = context;
            LanguageActivity.this.selectedVideoLanguage = LanguageActivity.this.settings.getVideoLanguage();
        }


        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                this.inflater = LayoutInflater.from(this.context);
                convertView = this.inflater.inflate(R.layout.selectnewsstaterow, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.stateText);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.checkButton);
            LinearLayout itemText = (LinearLayout) convertView.findViewById(R.id.itemText);
            textView.setTypeface(Typeface.createFromAsset(this.context.getApplicationContext().getAssets(), "Roboto-Medium.ttf"));
            // Case-insensitive match against the pending video choice decides which row shows the
            // check.
            if (this.items.get(position).equalsIgnoreCase(LanguageActivity.this.selectedVideoLanguage)) {
                imageView.setImageResource(R.drawable.ic_check);
            } else {
                imageView.setImageResource(0);
            }
            itemText.setTag(Integer.valueOf(position));
            textView.setText((CharSequence) this.items.get(position));
            // Tapping a row replaces the pending video choice and redraws the list; the choice is
            // saved only by the dialog's save button.
            itemText.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    LanguageActivity.this.selectedVideoLanguage = VideoLanguageAdapter.this.items.get(position);
                    VideoLanguageAdapter.this.notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}
