// Stand-in for JDAddressSelector (modified fork, chihane.jdaddressselector): one county of a chosen address.
package chihane.jdaddressselector.model;

public class County {
    public String id;
    public String name;
}
