// Stand-in for the maker's core library (not served by any registry): a REST client of the backend at RestService.baseUrl().
package com.blueplustechnologies.core.service.api.v1;

import com.blueplustechnologies.core.model.Branch;
import com.blueplustechnologies.core.service.RestService;

import java.util.Collection;

public class BranchService extends RestService {
    public Collection<Branch> getBranchesWithDeliveryZoneType(String deliveryZoneType, String postCode, String fullPostCode,
                                                              String city, String area, int companyId) {
        return list(get(Branch[].class, "/branches?zoneType={z}&postCode={p}&city={c}&area={a}&companyId={id}",
                deliveryZoneType, postCode, city, area, companyId));
    }
}
