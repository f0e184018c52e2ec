/*
 * Carries the paging state of a list response: current page, page size, total pages and total
 * items.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class PageModel extends BaseModel {

    /**
     * All four fields are Integer wrappers, so they are null when unset, and unboxing one into an
     * int then throws NullPointerException.
     */
    @JSONKey(keys = "currentPage", type = Integer.class)
    public Integer currentPage;

    @JSONKey(keys = "pageSize", type = Integer.class)
    public Integer pageSize;

    @JSONKey(keys = "totalPage", type = Integer.class)
    public Integer totalPage;

    @JSONKey(keys = "totalSize", type = Integer.class)
    public Integer totalSize;
}
