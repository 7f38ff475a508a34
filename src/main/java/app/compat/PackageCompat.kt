package app.compat

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import app.market.AppContext
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build

/** Package manager calls whose form changed across Android versions. */
object PackageCompat {
    @JvmStatic
    fun getPackageInfo(pm: PackageManager, packageName: String, flags: Int): PackageInfo =
        if (Build.VERSION.SDK_INT >= 33) {
            pm.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
        } else {
            @Suppress("DEPRECATION")
            pm.getPackageInfo(packageName, flags)
        }

    /** The signing certificates of a package: the current signers from API 28 on. */
    @JvmStatic
    fun getSignatures(pm: PackageManager, packageName: String): List<Signature> =
        if (Build.VERSION.SDK_INT >= 28) {
            getPackageInfo(pm, packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo
                ?.apkContentsSigners?.toList().orEmpty()
        } else {
            @Suppress("DEPRECATION")
            getPackageInfo(pm, packageName, PackageManager.GET_SIGNATURES).signatures?.toList().orEmpty()
        }

    private fun viewIntent(uri: Uri, packageName: String?) = Intent(Intent.ACTION_VIEW, uri)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .apply { if (!packageName.isNullOrEmpty()) setPackage(packageName) }

    /** Whether an installed activity (of packageName, when one is given) can open the uri. */
    @JvmStatic
    fun isAllowed(uri: Uri, packageName: String?): Boolean =
        viewIntent(uri, packageName).resolveActivity(AppContext.getContext().packageManager) != null

    /** Opens the uri in a new task; false when no activity can open it. */
    @JvmStatic
    @JvmOverloads
    fun openUri(uri: Uri, packageName: String? = null): Boolean = try {
        AppContext.getContext().startActivity(viewIntent(uri, packageName))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }

    /** Whether packageName is installed, or else some installed app opens the uri. */
    @JvmStatic
    fun isInstalled(uri: Uri, packageName: String?): Boolean =
        (!packageName.isNullOrEmpty() && runCatching {
            getPackageInfo(AppContext.getContext().packageManager, packageName, 0)
        }.isSuccess) || isAllowed(uri, null)

    /**
     * Opens the uri in packageName's app (any app when it is empty); an empty uri starts that app's
     * launcher activity. False when nothing was started.
     */
    @JvmStatic
    fun launchApp(uri: Uri, packageName: String?): Boolean {
        val intent = if (uri != Uri.EMPTY) viewIntent(uri, packageName)
        else AppContext.getContext().packageManager.getLaunchIntentForPackage(packageName.orEmpty())
            ?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ?: return false
        return try {
            AppContext.getContext().startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
