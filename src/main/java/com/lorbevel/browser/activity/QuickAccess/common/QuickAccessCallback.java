/*
 * Receives the local and server table versions, and notice when content APIs have loaded.
 */
package com.lorbevel.browser.activity.QuickAccess.common;

import com.lorbevel.browser.beans.VersionBean;

public interface QuickAccessCallback {
    void onTableVersionsLoaded(VersionBean.TableVersion local, VersionBean.TableVersion server);

    void onContentApisLoaded();
}
