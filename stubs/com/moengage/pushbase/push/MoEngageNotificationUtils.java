// Stands in for MoEngage's push helpers (com.moengage.pushbase.push.MoEngageNotificationUtils).
package com.moengage.pushbase.push;

import java.util.Map;

public class MoEngageNotificationUtils {
    public static boolean isFromMoEngagePlatform(Map<String, String> payload) {
        return "moengage".equals(payload.get("push_from"));
    }
}
