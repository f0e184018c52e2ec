/*
 * Mutable holder for a picked address. Each level has a name field and an ID field, and each field
 * is set on its own without checks, so it stays null until its setter runs. Getters exist only for
 * the province name and ID and for the city and county names.
 */
package com.example.bobo.otobike.address;

/**
 * The picked address. Each level is kept under two names (province/sheng, city/shi,
 * county/xian) and both are set together.
 */
public class MyAddressInfo {
    private String provinceName;
    private String provinceID;
    private String shengName;
    private String shengID;
    private String cityName;
    private String cityID;
    private String shiName;
    private String shiID;
    private String countyName;
    private String countyID;
    private String xianName;
    private String xianID;
    /**
     * The zhen pair has no twin under another name, unlike the three levels above it.
     */
    private String zhenName;
    private String zhenID;

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public void setShengName(String shengName) {
        this.shengName = shengName;
    }

    public void setShengID(String shengID) {
        this.shengID = shengID;
    }

    /**
     * Returns cityName only; a value passed to setShiName is not returned here.
     */
    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public void setShiName(String shiName) {
        this.shiName = shiName;
    }

    public void setShiID(String shiID) {
        this.shiID = shiID;
    }

    /**
     * Returns countyName only; a value passed to setXianName is not returned here.
     */
    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public void setCountyID(String countyID) {
        this.countyID = countyID;
    }

    public void setXianName(String xianName) {
        this.xianName = xianName;
    }

    public void setXianID(String xianID) {
        this.xianID = xianID;
    }

    public void setZhenName(String zhenName) {
        this.zhenName = zhenName;
    }

    public void setZhenID(String zhenID) {
        this.zhenID = zhenID;
    }
}
