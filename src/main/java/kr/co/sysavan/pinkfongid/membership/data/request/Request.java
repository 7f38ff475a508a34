package kr.co.sysavan.pinkfongid.membership.data.request;

/**
 * Marker for the request objects passed to the remotes and repositories.
 */
public interface Request {
}
