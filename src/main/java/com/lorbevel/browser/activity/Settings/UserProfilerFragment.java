/*
 * Read-only profiler screen that shows five stored profile names and their counts from
 * AppSettings. It is opened from the debug settings screen. All values are read once when the view
 * is created and are not refreshed while it stays on screen. The host's header title is set to
 * "User Profiler" as in the debug screen.
 */
package com.lorbevel.browser.activity.Settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbevel.browser.activity.QuickAccess.HomeSettings.HomeSettingContainerActivity;
import com.lorbevel.browser.settings.AppSettings;
import com.myworld.browser.R;

public final class UserProfilerFragment extends Fragment{
    View rootView;
    TextView profileOneText;
    TextView profileTwoText;
    TextView profileThreeText;
    TextView profileFourText;
    TextView profileFiveText;

    TextView profileOneCountText;
    TextView profileTwoCountText;
    TextView profileThreeCountText;
    TextView profileFourCountText;
    TextView profileFiveCountText;

    AppSettings browserSettings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.user_profiler,container,false);
        // Any host that is not a SettingsActivity is cast to HomeSettingContainerActivity, so only
        // these two host types fit this code.
        if(getActivity()!=null && getActivity() instanceof SettingsActivity){
            ((SettingsActivity) getActivity()).setHeaderTitle("User Profiler");
        }else if(getActivity() != null){
            ((HomeSettingContainerActivity) getActivity()).setHeaderTitle("User Profiler");
        }
        profileOneText=(TextView)rootView.findViewById(R.id.profileOne);
        profileTwoText=(TextView)rootView.findViewById(R.id.profileTwo);
        profileThreeText=(TextView)rootView.findViewById(R.id.profileThree);
        profileFourText=(TextView)rootView.findViewById(R.id.profileFour);
        profileFiveText=(TextView)rootView.findViewById(R.id.profileFive);

        profileOneCountText=(TextView)rootView.findViewById(R.id.profileOneCount);
        profileTwoCountText=(TextView)rootView.findViewById(R.id.profileTwoCount);
        profileThreeCountText=(TextView)rootView.findViewById(R.id.profileThreeCount);
        profileFourCountText=(TextView)rootView.findViewById(R.id.profileFourCount);
        profileFiveCountText=(TextView)rootView.findViewById(R.id.profileFiveCount);

        // The labels show a snapshot taken here; new values appear only when the view is created
        // again.
        browserSettings = AppSettings.getInstance(getActivity());


        profileOneText.setText(browserSettings.getProfileOne());
        profileTwoText.setText(browserSettings.getProfileTwo());
        profileThreeText.setText(browserSettings.getProfileThree());
        profileFourText.setText(browserSettings.getProfileFour());
        profileFiveText.setText(browserSettings.getProfileFive());

        // Counts go through String.valueOf so setText gets text; an int passed directly would
        // select the overload that treats it as a string resource id.
        profileOneCountText.setText(String.valueOf(browserSettings.getProfileOneCount()));
        profileTwoCountText.setText(String.valueOf(browserSettings.getProfileTwoCount()));
        profileThreeCountText.setText(String.valueOf(browserSettings.getProfileThreeCount()));
        profileFourCountText.setText(String.valueOf(browserSettings.getProfileFourCount()));
        profileFiveCountText.setText(String.valueOf(browserSettings.getProfileFiveCount()));

        return rootView;
    }

}
