/*
 * Status and datas are both strings; datas is not a nested object here.
 */
package com.gartalor.yunmu.yunmu.datas;

/**
 * 设置封面的结果：封面地址
 */
public class SetCoverData {

    private String status;
    private String datas;

    public String getStatus() {
        return status;
    }

    public String getDatas() {
        return datas;
    }
}
