// Stand-in for JDAddressSelector (modified fork, chihane.jdaddressselector): one city of a chosen address.
package chihane.jdaddressselector.model;

public class City {
    public String id;
    public String name;
}
