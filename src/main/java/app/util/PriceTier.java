package app.util;

/**
 * One tier of a range chain: the half-open range [minPrice, maxPrice), a null bound meaning
 * unbounded, and the value that applies inside it. The ad-quality policies keep their
 * abnormal-rate ranges in it, with the quality weight percent as the value.
 */
public class PriceTier {
    public Double minPrice;
    public Double maxPrice;
    public double price;

    public PriceTier(Double minPrice, Double maxPrice, double price) {
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.price = price;
    }

    public PriceTier(PriceTier other) {
        this(other.minPrice, other.maxPrice, other.price);
    }

    public boolean matches(double value) {
        return (minPrice == null || value >= minPrice) && (maxPrice == null || value < maxPrice);
    }
}
