/*
 * Holds a status string and one DatasBean with a member's avatar, intro and VIP fields, read and
 * written through plain accessors. Only the avatar getter changes the stored value on its way out.
 */
package com.gartalor.yunmu.yunmu.datas;

import java.util.Random;

public class GetUserData {

    private String status;
    private DatasBean datas;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean {

        private String member_avatar;
        private String member_intro;
        /**
         * auth_vip is an int, so an unset value reads as 0, while an unset vip_name stays null.
         */
        private int auth_vip;
        private String vip_name;

        // Appends a random query parameter so a cached avatar image is not reused
        public String getMember_avatar() {
            // Each call makes a new Random and draws a fresh int, so two reads return different
            // strings. The int may be negative, as in "pic.jpg?i=-1502", and a null member_avatar
            // yields "null?i=..." through string concatenation.
            Random random = new Random();
            int i = random.nextInt();
            return member_avatar + "?i=" + i ;
        }

        public void setMember_avatar(String member_avatar) {
            this.member_avatar = member_avatar;
        }

        public String getMember_intro() {
            return member_intro;
        }

        public void setMember_intro(String member_intro) {
            this.member_intro = member_intro;
        }

        public int getAuth_vip() {
            return auth_vip;
        }

        public void setAuth_vip(int auth_vip) {
            this.auth_vip = auth_vip;
        }

        public String getVip_name() {
            return vip_name;
        }

        public void setVip_name(String vip_name) {
            this.vip_name = vip_name;
        }
    }
}
