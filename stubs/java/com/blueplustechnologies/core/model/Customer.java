// Stand-in for the maker's core library model (not served by any registry): fields plus the members the app calls.
package com.blueplustechnologies.core.model;

import java.util.ArrayList;
import java.util.Collection;

public class Customer {
    private Integer id;
    private Integer companyId;
    private String firstName;
    private String lastName;
    private String email;
    private String phone;
    private String password;
    private Collection<Address> addresses = new ArrayList<>();

    public Integer getId() { return id; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public void setPassword(String password) { this.password = password; }
    public void setCompanyId(Integer companyId) { this.companyId = companyId; }
    public Collection<Address> getAddresses() { return addresses; }
}
