package com.lanberex.app.ui.screens.ds160

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class StageDoneButtonItem(private val viewModel: DS160GuideViewModel) : Function3<LazyItemScope, Composer, Int, Unit> {
	@Composable
	override fun invoke(it: LazyItemScope,
		composer: Composer,
		changed: Int) {
		// Keyed on viewModel, so the same onClick lambda survives recomposition and Button skips
		// needless updates; a different viewModel rebuilds it.
		Button(onClick = remember(viewModel) { { viewModel.markStageDone() } }, modifier = Modifier.fillMaxWidth().padding(all = 16.dp), content = `ComposableSingletons$DS160GuideScreenKt`.`lambda-3`)
	}
}
