// Stand-in for the maker's core library (not served by any registry): a REST client of the backend at RestService.baseUrl().
package com.blueplustechnologies.core.service;

import java.util.Locale;

public class PostCodeAnywhereService extends RestService {
    public boolean isFullPostCode(Locale locale, String postCode) {
        return Boolean.TRUE.equals(get(Boolean.class, "/postcodes/full?country={c}&postCode={p}", locale.getCountry(), postCode));
    }
}
