/*
 * Lets a user in India pick a state and turns that state into a set of language settings before
 * opening BrowserMainActivity. The tapped row lives only in selectedState, which is seeded from
 * the saved state name when the adapter is built. Continue saves that row, logs it and applies the
 * mapping, while Skip reapplies the mapping for whatever state name is already saved. Both buttons
 * proceed only when the connected flag, kept by a NetworkReceiver registered between onResume and
 * onPause, is true. Otherwise they swap the list for a no-connection layout that Retry can swap
 * back.
 */
package com.lorbevel.browser.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbevel.browser.app.BrowserApplication;
import com.lorbevel.browser.analytics.MoeEventLogger;
import com.lorbevel.browser.utils.NetworkUtils;
import com.lorbevel.browser.receiver.NetworkReceiver;
import com.lorbevel.browser.settings.AppSettings;
import com.myworld.browser.R;

import java.util.ArrayList;

public class SelectStateActivity extends AppCompatActivity {

    ListView stateList;
    StateAdapter stateAdapter;
    AppSettings settings;
    Button continueButton;
    Button skipButton;
    Button retryButton;
    Integer selectedIndex = -1;
    ArrayList<String> states;
    LinearLayout stateLayout;
    LinearLayout noConnectionLayout;
    /**
     * Starts false and changes only through the receiver callback, so both buttons treat the
     * device as offline until a connectivity report arrives.
     */
    boolean connected;
    /**
     * null means nothing chosen. It is set by the adapter constructor and by row taps, and is
     * saved to settings only on Continue.
     */
    private String selectedState;

    private final NetworkReceiver networkReceiver = new NetworkReceiver() {
        @Override
        public final void onConnectivityChanged(boolean isConnected) {
            connected = isConnected;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = AppSettings.getInstance(getApplicationContext());

        setContentView(R.layout.activity_select_state);

        stateLayout =findViewById(R.id.statelist);
        noConnectionLayout =findViewById(R.id.no_connection);
        retryButton=findViewById(R.id.retryButton);
        continueButton =findViewById(R.id.continueButton);
        skipButton=findViewById(R.id.skipButton);
        stateList =findViewById(R.id.stateList);

        // The selection is stored by name, not position, so order here affects display only. Each
        // name must match a case label below exactly, for example "TamilNadu" with no space; a
        // spelling that differs falls to the default branch.
        states= new ArrayList<>();
        states.add("All India");
        states.add("Andaman & Nicobar Island");
        states.add("Andhra Pradesh");
        states.add("Arunachal Pradesh");
        states.add("Assam");
        states.add("Bihar");
        states.add("Chandigarh");
        states.add("Chhattisgarh");
        states.add("Dadra & Nagra Haveli");
        states.add("Daman & Diu");
        states.add("Delhi NCR Region");
        states.add("Goa");
        states.add("Gujarat");
        states.add("Haryana");
        states.add("Himachal Pradesh");
        states.add("Jammu & Kashmir");
        states.add("Jharkhand");
        states.add("Karnataka");
        states.add("Kerala");
        states.add("Ladakh");
        states.add("Lakshadweep");
        states.add("Madhya Pradesh");
        states.add("Maharashtra");
        states.add("Manipur");
        states.add("Meghalaya");
        states.add("Mizoram");
        states.add("Nagaland");
        states.add("Odisha");
        states.add("Puducherry");
        states.add("Punjab");
        states.add("Rajasthan");
        states.add("Sikkim");
        states.add("TamilNadu");
        states.add("Telangana");
        states.add("Tripura");
        states.add("Uttar Pradesh");
        states.add("Uttarakhand");
        states.add("West Bengal");


        // Building the adapter also seeds selectedState from settings, and that must happen before
        // any Continue click can read it.
        stateAdapter = new StateAdapter(states ,this);
        stateList.setAdapter(stateAdapter);

        // Skip ignores the tapped row and maps the state name already saved in settings. For
        // example, a user who tapped Kerala while Gujarat was saved gets Gujarati.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(connected) {
                    // A String switch compares with equals, so matching is case-sensitive, and a
                    // null saved name would throw NullPointerException here.
                    switch(settings.getNewStateName()) {
                        // The ids set in this switch pair with language names: English 1, Telugu
                        // 2, Hindi 3, Tamil 4, Kannada 5, Malayalam 6, Bengali 7, Marathi 8,
                        // Gujarati 9. All India keeps Hindi as its video language.
                        case "All India":
                            settings.setNewLanguageName("English");
                            settings.setStateLanguageId(1);
                            settings.setNewsLanguageId(1);
                            settings.setVideoLanguage("Hindi");
                            settings.setMyStateLanguage("English");
                            settings.setNewsLanguage("English");
                            break;
                        case "Andhra Pradesh":
                            settings.setNewLanguageName("Telugu");
                            settings.setStateLanguageId(2);
                            settings.setNewsLanguageId(2);
                            settings.setVideoLanguage("Telugu");
                            settings.setMyStateLanguage("Telugu");
                            settings.setNewsLanguage("Telugu");
                            break;
                        // Telangana sets exactly the same values as Andhra Pradesh.
                        case "Telangana":
                            settings.setNewLanguageName("Telugu");
                            settings.setStateLanguageId(2);
                            settings.setNewsLanguageId(2);
                            settings.setVideoLanguage("Telugu");
                            settings.setMyStateLanguage("Telugu");
                            settings.setNewsLanguage("Telugu");
                            break;
                        case "TamilNadu":
                            settings.setNewLanguageName("Tamil");
                            settings.setStateLanguageId(4);
                            settings.setNewsLanguageId(4);
                            settings.setVideoLanguage("Tamil");
                            settings.setMyStateLanguage("Tamil");
                            settings.setNewsLanguage("Tamil");
                            break;
                        case "Karnataka":
                            settings.setNewLanguageName("Kannada");
                            settings.setStateLanguageId(5);
                            settings.setNewsLanguageId(5);
                            settings.setVideoLanguage("Kannada");
                            settings.setMyStateLanguage("Kannada");
                            settings.setNewsLanguage("Kannada");
                            break;
                        case "Kerala":
                            settings.setNewLanguageName("Malayalam");
                            settings.setStateLanguageId(6);
                            settings.setNewsLanguageId(6);
                            settings.setVideoLanguage("Malayalam");
                            settings.setMyStateLanguage("Malayalam");
                            settings.setNewsLanguage("Malayalam");
                            break;
                        case "West Bengal":
                            settings.setNewLanguageName("Bengali");
                            settings.setStateLanguageId(7);
                            settings.setNewsLanguageId(7);
                            settings.setVideoLanguage("Bengali");
                            settings.setMyStateLanguage("Bengali");
                            settings.setNewsLanguage("Bengali");
                            break;
                        case "Maharashtra":
                            settings.setNewLanguageName("Marathi");
                            settings.setStateLanguageId(8);
                            settings.setNewsLanguageId(8);
                            settings.setVideoLanguage("Marathi");
                            settings.setMyStateLanguage("Marathi");
                            settings.setNewsLanguage("Marathi");
                            break;
                        case "Gujarat":
                            settings.setNewLanguageName("Gujarati");
                            settings.setStateLanguageId(9);
                            settings.setNewsLanguageId(9);
                            settings.setVideoLanguage("Gujarati");
                            settings.setMyStateLanguage("Gujarati");
                            settings.setNewsLanguage("Gujarati");
                            break;
                        // For Punjab, a news option equal to "pv" in any letter case gives Hindi
                        // with ids 3. Any other option sets only the Punjabi language name and
                        // leaves both ids at their earlier saved values. Video, state and news
                        // language are Punjabi either way. getNewsOption must not return null
                        // here.
                        case "Punjab":
                            if (settings.getNewsOption().equalsIgnoreCase("pv"))
                            {
                                settings.setNewLanguageName("Hindi");
                                settings.setStateLanguageId(3);
                                settings.setNewsLanguageId(3);
                            }
                            else
                            {
                                settings.setNewLanguageName("Punjabi");
                            }

                            settings.setVideoLanguage("Punjabi");
                            settings.setMyStateLanguage("Punjabi");
                            settings.setNewsLanguage("Punjabi");
                            break;

                        // Both spellings share this branch, and neither the "pv" branch nor the
                        // other one sets any language id; only the name and the Odia language
                        // fields change.
                        case "Odisha":
                        case "Orissa":
                            if (settings.getNewsOption().equalsIgnoreCase("pv"))
                            {
                                settings.setNewLanguageName("Hindi");
                            }
                            else
                            {
                                settings.setNewLanguageName("Odia");
                            }

                            settings.setVideoLanguage("Odia");
                            settings.setMyStateLanguage("Odia");
                            settings.setNewsLanguage("Odia");
                            break;
                        // "Other Indian States", "Orissa" and "United Kingdom" are not in the
                        // states list, so they are reached only through a state name saved
                        // elsewhere.
                        case "Other Indian States":
                            settings.setNewLanguageName("English");
                            settings.setStateLanguageId(1);
                            settings.setNewsLanguageId(1);
                            settings.setVideoLanguage("Hindi");
                            settings.setMyStateLanguage("English");
                            settings.setNewsLanguage("English");
                            break;
                        case "United Kingdom":
                            settings.setNewLanguageName("English");
                            settings.setStateLanguageId(1);
                            settings.setNewsLanguageId(1);
                            settings.setVideoLanguage("English");
                            settings.setMyStateLanguage("English");
                            settings.setNewsLanguage("English");
                            break;
                        // Sets the same values as United Kingdom. It differs from All India only
                        // in using English rather than Hindi as the video language.
                        case "Delhi NCR Region":
                            settings.setNewLanguageName("English");
                            settings.setStateLanguageId(1);
                            settings.setNewsLanguageId(1);
                            settings.setVideoLanguage("English");
                            settings.setMyStateLanguage("English");
                            settings.setNewsLanguage("English");
                            break;
                        // Every listed state without its own case, such as "Bihar" or "Assam", and
                        // any unknown saved name, such as "Bengali" from the country screen, ends
                        // up here with Hindi and ids 3.
                        default:
                            settings.setNewLanguageName("Hindi");
                            settings.setStateLanguageId(3);
                            settings.setNewsLanguageId(3);
                            settings.setVideoLanguage("Hindi");
                            settings.setMyStateLanguage("Hindi");
                            settings.setNewsLanguage("Hindi");
                            break;
                    }
                    // The hand-off matches Continue: first use is marked, the same changeCountry
                    // extra is added, and this screen finishes before the browser starts.
                    settings.markFirstTimeUsed();
                    Intent intent=new Intent(SelectStateActivity.this,BrowserMainActivity.class);
                    intent.putExtra("changeCountry", 36);
                    finish();
                    startActivity(intent);
                }else{
                    stateLayout.setVisibility(View.GONE);
                    noConnectionLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry only swaps the two layouts by the current flag; the user must press Skip
                // or Continue again.
                if (connected) {
                    stateLayout.setVisibility(View.VISIBLE);
                    noConnectionLayout.setVisibility(View.GONE);
                } else {

                    stateLayout.setVisibility(View.GONE);
                    noConnectionLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(connected) {
                    // A null name means no saved state existed and no row was tapped. A saved name
                    // that is not in the list still counts as a selection.
                    if (selectedState == null) {
                        Toast.makeText(getApplicationContext(), "Select a State to continue!", Toast.LENGTH_LONG).show();
                    } else {
                        // First use is marked before the mapping runs. The name is saved first,
                        // and the switch then reads it back through getNewStateName.
                        settings.markFirstTimeUsed();
                        Intent intent = new Intent(SelectStateActivity.this, BrowserMainActivity.class);
                        settings.setNewStateName(selectedState);
                        // Records a "stateLanguage" click with the selected state name; the six
                        // empty arguments are passed as given.
                        MoeEventLogger.logUserClick("", "", "", "", "", "", "stateLanguage", selectedState, getApplicationContext());

                        // This switch repeats the Skip mapping case by case, so a change to one
                        // state's languages or ids must be made in both places.
                        switch(settings.getNewStateName()) {
                            case "All India":
                                settings.setNewLanguageName("English");
                                settings.setStateLanguageId(1);
                                settings.setNewsLanguageId(1);
                                settings.setVideoLanguage("Hindi");
                                settings.setMyStateLanguage("English");
                                settings.setNewsLanguage("English");
                                break;
                            case "Andhra Pradesh":
                                settings.setNewLanguageName("Telugu");
                                settings.setStateLanguageId(2);
                                settings.setNewsLanguageId(2);
                                settings.setVideoLanguage("Telugu");
                                settings.setMyStateLanguage("Telugu");
                                settings.setNewsLanguage("Telugu");
                                break;
                            case "Telangana":
                                settings.setNewLanguageName("Telugu");
                                settings.setStateLanguageId(2);
                                settings.setNewsLanguageId(2);
                                settings.setVideoLanguage("Telugu");
                                settings.setMyStateLanguage("Telugu");
                                settings.setNewsLanguage("Telugu");
                                break;
                            case "TamilNadu":
                                settings.setNewLanguageName("Tamil");
                                settings.setStateLanguageId(4);
                                settings.setNewsLanguageId(4);
                                settings.setVideoLanguage("Tamil");
                                settings.setMyStateLanguage("Tamil");
                                settings.setNewsLanguage("Tamil");
                                break;
                            case "Karnataka":
                                settings.setNewLanguageName("Kannada");
                                settings.setStateLanguageId(5);
                                settings.setNewsLanguageId(5);
                                settings.setVideoLanguage("Kannada");
                                settings.setMyStateLanguage("Kannada");
                                settings.setNewsLanguage("Kannada");
                                break;
                            case "Kerala":
                                settings.setNewLanguageName("Malayalam");
                                settings.setStateLanguageId(6);
                                settings.setNewsLanguageId(6);
                                settings.setVideoLanguage("Malayalam");
                                settings.setMyStateLanguage("Malayalam");
                                settings.setNewsLanguage("Malayalam");
                                break;
                            case "West Bengal":
                                settings.setNewLanguageName("Bengali");
                                settings.setStateLanguageId(7);
                                settings.setNewsLanguageId(7);
                                settings.setVideoLanguage("Bengali");
                                settings.setMyStateLanguage("Bengali");
                                settings.setNewsLanguage("Bengali");
                                break;
                            case "Maharashtra":
                                settings.setNewLanguageName("Marathi");
                                settings.setStateLanguageId(8);
                                settings.setNewsLanguageId(8);
                                settings.setVideoLanguage("Marathi");
                                settings.setMyStateLanguage("Marathi");
                                settings.setNewsLanguage("Marathi");
                                break;
                            case "Gujarat":
                                settings.setNewLanguageName("Gujarati");
                                settings.setStateLanguageId(9);
                                settings.setNewsLanguageId(9);
                                settings.setVideoLanguage("Gujarati");
                                settings.setMyStateLanguage("Gujarati");
                                settings.setNewsLanguage("Gujarati");
                                break;

                            // As in Skip, only the "pv" branch sets ids; otherwise the Punjabi
                            // name is set and the earlier ids are kept.
                            case "Punjab":
                                if (settings.getNewsOption().equalsIgnoreCase("pv"))
                                {
                                    settings.setNewLanguageName("Hindi");
                                    settings.setStateLanguageId(3);
                                    settings.setNewsLanguageId(3);
                                }
                                else
                                {
                                    settings.setNewLanguageName("Punjabi");
                                }

                                settings.setVideoLanguage("Punjabi");
                                settings.setMyStateLanguage("Punjabi");
                                settings.setNewsLanguage("Punjabi");
                                break;

                            // Neither branch sets ids for Odisha, matching Skip.
                            case "Odisha":
                            case "Orissa":
                                if (settings.getNewsOption().equalsIgnoreCase("pv"))
                                {
                                    settings.setNewLanguageName("Hindi");
                                }
                                else
                                {
                                    settings.setNewLanguageName("Odia");
                                }
                                settings.setVideoLanguage("Odia");
                                settings.setMyStateLanguage("Odia");
                                settings.setNewsLanguage("Odia");
                                break;
                            case "Other Indian States":
                                settings.setNewLanguageName("English");
                                settings.setStateLanguageId(1);
                                settings.setNewsLanguageId(1);
                                settings.setVideoLanguage("Hindi");
                                settings.setMyStateLanguage("English");
                                settings.setNewsLanguage("English");
                                break;
                            case "United Kingdom":
                                settings.setNewLanguageName("English");
                                settings.setStateLanguageId(1);
                                settings.setNewsLanguageId(1);
                                settings.setVideoLanguage("English");
                                settings.setMyStateLanguage("English");
                                settings.setNewsLanguage("English");
                                break;
                            case "Delhi NCR Region":
                                settings.setNewLanguageName("English");
                                settings.setStateLanguageId(1);
                                settings.setNewsLanguageId(1);
                                settings.setVideoLanguage("English");
                                settings.setMyStateLanguage("English");
                                settings.setNewsLanguage("English");
                                break;
                            // Catches every listed state without its own case, for example
                            // "Bihar", which gets Hindi with ids 3.
                            default:
                                settings.setNewLanguageName("Hindi");
                                settings.setStateLanguageId(3);
                                settings.setNewsLanguageId(3);
                                settings.setVideoLanguage("Hindi");
                                settings.setMyStateLanguage("Hindi");
                                settings.setNewsLanguage("Hindi");
                                break;
                        }
                        // The extra can still be added after finish() because the intent is sent
                        // only at startActivity.
                        finish();
                        intent.putExtra("changeCountry", 36);
                        startActivity(intent);
                    }
                } else{
                    stateLayout.setVisibility(View.GONE);
                    noConnectionLayout.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter=new IntentFilter();
        // Paired with the unregister in onPause, so the flag is tracked only while this screen is
        // in the foreground.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        BrowserApplication.getInstance(this).registerReceiver(networkReceiver,filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // An unregister of a receiver that is not registered throws IllegalArgumentException; that
        // case is ignored.
        try{
            BrowserApplication.getInstance(this).unregisterReceiver(networkReceiver);
        }catch (IllegalArgumentException e){

        }
    }

    /**
     * Adapter over the state names. Selection is held in the activity's selectedState and compared
     * by name.
     */
    private final class StateAdapter extends BaseAdapter {

        Context context;

        ArrayList<String> items;

        public StateAdapter(ArrayList<String> items, Context mConlContext) {
            this.items = items;
            this.context = mConlContext;
            // Seeds the activity's selection from the saved state name, so a returning user sees
            // the earlier choice ticked, when it appears in the list.
            selectedState = settings.getNewStateName();
        }

        LayoutInflater inflater;

        @Override
        public final int getCount() {
            return this.items.size();
        }

        @Override
        public final Object getItem(int paramInt) {
            // Returns the position itself, not the state name.
            return Integer.valueOf(paramInt);
        }

        @Override
        public final long getItemId(int paramInt) {
            return Integer.valueOf(paramInt).longValue();
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup paramViewGroup) {
            View view;
            // Recycled rows are reused, and every child view is reset below, so a row shows no
            // tick left over from its previous position.
            if (convertView == null) {
                inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.selectstaterow, null);
            } else {
                view = convertView;
            }

            TextView textView = view.findViewById(R.id.stateText);
            ImageView imageView = view.findViewById(R.id.checkButton);
            LinearLayout itemView = view.findViewById(R.id.itemText);

            // The tick is decided by string equality with selectedState, so a saved name that is
            // not in the list ticks no row.
            if (items.get(position).equals(selectedState))
            {
                if (NetworkUtils.isMicromaxVariant()) {
                    imageView.setImageResource(R.drawable.mic_done_venus_blue_24px);
                } else {
                    imageView.setImageResource(R.drawable.ic_done_vodafone_red_24px);
                }
            }
            else
            {
                // Resource id 0 clears the image, which removes the tick from recycled rows.
                imageView.setImageResource(0);
            }

            // The tag is set, but the click handler below uses the captured position directly.
            itemView.setTag(position);
            textView.setText(items.get(position));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap needs no connectivity and is not saved; it only changes selectedState,
                    // and the full redraw moves the tick.
                    selectedState=items.get(position);
                    notifyDataSetChanged();
                }
            });
            return view;
        }

    }

}
