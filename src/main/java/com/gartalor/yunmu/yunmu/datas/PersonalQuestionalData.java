/*
 * Models a page of question-and-answer entries: datas with hasmore and a list whose entries give
 * answers_con, from_id, hits, id and questions_con, all as strings. There is no status field, so a
 * caller cannot read a result code through this type, and any status key in the input is ignored.
 */
package com.gartalor.yunmu.yunmu.datas;

import java.util.List;

public class PersonalQuestionalData {

    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        private boolean hasmore;
        private List<ListBean> list;

        public boolean isHasmore() {
            return hasmore;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String answers_con;
            private String from_id;
            /**
             * A string, so "100" must be parsed before comparing counts numerically.
             */
            private String hits;
            private String id;
            private String questions_con;

            public String getAnswers_con() {
                return answers_con;
            }

            public String getFrom_id() {
                return from_id;
            }

            public String getHits() {
                return hits;
            }

            public String getId() {
                return id;
            }

            public String getQuestions_con() {
                return questions_con;
            }
        }
    }
}
