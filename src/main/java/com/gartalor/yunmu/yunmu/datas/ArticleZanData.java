/*
 * Holds a list of members, each with member_avatar and member_id, under datas; there is no status
 * field or hasmore flag.
 */
package com.gartalor.yunmu.yunmu.datas;

import java.util.List;

public class ArticleZanData {

    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Carries no nickname, unlike the other member entries in these classes.
         */
        public static class ListBean {

            private String member_avatar;
            private String member_id;

            public String getMember_avatar() {
                return member_avatar;
            }

            public String getMember_id() {
                return member_id;
            }
        }
    }
}
