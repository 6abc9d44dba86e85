// Stand-in for JDAddressSelector (modified fork, chihane.jdaddressselector): one street of a chosen address.
package chihane.jdaddressselector.model;

public class Street {
    public String id;
    public String name;
}
