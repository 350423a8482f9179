/*
 * Holds a status string and datas as a list of groups, each with a key string and val, a list of
 * cities with full and short names.
 */
package com.gartalor.yunmu.yunmu.datas;

import java.util.List;

public class CityListData {

    private String status;
    private List<DatasBean> datas;

    public String getStatus() {
        return status;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {

        private String key;
        private List<ValBean> val;

        public String getKey() {
            return key;
        }

        public List<ValBean> getVal() {
            return val;
        }

        public static class ValBean {

            /**
             * Both names are Strings; nothing here derives one from the other.
             */
            private String city_full;
            private String city_short;

            public String getCity_full() {
                return city_full;
            }

            public String getCity_short() {
                return city_short;
            }
        }
    }
}
