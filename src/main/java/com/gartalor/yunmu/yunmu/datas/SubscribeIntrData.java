/*
 * Models one subscription column's detail together with its articles: a status, then datas
 * carrying title, intro, bg, avatar, price, unit, url, the int is_sc and article_list.
 * article_list is a flat list with no hasmore flag, unlike the paged lists in SubscribeIntrEdData
 * and ProListData, whose entries have the same six fields. Values such as price stay as unparsed
 * strings.
 */
package com.gartalor.yunmu.yunmu.datas;

import java.util.List;

public class SubscribeIntrData {

    private String status;
    private DatasBean datas;

    public String getStatus() {
        return status;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        private String title;
        private String intro;
        private String bg;
        private String avatar;
        private String price;
        private String unit;
        private String url;
        /**
         * An int, like SubData's is_sc, which SubsceibeAdapter compares with 1 to show the state
         * label.
         */
        private int is_sc;
        private List<ArticleListBean> article_list;

        public String getTitle() {
            return title;
        }

        public String getIntro() {
            return intro;
        }

        public String getBg() {
            return bg;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getPrice() {
            return price;
        }

        public String getUnit() {
            return unit;
        }

        public String getUrl() {
            return url;
        }

        public int getIs_sc() {
            return is_sc;
        }

        public List<ArticleListBean> getArticle_list() {
            return article_list;
        }

        /**
         * Same fields as the entries of ProListData and SubscribeIntrEdData but a distinct type,
         * so their lists cannot be shared or assigned to one another.
         */
        public static class ArticleListBean {

            private String id;
            private String title;
            private String member_nick;
            private String auth_name;
            private boolean is_tg;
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
