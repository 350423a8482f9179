/*
 * A status string and datas with a hasmore flag and member items of member_id, member_nick,
 * member_avatar and member_intro.
 */
package com.gartalor.yunmu.yunmu.datas;

import java.util.List;

/**
 * 我的粉丝
 */
public class FansData {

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

        /**
         * Same fields as AttentionData's items but a separate type, so code that lists both kinds
         * of members handles them apart or copies between them.
         */
        public static class ListBean {

            private String member_id;
            private String member_nick;
            private String member_avatar;
            private String member_intro;

            public String getMember_id() {
                return member_id;
            }

            public String getMember_nick() {
                return member_nick;
            }

            public String getMember_avatar() {
                return member_avatar;
            }

            public String getMember_intro() {
                return member_intro;
            }
        }
    }
}
