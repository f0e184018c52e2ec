/*
 * Holds one report record from JSON, linking the reported object by objectID and name to the
 * report's againstID, time, content and processing state.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.serializer.JSONKey;

/**
 "objectID": "220db0fd19e846e9ad96cbc5f9f70550",
 "name": "11111111",
 "categoryName": "扫墓",
 "explainText": "过街老鼠",
 "process": "***",
 "contentText": "3333333333333333",
 "againstID": "98573d500c1b478c95bf5ddcb8bb771a",
 "againstTimeString": "2017年4时6分",
 "againstContent": "00000000000000000000",
 "processTime": 1491532879000,
 "processStatus": 0
 */
public class ReportModel extends BaseModel {
    @JSONKey(keys = "objectID", type = String.class)
    public String objectID;
    @JSONKey(keys = "name", type = String.class)
    public String name;
    @JSONKey(keys = "categoryName", type = String.class)
    public String categoryName;
    @JSONKey(keys = "explainText", type = String.class)
    public String explainText;
    @JSONKey(keys = "process", type = String.class)
    public String process;
    @JSONKey(keys = "contentText", type = String.class)
    public String contentText;
    @JSONKey(keys = "againstID", type = String.class)
    public String againstID;
    /**
     * againstTimeString is preformatted text for display, separate from the numeric processTime
     * below.
     */
    @JSONKey(keys = "againstTimeString", type = String.class)
    public String againstTimeString;
    @JSONKey(keys = "againstContent", type = String.class)
    public String againstContent;
    /**
     * processTime and processStatus are bound with the primitive long.class and int.class and
     * stored as primitives, so an unset value reads 0 and cannot be told apart from a received 0.
     */
    @JSONKey(keys = "processTime", type = long.class)
    public long processTime;
    @JSONKey(keys = "processStatus", type = int.class)
    public int processStatus;
}
