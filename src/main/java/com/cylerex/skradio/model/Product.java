package com.cylerex.skradio.model;

/**
 * A product of the store: its id, the title its row shows, whether it is bought, and what
 * continuing to buy it does.
 */
public class Product {

    /**
     * Called with the result of the step before the purchase; it starts the purchase.
     */
    public interface AsyncResponse {
        void processFinish(String output);
    }

    private final String id;
    private final int title;
    private final boolean bought;
    private final AsyncResponse callback;

    public Product(String id, int title, boolean bought, AsyncResponse callback) {
        this.id = id;
        this.title = title;
        this.bought = bought;
        this.callback = callback;
    }

    public String getId() {
        return id;
    }

    public int getTitle() {
        return title;
    }

    public boolean isBought() {
        return bought;
    }

    public AsyncResponse getCallback() {
        return callback;
    }
}
