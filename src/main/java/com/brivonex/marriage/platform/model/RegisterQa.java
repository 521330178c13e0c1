/*
 * Holds one RegisterQa entry: a title, a sort value and a qa_type, all as strings filled by @Key.
 */
package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

public class RegisterQa {
    /**
     * qa_title : 孔雀东南飞
     * sort : 10
     * qa_type : 1
     */
    @Key
    private String qa_title;
    /**
     * sort is kept as text, so numeric ordering needs parsing first. As strings, "10" sorts before
     * "9".
     */
    @Key
    private String sort;
    @Key
    private String qa_type;

    public String getQa_title() {
        return qa_title;
    }

    public void setQa_title(String qa_title) {
        this.qa_title = qa_title;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getQa_type() {
        return qa_type;
    }

    public void setQa_type(String qa_type) {
        this.qa_type = qa_type;
    }
}
