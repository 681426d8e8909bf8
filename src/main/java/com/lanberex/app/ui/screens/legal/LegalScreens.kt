package com.lanberex.app.ui.screens.legal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lanberex.app.BuildConfig
import com.lanberex.app.ui.theme.AppColors

@Composable
fun AboutScreen(onBack: () -> Unit) {
    LegalPage(
        title = "关于我们",
        sections = listOf(
            "蓝贝签证面签" to "版本 ${BuildConfig.VERSION_NAME}（${BuildConfig.VERSION_CODE}）",
            "我们做什么" to "蓝贝签证面签帮助你准备美国签证面谈：准备度评估、AI 模拟面签与报告、DS-160 填写指引与自查、材料清单、面签当天指南、领事馆信息、拒签分析和面签技巧。",
            "联系我们" to "在「设置 → 反馈与支持 → 投诉建议」中添加客服微信，我们会尽快回复。",
        ),
        onBack = onBack,
    )
}

@Composable
fun UserAgreementScreen(onBack: () -> Unit) {
    LegalPage(
        title = "用户协议",
        sections = listOf(
            "一、服务内容" to "本应用提供美国签证面谈的准备工具与练习服务，包括模拟面签、资料指引和自查工具。所有内容仅供参考，不构成法律或移民建议。",
            "二、账号" to "你可以使用手机号注册账号。请妥善保管密码，因账号被他人使用造成的损失由你自行承担。你可以随时在设置中注销账号，注销后数据不可恢复。",
            "三、会员与完整版" to "会员和完整版权益以购买页面所示为准。支付通过支付宝完成；如遇扣款后权益未到账，可在会员页或设置中「恢复购买」，或联系客服处理。",
            "四、使用规范" to "请勿利用本应用从事违法活动，或干扰服务的正常运行。",
            "五、条款变更" to "我们可能根据服务调整更新本条款，更新后继续使用即视为同意。",
        ),
        onBack = onBack,
    )
}

@Composable
fun PrivacyPolicyScreen(onBack: () -> Unit) {
    LegalPage(
        title = "隐私政策",
        sections = listOf(
            "免责声明" to "签证结果由签证官依据申请人的具体情况独立决定。本应用的评分、预测和建议仅用于练习与准备，不保证任何签证结果。",
            "我们收集的信息" to "注册时的手机号和用户名；你在模拟面签、DS-160 自查、拒签分析和评估中填写的内容；匿名的设备与使用统计。",
            "信息的用途" to "你填写的内容仅用于生成本次分析结果，并在你同意后发送给 AI 服务处理；统计信息用于改进产品。我们不会出售你的个人信息。",
            "你的权利" to "你可以在设置中清除缓存或注销账号。",
        ),
        onBack = onBack,
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun LegalPage(title: String, sections: List<Pair<String, String>>, onBack: () -> Unit) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
                },
            )
        },
        containerColor = AppColors.background,
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            sections.forEach { (heading, body) ->
                Text(heading, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
                Text(body, style = MaterialTheme.typography.bodyMedium, color = AppColors.textSecondary)
            }
        }
    }
}
