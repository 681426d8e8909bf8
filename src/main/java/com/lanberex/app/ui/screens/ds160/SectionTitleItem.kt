package com.lanberex.app.ui.screens.ds160

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanberex.app.data.model.DS160Section

/**
 * Lazy-list item content bound to one section; it renders only that section's title.
 */
internal class SectionTitleItem(private val section: DS160Section) : Function3<LazyItemScope, Composer, Int, Unit> {
	@Composable
	override fun invoke(it: LazyItemScope,
		composer: Composer,
		changed: Int) {
		// Shows titleZh first and title in parentheses, e.g. titleZh "A", title "B" gives "A (B)".
		Text(text = "${section.titleZh} (${section.title})", modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp), color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleMedium)
	}
}
