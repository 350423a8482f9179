/*
 * Models a page of new-follower messages: a status, then datas holding a hasmore flag and a list
 * whose entries give each follower's member_nick, member_avatar and add_time. None of the types
 * has a setter or constructor, so values arrive only by reflection, and a key missing from the
 * input leaves its field null or false.
 */
package com.gartalor.yunmu.yunmu.datas;

import java.util.List;

/**
 * 消息：新粉丝
 */
public class MessageFunCeData {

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
        /**
         * Stays null rather than empty when the list key is absent, so check it before iterating.
         */
        private List<ListBean> list;

        public boolean isHasmore() {
            return hasmore;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String member_nick;
            private String member_avatar;
            private String add_time;

            public String getMember_nick() {
                return member_nick;
            }

            public String getMember_avatar() {
                return member_avatar;
            }

            public String getAdd_time() {
                return add_time;
            }
        }
    }
}
