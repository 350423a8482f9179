/*
 * Holds one article's detail response: a status string and a datas object with member, text,
 * media, flag and count fields, a nested adv object and a goods list. Every field has a getter
 * only, so the object is read-only to the code here. Types are not uniform: some flags are ints
 * and one is a String, and ids are Strings except in GoodsListBean.
 */
package com.gartalor.yunmu.yunmu.datas;

import java.util.List;

public class ArticleDetailsData {

    private DatasBean datas;
    private String status;

    public DatasBean getDatas() {
        return datas;
    }

    public String getStatus() {
        return status;
    }

    public static class DatasBean {

        private String ad_point_all;
        private String add_time;
        private AdvBean adv;
        private String auth_name;
        private String digest;
        private List<GoodsListBean> goods_list;
        /**
         * A single images string, unlike the image lists in the article list responses.
         */
        private String images;
        /**
         * A String, while is_click and is_collect below are ints, so the checks for them differ.
         */
        private String is_attention;
        private int is_click;
        private int is_collect;
        private String member_avatar;
        private String member_id;
        private String member_nick;
        private String num_up;
        private String share_url;
        private String title;
        private String voice;

        public String getAd_point_all() {
            return ad_point_all;
        }

        public String getAdd_time() {
            return add_time;
        }

        public AdvBean getAdv() {
            return adv;
        }

        public String getAuth_name() {
            return auth_name;
        }

        public String getDigest() {
            return digest;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public String getImages() {
            return images;
        }

        public String getIs_attention() {
            return is_attention;
        }

        public int getIs_click() {
            return is_click;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public String getMember_avatar() {
            return member_avatar;
        }

        public String getMember_id() {
            return member_id;
        }

        public String getMember_nick() {
            return member_nick;
        }

        public String getNum_up() {
            return num_up;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getTitle() {
            return title;
        }

        public String getVoice() {
            return voice;
        }

        /**
         * Same fields as AdverData's list entries plus a ratio, which is a String here and a
         * double there.
         */
        public static class AdvBean {

            private String id;
            private String images;
            private String ratio;
            private String url;

            public String getId() {
                return id;
            }

            public String getImages() {
                return images;
            }

            public String getRatio() {
                return ratio;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class GoodsListBean {

            /**
             * An int, while every other id in these data classes is a String.
             */
            private int id;
            /**
             * A String, so any arithmetic on it needs a parse.
             */
            private String money;
            private String name;
            private String pic;
            private String url;

            public int getId() {
                return id;
            }

            public String getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
