/*
 * doInBackground parses a VAST XML string with a VastParser set up with the given MIME filter.
 * onPostExecute hands the resulting VastAdInfo and the caller's parameter map to the VastListener.
 * The first execute argument must be a String array whose first element is the XML. On a parse
 * error the listener is told through AdEventListener.onVastError, and onVastParsed then receives
 * null.
 */
package com.dorvero.android.ads.common.vast;

import com.dorvero.android.ads.api.AdEventListener;
import com.dorvero.android.ads.common.VastListener;
import com.dorvero.android.ads.common.vast.model.VastAdInfo;
import com.dorvero.android.ads.util.AsyncTask;

import java.util.Map;

public final class VastParseTask extends AsyncTask {


    private VastListener listener;
    private Map<String, String> params;
    private String mimeFilter;

    @Override
    protected final void onPostExecute(Object result) {

        VastAdInfo vastResponse = (VastAdInfo) result;
        listener.onVastParsed(vastResponse, params);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Trimming drops surrounding whitespace, so the pull parser's first nextTag lands on the
        // root element.
        return parseVast(((String[]) params)[0].trim());
    }


    public VastParseTask(VastListener lsnr, Map<String, String> params, String mimeFilter) {
        listener = lsnr;
        this.params = params;
        this.mimeFilter = mimeFilter;
    }


    private VastAdInfo parseVast(String postData) {
        VastParser parser = new VastParser(mimeFilter);
        VastAdInfo ref = null;
        try {
            ref = parser.parse(postData);
        } catch (Exception e) {
            // The cast assumes the listener also implements AdEventListener; the error is reported
            // from inside doInBackground.
            if (listener != null) {
                ((AdEventListener) listener).onVastError("Error in parsing Vast Ad");
            }
        }
        return ref;
    }

}
