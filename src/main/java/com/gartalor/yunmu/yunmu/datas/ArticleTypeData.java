/*
 * A status string and datas as a flat list of id and title pairs, with no paging wrapper.
 */
package com.gartalor.yunmu.yunmu.datas;

import java.util.List;

/**
 * 文章分类
 */
public class ArticleTypeData {

    private String status;
    private List<DatasBean> datas;

    public String getStatus() {
        return status;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {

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
