/*
 * Cart item. It is Serializable so that the cart map can travel in an intent extra and be read
 * back with getSerializable.
 */
package noproguard.unity;

import java.io.Serializable;

public class Food implements Serializable {

    private String id;
    private String name;
    private double price;

    public Food(String id, String name, double price) {
        this.id = id;
        this.name = name;
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
