/*
 * One question together with its answer.
 */
package yd.testswap.app.feature.profile

data class HelpEntry(val question: String, val answer: String)
