/*
 * Holds one category name with its count so categories can be ranked by count.
 */
package com.lorbevel.browser.category;

final class CategoryCount
{
    public String name;
    final int count;

    CategoryCount(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
