// Stand-in for the maker's core library model (not served by any registry): fields plus the members the app calls.
package com.blueplustechnologies.core.model;

import java.util.Collection;

public class OptionGroup {
    private Integer id;
    private String name;
    private Collection<Option> options;

    public String getName() { return name; }
    public Collection<Option> getOptions() { return options; }
}
