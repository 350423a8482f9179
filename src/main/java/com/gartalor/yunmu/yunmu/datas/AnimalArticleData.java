/*
 * Holds a paged article list response: a status string, then datas with dailyVoiceNum, a hasmore
 * flag and the items. The item fields match HomeArticleData's items one for one. The types are
 * separate, so code handling both needs two paths or a copy.
 */
package com.gartalor.yunmu.yunmu.datas;

import java.util.List;

public class AnimalArticleData {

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
         * An int, while the other counts in these data classes are Strings.
         */
        private int dailyVoiceNum;
        private boolean hasmore;
        private List<ListBean> list;

        public int getDailyVoiceNum() {
            return dailyVoiceNum;
        }

        public boolean isHasmore() {
            return hasmore;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String id;
            private String title;
            private String member_nick;
            private String auth_name;
            private boolean is_tg;
            /**
             * A list of image strings per item; AdverData's entries carry a single images string
             * instead.
             */
            private List<String> images;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getMember_nick() {
                return member_nick;
            }

            public String getAuth_name() {
                return auth_name;
            }

            public boolean isIs_tg() {
                return is_tg;
            }

            public List<String> getImages() {
                return images;
            }
        }
    }
}
