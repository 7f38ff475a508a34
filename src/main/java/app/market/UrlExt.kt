package app.market

/** The same URL with an "http://" scheme upgraded to "https://"; other URLs are returned as they are. */
fun String.toHttps(): String = if (startsWith("http://")) "https://" + substring(7) else this
