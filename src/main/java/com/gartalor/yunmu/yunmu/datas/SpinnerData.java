/*
 * Models a two-level list: datas is a list, not an object, of roles, each with an int role_id, a
 * role_title and its own item list, where every item carries hy_id and hy_title. There is no
 * status field, and role_id is numeric while item ids are strings.
 */
package com.gartalor.yunmu.yunmu.datas;

import java.util.List;

public class SpinnerData {

    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {

        private int role_id;
        private String role_title;
        private List<ItemBean> item;

        public int getRole_id() {
            return role_id;
        }

        public String getRole_title() {
            return role_title;
        }

        public List<ItemBean> getItem() {
            return item;
        }

        public static class ItemBean {

            private String hy_id;
            private String hy_title;

            public String getHy_id() {
                return hy_id;
            }

            public String getHy_title() {
                return hy_title;
            }
        }
    }
}
