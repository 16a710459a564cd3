// Stand-in for the maker's core library model (not served by any registry): fields plus the members the app calls.
package com.blueplustechnologies.core.model;

import java.math.BigDecimal;
import java.util.Collection;

public class Option {
    private Integer id;
    private Integer optionGroupId;
    private String name;
    private BigDecimal price;
    private Collection<OptionGroup> optionGroups;

    public Integer getId() { return id; }
    public Integer getOptionGroupId() { return optionGroupId; }
    public String getName() { return name; }
    public BigDecimal getPrice() { return price; }
    public Collection<OptionGroup> getOptionGroups() { return optionGroups; }
}
