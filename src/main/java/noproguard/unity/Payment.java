/*
 * Payment method row; its name is listed for choosing, and its id is sent as the pay code.
 */
package noproguard.unity;

public class Payment {

    private String id;
    private String name;
    private String code;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
