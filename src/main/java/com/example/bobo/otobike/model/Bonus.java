/*
 * Holds a bonus offer. Unlike the other models it does not extend BaseModel and carries only
 * @JSONKey mappings.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.serializer.JSONKey;

public class Bonus {
    @JSONKey(keys = "id", type = String.class)
    public String id;
    @JSONKey(keys = "channelID", type = String.class)
    public String channelID;
    @JSONKey(keys = "channelName", type = String.class)
    public String channelName;
    @JSONKey(keys = "name", type = String.class)
    public String name;
    @JSONKey(keys = "startPrice", type = String.class)
    public String startPrice;
    /**
     * price is a primitive float mapped with float.class, so it is 0 if never set. startPrice
     * stays a String.
     */
    @JSONKey(keys = "price", type = float.class)
    public float price;

}
