/*
 * Holds a list of tab entries with title, logo, module and guide Strings, directly under datas
 * with no status field or paging.
 */
package com.gartalor.yunmu.yunmu.datas;

import java.util.List;

public class BusinessTabData {

    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {

        private String title;
        private String logo;
        private String module;
        private String guide;

        public String getTitle() {
            return title;
        }

        public String getLogo() {
            return logo;
        }

        public String getModule() {
            return module;
        }

        public String getGuide() {
            return guide;
        }
    }
}
