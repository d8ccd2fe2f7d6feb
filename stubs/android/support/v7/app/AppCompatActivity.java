// Stands in for android.support.v7.app.AppCompatActivity (appcompat-v7): a FragmentActivity whose action bar is a Toolbar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {
    ActionBar actionBar;

    public void setSupportActionBar(Toolbar toolbar) {
        actionBar = toolbar == null ? null : new ActionBar(toolbar, getTitle());
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return actionBar;
    }
}
