/*
 * Holds a status and datas with all_min, one_min and member_points, all kept as strings, so
 * checking an amount against them needs numeric parsing; as strings, "9" sorts after "10".
 */
package com.gartalor.yunmu.yunmu.datas;

/**
 * 文章推广积分的限制：总积分、单次点击积分的下限和账户积分
 */
public class UserPopularizeData {

    private String status;
    private DatasBean datas;

    public String getStatus() {
        return status;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        private String all_min;
        private String one_min;
        private String member_points;

        public String getAll_min() {
            return all_min;
        }

        public String getOne_min() {
            return one_min;
        }

        public String getMember_points() {
            return member_points;
        }
    }
}
