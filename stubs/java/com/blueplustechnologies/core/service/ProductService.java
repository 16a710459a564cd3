// Stand-in for the maker's core library (not served by any registry): a REST client of the backend at RestService.baseUrl().
package com.blueplustechnologies.core.service;

import com.blueplustechnologies.core.model.Product;

import java.util.Collection;

public class ProductService extends RestService {
    public Collection<Product> findByBranchId(Integer branchId) {
        return list(get(Product[].class, "/products?branchId={id}", branchId));
    }
}
