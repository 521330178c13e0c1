package com.brivonex.marriage.platform.event;

import com.brivonex.marriage.platform.webservices.json.NewPersonalsDataJson;

/**
 * A failed load is handed on too, with the error flag set.
 */
public class UpdateNewPersonals {

    private NewPersonalsDataJson personalsList;
    private boolean error;

    public NewPersonalsDataJson getPersonalsList() {
        return personalsList;
    }

    public void setPersonalsList(NewPersonalsDataJson personalsList) {
        this.personalsList = personalsList;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
