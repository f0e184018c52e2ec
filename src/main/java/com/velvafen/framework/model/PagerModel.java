package com.velvafen.framework.model;

import com.velvafen.framework.serializer.JSONKey;

/**
 * Paging state of a list reply: the page count and the page just returned.
 */
public class PagerModel extends BaseModel {
    @JSONKey(keys = "pageCount", type = int.class)
    public int pageCount;
    @JSONKey(keys = "currentPage", type = int.class)
    public int currentPage;
}
