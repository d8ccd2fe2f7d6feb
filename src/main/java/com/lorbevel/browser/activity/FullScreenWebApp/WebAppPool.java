/*
 * Hands out numbered web-app slots from a lazily created singleton whose slot count is fixed once,
 * from the total memory that ScreenUtils reports. acquireSlot returns the slot already mapped to
 * an address, or else maps the address to the first slot not flagged in use. markInUse and release
 * set that flag, and release also forgets the slot's address. Callers get -1 when no slot is free.
 */
package com.lorbevel.browser.activity.FullScreenWebApp;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.lorbevel.browser.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class WebAppPool {
    private static final String TAG = WebAppPool.class.getSimpleName();
    static WebAppPool instance;

    private Integer maxApps = 10;
    Map<Integer, String> slotUrls = new HashMap<>();
    private SparseBooleanArray slotInUse;

    private WebAppPool(Context context) {
        slotInUse = new SparseBooleanArray();
        long totalMemory = ScreenUtils.getTotalMemory(context);
        // Bands: a total of 2000 falls in the third band and gives five slots, and the loop below
        // then seeds slots 0 to 4 as free.
        if (totalMemory < 512) maxApps = 1;
        else if (totalMemory >= 512 && totalMemory < 1500) maxApps = 2;
        else if (totalMemory >= 1500 && totalMemory < 4000) maxApps = 5;
        else maxApps = 10;
        new StringBuilder("MAX_WEB_APPS ").append(maxApps);
        for(int i = 0; i < maxApps; i ++) {
            slotInUse.put(i,false);
        }
    }

    /**
     * Only the first call's Context is used for sizing, and later calls get the same instance
     * whatever Context they pass.
     */
    public static WebAppPool getInstance(Context context) {
        if(instance == null)
            instance = new WebAppPool(context);
        return instance;

    }
    public void markInUse(int i) {
        slotInUse.put(i,true);
    }

    public void release(int i) {
        slotInUse.put(i,false);
        slotUrls.remove(i);
    }

    /**
     * This does not set the in-use flag itself, so callers pair it with markInUse.
     */
    public int acquireSlot(String address) {
        if(slotUrls != null && slotUrls.containsValue(address)) {
            for(Integer key : slotUrls.keySet()) {
                if(slotUrls.get(key).equals(address)) {
                    return key;
                }
            }
        } else {
            for(int i = 0; i < maxApps; i ++) {
                if(!slotInUse.get(i)) {
                    if(slotUrls != null) slotUrls.put(i, address);
                    return i;
                }
            }
        }
        return -1;
    }
}
