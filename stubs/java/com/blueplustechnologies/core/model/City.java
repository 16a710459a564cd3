// Stand-in for the maker's core library model (not served by any registry): fields plus the members the app calls.
package com.blueplustechnologies.core.model;

public class City {
    private Integer id;
    private String city;

    public Integer getId() { return id; }
    public String getCity() { return city; }
}
