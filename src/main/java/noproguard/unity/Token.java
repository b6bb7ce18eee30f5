/*
 * Reply whose data field holds a string payload alongside status and info.
 */
package noproguard.unity;

public class Token extends BaseUnity {

    private String data;

    public String getData() {
        return data;
    }
}
