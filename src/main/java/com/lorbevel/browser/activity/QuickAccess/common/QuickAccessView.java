/*
 * Receives the local and server table versions for display, or a request to reset the version
 * state.
 */
package com.lorbevel.browser.activity.QuickAccess.common;

import com.lorbevel.browser.beans.VersionBean;

public interface QuickAccessView {
    void updateVersions(VersionBean.TableVersion local, VersionBean.TableVersion server);

    void resetVersion();
}
