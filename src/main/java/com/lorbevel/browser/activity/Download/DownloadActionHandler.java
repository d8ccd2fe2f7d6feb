/*
 * User requests to resume, pause or delete one download task, given its id.
 */
package com.lorbevel.browser.activity.Download;

public interface DownloadActionHandler {
    void requestResume(long taskID);
    void requestPause(long taskID);
    void requestDelete(long taskID);
}
