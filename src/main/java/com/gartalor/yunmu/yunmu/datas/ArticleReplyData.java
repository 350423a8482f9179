/*
 * Holds a single datas object with comment fields and no status field, unlike most responses here.
 */
package com.gartalor.yunmu.yunmu.datas;

public class ArticleReplyData {

    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    /**
     * Same fields as ArticleCommentData's list item except id and article_id, and without its
     * setters.
     */
    public static class DatasBean {

        private String add_time;
        private String con;
        private int is_click;
        private String member_avatar;
        private String member_id;
        private String member_nick;
        private String num_up;

        public String getAdd_time() {
            return add_time;
        }

        public String getCon() {
            return con;
        }

        public int getIs_click() {
            return is_click;
        }

        public String getMember_avatar() {
            return member_avatar;
        }

        public String getMember_id() {
            return member_id;
        }

        public String getMember_nick() {
            return member_nick;
        }

        public String getNum_up() {
            return num_up;
        }
    }
}
