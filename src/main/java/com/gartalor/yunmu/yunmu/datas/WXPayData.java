/*
 * Holds a status and datas with the fields of a payment request: appid, partnerid, prepayid,
 * package, noncestr, timestamp and sign.
 */
package com.gartalor.yunmu.yunmu.datas;

import com.google.gson.annotations.SerializedName;

public class WXPayData {

    private String status;
    private DatasBean datas;

    public String getStatus() {
        return status;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword, so the field is named packageX and mapped to the input key
         * package through Gson's SerializedName.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        /**
         * An int, so the value must fit in 32 bits.
         */
        private int timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
