/*
 * Models a page of the user's collected articles: a status, then datas with hasmore and a list of
 * entries giving id, title, category, num_look, add_time and images. Counts such as num_look
 * arrive as strings, not numbers, so sorting by them needs parsing. Absent keys leave strings and
 * lists null and hasmore false.
 */
package com.gartalor.yunmu.yunmu.datas;

import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectData {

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

        public static class ListBean {

            private String id;
            private String title;
            private String category;
            private String num_look;
            private String add_time;
            /**
             * Null rather than an empty list when the key is absent.
             */
            private List<String> images;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCategory() {
                return category;
            }

            public String getNum_look() {
                return num_look;
            }

            public String getAdd_time() {
                return add_time;
            }

            public List<String> getImages() {
                return images;
            }
        }
    }
}
