package yd.testswap.app.core.designsystem

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Publish
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.icons.outlined.CalendarToday
import androidx.compose.material.icons.outlined.NotificationsNone
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.ui.graphics.vector.ImageVector

object TestSwapIcons {
    val swaps: ImageVector = Icons.Filled.SwapHoriz
    val checkCircle: ImageVector = Icons.Filled.CheckCircle
    val warning: ImageVector = Icons.Filled.Warning
    val search: ImageVector = Icons.Filled.Search
    val apps: ImageVector = Icons.Filled.Apps
    val info: ImageVector = Icons.Filled.Info
    val profile: ImageVector = Icons.Filled.Person
    val group: ImageVector = Icons.Filled.Group
    val clock: ImageVector = Icons.Outlined.Schedule
    val calendar: ImageVector = Icons.Outlined.CalendarToday
    val add: ImageVector = Icons.Filled.Add
    val notificationsNone: ImageVector = Icons.Outlined.NotificationsNone
    val web: ImageVector = Icons.Filled.Language
    val support: ImageVector = Icons.Filled.SupportAgent
    val star: ImageVector = Icons.Filled.Star
    val shield: ImageVector = Icons.Filled.Shield
    val publish: ImageVector = Icons.Filled.Publish
    val more: ImageVector = Icons.Filled.MoreVert
    val link: ImageVector = Icons.Filled.Link
    val home: ImageVector = Icons.Filled.Home
    val groupShield: ImageVector = Icons.Filled.VerifiedUser
    val filter: ImageVector = Icons.Filled.FilterList
    val expandMore: ImageVector = Icons.Filled.ExpandMore
    val cancel: ImageVector = Icons.Filled.Cancel
    val logout: ImageVector = Icons.AutoMirrored.Filled.Logout
    val chevronRight: ImageVector = Icons.Filled.ChevronRight
}
