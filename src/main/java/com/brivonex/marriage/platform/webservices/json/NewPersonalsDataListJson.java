package com.brivonex.marriage.platform.webservices.json;

import com.google.api.client.util.Key;

/**
 * The result of NewPersonalsListJson, holding the lists in data.
 */
public class NewPersonalsDataListJson {
	@Key
    private NewPersonalsDataJson data;

    public NewPersonalsDataJson getData() {
        return data;
    }

    public void setData(NewPersonalsDataJson data) {
        this.data = data;
    }
}
