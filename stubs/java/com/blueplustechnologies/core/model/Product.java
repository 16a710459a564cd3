// Stand-in for the maker's core library model (not served by any registry): fields plus the members the app calls.
package com.blueplustechnologies.core.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

public class Product {
    private Integer id;
    private Integer menuId;
    private Integer categoryId;
    private String name;
    private BigDecimal price;
    private Collection<OptionGroup> optionGroups = new ArrayList<>();

    public Integer getId() { return id; }
    public Integer getMenuId() { return menuId; }
    public Integer getCategoryId() { return categoryId; }
    public String getName() { return name; }
    public BigDecimal getPrice() { return price; }
    public Collection<OptionGroup> getOptionGroups() { return optionGroups; }
}
