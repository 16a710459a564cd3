// Stand-in for the maker's core library (not served by any registry): a REST client of the backend at RestService.baseUrl().
package com.blueplustechnologies.core.service;

import com.blueplustechnologies.core.model.Customer;

import java.util.HashMap;
import java.util.Map;

public class CustomerService extends RestService {
    // null when the email and password don't match a customer
    public Customer login(String email, String password) {
        Map<String, Object> body = new HashMap<>();
        body.put("email", email);
        body.put("password", password);
        return post(Customer.class, "/customers/login", body);
    }

    // creates the customer when it has no id, else updates it
    public Customer save(Customer customer) {
        return post(Customer.class, "/customers", customer);
    }

    public boolean changePassword(Integer customerId, String oldPassword, String newPassword) {
        Map<String, Object> body = new HashMap<>();
        body.put("id", customerId);
        body.put("oldPassword", oldPassword);
        body.put("newPassword", newPassword);
        return Boolean.TRUE.equals(post(Boolean.class, "/customers/password", body));
    }
}
