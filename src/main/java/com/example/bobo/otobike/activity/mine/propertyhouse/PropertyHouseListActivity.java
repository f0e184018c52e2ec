/*
 * Hosts the property-house list screen by handing its view and logic to PropertyHouseListDelegate
 * and reporting the class's simple name as the page name.
 */
package com.example.bobo.otobike.activity.mine.propertyhouse;

import com.velvafen.framework.base.BaseActivity;

/**
 * 设备房列表
 */
public class PropertyHouseListActivity extends BaseActivity<PropertyHouseListDelegate> {
    @Override
    protected Class<PropertyHouseListDelegate> getDelegateClass() {
        return PropertyHouseListDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
