/*
 * Shared constant values: MAX_IMAGE_SIZE of 9, an application name and a preferences key for
 * temporary images.
 */
package com.gartalor.yunmu.yunmu.utils;

public class CustomConstants {

    public static final int MAX_IMAGE_SIZE = 9;

    public static final String APPLICATION_NAME = "myApp";

    public static final String PREF_TEMP_IMAGES = "pref_temp_images";


}
