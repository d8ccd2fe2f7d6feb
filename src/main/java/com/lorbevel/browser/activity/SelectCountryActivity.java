/*
 * Shows a three-country list and, on Continue, stores the chosen country in AppSettings and moves
 * on. India opens SelectStateActivity, while Bangladesh and Russia preset language settings and
 * open BrowserMainActivity when online. The chosen row is kept in the AppSettings country
 * position, which the row click writes and which both the check marks and Continue read. A
 * NetworkReceiver registered in onResume and removed in onPause keeps the connected flag, which
 * gates selection, the jump to the browser and the retry screen.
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
import com.lorbevel.browser.fcm.TokenManager;
import com.lorbevel.browser.utils.NetworkUtils;
import com.lorbevel.browser.receiver.NetworkReceiver;
import com.lorbevel.browser.settings.AppSettings;
import com.myworld.browser.R;

import java.util.ArrayList;

public class SelectCountryActivity extends AppCompatActivity {

    ListView stateList;
    CountryAdapter countryAdapter;
    AppSettings settings;
    Button continueButton;
    /**
     * -1 means no choice. Continue overwrites this field from settings before using it, so the
     * stored position, not a tap held only here, decides the outcome.
     */
    Integer selectedIndex = -1;
    ArrayList<String> countries;
    private LinearLayout countryLayout;
    private LinearLayout noConnectionLayout;
    /**
     * Starts false and changes only in the receiver callback below, so until a report arrives
     * every check here takes the offline branch.
     */
    private boolean connected;
    Button retryButton;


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
        setContentView(R.layout.activity_country_state);
        continueButton = findViewById(R.id.continueButton);
        countryLayout = findViewById(R.id.countryLayout);
        noConnectionLayout = findViewById(R.id.noConnectionLayout);
        retryButton = findViewById(R.id.retryButton);


        stateList = findViewById(R.id.stateList);
        // The variant check picks the Continue button colour and, for that variant, also applies
        // the variant theme to this activity.
        if (NetworkUtils.isMicromaxVariant()) {
            continueButton.setBackgroundColor(getResources().getColor(R.color.micromax_orange));
            NetworkUtils.applyVariantTheme(this);
        } else {
            continueButton.setBackgroundColor(getResources().getColor(R.color.my_world_red));
        }

        // List order defines the positions saved in settings: 0 India, 1 Bangladesh, 2 Russia.
        // Reordering changes which country an already saved position points to.
        countries=new ArrayList<>();
        countries.add("India");
        countries.add("Bangladesh");
        countries.add("Russia");

        countryAdapter = new CountryAdapter(countries ,this);
        stateList.setAdapter(countryAdapter);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the saved position rather than the field, because a row tap made while
                // offline never writes settings. For example, tapping Bangladesh while online
                // saves 1, and countries.get(1) is "Bangladesh".
                selectedIndex=settings.getCountrySelectedPosition();

                if (selectedIndex==-1){
                    Toast.makeText(getApplicationContext(),"Select a Country to continue!",Toast.LENGTH_LONG).show();
                }else {
                    // The India path goes to state selection without checking connectivity; only
                    // the other two countries need a connection here.
                    if(countries.get(selectedIndex).equalsIgnoreCase("India")){
                        settings.setChangeCountry("India");
                        Intent intent = new Intent(SelectCountryActivity.this, SelectStateActivity.class);
                        // finish() only marks this activity as finishing, so the startActivity
                        // call after it still runs and the country screen leaves the back stack.
                        finish();
                        startActivity(intent);

                    }
                    else if(countries.get(selectedIndex).equalsIgnoreCase("Bangladesh")){
                        settings.setChangeCountry("Bangladesh");
                        settings.setNewLanguageName("Bengali");
                        // The state name is set to "Bengali" as well. SelectStateActivity seeds
                        // its selection from this saved name and maps it through its default
                        // branch.
                        settings.setNewStateName("Bengali");
                        if(connected) {
                            settings.markFirstTimeUsed();
                            Intent intent = new Intent(SelectCountryActivity.this, BrowserMainActivity.class);
                            intent.putExtra("changeCountry", 36);
                            finish();
                            startActivity(intent);
                        }else{
                            // Offline: the country and language settings above are already saved,
                            // and only the jump waits. A later Continue, after Retry restores the
                            // list, writes them again.
                            countryLayout.setVisibility(View.GONE);
                            noConnectionLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    else {
                        settings.setChangeCountry("russia");
                        settings.setNewLanguageName("English");
                        if(connected) {
                            settings.markFirstTimeUsed();
                            Intent intent = new Intent(SelectCountryActivity.this, BrowserMainActivity.class);
                            intent.putExtra("changeCountry", 36);
                            finish();
                            startActivity(intent);
                        }else{
                            countryLayout.setVisibility(View.GONE);
                            noConnectionLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // Runs for every valid position, including the India path and the offline
                    // paths, after finish() may already have been called.
                    TokenManager.getInstance(getApplicationContext()).subscribeCountryTopics();
                }

            }
        });

        // Retry only swaps the two layouts according to the current flag; it does not repeat the
        // Continue action.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (connected) {
                    countryLayout.setVisibility(View.VISIBLE);
                    noConnectionLayout.setVisibility(View.GONE);
                } else {

                    noConnectionLayout.setVisibility(View.VISIBLE);
                    countryLayout.setVisibility(View.GONE);

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause, so connected is updated only
        // while this screen is in the foreground.
        IntentFilter filter=new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        BrowserApplication.getInstance(this).registerReceiver(networkReceiver,filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is ignored here.
        try{
            BrowserApplication.getInstance(this).unregisterReceiver(networkReceiver);
        }catch (IllegalArgumentException e){

        }
    }

    /**
     * Adapter over the country names. Its rows read and write the selection through AppSettings
     * rather than through adapter state.
     */
    private final class CountryAdapter extends BaseAdapter{

        LayoutInflater inflater;

        Context context;

        ArrayList<String> items;

        CountryAdapter(ArrayList<String> items,Context mConlContext) {
            this.items = items;
            this.context = mConlContext;
        }

        @Override
        public final int getCount() {
            return this.items.size();
        }

        @Override
        public final Object getItem(int paramInt) {
            // Returns the position itself, not the country name; callers needing the name use
            // items.get(position).
            return Integer.valueOf(paramInt);
        }

        @Override
        public final long getItemId(int paramInt) {
            return Integer.valueOf(paramInt).longValue();
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup paramViewGroup) {
            View view;
            // A recycled row is reused as is, and every child view is reset below, so no state
            // carries over from its previous position.
            if (convertView == null) {
                inflater = LayoutInflater.from(context);
                // Inflated with no parent, so the row is attached later by the ListView.
                view = inflater.inflate(R.layout.selectcountryrow, null);
            } else {
                view = convertView;
            }

            TextView textView = (TextView) view.findViewById(R.id.stateText);
            ImageView imageView = (ImageView) view.findViewById(R.id.checkButton);
            ImageView countryFlagImage = (ImageView) view.findViewById(R.id.country_flag_image);
            LinearLayout itemView = (LinearLayout) view.findViewById(R.id.itemText);

            // The flag is chosen by exact name match; any name other than India or Bangladesh gets
            // the Russia flag.
            switch (items.get(position))
            {
                case "India" : countryFlagImage.setBackground(getResources().getDrawable(R.drawable.ic_india));
                    break;
                case "Bangladesh" : countryFlagImage.setBackground(getResources().getDrawable(R.drawable.ic_bangladesh));
                    break;
                default : countryFlagImage.setBackground(getResources().getDrawable(R.drawable.ic_russia_icon));
                    break;

            }


            // The tick follows the saved position, so it moves only when a tap was actually saved.
            if (position == settings.getCountrySelectedPosition()) {
                if (NetworkUtils.isMicromaxVariant()) {
                    imageView.setImageResource(R.drawable.micromax_country_checked);
                } else {
                    imageView.setImageResource(R.drawable.country_checked);
                }

            } else {
                imageView.setImageResource(R.drawable.country_check_box);
            }
            // The row keeps its position in the tag so that the shared click handler can recover
            // which row was tapped.
            itemView.setTag(position);
            textView.setText(items.get(position));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped position is saved only while connected. Offline, the tap switches
                    // to the no-connection layout instead, and the saved choice stays unchanged.
                    selectedIndex=(Integer)v.getTag();
                    if(connected) {
                        settings.setCountrySelectedPosition(selectedIndex);
                    }else{
                        countryLayout.setVisibility(View.GONE);
                        noConnectionLayout.setVisibility(View.VISIBLE);
                    }
                    // Redraws every row so that the tick is re-evaluated against the current saved
                    // position.
                    notifyDataSetChanged();
                }
            });
            return view;

        }
    }

}
