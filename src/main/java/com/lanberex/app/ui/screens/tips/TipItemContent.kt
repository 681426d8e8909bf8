/*
 * Renders one tip in a lazy list as a clickable column of title with optional read time, a
 * two-line summary and an optional category badge, then a divider, passing the tip to onTipClick
 * on tap.
 */
package com.lanberex.app.ui.screens.tips

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanberex.app.data.model.TipItem
import com.lanberex.app.ui.theme.IMRedLight

@Composable
internal fun LazyItemScope.TipItemContent(
    tip: TipItem,
    onTipClick: (TipItem) -> Unit,
) {
    // The handler is remembered on onTipClick and tip, so recomposition reuses one TipClickAction
    // until either changes, and clickable comes before padding so the padded area is tappable.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = remember(onTipClick, tip) { TipClickAction(onTipClick, tip) })
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(tip.title, style = MaterialTheme.typography.bodyMedium)
            // Read time shows only when positive, so readTime 5 renders as 5分钟 and 0 hides it.
            if (tip.readTime > 0) Text(
                "${tip.readTime}分钟",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        Text(
            tip.summary,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = 2
        )
        // Background precedes padding, so the tinted rounded shape covers the inner spacing of the
        // badge.
        if (tip.category.isNotEmpty()) Text(
            tip.category,
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier
                .background(IMRedLight, RoundedCornerShape(4.dp))
                .padding(horizontal = 6.dp, vertical = 2.dp)
        )
    }
    // The divider sits outside the clickable column, so it takes no taps.
    HorizontalDivider()
}
