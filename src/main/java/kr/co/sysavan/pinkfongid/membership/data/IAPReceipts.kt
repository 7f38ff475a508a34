/*
 * Sorts and joins the receipt tokens, then SHA-512 hashes them into 128 zero-padded hex digits,
 * whatever the list order.
 */
package kr.co.sysavan.pinkfongid.membership.data

import java.math.BigInteger
import java.security.MessageDigest

fun List<IAPReceipt>.toTokenHash() = MessageDigest.getInstance("SHA-512").run {
        reset()
        update(this@toTokenHash.map { it.token }.sorted().joinToString("").toByteArray())
        String.format("%0128x", BigInteger(1, digest()))
}
