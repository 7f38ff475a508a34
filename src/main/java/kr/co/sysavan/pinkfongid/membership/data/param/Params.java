package kr.co.sysavan.pinkfongid.membership.data.param;

/**
 * Base of the market params classes. Builder is the self-typed base of their builders.
 */
public abstract class Params {

    public abstract static class Builder<T extends Builder<T>> {
    }
}
