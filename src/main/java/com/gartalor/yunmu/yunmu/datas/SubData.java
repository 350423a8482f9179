/*
 * Models a page of subscription columns: datas with hasmore and entries of member_id, avatar,
 * title, price, unit and is_sc, with no status field. SubsceibeAdapter reads these entries: it
 * loads avatar only when non-empty, joins price and unit as price/unit, and shows the state label
 * only when is_sc equals 1.
 */
package com.gartalor.yunmu.yunmu.datas;

import java.util.List;

public class SubData {

    private DatasBean datas;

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

            private String member_id;
            /**
             * Must be non-null for SubsceibeAdapter, which calls length() on it before loading.
             */
            private String avatar;
            private String title;
            private String price;
            private String unit;
            /**
             * An int, compared with 1 by SubsceibeAdapter.
             */
            private int is_sc;

            public String getMember_id() {
                return member_id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public String getUnit() {
                return unit;
            }

            public int getIs_sc() {
                return is_sc;
            }
        }
    }
}
