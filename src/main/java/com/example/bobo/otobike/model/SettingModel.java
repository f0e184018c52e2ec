/*
 * Holds one settings row built in code rather than from JSON, since none of its fields carries a
 * JSONKey annotation.
 */
package com.example.bobo.otobike.model;

import com.velvafen.framework.model.BaseModel;

public class SettingModel extends BaseModel {
    public int nImageRes;
    public String title;
    /**
     * isVisible alone starts true; every other field starts at 0, null or false.
     */
    public boolean isVisible = true;
    public String desc;
    public boolean isCheck; // 标识复选框是否被选择；
    public int type;
    public int session;
    public String url;
}
