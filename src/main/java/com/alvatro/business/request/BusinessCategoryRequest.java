/*
 * Posts a regionCode to /region/categories. A TypeToken gives Gson the full List<BCategoryBean>
 * type; a plain List class would lose the element type and yield untyped objects.
 */
package com.alvatro.business.request;

import com.alvatro.business.bean.BCategoryBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Business categories of a region.
 */
public class BusinessCategoryRequest extends BaseRequest {
    BusinessCategoryRequest(RequestCallback callback) {
        super("/region/categories", new TypeToken<List<BCategoryBean>>() {}.getType(), callback);
    }

    public static BusinessCategoryRequest create(String regionCode, RequestCallback callback) {
        BusinessCategoryRequest request = new BusinessCategoryRequest(callback);
        request.put("regionCode", regionCode);
        return request;
    }
}
