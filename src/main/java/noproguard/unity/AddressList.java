/*
 * Reply carrying the address list; data stays null when the JSON omits it.
 */
package noproguard.unity;

import java.util.List;

public class AddressList extends BaseUnity {

    private List<Address> data;

    public List<Address> getData() {
        return data;
    }
}
