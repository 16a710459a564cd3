// Stand-in for the maker's core library (not served by any registry): a REST client of the backend at RestService.baseUrl().
package com.blueplustechnologies.core.service;

import com.blueplustechnologies.core.model.Order;

import java.util.Collection;

public class OrderService extends RestService {
    public Order placeOrder(Order order) {
        return post(Order.class, "/orders", order);
    }

    public Collection<Order> findByCustomerId(Integer customerId) {
        return list(get(Order[].class, "/orders?customerId={id}", customerId));
    }
}
