/*
 * Wraps a status string and one DatasBean summarising a member: counts of articles, attention,
 * collections, fans, looks, messages and points, plus avatar, nickname and userid. All of these
 * are exposed through plain accessors with no checks or conversion.
 */
package com.gartalor.yunmu.yunmu.datas;

public class UserInforData {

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

        private String article_num;
        private String attention_num;
        private String collect_num;
        private String fans_num;
        /**
         * look_num and msg_num are ints while the other counts are Strings. An unset look_num or
         * msg_num therefore reads as 0, but an unset article_num or fans_num reads as null, and
         * display code has to handle both cases.
         */
        private int look_num;
        private String member_avatar;
        /**
         * Because msg_num is an int, a caller can test it directly, as in msg_num > 0, without
         * parsing. The String counts such as points_num need Integer.parseInt first.
         */
        private int msg_num;
        private String nickname;
        private String points_num;
        /**
         * userid is a String, the same type the member_id= and id= endpoints in Contents take when
         * a value is concatenated onto them.
         */
        private String userid;

        /**
         * The look_num accessors come before the others. Accessor order has no effect on
         * behaviour, so they can be regrouped freely.
         */
        public int getLook_num() {
            return look_num;
        }

        public void setLook_num(int look_num) {
            this.look_num = look_num;
        }

        public String getArticle_num() {
            return article_num;
        }

        public void setArticle_num(String article_num) {
            this.article_num = article_num;
        }

        public String getAttention_num() {
            return attention_num;
        }

        public void setAttention_num(String attention_num) {
            this.attention_num = attention_num;
        }

        public String getCollect_num() {
            return collect_num;
        }

        public void setCollect_num(String collect_num) {
            this.collect_num = collect_num;
        }

        public String getFans_num() {
            return fans_num;
        }

        public void setFans_num(String fans_num) {
            this.fans_num = fans_num;
        }

        public String getMember_avatar() {
            return member_avatar;
        }

        public void setMember_avatar(String member_avatar) {
            this.member_avatar = member_avatar;
        }

        public int getMsg_num() {
            return msg_num;
        }

        public void setMsg_num(int msg_num) {
            this.msg_num = msg_num;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPoints_num() {
            return points_num;
        }

        public void setPoints_num(String points_num) {
            this.points_num = points_num;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
