/*
 * Declares an empty class with no fields or behaviour of its own.
 */
package com.lorbevel.browser.adslots;

public class AdSlot {
}
