// Stand-in for the maker's core library model (not served by any registry): fields plus the members the app calls.
package com.blueplustechnologies.core.model;

public class Address {
    private String address;
    private String postCode;

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getPostCode() { return postCode; }
    public void setPostCode(String postCode) { this.postCode = postCode; }
}
