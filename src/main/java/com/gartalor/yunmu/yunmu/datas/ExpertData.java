/*
 * Holds a paged list response: a status string and datas with a hasmore flag and items of id,
 * name, logo, honor, intro and two article fields.
 */
package com.gartalor.yunmu.yunmu.datas;

import java.util.List;

public class ExpertData {

    private String status;
    private DatasBean datas;

    public String getStatus() {
        return status;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        /**
         * The only paging signal here; no page number is carried.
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
            private String name;
            private String logo;
            private String honor;
            private String intro;
            /**
             * article_num and article_look are Strings, so showing them needs no conversion but
             * comparing or adding them needs a parse.
             */
            private String article_num;
            private String article_look;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public String getHonor() {
                return honor;
            }

            public String getIntro() {
                return intro;
            }

            public String getArticle_num() {
                return article_num;
            }

            public String getArticle_look() {
                return article_look;
            }
        }
    }
}
