/*
 * Holds a user profile response: a status string plus a DatasBean carrying the user's id,
 * nickname, avatar address, a set of integer counters and a cash amount. Every field is read and
 * written through plain getters and setters, except the avatar getter, which changes the stored
 * address on each read.
 */
package com.gartalor.yunmu.yunmu.datas;

import java.util.Random;

public class UserMessageData {

    private String status;
    private DatasBean datas;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    /**
     * Profile payload; all counts default to 0 and cash_money to 0.0 when never set, as Java field
     * defaults.
     */
    public static class DatasBean {

        private String userid;
        private String nickname;
        private String member_avatar;
        private int attention_num;
        private int fans_num;
        private int look_num;
        private int msg_num;
        private int article_num;
        private int collect_num;
        private int points_num;
        /**
         * Stored as a double, so amounts are binary floating point rather than exact decimal
         * values.
         */
        private double cash_money;

        // random query parameter so the avatar is not served from cache
        public String getMember_avatar() {
            // A new Random is built per call and nextInt may return any int, negative included, so
            // for member_avatar "a.png" one read might give "a.png?i=-1234" and the next read a
            // different suffix; two reads of the same bean therefore rarely compare equal.
            Random random = new Random();
            int i = random.nextInt();
            return member_avatar + "?i=" + i;
        }

        /**
         * Stores the address unmodified; the query suffix is added only when reading.
         */
        public void setMember_avatar(String member_avatar) {
            this.member_avatar = member_avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public int getAttention_num() {
            return attention_num;
        }

        public void setAttention_num(int attention_num) {
            this.attention_num = attention_num;
        }

        public int getFans_num() {
            return fans_num;
        }

        public void setFans_num(int fans_num) {
            this.fans_num = fans_num;
        }

        public int getLook_num() {
            return look_num;
        }

        public void setLook_num(int look_num) {
            this.look_num = look_num;
        }

        public int getMsg_num() {
            return msg_num;
        }

        public void setMsg_num(int msg_num) {
            this.msg_num = msg_num;
        }

        public int getArticle_num() {
            return article_num;
        }

        public void setArticle_num(int article_num) {
            this.article_num = article_num;
        }

        public int getCollect_num() {
            return collect_num;
        }

        public void setCollect_num(int collect_num) {
            this.collect_num = collect_num;
        }

        public int getPoints_num() {
            return points_num;
        }

        public void setPoints_num(int points_num) {
            this.points_num = points_num;
        }

        public double getCash_money() {
            return cash_money;
        }

        public void setCash_money(double cash_money) {
            this.cash_money = cash_money;
        }
    }
}
