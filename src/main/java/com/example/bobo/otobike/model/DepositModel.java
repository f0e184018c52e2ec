/*
 * Holds one deposit record. Boxed amounts and dates stay null when the JSON has no value; a null
 * returnDate or returnAmount can therefore be told apart from 0.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class DepositModel extends BaseModel {
    @JSONKey(keys = "depositSaveID", type = String.class)
    public String depositSaveID;
    @JSONKey(keys = "paymentAmount", type = Double.class)
    public Double paymentAmount;
    /**
     * Raw Long timestamp, with paymentDateString holding the text form.
     */
    @JSONKey(keys = "paymentDate", type = Long.class)
    public Long paymentDate;
    @JSONKey(keys = "paymentDateString", type = String.class)
    public String paymentDateString;
    @JSONKey(keys = "returnDate", type = Long.class)
    public Long returnDate;
    @JSONKey(keys = "returnAmount", type = Double.class)
    public Double returnAmount;

}
