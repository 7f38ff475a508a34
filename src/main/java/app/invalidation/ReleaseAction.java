/*
 * No-argument action picked by index. Indexes 0 and 1 only return A6.n_2.a; any other index
 * reports whether the owner's source is inactive or still pending.
 */
package app.invalidation;

public final class ReleaseAction implements O6.a_2 {
    public final ObserverRegistry owner;

    public ReleaseAction(ObserverRegistry owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    public final int index;

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return A6.n_2.a;
            case 1:
                return A6.n_2.a;
            default:
            {
                ObserverRegistry registry = this.owner;
                // False only when the source is active and not pending.
                return !registry.source.isActive() || registry.source.isPending();
            }
        }
    }
}
