/*
 * Holds one FAQ entry: an icon resource id, a question and its list of answers.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

import java.util.List;

public class FAQBean {
    private int iconId;
    private String queestion;
    private List<Child> answerList;

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getQueestion() {
        return queestion;
    }

    public void setQueestion(String queestion) {
        this.queestion = queestion;
    }

    /**
     * Returns null when no list has been set; nothing creates one lazily.
     */
    public List<Child> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<Child> answerList) {
        this.answerList = answerList;
    }

    /**
     * A non-static inner class, so each Child needs an enclosing FAQBean instance to be created,
     * as in faq.new Child().
     */
    public class Child {
        private String answer;

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
