/*
 * Describes one menu node parsed from JSON, linked to its parent through pId, with every bound
 * field, numeric-looking ones included, kept as a String.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class MenuModel extends BaseModel {
    @JSONKey(keys = "id", type = String.class)
    public String id;
    @JSONKey(keys = "pId", type = String.class)
    public String pId;
    @JSONKey(keys = "name", type = String.class)
    public String name;
    /**
     * depth and isLeaf are Strings, so any test of them is a string comparison, not a numeric or
     * boolean one.
     */
    @JSONKey(keys = "depth", type = String.class)
    public String depth;
    @JSONKey(keys = "isLeaf", type = String.class)
    public String isLeaf;
    @JSONKey(keys = "shortName", type = String.class)
    public String shortName;
    @JSONKey(keys = "description", type = String.class)
    public String description;
    @JSONKey(keys = "smallIcon", type = String.class)
    public String smallIcon;
    @JSONKey(keys = "largeIcon", type = String.class)
    public String largeIcon;
    /**
     * Because orderSeq is a String, sorting on it is lexical: "10" sorts before "9".
     */
    @JSONKey(keys = "orderSeq", type = String.class)
    public String orderSeq;
    @JSONKey(keys = "title", type = String.class)
    public String title;
}
