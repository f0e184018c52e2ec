/*
 * Holds a category's ID, display name and list image, each mapped from the same-named JSON key.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class CategoryModel extends BaseModel {
    @JSONKey(keys = "categoryID", type = String.class)
    public String categoryID;
    @JSONKey(keys = "categoryName", type = String.class)
    public String categoryName;
    @JSONKey(keys = "categoryListImage", type = String.class)
    public String categoryListImage;
}
