// Stand-in for the maker's core library (not served by any registry): a REST client of the backend at RestService.baseUrl().
package com.blueplustechnologies.core.service;

import com.blueplustechnologies.core.model.Area;

import java.util.Collection;

public class AreaService extends RestService {
    public Collection<Area> findByCityId(Integer cityId) {
        return list(get(Area[].class, "/areas?cityId={id}", cityId));
    }
}
