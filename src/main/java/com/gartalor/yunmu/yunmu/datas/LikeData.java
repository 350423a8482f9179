/*
 * Holds just the status string of a response, readable but never set here.
 */
package com.gartalor.yunmu.yunmu.datas;

public class LikeData {

    private String status;

    public String getStatus() {
        return status;
    }
}
