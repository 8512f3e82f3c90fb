package yd.testswap.app.core.web

import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SafeWebUrlTest {
    @Test
    fun normalizeAcceptsOnlyPlainHttpsLinks() {
        assertEquals("https://example.com/app", SafeWebUrl.normalize("  https://example.com/app ").toString())
        // A bare host gains the scheme and a root path of "/".
        assertEquals("https://example.com/", SafeWebUrl.normalize("example.com").toString())
        assertEquals("https://cdn.example.com/x", SafeWebUrl.normalize("//cdn.example.com/x").toString())
        listOf(
            null,
            "   ",
            "http://example.com",
            "javascript:alert(1)",
            "ftp://example.com",
            "https://user:pw@example.com",
            "https://example.com:8443/",
        ).forEach { assertNull(it, SafeWebUrl.normalize(it)) }
    }

    @Test
    fun validateListingUrlReportsInvalidLinks() {
        assertEquals("play.google.com", SafeWebUrl.validateListingUrl("play.google.com/store").getOrThrow().host)
        assertEquals(
            "Enter a valid https:// link.",
            SafeWebUrl.validateListingUrl("http://play.google.com").exceptionOrNull()?.message,
        )
    }

    @Test
    fun trustedHostsAndNavigation() {
        assertTrue(SafeWebUrl.isTrustedHost("https://play.google.com/store".toHttpUrl()))
        assertTrue(SafeWebUrl.isTrustedHost("https://mail.google.com/".toHttpUrl()))
        assertTrue(SafeWebUrl.isTrustedHost("https://lh3.googleusercontent.com/a".toHttpUrl()))
        // Matching is by domain label, not string suffix: a host that only ends in the same
        // letters is rejected.
        assertFalse(SafeWebUrl.isTrustedHost("https://evilgoogle.com/".toHttpUrl()))

        // canNavigate allows the given host regardless of case, its subdomains and some fixed
        // extra hosts such as forms.gle, and only over https.
        assertTrue(SafeWebUrl.canNavigate("https://example.com/b".toHttpUrl(), "Example.com"))
        assertTrue(SafeWebUrl.canNavigate("https://a.example.com/".toHttpUrl(), "example.com"))
        assertTrue(SafeWebUrl.canNavigate("https://forms.gle/x".toHttpUrl(), "example.com"))
        assertFalse(SafeWebUrl.canNavigate("https://badexample.com/".toHttpUrl(), "example.com"))
        assertFalse(SafeWebUrl.canNavigate("http://a.example.com/".toHttpUrl(), "example.com"))
    }
}
