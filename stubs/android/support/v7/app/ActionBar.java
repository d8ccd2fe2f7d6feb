// Stands in for android.support.v7.app.ActionBar (appcompat-v7): the action bar an AppCompatActivity builds on its Toolbar.
package android.support.v7.app;

import android.support.v7.widget.Toolbar;

public class ActionBar {
    final Toolbar toolbar;
    final CharSequence title;

    ActionBar(Toolbar toolbar, CharSequence title) {
        this.toolbar = toolbar;
        this.title = title;
        toolbar.setTitle(title);
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        toolbar.setTitle(showTitle ? title : null);
    }
}
