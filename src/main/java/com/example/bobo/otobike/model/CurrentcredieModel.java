/*
 * Holds a credit-score summary with a title and paging totals. The ints default to 0 when unset.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class CurrentcredieModel extends BaseModel {
    @JSONKey(keys = "title", type = String.class)
    public String title;
    @JSONKey(keys = "totalPage", type = Integer.class)
    public int totalPage;
    @JSONKey(keys = "total", type = Integer.class)
    public int total;
    @JSONKey(keys = "creditScore", type = Integer.class)
    public int creditScore;
}
