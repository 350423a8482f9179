/*
 * String keys for Intent extras carrying an image list, how many images can be added, the current
 * image position and a bucket name.
 */
package com.gartalor.yunmu.yunmu.utils;

/**
 * Intent传值的键
 */
public class IntentConstants {

    //图片列表
    public static final String EXTRA_IMAGE_LIST = "image_list";
    //可添加的图片数量
    public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";
    //位置
    public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";

    public static final String EXTRA_BUCKET_NAME = "buck_name";

}
