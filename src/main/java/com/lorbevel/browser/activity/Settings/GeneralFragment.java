/*
 * Top settings menu with four entries: clear data, language, debug and about. Language starts
 * LanguageActivity. The other three go through open. Inside HomeSettingsActivity, open hands that
 * activity only the tag and drops the fragment it built. In any other host, the fragment replaces
 * the content of settings_container as a back-stack entry. The header title is set only when the
 * host is SettingsActivity.
 */
package com.lorbevel.browser.activity.Settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbevel.browser.activity.LanguageActivity;
import com.lorbevel.browser.activity.QuickAccess.HomeSettings.HomeSettingsActivity;
import com.myworld.browser.R;

public final class GeneralFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_general, container, false);
        if (getActivity() instanceof SettingsActivity) {
            ((SettingsActivity) getActivity()).setHeaderTitle("Settings");
        }
        rootView.findViewById(R.id.general_clear).setOnClickListener(this);
        rootView.findViewById(R.id.general_language).setOnClickListener(this);
        rootView.findViewById(R.id.general_debug).setOnClickListener(this);
        rootView.findViewById(R.id.general_about).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Clicks on any other view are ignored.
        switch (view.getId()) {
            case R.id.general_clear:
                open("Clear", new ClearDataFragment());
                break;
            case R.id.general_language:
                startActivity(new Intent(getActivity(), LanguageActivity.class));
                break;
            case R.id.general_debug:
                open("Debug", new DebugSettingsFragment());
                break;
            case R.id.general_about:
                open("About", new AboutFragment());
                break;
        }
    }

    /**
     * The fragment argument is used only outside HomeSettingsActivity, so building it is wasted in
     * that host.
     */
    private void open(String tag, Fragment fragment) {
        if (getActivity() instanceof HomeSettingsActivity) {
            ((HomeSettingsActivity) getActivity()).openFragment(tag);
        } else {
            // settings_container must exist in the host layout, as it does in SettingsActivity;
            // the back-stack entry lets Back return to this menu.
            getFragmentManager().beginTransaction().replace(R.id.settings_container, fragment).addToBackStack(tag).commit();
        }
    }
}
