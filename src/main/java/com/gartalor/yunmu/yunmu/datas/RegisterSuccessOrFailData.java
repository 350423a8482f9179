/*
 * Holds a status and datas, both plain strings, so datas carries no nested object.
 */
package com.gartalor.yunmu.yunmu.datas;

public class RegisterSuccessOrFailData {

    private String status;
    private String datas;

    public String getStatus() {
        return status;
    }

    public String getDatas() {
        return datas;
    }
}
