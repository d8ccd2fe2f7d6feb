/*
 * Orders CategoryCount objects by count, largest first, for ranking the top categories.
 */
package com.lorbevel.browser.category;

import java.util.Comparator;

final class CountDescComparator implements Comparator
{
    @Override
    public final int compare(Object o1, Object o2) {
        CategoryCount cc1 = (CategoryCount) o1;
        CategoryCount cc2 = (CategoryCount) o2;
        // Integer.compare returns -1, 0 or 1, so negating it cannot overflow. Non-CategoryCount
        // arguments throw ClassCastException.
        return -Integer.compare(cc1.count, cc2.count);
    }
}
