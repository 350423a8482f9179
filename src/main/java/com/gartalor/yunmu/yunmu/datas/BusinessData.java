/*
 * Holds a paged list response: a status string and datas with a hasmore flag and items of id, name
 * and logo.
 */
package com.gartalor.yunmu.yunmu.datas;

import java.util.List;

public class BusinessData {

    private String status;
    private DatasBean datas;

    public String getStatus() {
        return status;
    }

    public DatasBean getDatas() {
        return datas;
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
         * ExpertData's items share id, name and logo and add honor, intro and two article fields.
         */
        public static class ListBean {

            private String id;
            private String name;
            private String logo;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }
        }
    }
}
