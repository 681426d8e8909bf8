/*
 * Stand-in for the backend's AI tools: the DS-160 consistency review (api/v2/interview/ds160/review), the
 * refusal analysis (api/v2/interview/ai/rejection-analysis) and the readiness assessment
 * (api/v2/common/assessment/evaluate). Instead of a language model each applies plain rules to the request;
 * the DS-160 thresholds come from data/ds160-rules.json, the assessment's questions and tips from
 * data/question-bank.json and data/tips.json. A guest (no valid bearer token) gets one DS-160 review per day
 * per client address; the next answers HTTP 401.
 */
package com.lanberex.stub;

import static com.lanberex.stub.StubBackend.clamp;
import static com.lanberex.stub.StubBackend.fail;
import static com.lanberex.stub.StubBackend.num;
import static com.lanberex.stub.StubBackend.obj;
import static com.lanberex.stub.StubBackend.ok;
import static com.lanberex.stub.StubBackend.str;
import static com.lanberex.stub.StubBackend.strings;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanberex.stub.StubBackend.Req;
import com.lanberex.stub.StubBackend.Res;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

final class Tools {
    private static final Pattern STUDENT = Pattern.compile("学生|student|在读|研究生|本科");
    private static final Pattern NO_JOB = Pattern.compile("无业|待业|失业|unemployed|^无$|^none$|^no$");
    private static final Pattern UNSTABLE = Pattern.compile("自由职业|freelanc|个体|兼职|part.?time|无业|待业|unemployed");
    private static final Pattern SENSITIVE = Pattern.compile("工程|engineer|研究|research|航天|航空|芯片|半导体|集成电路|人工智能|\\bai\\b|机器人|生物|物理|化学|材料|核|军");

    private static final Map<String, String> LABELS = Map.of("documentation", "材料准备", "financialProof", "财力证明",
        "travelHistory", "出行记录", "socialMedia", "社交媒体", "interviewSkills", "面试表达");

    private final StubBackend backend;
    private final JsonObject rules;

    Tools(StubBackend backend, JsonObject rules) {
        this.backend = backend;
        this.rules = rules;
    }

    // ---------------------------------------------------------------- DS-160 review

    Object reviewDs160(Req r) {
        JsonElement fe = r.body.get("fields");
        if (fe == null || !fe.isJsonObject()) return fail("缺少 fields");
        int guestPerDay = num(rules, "guestReviewsPerDay", 1);
        if (backend.accounts.userOf(r) == null && !backend.withinDailyQuota(r, "ds160_review", guestPerDay)) {
            return Res.json(401, fail("游客每日限体验 " + guestPerDay + " 次 DS-160 自查，请登录后继续使用"));
        }
        JsonObject f = fe.getAsJsonObject();
        JsonArray issues = new JsonArray();
        JsonObject purposes = rules.getAsJsonObject("purposes");
        String purpose = str(f, "purpose").isEmpty() ? "tourism" : str(f, "purpose");
        JsonObject rule = purposes.getAsJsonObject(purposes.has(purpose) ? purpose : "tourism");
        if (!purposes.has(purpose)) issue(issues, "purpose", "warning", "出行目的无法识别：" + purpose + "，请按 DS-160 的签证类别选择");
        String label = str(rule, "label");
        String occupation = str(f, "occupation").toLowerCase(Locale.ROOT);
        boolean student = STUDENT.matcher(occupation).find();

        LocalDate arrival = date(issues, f, "arrivalDate", "入境"), departure = date(issues, f, "departureDate", "离境");
        long stay = -1;
        if (arrival != null && departure != null) {
            if (!departure.isAfter(arrival)) {
                issue(issues, "departureDate", "error", "离境日期早于或等于入境日期，行程前后矛盾");
            } else {
                stay = ChronoUnit.DAYS.between(arrival, departure);
                int max = num(rule, "maxStayDays", 180);
                if (stay > max) issue(issues, "departureDate", "error", "计划停留 " + stay + " 天，超过" + label + "目的的合理时长（约 " + max + " 天以内），会被质疑移民倾向");
                else if (stay > 30 && purpose.equals("tourism") && !student && !occupation.isEmpty()) issue(issues, "departureDate", "info", "停留 " + stay + " 天的长假，在职证明需写明准假期间");
            }
        }
        if (arrival != null && arrival.isBefore(LocalDate.now())) issue(issues, "arrivalDate", "warning", "入境日期已过，请更新为未来的日期");

        if (occupation.isEmpty()) issue(issues, "occupation", "error", "未填写职业，签证官无法判断国内约束力");
        else if (NO_JOB.matcher(occupation).find()) issue(issues, "occupation", "warning", "无业状态需要说明资金来源和回国理由");
        if (student && purpose.equals("business")) issue(issues, "occupation", "warning", "学生身份与商务目的不一致，请核对出行目的");
        if (purpose.equals("study") && !student && !occupation.isEmpty()) issue(issues, "occupation", "info", "留学目的下职业通常填写学生；在职申请需准备离职或停薪留职说明");

        String incomeText = str(f, "monthlyIncome").replace(",", "");
        int minIncome = num(rule, "minMonthlyIncome", 0);
        if (incomeText.isEmpty()) {
            issue(issues, "monthlyIncome", purpose.equals("study") || student ? "info" : "warning", "未填写月收入" + (student ? "，学生请准备父母资助证明" : ""));
        } else if (!incomeText.matches("\\d+(\\.\\d+)?")) {
            issue(issues, "monthlyIncome", "warning", "月收入应填写数字（人民币元）");
        } else if (Double.parseDouble(incomeText) < minIncome && !student) {
            issue(issues, "monthlyIncome", "warning", "月收入 " + incomeText + " 元低于" + label + "目的的常见水平（约 " + minIncome + " 元），需要补充存款或资助人证明");
        }

        String marital = str(f, "maritalStatus");
        String relativesText = str(f, "hasUsRelatives").toLowerCase(Locale.ROOT);
        boolean relatives = relativesText.equals("true") || relativesText.equals("yes") || relativesText.equals("是") || relativesText.equals("1");
        if (marital.isEmpty()) issue(issues, "maritalStatus", "info", "未填写婚姻状况");
        if (relatives && marital.equals("single")) issue(issues, "hasUsRelatives", "warning", "未婚且在美有直系亲属，签证官会重点关注移民倾向");
        if (relatives && purpose.equals("family_visit")) issue(issues, "hasUsRelatives", "info", "探亲需准备亲属的身份证明和邀请信，并说明停留时间与回国安排");
        else if (relatives) issue(issues, "hasUsRelatives", "info", "在美有亲属时，要如实填写亲属信息并说明住宿安排");

        JsonObject penalty = rules.getAsJsonObject("severityPenalty");
        int score = 100, high = 0, medium = 0, low = 0;
        for (JsonElement e : issues) {
            String severity = str(e.getAsJsonObject(), "severity");
            score -= num(penalty, severity, 0);
            if (severity.equals("error")) high++; else if (severity.equals("warning")) medium++; else low++;
        }
        List<String> notes = new ArrayList<>();
        if (stay > 0) notes.add("计划停留 " + stay + " 天（目的：" + label + "）");
        notes.add(issues.size() == 0 ? "未发现前后矛盾，面签时口述信息与表格保持一致即可"
            : "发现 " + issues.size() + " 处需要核对（高 " + high + " / 中 " + medium + " / 低 " + low + "）");
        return ok("data", obj("overallScore", clamp(score, 0, 100), "issues", issues,
            "consistency", obj("consistent", high == 0, "notes", String.join("；", notes))));
    }

    private static void issue(JsonArray issues, String field, String severity, String message) {
        issues.add(obj("field", field, "severity", severity, "message", message));
    }

    /** yyyy-MM-dd (also / . 年月日 separators); an empty or unreadable value adds an issue and gives null. */
    private static LocalDate date(JsonArray issues, JsonObject f, String key, String label) {
        String v = str(f, key);
        if (v.isEmpty()) {
            issue(issues, key, "error", "未填写计划" + label + "日期");
            return null;
        }
        String[] p = v.split("[-/.年月日\\s]+");
        try {
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            issue(issues, key, "warning", label + "日期格式应为 yyyy-MM-dd，例如 2026-08-01");
            return null;
        }
    }

    // ---------------------------------------------------------------- refusal analysis

    Object analyzeRejection(Req r) {
        String code = str(r.body, "rejectionCode").toLowerCase(Locale.ROOT);
        code = code.contains("214") ? "214b" : code.contains("221") ? "221g" : "unknown";
        String visa = Interview.visaKey(str(r.body, "visaType"));
        boolean studyVisa = visa.equals("f1") || visa.equals("j1");
        JsonObject bg = r.body.has("background") && r.body.get("background").isJsonObject() ? r.body.getAsJsonObject("background") : new JsonObject();
        int age = num(bg, "age", 0), refusals = Math.max(0, num(bg, "previousRejections", 1));
        String marital = str(bg, "maritalStatus"), occupation = str(bg, "occupation").toLowerCase(Locale.ROOT);
        String recall = str(r.body, "interviewRecall").toLowerCase(Locale.ROOT);

        JsonArray factors = new JsonArray();
        List<String> improvement = new ArrayList<>();
        int[] tally = new int[2]; // positives, negatives
        if (age > 0) {
            if (age < 28 && !studyVisa) factor(factors, tally, improvement, "年龄", "negative", age + " 岁，年轻申请人的国内约束力通常被认为较弱", "补充工作年限、收入和家庭关系证明，弥补年轻带来的约束力不足");
            else if (age >= 60) factor(factors, tally, improvement, "年龄", "neutral", age + " 岁，需说明健康状况和医疗保障", null);
            else factor(factors, tally, improvement, "年龄", age < 28 ? "neutral" : "positive", age + " 岁，" + (age < 28 ? "与学习类签证相符" : "处于事业稳定期"), null);
        }
        if (marital.equals("married")) factor(factors, tally, improvement, "婚姻状况", "positive", "已婚，家庭是重要的国内约束", null);
        else if (marital.equals("single")) factor(factors, tally, improvement, "婚姻状况", studyVisa ? "neutral" : "negative", studyVisa ? "未婚，与学习类签证的常见情况一致" : "未婚，需要用工作和资产证明约束力", studyVisa ? null : "准备房产、存款或父母在国内的家庭证明");
        else if (marital.equals("divorced")) factor(factors, tally, improvement, "婚姻状况", "neutral", "离异，可用工作、子女抚养或资产补强约束力", null);

        if (occupation.isEmpty()) factor(factors, tally, improvement, "职业", "negative", "未说明职业，签证官无法判断国内约束力", "准备在职证明、社保或纳税记录，说明稳定工作");
        else if (STUDENT.matcher(occupation).find()) factor(factors, tally, improvement, "职业", studyVisa ? "neutral" : "negative", studyVisa ? "学生身份与签证类型一致" : "学生申请" + visa.toUpperCase(Locale.ROOT) + " 签证，需证明在读和父母资助", studyVisa ? null : "提供在读证明、假期证明和父母资助证明");
        else if (UNSTABLE.matcher(occupation).find()) factor(factors, tally, improvement, "职业", "negative", "收入不稳定的职业被认为约束力较弱", "准备近一年的合同、收入流水或营业执照，证明收入持续稳定");
        else if (code.equals("221g") && SENSITIVE.matcher(occupation).find()) factor(factors, tally, improvement, "职业", "negative", "技术类职业/专业容易触发行政审查", "准备简历和工作/研究计划，说明内容与敏感技术无关");
        else factor(factors, tally, improvement, "职业", "positive", "有正式职业：" + str(bg, "occupation"), null);

        if (refusals >= 2) factor(factors, tally, improvement, "拒签次数", "negative", "已被拒 " + refusals + " 次，签证官会对比历次回答", "再次申请前确保情况有实质变化，并与历次回答保持一致");
        else factor(factors, tally, improvement, "拒签次数", "neutral", refusals == 0 ? "首次申请" : "1 次拒签，再次申请需要有新的材料或变化", null);

        if (recall.isEmpty()) factor(factors, tally, improvement, "面签表现", "negative", "未提供面签回忆，难以定位被拒的具体问题", "回忆并写下签证官问过的问题，找出回答薄弱的地方");
        else if (recall.matches("(?s).*(亲属|亲戚|relative|绿卡|green card|移民|immigra).*")) factor(factors, tally, improvement, "面签表现", "negative", "签证官关注了在美亲属或移民倾向", "如实说明在美亲属情况，强调行程与亲属无关、按期回国");
        else if (recall.matches("(?s).*(紧张|没听懂|说不清|不知道|卡住|答不上|nervous|不会).*")) factor(factors, tally, improvement, "面签表现", "negative", "面签中回答不够流畅，可能没能说清目的或约束力", "做 3 轮以上模拟面签，练习简短、具体地回答");
        else if (recall.matches("(?s).*(存款|房产|工作|公司|家庭|孩子|offer|奖学金|job|company|family).*")) factor(factors, tally, improvement, "面签表现", "positive", "面签中提到了约束力相关事实", null);
        else factor(factors, tally, improvement, "面签表现", "neutral", "回忆中没有明显的问题点，可能是整体印象不足", "下次回答先给结论再补一个具体事实");

        String primary, details;
        int base, wait;
        if (code.equals("214b")) {
            primary = "214(b)：未能证明非移民意图（国内约束力不足）";
            details = "签证官认为你没有充分证明会按期回国。" + (tally[1] == 0 ? "从背景看条件不差，问题更可能出在面签表达上。" : "本次分析中最突出的问题：" + negatives(factors) + "。");
            improvement.add("准备新的约束力证明：在职证明、社保记录、房产或家庭证明");
            improvement.add("练习用一句话说清行程目的、停留天数和回国理由");
            base = 45;
            wait = Math.min(12, 3 + 3 * Math.max(0, refusals - 1) + (tally[1] >= 3 ? 3 : 0));
        } else if (code.equals("221g")) {
            primary = "221(g)：行政审查，需要补充材料或背景核查";
            details = "221(g) 不是最终拒签。" + (SENSITIVE.matcher(occupation).find() ? "你的职业/专业属于技术类，审查通常需要 2–12 周。" : "按签证官要求补交材料后等待结果即可，一般无需重新预约。");
            improvement.add("按拒签信要求在规定时间内提交材料（如简历、研究计划）");
            improvement.add("在 ceac.state.gov 查询审查状态，耐心等待，不要重复预约");
            base = 80;
            wait = 0;
        } else {
            primary = "拒签原因未明确";
            details = "请先查看拒签信上引用的条款（214(b) 或 221(g)）。" + (tally[1] > 0 ? "从背景看，可能的问题：" + negatives(factors) + "。" : "");
            improvement.add("确认拒签条款后再决定是否重新申请");
            base = 50;
            wait = 3;
        }
        int rate = clamp(base + 8 * tally[0] - 10 * tally[1] - 8 * Math.max(0, refusals - 1), 5, 95);
        return ok("data", obj("rejectionCode", code, "analysis", obj("primaryReason", primary, "details", details, "factors", factors),
            "improvement", improvement, "reapplySuccessRate", rate, "suggestedWaitMonths", wait));
    }

    private static void factor(JsonArray factors, int[] tally, List<String> improvement, String name, String impact, String note, String fix) {
        factors.add(obj("factor", name, "impact", impact, "note", note));
        if (impact.equals("positive")) tally[0]++;
        if (impact.equals("negative")) tally[1]++;
        if (fix != null) improvement.add(fix);
    }

    private static String negatives(JsonArray factors) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : factors) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "impact").equals("negative")) names.add(str(f, "factor") + "（" + str(f, "note") + "）");
        }
        return String.join("；", names);
    }

    // ---------------------------------------------------------------- readiness assessment

    Object evaluateAssessment(Req r) {
        String domain = str(r.body, "domain");
        if (!domain.isEmpty() && !domain.equals("interview")) return fail("不支持的评估类型：" + domain);
        JsonElement ae = r.body.get("answers");
        if (ae == null || !ae.isJsonObject() || ae.getAsJsonObject().size() == 0) return fail("缺少评估答案");
        JsonObject a = ae.getAsJsonObject();
        String visa = Interview.visaKey(str(a, "visaType"));
        boolean studyVisa = visa.equals("f1") || visa.equals("j1");
        Map<String, JsonObject> cats = new LinkedHashMap<>();

        String ds160 = str(a, "ds160Status");
        int docScore = switch (ds160) { case "submitted" -> 90; case "completed" -> 82; case "in_progress" -> 60; case "not_started" -> 30; default -> 25; };
        cats.put("documentation", category(docScore, ds160.equals("submitted") || ds160.equals("completed") ? List.of() : List.of("DS-160 确认页"),
            docScore >= 80 ? List.of("面签当天携带 DS-160 确认页和预约信") : List.of("尽快完成并提交 DS-160，保存确认页"),
            "DS-160 状态：" + Map.of("not_started", "未开始", "in_progress", "填写中", "completed", "已填完", "submitted", "已提交").getOrDefault(ds160, "未填写"), List.of(), docScore < 60 ? List.of("表格未完成，口头回答无法与表格核对") : List.of()));

        List<String> proofs = strings(a.get("financialProof"));
        String[][] core = studyVisa
            ? new String[][] {{"银行存款证明", "bank|statement|deposit|savings|流水|存款"}, {"资助人证明", "sponsor|parent|scholarship|资助|奖学金|父母"}, {"资产证明", "property|house|car|asset|stock|fund|房|车|资产"}}
            : new String[][] {{"银行流水", "bank|statement|deposit|savings|流水|存款"}, {"在职/收入证明", "employ|job|income|salary|payslip|tax|在职|收入|工资|纳税"}, {"资产证明", "property|house|car|asset|stock|fund|房|车|资产"}};
        List<String> missing = new ArrayList<>();
        int covered = 0;
        for (String[] c : core) {
            boolean has = proofs.stream().anyMatch(p -> Pattern.compile(c[1]).matcher(p.toLowerCase(Locale.ROOT)).find());
            if (has) covered++; else missing.add(c[0]);
        }
        int finScore = Math.min(95, 30 + 18 * covered + 5 * Math.max(0, proofs.size() - covered));
        cats.put("financialProof", category(finScore, missing,
            missing.isEmpty() ? List.of("把流水、收入和资产材料按时间线整理好") : List.of("补齐：" + String.join("、", missing)),
            "已准备 " + proofs.size() + " 类财力材料，覆盖核心材料 " + covered + "/" + core.length, List.of(), missing.isEmpty() ? List.of() : List.of("财力证明不完整")));

        String travel = str(a, "travelHistory");
        int travelScore = switch (travel) { case "us" -> 88; case "multi" -> 85; case "europe_oceania" -> 75; case "asia" -> 58; case "none" -> 32; default -> 40; };
        cats.put("travelHistory", category(travelScore, List.of(),
            travelScore >= 70 ? List.of("带上有出入境记录的旧护照") : List.of("没有发达国家出行记录时，更要讲清国内工作和家庭约束"),
            travel.isEmpty() || travel.equals("none") ? "没有出境记录，签证官会更关注移民倾向" : "已有出行记录（" + travel + "），说明每次都按期回国",
            travelScore < 60 ? List.of("出行记录薄弱") : List.of(), List.of()));

        List<String> social = strings(a.get("socialMedia"));
        boolean cleaned = social.contains("cleaned_content");
        boolean noAccount = social.contains("none") || social.contains("no_account");
        int platforms = (int) social.stream().filter(s -> !s.equals("cleaned_content") && !s.equals("none") && !s.equals("no_account")).count();
        int socialScore = noAccount && platforms == 0 ? 70 : Math.min(90, 45 + (cleaned ? 30 : 0) + Math.min(3, platforms) * 5);
        List<String> socialRisks = new ArrayList<>();
        if (!cleaned && platforms > 0) socialRisks.add("公开内容与申请目的不一致时会被追问");
        if (studyVisa) socialRisks.add("F/J 签证申请人需将社交媒体账号设为公开");
        cats.put("socialMedia", category(socialScore, List.of(),
            List.of(noAccount ? "DS-160 社交媒体一栏如实填写“无”" : "在 DS-160 中完整填写近 5 年使用的账号"),
            platforms + " 个社交平台" + (cleaned ? "，已检查公开内容" : ""), socialRisks, List.of()));

        List<String> questions = backend.interview.questionsFor(visa);
        cats.put("interviewSkills", category(55, List.of(), List.of("做 3 轮模拟面签，重点练目的、约束力和行程"),
            "尚未在评估中测试口语表达，完成一次模拟面签可得到真实评分", List.of(), List.of("回答的具体程度", "前后一致性")));

        double[] weights = {0.25, 0.25, 0.20, 0.15, 0.15};
        double total = 0;
        int i = 0;
        for (JsonObject c : cats.values()) total += num(c, "score", 0) * weights[i++];
        int readiness = (int) Math.round(total);
        String level = readiness >= 80 ? "well_prepared" : readiness >= 65 ? "mostly_ready" : readiness >= 45 ? "needs_work" : "not_ready";

        Map<String, String> time = Map.of("documentation", "1-2小时", "financialProof", "2-4小时", "travelHistory", "30分钟",
            "socialMedia", "1小时", "interviewSkills", "3-5小时");
        JsonArray actions = new JsonArray();
        List<String> risks = new ArrayList<>();
        List<Map.Entry<String, JsonObject>> sorted = new ArrayList<>(cats.entrySet());
        sorted.sort(Comparator.comparingInt(e -> num(e.getValue(), "score", 0)));
        for (Map.Entry<String, JsonObject> e : sorted) {
            int score = num(e.getValue(), "score", 0);
            if (actions.size() < 3) {
                actions.add(obj("priority", actions.size() + 1, "action", strings(e.getValue().get("suggestions")).get(0),
                    "impact", score < 55 ? "high" : score < 75 ? "medium" : "low", "timeNeeded", time.get(e.getKey())));
            }
            if (score < 60) risks.add(LABELS.get(e.getKey()) + "：" + str(e.getValue(), "assessment"));
            for (String risk : strings(e.getValue().get("risks"))) if (!risks.contains(risk)) risks.add(risk);
        }
        List<String> tips = new ArrayList<>();
        for (JsonObject t : backend.tipsIn("面签技巧")) tips.add(str(t, "title") + "：" + str(t, "summary"));
        return ok("data", obj("readinessScore", readiness, "readinessLevel", level, "categoryScores", toObject(cats),
            "priorityActions", actions, "commonQuestions", questions.subList(0, Math.min(5, questions.size())),
            "riskFactors", risks, "tips", tips));
    }

    private static JsonObject category(int score, List<String> missing, List<String> suggestions, String assessment,
                                       List<String> risks, List<String> weakAreas) {
        return obj("score", score, "status", score >= 75 ? "good" : score >= 55 ? "fair" : "weak",
            "missing", missing.isEmpty() ? null : missing, "suggestions", suggestions, "assessment", assessment,
            "risks", risks.isEmpty() ? null : risks, "weakAreas", weakAreas.isEmpty() ? null : weakAreas);
    }

    private static JsonObject toObject(Map<String, JsonObject> cats) {
        JsonObject o = new JsonObject();
        cats.forEach(o::add);
        return o;
    }
}
