// Stand-in for JDAddressSelector (modified fork, chihane.jdaddressselector): one province of a chosen address.
package chihane.jdaddressselector.model;

public class Province {
    public String id;
    public String name;
}
