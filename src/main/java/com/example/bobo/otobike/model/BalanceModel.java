/*
 * Holds account balance and bill figures. Each amount is a boxed Double, so an unset value stays
 * null rather than 0. Most amounts come with a matching *Str field that carries the server's text
 * form beside the number. All of them are mapped through @JSONKey from the key named in the
 * annotation.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

public class BalanceModel extends BaseModel {
    /**
     * Key and field are both spelled "operateTimeSting"; the key has to match the server exactly,
     * whatever the field is called.
     */
    @JSONKey(keys = "operateTimeSting", type = String.class)
    public String operateTimeSting;
    @JSONKey(keys = "operateType", type = String.class)
    public String operateType;
    @JSONKey(keys = "balance", type = Double.class)
    public Double balance;
    @JSONKey(keys = "amount", type = Double.class)
    public Double amount;
    @JSONKey(keys = "rebate", type = Double.class)
    public Double rebate;
    @JSONKey(keys = "bonusCount", type = Double.class)
    public Double bonusCount;
    @JSONKey(keys = "bankCount", type = Double.class)
    public Double bankCount;
    @JSONKey(keys = "interest", type = Double.class)
    public Double interest;
    @JSONKey(keys = "fee", type = Double.class)
    public Double fee;
    @JSONKey(keys = "flexible", type = Double.class)
    public Double flexible;
    @JSONKey(keys = "roading", type = Double.class)
    public Double roading;
    @JSONKey(keys = "billBalance", type = Double.class)
    public Double billBalance;
    @JSONKey(keys = "billInterest", type = Double.class)
    public Double billInterest;
    @JSONKey(keys = "billTotal", type = Double.class)
    public Double billTotal;
    @JSONKey(keys = "todayWithdrawFlexTotal", type = Double.class)
    public Double todayWithdrawFlexTotal;
    @JSONKey(keys = "todayWithdrawFlexLeft", type = Double.class)
    public Double todayWithdrawFlexLeft;
    /**
     * isLock is mapped as a Double, so code reading it compares a number, not a boolean.
     */
    @JSONKey(keys = "isLock", type = Double.class)
    public Double isLock;
    /**
     * From here on, each *Str field is the text form of the numeric field with the same stem. The
     * two are filled separately and are not derived from each other.
     */
    @JSONKey(keys = "balanceStr", type = String.class)
    public String balanceStr;
    @JSONKey(keys = "amountStr", type = String.class)
    public String amountStr;
    @JSONKey(keys = "feeStr", type = String.class)
    public String feeStr;
    @JSONKey(keys = "flexibleStr", type = String.class)
    public String flexibleStr;
    @JSONKey(keys = "roadingStr", type = String.class)
    public String roadingStr;
    @JSONKey(keys = "billBalanceStr", type = String.class)
    public String billBalanceStr;
    @JSONKey(keys = "billInterestStr", type = String.class)
    public String billInterestStr;
    @JSONKey(keys = "billTotalStr", type = String.class)
    public String billTotalStr;
    @JSONKey(keys = "flexibleMax", type = Double.class)
    public Double flexibleMax;
    @JSONKey(keys = "flexibleMaxStr", type = String.class)
    public String flexibleMaxStr;
    /**
     * The key "fiexibleTotal" is used verbatim; it is separate from the "flexible" and
     * "flexibleMax" keys above.
     */
    @JSONKey(keys = "fiexibleTotal", type = Double.class)
    public Double fiexibleTotal;
    @JSONKey(keys = "fiexibleTotalStr", type = String.class)
    public String fiexibleTotalStr;
    @JSONKey(keys = "rechargeTotal", type = Double.class)
    public Double rechargeTotal;
    @JSONKey(keys = "withdrawTotal", type = Double.class)
    public Double withdrawTotal;
    @JSONKey(keys = "interestTotal", type = Double.class)
    public Double interestTotal;
    @JSONKey(keys = "interestTotalStr", type = String.class)
    public String interestTotalStr;
    @JSONKey(keys = "rechargeTotalStr", type = String.class)
    public String rechargeTotalStr;
    @JSONKey(keys = "withdrawTotalStr", type = String.class)
    public String withdrawTotalStr;
}
