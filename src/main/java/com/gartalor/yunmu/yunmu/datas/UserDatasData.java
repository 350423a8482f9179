/*
 * Wraps a status string and one DatasBean describing a member's profile: auth name, nickname,
 * avatar and background, intro, attention and fan counts, and an is_attention flag. All access
 * goes through plain getters and setters with no conversion.
 */
package com.gartalor.yunmu.yunmu.datas;

public class UserDatasData {

    private DatasBean datas;
    private String status;

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class DatasBean {

        /**
         * Every field is a String, counts included, so attention_num and fans_num must be parsed
         * before arithmetic. Concatenating instead turns "9" plus 1 into "91" rather than 10.
         */
        private String auth_name;
        private String attention_num;
        private String fans_num;
        /**
         * is_attention is text rather than a boolean, so a test compares strings. Calling equals
         * on a literal constant with this value as the argument returns false instead of throwing
         * when the field is null.
         */
        private String is_attention;
        private String member_avatar;
        private String member_bg;
        /**
         * member_id is kept as a String, so it can be appended to the member_id= endpoints in
         * Contents without any conversion.
         */
        private String member_id;
        private String member_intro;
        private String member_nick;

        public String getAuth_name() {
            return auth_name;
        }

        public void setAuth_name(String auth_name) {
            this.auth_name = auth_name;
        }

        public String getAttention_num() {
            return attention_num;
        }

        public void setAttention_num(String attention_num) {
            this.attention_num = attention_num;
        }

        public String getFans_num() {
            return fans_num;
        }

        public void setFans_num(String fans_num) {
            this.fans_num = fans_num;
        }

        public String getIs_attention() {
            return is_attention;
        }

        public void setIs_attention(String is_attention) {
            this.is_attention = is_attention;
        }

        public String getMember_avatar() {
            return member_avatar;
        }

        public void setMember_avatar(String member_avatar) {
            this.member_avatar = member_avatar;
        }

        public String getMember_bg() {
            return member_bg;
        }

        public void setMember_bg(String member_bg) {
            this.member_bg = member_bg;
        }

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getMember_intro() {
            return member_intro;
        }

        public void setMember_intro(String member_intro) {
            this.member_intro = member_intro;
        }

        public String getMember_nick() {
            return member_nick;
        }

        public void setMember_nick(String member_nick) {
            this.member_nick = member_nick;
        }
    }
}
