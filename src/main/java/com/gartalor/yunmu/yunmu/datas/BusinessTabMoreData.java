/*
 * Holds a status string and datas with two lists, add and del, of id and title entries.
 */
package com.gartalor.yunmu.yunmu.datas;

import java.util.List;

public class BusinessTabMoreData {

    private String status;
    private DatasBean datas;

    public String getStatus() {
        return status;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        private List<AddBean> add;
        private List<DelBean> del;

        public List<AddBean> getAdd() {
            return add;
        }

        public List<DelBean> getDel() {
            return del;
        }

        /**
         * AddBean and DelBean have the same two fields but are separate types, so an entry moved
         * from one list to the other must be rebuilt.
         */
        public static class AddBean {

            private String id;
            private String title;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }

        public static class DelBean {

            private String id;
            private String title;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
