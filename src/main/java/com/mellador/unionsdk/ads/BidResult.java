package com.mellador.unionsdk.ads;

/**
 * Outcome of one bid comparison, set on Platform.bidResult by the caller that compares bids.
 */
public class BidResult {
    /**
     * Immutable once built.
     */
    private final boolean won;
    private final String source;
    private final int price;

    public BidResult(boolean won, String source, int price) {
        this.won = won;
        this.source = source;
        this.price = price;
    }

    public boolean isWon() {
        return won;
    }

    public String getSource() {
        return source;
    }

    public int getPrice() {
        return price;
    }
}
