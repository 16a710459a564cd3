// Stand-in for the maker's core library model (not served by any registry): fields plus the members the app calls.
package com.blueplustechnologies.core.model;

import java.math.BigDecimal;
import java.util.Collection;

public class Order {
    private Integer id;
    private Integer customerId;
    private Integer branchId;
    private Address address;
    private Collection<OrderItem> items;
    private BigDecimal total;
    private String date;

    public void setCustomerId(Integer customerId) { this.customerId = customerId; }
    public void setBranchId(Integer branchId) { this.branchId = branchId; }
    public void setAddress(Address address) { this.address = address; }
    public void setItems(Collection<OrderItem> items) { this.items = items; }
    public BigDecimal getTotal() { return total; }
    public void setTotal(BigDecimal total) { this.total = total; }
    public String getDate() { return date; }
}
