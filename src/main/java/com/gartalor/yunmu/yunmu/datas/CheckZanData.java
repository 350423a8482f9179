/*
 * Flat response holding datas and status, both plain Strings.
 */
package com.gartalor.yunmu.yunmu.datas;

public class CheckZanData {

    private String datas;
    private String status;

    public String getDatas() {
        return datas;
    }

    public String getStatus() {
        return status;
    }
}
