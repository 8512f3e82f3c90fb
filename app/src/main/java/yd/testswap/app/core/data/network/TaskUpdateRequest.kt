package yd.testswap.app.core.data.network

import kotlinx.serialization.Serializable

/**
 * Names the task by its label; setTaskCompleted passes taskLabel straight through.
 */
@Serializable
data class TaskUpdateRequest(
    val label: String,
    val completed: Boolean,
)
