// Stand-in for the maker's core library model (not served by any registry): fields plus the members the app calls.
package com.blueplustechnologies.core.model;

public class Branch {
    private Integer id;
    private String name;
    private String address;
    private String phone;

    public Integer getId() { return id; }
    public String getName() { return name; }
    public String getAddress() { return address; }
    public String getPhone() { return phone; }
}
