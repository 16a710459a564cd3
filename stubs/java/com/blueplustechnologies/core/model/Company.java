// Stand-in for the maker's core library model (not served by any registry): fields plus the members the app calls.
package com.blueplustechnologies.core.model;

public class Company {
    private Integer id;
    private String name;
    private String deliveryZoneType;
    private String locale;

    public Integer getId() { return id; }
    public String getDeliveryZoneType() { return deliveryZoneType; }
    public String getLocale() { return locale; }
}
