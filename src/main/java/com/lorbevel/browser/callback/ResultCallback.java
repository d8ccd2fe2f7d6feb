/*
 * Reports a request's outcome by code, with a success flag and named results.
 */
package com.lorbevel.browser.callback;

import java.util.Map;

public interface ResultCallback {

    void onCallbackResult(int requestCode, boolean success, Map<String, Object> resultMap);
}
