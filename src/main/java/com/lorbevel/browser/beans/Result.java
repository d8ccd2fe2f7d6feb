/*
 * Gson model of one product category that is also an ORMLite row in FashionResults, keyed by
 * category name. products is stored as one serialized column, which is why it is declared as
 * ArrayList and Product is Serializable; getProducts exposes it as a List.
 */
package com.lorbevel.browser.beans;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "FashionResults")
public class Result {

    @DatabaseField(id = true)
    @SerializedName("category")
    private String category;
    @SerializedName("image")
    @DatabaseField
    private String image;
    @SerializedName("products")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<Product> products;

    public String getCategory() {
        return category;
    }

    public String getImage() {
        return image;
    }

    public List<Product> getProducts() {
        return products;
    }
}
