package com.brivonex.marriage.platform.model;

import java.io.Serializable;
import java.util.List;

/**
 * One sign-up question: its title, the dictionary options in list, the qa_type the answer is posted
 * under, and the chosen option.
 */
public class RegisterBoyQaModel implements Serializable {
    private List<String> list;
    private String title;
    private String qa_type;
    private String choice;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQa_type() {
        return qa_type;
    }

    public void setQa_type(String qa_type) {
        this.qa_type = qa_type;
    }

    public String getChoice() {
        return choice;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }
}
