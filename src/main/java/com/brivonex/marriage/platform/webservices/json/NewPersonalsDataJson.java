/*
 * Holds two keyed lists of Personals that the JSON parser fills, and serves as the data object
 * inside NewPersonalsDataListJson.
 */
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.Personals;
import com.google.api.client.util.Key;

import java.util.ArrayList;

/**
 * The newest personals, split into men and women.
 */
public class NewPersonalsDataJson {
	/**
	 * Stays null, not empty, when the reply lacks this key, and female behaves the same way.
	 */
	@Key
    private ArrayList<Personals> male;
	@Key
    private ArrayList<Personals> female;

    public ArrayList<Personals> getMale() {
        return male;
    }

    public void setMale(ArrayList<Personals> male) {
        this.male = male;
    }

    public ArrayList<Personals> getFemale() {
        return female;
    }

    public void setFemale(ArrayList<Personals> female) {
        this.female = female;
    }
}
