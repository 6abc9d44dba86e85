// Stand-in for JDAddressSelector (modified fork, chihane.jdaddressselector): the callback through
// which the address picker hands back the chosen region levels and its text result.
package chihane.jdaddressselector;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

public interface OnAddressSelectedListener {

    void onAddressSelected(Province province, City city, County county, Street street);

    void onAddressSelectResult(String address, String result);
}
