/*
 * A labeled checklist item whose completion flag defaults to not done.
 */
package yd.testswap.app.core.model

data class TestTask(val label: String, val isDone: Boolean = false)
