package com.brivonex.marriage.platform.model;

import java.io.Serializable;
import java.util.List;

/**
 * State of the sign-up question pages, handed from screen to screen as the "model" extra. index is
 * the current question.
 */
public class RegisterBoy implements Serializable {
    private List<RegisterBoyQaModel> list;
    private int index;
    private String nickname;

    public List<RegisterBoyQaModel> getList() {
        return list;
    }

    public void setList(List<RegisterBoyQaModel> list) {
        this.list = list;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
