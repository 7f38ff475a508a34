package pushopts

/**
 * Options of PushManager.initialize. devMode and flags are kept as the caller gave them;
 * marketingConsentEnabled asks Korean users for marketing consent once notifications are allowed.
 */
class PushOptions(@JvmField val devMode: Boolean?, @JvmField val flags: Int) {
    @JvmField
    var marketingConsentEnabled: Boolean = true
}
