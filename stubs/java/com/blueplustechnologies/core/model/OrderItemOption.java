// Stand-in for the maker's core library model (not served by any registry): fields plus the members the app calls.
package com.blueplustechnologies.core.model;

public class OrderItemOption {
    private Option option;

    public Option getOption() { return option; }
    public void setOption(Option option) { this.option = option; }
}
