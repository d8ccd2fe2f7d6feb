/*
 * Shows the app name followed by the installed version name. It sets the host's header title to
 * "About" only when the host is SettingsActivity or HomeSettingContainerActivity; any other host
 * keeps its own title.
 */
package com.lorbevel.browser.activity.Settings;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbevel.browser.activity.QuickAccess.HomeSettings.HomeSettingContainerActivity;
import com.myworld.browser.R;

public final class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        if (getActivity() instanceof SettingsActivity) {
            ((SettingsActivity) getActivity()).setHeaderTitle("About");
        } else if (getActivity() instanceof HomeSettingContainerActivity) {
            ((HomeSettingContainerActivity) getActivity()).setHeaderTitle("About");
        }
        String version;
        // If the package lookup fails the version is empty, so the text becomes the app name with
        // a trailing space.
        try {
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        ((TextView) rootView.findViewById(R.id.about_version)).setText(getString(R.string.app_name) + " " + version);
        return rootView;
    }
}
