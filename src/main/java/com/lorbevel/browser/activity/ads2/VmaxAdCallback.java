/*
 * Empty interface that declares no methods.
 */
package com.lorbevel.browser.activity.ads2;

public interface VmaxAdCallback {
}
