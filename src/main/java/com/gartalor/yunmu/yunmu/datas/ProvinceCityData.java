/*
 * Holds a status string and one DatasBean with a city's full name, short name and first letter,
 * all Strings read and written through plain accessors.
 */
package com.gartalor.yunmu.yunmu.datas;

public class ProvinceCityData {

    private DatasBean datas;
    private String status;

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class DatasBean {

        private String city_full;
        private String city_short;
        /**
         * first_letter is a String, not a char, so it can be null, empty or longer than one
         * character. Code that indexes into it has to check its length first.
         */
        private String first_letter;

        public String getCity_full() {
            return city_full;
        }

        public void setCity_full(String city_full) {
            this.city_full = city_full;
        }

        public String getCity_short() {
            return city_short;
        }

        public void setCity_short(String city_short) {
            this.city_short = city_short;
        }

        public String getFirst_letter() {
            return first_letter;
        }

        public void setFirst_letter(String first_letter) {
            this.first_letter = first_letter;
        }
    }
}
