// Stand-in for the maker's core library model (not served by any registry): fields plus the members the app calls.
package com.blueplustechnologies.core.model;

import java.util.ArrayList;
import java.util.Collection;

public class OrderItem {
    private Product product;
    private int quantity;
    private Collection<OrderItemOption> orderItemOptions = new ArrayList<>();

    public Product getProduct() { return product; }
    public void setProduct(Product product) { this.product = product; }
    public int getQuantity() { return quantity; }
    public void setQuantity(int quantity) { this.quantity = quantity; }
    public Collection<OrderItemOption> getOrderItemOptions() { return orderItemOptions; }
}
