// Stand-in for the maker's core library (not served by any registry): a REST client of the backend at RestService.baseUrl().
package com.blueplustechnologies.core.service;

import com.blueplustechnologies.core.model.City;

import java.util.Collection;

public class CityService extends RestService {
    public Collection<City> findByCompanyId(int companyId) {
        return list(get(City[].class, "/cities?companyId={id}", companyId));
    }
}
