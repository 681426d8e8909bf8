/*
 * Renders a fixed guide for the day of a visa interview from two private lists: a header card, a
 * vertical timeline built from steps, a consulate picker over consulates, and four hard-coded tip
 * cards. InterviewDayGuideScreen lays out all four sections inside ToolPage. InfoRow and TipCard
 * are private row helpers used only for the consulate details and the tips. The only mutable state
 * is the selected consulate id. The chip row reads it to highlight a chip, and the details card
 * reads it to look up which consulate to show.
 */
package com.lanberex.app.ui.screens.tools

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apartment
import androidx.compose.material.icons.filled.ChatBubble
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.EventAvailable
import androidx.compose.material.icons.filled.FileCopy
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.RecordVoiceOver
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material.icons.filled.Tram
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.material.icons.filled.Security
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanberex.app.ui.theme.AppColors

/**
 * List order is display order. The last entry is the one drawn without a connector line below it,
 * so appending a step moves the line's end. Each entry carries an icon, a title, a time label and
 * bullet lines. The time strings are shown as text only and are never parsed or sorted.
 */
private val steps = listOf(
    DayStep(Icons.Filled.WbSunny, "出门前 (面签前1.5小时)", "07:00", listOf(
        "再次检查全部材料（DS-160确认页、护照、照片、在职证明、银行流水等）",
        "手机设为静音，把手机放在随身包里（进馆后不能用）",
        "不要带大包、笔记本电脑、U盘、相机等电子设备",
        "可以带一个透明文件袋装材料",
        "穿着得体，不需要西装但要整洁干净"
    )),
    DayStep(Icons.Filled.Apartment, "到达使馆 (面签前30分钟)", "07:30", listOf(
        "提前30分钟到达，找到使馆入口（通常与主楼大门不是同一个）",
        "手机、电子设备寄存在附近寄存处（5-15元/件）",
        "不能携带的物品：手机、充电宝、食品饮料、背包",
        "只带护照、DS-160确认页、面签预约确认页和所有材料"
    )),
    DayStep(Icons.Filled.Security, "安检 (约10分钟)", "07:40", listOf(
        "出示护照和面签预约确认页给门口工作人员",
        "通过安检门，类似机场安检",
        "将材料和随身物品放入安检盘",
        "安检后领取排号牌"
    )),
    DayStep(Icons.Filled.Groups, "排队等候 (15-60分钟)", "07:50", listOf(
        "先到「录指纹」窗口录入十指指纹",
        "然后到面签等候区排队",
        "注意叫号显示屏，看你的号码对应哪个窗口",
        "等待时可以翻看材料，默念面签回答"
    )),
    DayStep(Icons.Filled.RecordVoiceOver, "面签过程 (2-5分钟)", "08:30", listOf(
        "走到窗口，微笑问好：\"Good morning\"",
        "递上护照和 DS-160 确认页",
        "签证官用英文提问，简洁直接回答",
        "不要主动递材料，签证官要什么再给",
        "面签平均只有2-3分钟，保持镇定",
        "⚠️ 2026新规：回答庇护问题时坚定说\"No\"，不犹豫不解释"
    )),
    DayStep(Icons.Filled.CheckCircle, "面签结果 (当场告知)", "08:35", listOf(
        "🔵 蓝色条（蓝单）= 通过！护照会寄回给你",
        "🩷 粉色条（粉单）= 需要补充材料，按要求补交",
        "⬜ 白色条（白单）= 221(g) 行政审查，需等待",
        "如果签证官说 \"Your visa is approved\"，恭喜你！",
        "如果签证官说 \"I'm sorry\" 并退回护照，是拒签"
    )),
    DayStep(Icons.Filled.Email, "面签后", "08:40", listOf(
        "通过：等待护照寄回（5-7个工作日），可在 CEAC 查询状态",
        "221(g)：护照被收走，等待行政审查（2-12周），定期查 CEAC",
        "拒签：当场退回护照，收到拒签信（214(b)白条），可以再签",
        "取回寄存的手机和物品"
    ))
)

/**
 * Ids must be unique and must match the saved selection. If no entry has the id "beijing", the
 * default selection finds nothing and the details card stays hidden until a chip is tapped. Each
 * chip shows the short label, and the card shows the name, address, metro and storage text.
 */
private val consulates = listOf(
    DayConsulate("beijing", "北京", "美国驻华大使馆 (北京)", "朝阳区安家楼路55号",
        "地铁10号线亮马桥站B口，步行约15分钟", "使馆对面有多家寄存点，5-10元/件"),
    DayConsulate("shanghai", "上海", "美国驻上海总领事馆", "黄浦区南京西路1038号梅龙镇广场8楼",
        "地铁2/12/13号线南京西路站，步行5分钟", "梅龙镇广场附近有寄存柜"),
    DayConsulate("guangzhou", "广州", "美国驻广州总领事馆", "天河区珠江新城华夏路",
        "地铁APM线花城大道站或5号线珠江新城站", "附近商场有寄存服务"),
    DayConsulate("chengdu", "成都", "美国驻成都总领事馆", "锦江区领事馆路4号",
        "地铁1号线锦城广场站", "附近有手机寄存点"),
    DayConsulate("shenyang", "沈阳", "美国驻沈阳总领事馆", "和平区十四纬路52号",
        "地铁1号线南市场站", "使馆附近有寄存处")
)
/**
 * Composes the header, timeline, consulate section and tips in that order as the content of
 * ToolPage, passing onBack through unchanged.
 */
@Composable
fun InterviewDayGuideScreen(onBack: () -> Unit) {
    // Holds the id string rather than the consulate object, so the selection survives
    // configuration changes through rememberSaveable. It starts on the Beijing entry.
    var selected by rememberSaveable { mutableStateOf("beijing") }
    val primary = AppColors.primary
    ToolPage("面签日指南", onBack) {
        Column(
            Modifier.fillMaxWidth()
                .background(primary.copy(alpha = 0.08f),
                    RoundedCornerShape(14.dp)).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Filled.EventAvailable, null, tint = primary)
                Spacer(Modifier.width(6.dp))
                Text("面签当天全流程", fontSize = 17.sp, fontWeight = FontWeight.Bold)
            }
            Text("按照以下步骤走，从出门到面签一气呵成。建议面签前一晚通读一遍。",
                color = toolSecondary, fontSize = 13.sp)
        }
        Column {
            // The index is needed only to leave the connector off the last step. With seven steps,
            // i runs from 0 to 6 and connectors are drawn for 0 through 5.
            steps.forEachIndexed { i, step ->
                Row(Modifier.fillMaxWidth().height(IntrinsicSize.Min),
                    horizontalArrangement = Arrangement.spacedBy(14.dp),
                    verticalAlignment = Alignment.Top) {
                    // fillMaxHeight works here because the enclosing Row measures at
                    // IntrinsicSize.Min, so this column stretches to the height of the text column
                    // beside it. That gives the connector's weight(1f) a finite remainder below
                    // the 36dp circle to fill.
                    Column(Modifier.fillMaxHeight(),
                        horizontalAlignment = Alignment.CenterHorizontally) {
                        Box(Modifier.size(36.dp).background(primary, CircleShape),
                            contentAlignment = Alignment.Center) {
                            Icon(step.icon, null, modifier = Modifier.size(16.dp),
                                tint = Color.White)
                        }
                        // Connector line down to the next step
                        if (i < steps.size - 1) Box(Modifier.width(2.dp)
                            .weight(1f).background(primary.copy(alpha = 0.3f)))
                    }
                    // Takes the width left after the 36dp icon column and the 14dp gap. The 20dp
                    // bottom padding counts toward the row height, so the connector runs through
                    // that gap and visually reaches the next circle.
                    Column(Modifier.weight(1f).padding(bottom = 20.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The weight pushes the time label to the right edge and lets a long
                            // title wrap instead of squeezing the time off screen.
                            Text(step.title, fontSize = 15.sp, fontWeight = FontWeight.Bold,
                                modifier = Modifier.weight(1f))
                            Text(step.time, color = toolSecondary, fontSize = 12.sp)
                        }
                        // Each detail string becomes its own bullet row. Top alignment keeps the
                        // bullet beside the first line when the text wraps.
                        step.details.forEach { d ->
                            Row(verticalAlignment = Alignment.Top) {
                                Text("•", color = toolSecondary, fontSize = 12.sp)
                                Spacer(Modifier.width(6.dp))
                                Text(d, fontSize = 12.sp)
                            }
                        }
                    }
                }
            }
        }
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("使领馆实用信息", fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
            // Scrolls horizontally so all chips stay on one line even when their total width
            // exceeds the screen.
            Row(Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                consulates.forEach { c ->
                    val on = c.id == selected
                    // A selected chip is white text on primary. Otherwise Color.Unspecified lets
                    // Text use its default color over toolCardBg. Modifier order matters:
                    // background comes before clickable, and padding comes last, so the whole
                    // padded pill is tappable. Writing selected recomposes both this row and the
                    // details card.
                    Text(c.short, fontSize = 12.sp, fontWeight = FontWeight.Bold,
                        color = if (on) Color.White else Color.Unspecified,
                        modifier = Modifier
                            .background(if (on) primary else toolCardBg,
                                RoundedCornerShape(50))
                            .clickable { selected = c.id }.padding(horizontal = 14.dp, vertical = 8.dp))
                }
            }
            // find returns the first entry with that id, or null. With unique ids and a valid
            // saved id, the card is hidden only when no entry matches.
            val c = consulates.find { it.id == selected }
            if (c != null) Column(
                Modifier.fillMaxWidth().background(toolCardBg, RoundedCornerShape(12.dp))
                    .padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(c.name, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                // Address, transit and storage hints share one layout, differing only by icon.
                InfoRow(Icons.Filled.Place, c.address)
                InfoRow(Icons.Filled.Tram, c.metro)
                InfoRow(Icons.Filled.ShoppingBag, c.storage)
            }
        }
        // Static advice, with each card pairing a title and body with an icon.
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("面签实用 Tips", fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
            TipCard("不要背答案", "签证官一天面上百人，背答案一听就知道。用自己的话说。",
                Icons.Filled.ChatBubble)
            TipCard("简洁回答", "真实面签平均2-3分钟，问什么答什么，不要长篇大论。",
                Icons.Filled.Timer)
            TipCard("眼神交流", "和签证官保持自然眼神接触，不要低头或闪躲。",
                Icons.Filled.Visibility)
            TipCard("材料不要主动递", "签证官要什么你再给什么，不要一上来就把所有材料摊开。",
                Icons.Filled.FileCopy)
        }
    }
}
/**
 * Draws a primary-tinted 16dp icon beside secondary-colored 12sp text. Top alignment keeps the
 * icon beside the first line when the text wraps to several lines.
 */
@Composable
private fun InfoRow(icon: androidx.compose.ui.graphics.vector.ImageVector, text: String) {
    Row(verticalAlignment = Alignment.Top) {
        Icon(icon, null, modifier = Modifier.size(16.dp), tint = AppColors.primary)
        Spacer(Modifier.width(8.dp))
        Text(text, color = toolSecondary, fontSize = 12.sp)
    }
}
/**
 * Draws one tip as a rounded card with an 18dp icon on the left and a bold title stacked above a
 * smaller body text. Top alignment keeps the icon level with the title when the body runs long.
 */
@Composable
private fun TipCard(title: String, body: String,
    icon: androidx.compose.ui.graphics.vector.ImageVector) {
    Row(
        Modifier.fillMaxWidth().background(toolCardBg, RoundedCornerShape(10.dp)).padding(12.dp),
        verticalAlignment = Alignment.Top) {
        Icon(icon, null, modifier = Modifier.size(18.dp), tint = AppColors.primary)
        Spacer(Modifier.width(10.dp))
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(title, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            Text(body, color = toolSecondary, fontSize = 11.sp)
        }
    }
}
