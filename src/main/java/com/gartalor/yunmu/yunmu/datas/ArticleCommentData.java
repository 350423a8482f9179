/*
 * Holds a paged comment list response: datas with a hasmore flag and comment items, plus a status
 * string. The item's is_click and num_up are the only fields with setters. An item can therefore
 * be changed in place after loading, while every other field stays as received.
 */
package com.gartalor.yunmu.yunmu.datas;

import java.util.List;

public class ArticleCommentData {

    private DatasBean datas;
    private String status;

    public DatasBean getDatas() {
        return datas;
    }

    public String getStatus() {
        return status;
    }

    public static class DatasBean {

        private boolean hasmore;
        private List<ListBean> list;

        public boolean isHasmore() {
            return hasmore;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * ArticleReplyData.DatasBean has the same fields minus id and article_id.
         */
        public static class ListBean {

            private String add_time;
            private String article_id;
            private String con;
            private String id;
            /**
             * Kept as an int; setIs_click replaces it with no range check.
             */
            private int is_click;
            private String member_avatar;
            private String member_id;
            private String member_nick;
            /**
             * A String, so changing the count through setNum_up means parsing and formatting it by
             * hand, e.g. "12" to "13".
             */
            private String num_up;

            public String getAdd_time() {
                return add_time;
            }

            public String getArticle_id() {
                return article_id;
            }

            public String getCon() {
                return con;
            }

            public String getId() {
                return id;
            }

            public int getIs_click() {
                return is_click;
            }

            public void setIs_click(int is_click) {
                this.is_click = is_click;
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

            public void setNum_up(String num_up) {
                this.num_up = num_up;
            }
        }
    }
}
