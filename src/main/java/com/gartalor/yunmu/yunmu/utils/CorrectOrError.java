/*
 * Static checks for form input: an 11-digit mobile number and a nickname length.
 */
package com.gartalor.yunmu.yunmu.utils;

import android.text.TextUtils;

public class CorrectOrError {

    /**对手机号码判断正确性*/
    public static boolean isMobileNO(String mobiles) {
        //利用正则表达式进行判断手机号码是否正确
        String telRegex = "[1][3-9]\\d{9}";
        // Empty or null input gives false; matches needs the whole string, so 13800000000 passes
        // and 12800000000 fails.
        return TextUtils.isEmpty(mobiles) ? false : mobiles.matches(telRegex);
    }
    //判断昵称字符个数是否正确
    public static boolean isLength(String nickname) {
        // Lengths 2 to 15 inclusive are accepted; nickname must not be null.
        int length = nickname.length();
        boolean flag=false;
        if(length<2 ||length>15){
            flag=false;
        }else{
            flag=true;
        }
        return flag;
    }

}
