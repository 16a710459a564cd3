// Stand-in for the maker's core library (not served by any registry): a REST client of the backend at RestService.baseUrl().
package com.blueplustechnologies.core.service;

import com.blueplustechnologies.core.model.Company;

public class CompanyService extends RestService {
    public Company findById(int id) {
        return get(Company.class, "/companies/{id}", id);
    }
}
