// Stand-in for the maker's core library model (not served by any registry): fields plus the members the app calls.
package com.blueplustechnologies.core.model;

public class Area {
    private Integer id;
    private String area;

    public String getArea() { return area; }
}
