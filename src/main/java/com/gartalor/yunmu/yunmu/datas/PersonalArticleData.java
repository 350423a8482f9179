/*
 * Models a page of one member's articles: datas holds hasmore and a list of entries with id,
 * images, member_nick and title, and status sits alongside. Unlike most sibling types, datas is
 * declared before status; mapping is by name, so the order has no effect.
 */
package com.gartalor.yunmu.yunmu.datas;

import java.util.List;

public class PersonalArticleData {

    private DatasBean datas;
    private String status;

    public DatasBean getDatas() {
        return datas;
    }

    public String getStatus() {
        return status;
    }

    public static class DatasBean {

        /**
         * False both when the input says so and when the key is missing.
         */
        private boolean hasmore;
        private List<ListBean> list;

        public boolean isHasmore() {
            return hasmore;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String id;
            private List<String> images;
            private String member_nick;
            private String title;

            public String getId() {
                return id;
            }

            public List<String> getImages() {
                return images;
            }

            public String getMember_nick() {
                return member_nick;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
