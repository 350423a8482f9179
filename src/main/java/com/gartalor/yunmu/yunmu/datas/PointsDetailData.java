/*
 * Carries a status string and a DatasBean of points and money amounts, a bind flag and a note
 * text, read and written through plain accessors with no checks or conversion.
 */
package com.gartalor.yunmu.yunmu.datas;

public class PointsDetailData {

    private String status;
    private DatasBean datas;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean {

        /**
         * member_points is a String while min_points is an int, so comparing them, for example
         * "120" against 100, needs Integer.parseInt first. That call throws NumberFormatException
         * on null or non-numeric text.
         */
        private String member_points;
        /**
         * member_money is a double but sum_money and audit_money are ints, so only the balance can
         * hold a fraction. Unset primitives read as 0.0 or 0.
         */
        private double member_money;
        private int min_points;
        private int sum_money;
        private int audit_money;
        /**
         * The property name already begins with "is", so its getter becomes isIs_wx_bind. An unset
         * value reads as false.
         */
        private boolean is_wx_bind;
        private String note_str;

        public String getMember_points() {
            return member_points;
        }

        public void setMember_points(String member_points) {
            this.member_points = member_points;
        }

        public double getMember_money() {
            return member_money;
        }

        public void setMember_money(double member_money) {
            this.member_money = member_money;
        }

        public int getMin_points() {
            return min_points;
        }

        public void setMin_points(int min_points) {
            this.min_points = min_points;
        }

        public int getSum_money() {
            return sum_money;
        }

        public void setSum_money(int sum_money) {
            this.sum_money = sum_money;
        }

        public int getAudit_money() {
            return audit_money;
        }

        public void setAudit_money(int audit_money) {
            this.audit_money = audit_money;
        }

        public boolean isIs_wx_bind() {
            return is_wx_bind;
        }

        public void setIs_wx_bind(boolean is_wx_bind) {
            this.is_wx_bind = is_wx_bind;
        }

        public String getNote_str() {
            return note_str;
        }

        public void setNote_str(String note_str) {
            this.note_str = note_str;
        }
    }
}
