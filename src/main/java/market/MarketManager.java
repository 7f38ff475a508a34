package market;

/**
 * Type of Market.INSTANCE: the store billing manager (GoogleBillingManager). Callers cast it to
 * the concrete manager to use it.
 */
public interface MarketManager {
}
