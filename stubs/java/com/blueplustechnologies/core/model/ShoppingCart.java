// Stand-in for the maker's core library model (not served by any registry): fields plus the members the app calls.
package com.blueplustechnologies.core.model;

import java.util.Collection;

public class ShoppingCart {
    private Collection<OrderItem> items;

    public Collection<OrderItem> getItems() { return items; }
    public void setItems(Collection<OrderItem> items) { this.items = items; }
}
