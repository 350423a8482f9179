/*
 * Holds datas with auth_income as an int and is_income as a string; there is no status field.
 */
package com.gartalor.yunmu.yunmu.datas;

public class ProfitStateData {

    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        private int auth_income;
        private String is_income;

        public int getAuth_income() {
            return auth_income;
        }

        public String getIs_income() {
            return is_income;
        }
    }
}
