/*
 * Holds an advertising list response: a status string and a datas object with a ratio and a list
 * of entries, each with an id, an images string and a url.
 */
package com.gartalor.yunmu.yunmu.datas;

import java.util.List;

public class AdverData {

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
         * A double here, while ArticleDetailsData's AdvBean keeps its ratio as a String.
         */
        private double ratio;
        private List<ListBean> list;

        public double getRatio() {
            return ratio;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String id;
            private String images;
            private String url;

            public String getId() {
                return id;
            }

            public String getImages() {
                return images;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
