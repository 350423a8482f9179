/*
 * Three String fields with getters only, the same as ArticleEditorData's ConListBean but a
 * separate type.
 */
package com.gartalor.yunmu.yunmu.datas;

/**
 * 草稿中的一段内容：文字或图片
 */
public class DraftData {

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
