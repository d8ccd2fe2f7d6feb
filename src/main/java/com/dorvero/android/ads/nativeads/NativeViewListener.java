/*
 * Native renderers report attach success with a container, or failure with a message.
 */
package com.dorvero.android.ads.nativeads;

import android.view.ViewGroup;

public interface NativeViewListener {
    void onAttachSuccess(ViewGroup container);

    void onAttachFailed(String message);
}
