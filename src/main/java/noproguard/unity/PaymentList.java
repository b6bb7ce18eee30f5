/*
 * Reply carrying the list of payment methods shown on the pay screen.
 */
package noproguard.unity;

import java.util.List;

public class PaymentList extends BaseUnity {

    private List<Payment> data;

    public List<Payment> getData() {
        return data;
    }
}
