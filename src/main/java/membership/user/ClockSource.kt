package membership.user

import kr.co.sysavan.pinkfongid.membership.data.source.remote.user.UserRemote

/**
 * Holds the user remote the membership use cases sign in, refresh tokens and read the user
 * through. kind is kept as the factory passes it; nothing reads it.
 */
class ClockSource(val kind: Int, val value: UserRemote) {
    val userRemote: UserRemote get() = value

    val remote: UserRemote get() = value
}
