/*
 * Shared building blocks for the toolbox pages: a scrolling page frame, labelled text fields, a
 * labelled single-choice button row and a tappable entry row. None of them holds state. Each input
 * is controlled: it takes its current value from the caller and reports edits or choices back
 * through a callback, so the caller's state must change for the UI to change. Colours come from
 * AppColors through toolSecondary and toolCardBg, so changing those two restyles every page that
 * uses these pieces.
 */
package com.lanberex.app.ui.screens.tools

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanberex.app.ui.theme.AppColors

/** Secondary text and card background shared by the tool pages. */
val toolSecondary = AppColors.textSecondary
val toolCardBg = AppColors.background

/** A tool page: title bar with back arrow, then a scrolling column of the page's sections. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ToolPage(title: String, onBack: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // Scaffold's padding is applied before verticalScroll, so content never scrolls under the top
    // bar. The 20/12 dp padding comes after the scroll, so it sits inside the scrolling area and
    // moves with the content. content runs in ColumnScope, and every child it emits gets 20 dp
    // spacing.
    Scaffold(topBar = {
        TopAppBar(title = { Text(title) }, navigationIcon = {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
        })
    }) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            content = content
        )
    }
}

/**
 * A labelled outlined text field. It is controlled, so the new text must come back as value
 * through onChange or typing has no visible effect. maxLines of 1 makes it single-line; a larger
 * value lets it grow from one line up to that many. numeric only switches the soft keyboard to
 * digits; the text passed to onChange is not filtered here.
 */
@Composable
fun ToolField(
    label: String,
    hint: String,
    value: String,
    onChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    numeric: Boolean = false,
    maxLines: Int = 1,
) {
    Column(modifier, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(label, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        OutlinedTextField(
            value = value,
            onValueChange = onChange,
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(hint, color = toolSecondary, fontSize = 14.sp) },
            singleLine = maxLines == 1,
            minLines = 1,
            maxLines = maxLines,
            keyboardOptions = if (numeric) KeyboardOptions(keyboardType = KeyboardType.Number) else KeyboardOptions.Default,
        )
    }
}

/** Trailing-lambda form: `ToolField("…", "…", value, numeric = true) { value = it }`. */
@Composable
fun ToolField(label: String, hint: String, value: String, numeric: Boolean = false, onChange: (String) -> Unit) {
    // Forwards with the default modifier and maxLines 1, so this form always gives a single-line
    // field.
    ToolField(label, hint, value, onChange, numeric = numeric)
}

/** One choice out of options (value to label); onSelect gets the value. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ToolSegmented(label: String, options: List<Pair<String, String>>, selected: String, onSelect: (String) -> Unit) {
    // The label sits 6 dp above the row, matching ToolField's spacing.
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(label, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
            // A button is selected when its value equals selected, so a selected value that
            // matches no option highlights nothing. itemShape uses index and count to round only
            // the outer ends. With three options, index 0 rounds the left end, index 2 the right
            // end and index 1 neither.
            options.forEachIndexed { i, (value, text) ->
                SegmentedButton(
                    selected = value == selected,
                    onClick = { onSelect(value) },
                    shape = SegmentedButtonDefaults.itemShape(index = i, count = options.size),
                    label = { Text(text, fontSize = 12.sp, maxLines = 1) },
                )
            }
        }
    }
}

/** A toolbox row: tinted icon, title and subtitle, chevron; the whole row is tappable. */
@Composable
fun ToolEntryRow(title: String, subtitle: String, icon: ImageVector, tint: Color, onClick: () -> Unit) {
    // padding comes after clickable, so the padded margin around the content is also tappable. The
    // rounded background is drawn first, under both.
    Row(
        Modifier.fillMaxWidth().background(toolCardBg, RoundedCornerShape(12.dp)).clickable(onClick = onClick).padding(14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon tile reuses the tint at 12% alpha for its background, so one colour argument
        // styles both the tile and the icon.
        Box(Modifier.size(36.dp).background(tint.copy(alpha = 0.12f), RoundedCornerShape(8.dp)), contentAlignment = Alignment.Center) {
            // contentDescription null marks the icon as decorative; the title and subtitle text
            // carry the meaning for accessibility.
            Icon(icon, null, Modifier.size(20.dp), tint = tint)
        }
        Spacer(Modifier.width(12.dp))
        // weight(1f) takes the space left after the tile, spacer and chevron, which pushes the
        // chevron to the row's end.
        Column(Modifier.weight(1f)) {
            Text(title, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            Text(subtitle, fontSize = 12.sp, color = toolSecondary)
        }
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, tint = toolSecondary)
    }
}
