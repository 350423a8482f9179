/*
 * Flat response with status, datas and error all as plain Strings and no nested bean.
 */
package com.gartalor.yunmu.yunmu.datas;

public class BindWXData {

    private String status;
    private String datas;
    private String error;

    public String getStatus() {
        return status;
    }

    public String getDatas() {
        return datas;
    }

    public String getError() {
        return error;
    }
}
