/*
 * Holds the parsed reply of one question-and-answer detail request: a status string plus a single
 * DatasBean with that record's fields. Callers read and write both parts through plain getters and
 * setters, and nothing here checks or converts a value.
 */
package com.gartalor.yunmu.yunmu.datas;

public class AskDetailsData {

    private DatasBean datas;
    private String status;

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Every field is a String, including ones that look numeric such as hits, id, from_id and
     * to_id. A caller that needs arithmetic or a numeric comparison must parse them itself and
     * handle a null or non-numeric value.
     */
    public static class DatasBean {

        private String add_time;
        private String answers_con;
        private String from_id;
        private String hits;
        private String id;
        private String questions_con;

        public String getTo_id() {
            return to_id;
        }

        public void setTo_id(String to_id) {
            this.to_id = to_id;
        }

        /**
         * to_id is declared after its own accessors. Java lets a class member be used above its
         * declaration, so the getter and setter still compile, and the field can be moved beside
         * from_id without changing behaviour.
         */
        private String to_id;

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getAnswers_con() {
            return answers_con;
        }

        public void setAnswers_con(String answers_con) {
            this.answers_con = answers_con;
        }

        public String getFrom_id() {
            return from_id;
        }

        public void setFrom_id(String from_id) {
            this.from_id = from_id;
        }

        public String getHits() {
            return hits;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getQuestions_con() {
            return questions_con;
        }

        public void setQuestions_con(String questions_con) {
            this.questions_con = questions_con;
        }
    }
}
