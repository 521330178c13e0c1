package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.List;

/**
 * One love question with its answer options. The int id is the key LoveQaCategoryList maps it by.
 */
public class LoveQa implements Serializable {
	@Key
    private int id;
	@Key
    private String content;
	@Key
    private List<String> answers;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getAnswers() {
        return answers;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }
}
