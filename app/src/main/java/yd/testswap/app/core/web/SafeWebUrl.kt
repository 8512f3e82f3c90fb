/*
 * Turns typed link text into an https HttpUrl and decides which hosts a page may move to.
 * normalize is the one gate: validateListingUrl wraps its result in a Result, and hostLabel shows
 * its host. canNavigate compares a later URL against a starting host and the fixed host lists
 * through isTrustedHost.
 */
package yd.testswap.app.core.web

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

object SafeWebUrl {
    private val trustedHosts = setOf(
        "play.google.com",
        "market.android.com",
        "groups.google.com",
        "docs.google.com",
        "sites.google.com",
        "forms.gle",
    )
    private val trustedSuffixes = listOf(".google.com", ".googleusercontent.com")
    /**
     * Matches a scheme prefix such as "ftp:" at the start of the text; it runs on the lowercased
     * text.
     */
    private val EXPLICIT_SCHEME = Regex("^[a-z][a-z0-9+.-]*:")

    fun normalize(raw: String?): HttpUrl? {
        val trimmed = raw?.trim().orEmpty()
        if (trimmed.isEmpty()) return null

        val lower = trimmed.lowercase()
        // Plain http is rejected rather than upgraded.
        if (lower.startsWith("http://")) return null
        if (lower.startsWith("https://")) {
            // Pass through to HttpUrl parsing for strict validation.
        } else if (EXPLICIT_SCHEME.containsMatchIn(lower)) {
            return null
        }

        val candidate = when {
            lower.startsWith("https://") -> trimmed
            lower.startsWith("//") -> "https:$trimmed"
            else -> "https://$trimmed"
        }
        val parsed = candidate.toHttpUrlOrNull() ?: return null
        if (parsed.scheme != "https") return null
        if (parsed.username.isNotEmpty() || parsed.password.isNotEmpty()) return null
        // HttpUrl reports 443 for https when no port is written, so this rejects only links that
        // name another port.
        if (parsed.port != 443) return null
        return parsed
    }

    fun validateListingUrl(raw: String?): Result<HttpUrl> = normalize(raw)?.let { Result.success(it) }
        ?: Result.failure(IllegalArgumentException("Enter a valid https:// link."))

    fun isTrustedHost(url: HttpUrl): Boolean {
        val host = url.host.lowercase()
        // A host passes by exact match or by suffix, so "x.google.com" passes through
        // ".google.com".
        return host in trustedHosts || trustedSuffixes.any { host.endsWith(it) }
    }

    fun hostLabel(raw: String?): String {
        val url = normalize(raw) ?: return "App page"
        return url.host
    }

    fun canNavigate(url: HttpUrl, initialHost: String): Boolean {
        if (url.scheme != "https") return false
        val host = url.host.lowercase()
        val base = initialHost.lowercase()
        // Allows the same host or any subdomain of it: base "a.com" allows "m.a.com" but not
        // "ba.com".
        return host == base || host.endsWith(".$base") || isTrustedHost(url)
    }
}
