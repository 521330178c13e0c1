/*
 * Holds one question/answer pair as the ints qakey and qaval, plus qaval_another and a showAnswer
 * flag. The two encoder methods join these values into text such as "3-2;" or "3-2-1;".
 */
package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class LoveQaKeyValue implements Serializable {
	@Key
    private int qakey;
	@Key
    private int qaval;
    private int qaval_another;
    private boolean showAnswer=false;

    public int getQakey() {
        return qakey;
    }

    public void setQakey(int qakey) {
        this.qakey = qakey;
    }

    public int getQaval() {
        return qaval;
    }

    public void setQaval(int qaval) {
        this.qaval = qaval;
    }

    public int getQaval_another() {
        return qaval_another;
    }

    public void setQaval_another(int qaval_another) {
        this.qaval_another = qaval_another;
    }

    public boolean getShowAnswer() {
        return showAnswer;
    }

    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
    }

    /**
     * For qakey 3 and qaval 2 this gives "3-2;". The trailing semicolon lets several pairs be
     * joined back to back.
     */
    public String getQAKeyVal() {
       return qakey+"-"+qaval+";";
    }

    /**
     * For qakey 3, qaval 2 and qaval_another 1 this gives "3-2-1;".
     */
    public String getQaKeyValAndAnother() {
        return qakey+"-"+qaval+"-"+qaval_another+";";
    }
}
