package yd.testswap.app.core.data.network

import kotlinx.serialization.Serializable

@Serializable
data class ProfileDto(
    val user: UserDto,
    val reputation: ReputationDto = ReputationDto(),
)

/**
 * A payload without a reputation object decodes to rating 5.0, zero reviews and no events.
 */
@Serializable
data class ReputationDto(
    val rating: Double = 5.0,
    val reviewCount: Int = 0,
    val events: List<RatingEventDto> = emptyList(),
)
