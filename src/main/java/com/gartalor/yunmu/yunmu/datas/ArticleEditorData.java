/*
 * Holds an article loaded for editing: a status string and datas with cat_id, is_original, title,
 * voice, an image list and con_list, the body as ordered segments.
 */
package com.gartalor.yunmu.yunmu.datas;

import java.util.List;

/**
 * 编辑文章时读取的文章内容
 */
public class ArticleEditorData {

    private String status;
    private DatasBean datas;

    public String getStatus() {
        return status;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        private String cat_id;
        /**
         * Kept as a String, so it is compared as text, not as a boolean.
         */
        private String is_original;
        private String title;
        private String voice;
        private List<String> images;
        private List<ConListBean> con_list;

        public String getCat_id() {
            return cat_id;
        }

        public String getIs_original() {
            return is_original;
        }

        public String getTitle() {
            return title;
        }

        public String getVoice() {
            return voice;
        }

        public List<String> getImages() {
            return images;
        }

        public List<ConListBean> getCon_list() {
            return con_list;
        }

        /**
         * Has the same three String fields as DraftData but is a separate type, so converting
         * between them is a field-by-field copy.
         */
        public static class ConListBean {

            private String type;
            private String text;
            private String img;

            public String getType() {
                return type;
            }

            public String getText() {
                return text;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
