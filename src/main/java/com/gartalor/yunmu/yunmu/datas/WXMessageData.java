/*
 * Holds a status and datas with the boolean wx_bind and the string wx_nick; wx_bind reads false
 * whenever the key is absent.
 */
package com.gartalor.yunmu.yunmu.datas;

public class WXMessageData {

    private String status;
    private DatasBean datas;

    public String getStatus() {
        return status;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        private boolean wx_bind;
        private String wx_nick;

        public boolean isWx_bind() {
            return wx_bind;
        }

        public String getWx_nick() {
            return wx_nick;
        }
    }
}
