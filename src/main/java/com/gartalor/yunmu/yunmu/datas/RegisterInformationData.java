/*
 * Models a response with a status and datas carrying the user's mobile, nickname, userid and key,
 * all as strings. There are no setters, so the values come only from reflection-based mapping, and
 * an absent datas object leaves getDatas returning null.
 */
package com.gartalor.yunmu.yunmu.datas;

public class RegisterInformationData {

    private String status;
    private DatasBean datas;

    public String getStatus() {
        return status;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        private String mobile;
        private String nickname;
        private String userid;
        private String key;

        public String getMobile() {
            return mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserid() {
            return userid;
        }

        public String getKey() {
            return key;
        }
    }
}
