package com.brivonex.marriage.platform.webservices.json;

import com.d.a.a.e.x;

/**
 * The result of NewPersonalsListJson, holding the lists in data.
 */
public class NewPersonalsDataListJson {
	@x
    private NewPersonalsDataJson data;

    public NewPersonalsDataJson getData() {
        return data;
    }

    public void setData(NewPersonalsDataJson data) {
        this.data = data;
    }
}
