/*
 * Models the member's points balance together with a page of point records: datas holds
 * member_points, hasmore and a list of entries with points, note and add_time. The balance and
 * each record's points are strings, so any total or comparison needs parsing first.
 */
package com.gartalor.yunmu.yunmu.datas;

import java.util.List;

/**
 * 我的积分及其明细
 */
public class PointsData {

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
         * Read from the same datas object as the page, not from a list entry.
         */
        private String member_points;
        private boolean hasmore;
        private List<ListBean> list;

        public String getMember_points() {
            return member_points;
        }

        public boolean isHasmore() {
            return hasmore;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String points;
            private String note;
            private String add_time;

            public String getPoints() {
                return points;
            }

            public String getNote() {
                return note;
            }

            public String getAdd_time() {
                return add_time;
            }
        }
    }
}
