package pushopts

/**
 * Options of PushManager.initialize. devMode and flags are kept as the caller gave them;
 * marketingConsentEnabled asks Korean users for marketing consent once notifications are allowed.
 */
class PushOptions(@JvmField val devMode: Boolean?, @JvmField val flags: Int) {
    @JvmField
    var marketingConsentEnabled: Boolean = true

    /** Small icon of push notifications; 0 uses the app icon. */
    @JvmField
    var smallIconResId: Int = 0

    /** Tint of [smallIconResId]. */
    @JvmField
    var iconColor: Int = 0

    /** The push server: endpoint registration and click logs. */
    @JvmField
    var serverUrl: String = "https://notify.example"

    /** Sent as is_first with the endpoint registration; MainApplication leaves it false. */
    @JvmField
    var isFirst: Boolean = false
}
