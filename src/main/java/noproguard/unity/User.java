/*
 * Member reply; the pay screen uses only its balance.
 */
package noproguard.unity;

public class User extends BaseUnity {

    private double balance;

    public double getBalance() {
        return balance;
    }
}
