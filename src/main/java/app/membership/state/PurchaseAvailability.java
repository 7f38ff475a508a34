package app.membership.state;

/**
 * Whether and how a product can be bought, as the status resolvers decide it: Idle (no notice),
 * Empty, Warning (a notice, buying allowed) or Impossible (a notice, buying blocked).
 */
public abstract class PurchaseAvailability {
}
