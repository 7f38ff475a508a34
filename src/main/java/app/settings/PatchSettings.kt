package app.settings

/** Patcher switches. appPatch (test mode) takes versions from the API host instead of the CDN. */
object PatchSettings {
    @JvmField
    var appPatch: Boolean = false
}
