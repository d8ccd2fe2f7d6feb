// Stands in for android.support.v4.app.FragmentActivity (support-fragment): an Activity whose lifecycle drives its FragmentManager.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

public class FragmentActivity extends Activity {
    final FragmentManager fragments = new FragmentManager(this, null);
    // the fragment that started an activity for a result gets that result
    Fragment resultFragment;

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No fragments are restored from savedInstanceState here, unlike the library, which
        // recreates the saved fragments.
        fragments.moveTo(FragmentManager.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragments.executePendingTransactions();
        fragments.moveTo(FragmentManager.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragments.executePendingTransactions();
        fragments.moveTo(FragmentManager.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragments.moveTo(FragmentManager.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        fragments.moveTo(FragmentManager.VIEW_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments.moveTo(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the last fragment that started an activity, whatever the request
        // code, whereas the library routes it by the request code.
        if (resultFragment != null) resultFragment.onActivityResult(requestCode, resultCode, data);
        resultFragment = null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (Fragment f : fragments.getFragments()) f.onLowMemory();
    }

    @Override
    public void onBackPressed() {
        if (!fragments.popBackStackImmediate()) super.onBackPressed();
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        boolean show = super.onCreatePanelMenu(featureId, menu);
        if (featureId == Window.FEATURE_OPTIONS_PANEL)
            for (Fragment f : fragments.getFragments())
                if (f.hasMenu && f.isAdded() && f.isMenuVisible()) {
                    f.onCreateOptionsMenu(menu, getMenuInflater());
                    show = true;
                }
        return show;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (super.onMenuItemSelected(featureId, item)) return true;
        for (Fragment f : fragments.getFragments())
            if (f.hasMenu && f.isAdded() && f.isMenuVisible() && f.onOptionsItemSelected(item)) return true;
        return false;
    }
}
