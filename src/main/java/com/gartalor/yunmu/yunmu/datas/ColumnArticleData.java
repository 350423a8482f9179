/*
 * Holds one column article: a status string and datas with title, member fields, add_time,
 * con_html, is_click, num_up, voice and a nested share object.
 */
package com.gartalor.yunmu.yunmu.datas;

public class ColumnArticleData {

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
         * A separate field from the share object's title; the two are not linked here.
         */
        private String title;
        private String member_nick;
        private String member_avatar;
        private String add_time;
        private String con_html;
        /**
         * An int flag with a String count beside it, as in ArticleDetailsData.
         */
        private int is_click;
        private String num_up;
        private String voice;
        private ShareBean share;

        public String getTitle() {
            return title;
        }

        public String getMember_nick() {
            return member_nick;
        }

        public String getMember_avatar() {
            return member_avatar;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getCon_html() {
            return con_html;
        }

        public int getIs_click() {
            return is_click;
        }

        public String getNum_up() {
            return num_up;
        }

        public String getVoice() {
            return voice;
        }

        public ShareBean getShare() {
            return share;
        }

        /**
         * Groups title, digest, images and url; ArticleDetailsData instead keeps a single
         * share_url beside its own title and digest.
         */
        public static class ShareBean {

            private String title;
            private String digest;
            private String images;
            private String url;

            public String getTitle() {
                return title;
            }

            public String getDigest() {
                return digest;
            }

            public String getImages() {
                return images;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
