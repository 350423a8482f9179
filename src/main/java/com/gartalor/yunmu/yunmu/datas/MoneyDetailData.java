/*
 * Models a paged list of cash records: a status, then datas with hasmore and entries carrying the
 * amount as cash_money plus status_text, date_text and error_text, ready to show as text. Every
 * entry value is a string, so summing or comparing amounts needs parsing first.
 */
package com.gartalor.yunmu.yunmu.datas;

import java.util.List;

public class MoneyDetailData {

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

            /**
             * A string, not a number: "10.50" must be parsed before any arithmetic.
             */
            private String cash_money;
            private String status_text;
            private String date_text;
            private String error_text;

            public String getCash_money() {
                return cash_money;
            }

            public String getStatus_text() {
                return status_text;
            }

            public String getDate_text() {
                return date_text;
            }

            public String getError_text() {
                return error_text;
            }
        }
    }
}
