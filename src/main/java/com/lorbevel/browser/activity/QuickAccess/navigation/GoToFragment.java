/*
 * Fragment whose view is only an empty FrameLayout; it satisfies QuickAccessView with methods that
 * do nothing, so version updates and resets sent to it are ignored.
 */
package com.lorbevel.browser.activity.QuickAccess.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorbevel.browser.activity.QuickAccess.common.QuickAccessView;
import com.lorbevel.browser.beans.VersionBean;

public class GoToFragment extends Fragment implements QuickAccessView {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A bare container built from the inflater's context, not inflated from a layout.
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void updateVersions(VersionBean.TableVersion local, VersionBean.TableVersion server) {
    }

    @Override
    public void resetVersion() {
    }
}
