/*
 * Throws a NullPointerException with no message when given null, and otherwise does nothing.
 */
package com.lorbevel.browser.utils;

public final class NullChecks {

    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new NullPointerException();
        }
    }
}
