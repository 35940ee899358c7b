/*
 * Holds one business category's id and name; Serializable so it can be returned in a result
 * Intent.
 */
package com.alvatro.business.bean;

import java.io.Serializable;

public class BCategoryBean implements Serializable {
    String categoryID;
    String categoryName;

    public String getCategoryID() {
        return categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
