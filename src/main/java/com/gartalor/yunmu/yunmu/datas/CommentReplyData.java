/*
 * Holds only a status string, with no datas field.
 */
package com.gartalor.yunmu.yunmu.datas;

public class CommentReplyData {

    private String status;

    public String getStatus() {
        return status;
    }
}
