/*
 * Holds datas as a list of title and voice pairs, with no status field or paging flag.
 */
package com.gartalor.yunmu.yunmu.datas;

import java.util.List;

public class DayAnimalData {

    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {

        private String title;
        private String voice;

        public String getTitle() {
            return title;
        }

        public String getVoice() {
            return voice;
        }
    }
}
