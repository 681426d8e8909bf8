/*
 * Stand-in for the backend's AI interview service: the mock visa interview (api/v2/interview/mock/start and
 * mock/reply), its report (api/v2/interview/report/{id}) and the daily drill (api/v2/interview/drill/today).
 * Instead of a language model it asks the questions of data/question-bank.json in order and scores each answer
 * by plain rules: length, concrete facts (numbers, dates), the question's keywords, hedging and stated intent
 * to stay. The report is derived from those scores. Drill questions come from data/drill.json, one per day; the
 * daily limit does not apply to a signed-in member.
 */
package com.lanberex.stub;

import static com.lanberex.stub.StubBackend.clamp;
import static com.lanberex.stub.StubBackend.fail;
import static com.lanberex.stub.StubBackend.obj;
import static com.lanberex.stub.StubBackend.objects;
import static com.lanberex.stub.StubBackend.ok;
import static com.lanberex.stub.StubBackend.str;
import static com.lanberex.stub.StubBackend.strings;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanberex.stub.StubBackend.Req;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Interview {
    private static final Pattern NUMBER = Pattern.compile("\\d[\\d,.]*|\\b(one|two|three|four|five|six|seven|eight|nine|ten|eleven|twelve|twenty|thirty|hundred|thousand)\\b|[一二三四五六七八九十百千万两]+[天周月年个万元岁]");
    private static final Pattern DATE = Pattern.compile("\\b(january|february|march|april|june|july|august|september|october|november|december|jan|feb|apr|jun|jul|aug|sept?|oct|nov|dec)\\b|\\bmay \\d|\\d{4}[-/.]\\d{1,2}|(\\d+|\\ba|one|two|three|four|five|six|seven|eight|nine|ten|eleven|twelve)\\s*-?\\s*(day|week|month|year)s?\\b|\\d+\\s*[月日号天周年]|(next|this|last) (week|month|year)");
    private static final Pattern HEDGE = Pattern.compile("\\b(maybe|not sure|i don'?t know|i think|probably|perhaps|i guess)\\b|可能|不知道|不确定|大概|也许");
    private static final Pattern INTENT = Pattern.compile("stay (in the us|in america|there) (forever|permanently|for good)|find (a )?job (in|there)|work (in the us|in america|there illegally)|immigrat|settle (down )?(in|there)|留在美国|移民|在美国找工作|打工");
    private static final Pattern LATIN_WORD = Pattern.compile("[A-Za-z0-9'’-]+");
    private static final Pattern CJK = Pattern.compile("[\\u4e00-\\u9fff]");

    /** Rule key → [per-answer feedback, improvement]. */
    private static final Map<String, String[]> RULES = new LinkedHashMap<>();
    static {
        RULES.put("intent", new String[] {"提到了留美或在美工作的意图，风险很高", "不要流露留美或在美工作的意图，这是 214(b) 拒签的首要原因"});
        RULES.put("short", new String[] {"回答太短，签证官无法判断真实性", "每个问题用一句结论加一个具体事实来回答，不要只答 yes/no"});
        RULES.put("no_facts", new String[] {"缺少具体数字（天数、金额、日期或年限）", "多用数字：天数、金额、工作年限、日期都能增加可信度"});
        RULES.put("off_topic", new String[] {"没有回应问题要点", "先听清问题，紧扣问题回答，不要答非所问"});
        RULES.put("hedging", new String[] {"含糊措辞削弱了可信度", "避免 maybe / I think / 不确定 之类的含糊措辞，不确定的事如实说明"});
        RULES.put("long", new String[] {"回答偏长，关键信息被淹没", "控制在两三句话以内，先说结论，签证官通常只听前两句"});
    }

    private final StubBackend backend;
    private final JsonObject bank, drill;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, JsonObject> reports = new HashMap<>();
    /** The bodies of mock/reply requests as received. */
    final List<JsonObject> replies = new ArrayList<>();
    private int seq;

    private static final class Session {
        String id, visaType, difficulty, reportId;
        List<JsonObject> questions;
        final List<String> answers = new ArrayList<>();
        final List<Scored> scores = new ArrayList<>();
    }

    static final class Scored {
        int score;
        final List<String> rules = new ArrayList<>();
        List<String> keywordHits = new ArrayList<>();
    }

    Interview(StubBackend backend, JsonObject bank, JsonObject drill) {
        this.backend = backend;
        this.bank = bank;
        this.drill = drill;
    }

    /** "B1/B2" → "b1b2", "F-1" → "f1"; empty → b1b2. */
    static String visaKey(String raw) {
        String k = raw.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
        return k.isEmpty() ? "b1b2" : k;
    }

    /** The bank's questions for a visa type (empty when the type is unknown). */
    List<String> questionsFor(String type) {
        List<String> out = new ArrayList<>();
        JsonObject t = bank.getAsJsonObject("visaTypes").getAsJsonObject(type);
        if (t != null) for (JsonObject q : objects(t.getAsJsonArray("questions"))) out.add(str(q, "question"));
        return out;
    }

    // ---------------------------------------------------------------- daily drill

    Object drillToday(Req r) {
        int limit = StubBackend.num(drill, "dailyLimit", 3);
        if (!backend.accounts.isMember(r) && !backend.withinDailyQuota(r, "drill", limit)) {
            return obj("success", false, "code", "drill_limit",
                "message", "今日练习次数已达上限（daily limit " + limit + " 次），明天再来");
        }
        String type = visaKey(r.q("visaType"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject q : objects(drill.getAsJsonArray("questions"))) {
            if (strings(q.get("visaTypes")).contains(type)) list.add(q);
        }
        if (list.isEmpty()) return fail("暂无 " + type + " 签证的每日一练");
        JsonObject q = list.get((int) (LocalDate.now().toEpochDay() % list.size()));
        return ok("data", obj("question", str(q, "question"), "followUp", q.get("followUp")));
    }

    // ---------------------------------------------------------------- mock interview

    Object start(Req r) {
        String type = visaKey(r.s("visaType"));
        JsonObject types = bank.getAsJsonObject("visaTypes");
        if (!types.has(type)) return fail("暂不支持该签证类型：" + type + "，可选：" + String.join("、", types.keySet()));
        String difficulty = r.s("difficulty").toLowerCase(Locale.ROOT);
        if (difficulty.equals("strict")) difficulty = "hard"; // the app's levels are standard and strict
        if (!bank.getAsJsonObject("greetings").has(difficulty)) difficulty = "standard";

        List<JsonObject> all = objects(types.getAsJsonObject(type).getAsJsonArray("questions"));
        int rounds = Math.min(StubBackend.num(bank, "rounds", 5), all.size());
        List<JsonObject> picked = new ArrayList<>(all);
        // easy drops the hardest questions, hard drops the easiest, standard keeps the bank's order
        if (difficulty.equals("easy")) picked.sort(Comparator.comparingInt(q -> StubBackend.num(q, "level", 1)));
        if (difficulty.equals("hard")) picked.sort(Comparator.comparingInt(q -> -StubBackend.num(q, "level", 1)));
        picked = new ArrayList<>(picked.subList(0, rounds));
        picked.sort(Comparator.comparingInt(all::indexOf));

        Session s = new Session();
        s.id = "mock_" + (++seq) + "_" + UUID.randomUUID().toString().substring(0, 8);
        s.visaType = type;
        s.difficulty = difficulty;
        s.questions = picked;
        sessions.put(s.id, s);
        return ok("data", obj("sessionId", s.id, "greeting", str(bank.getAsJsonObject("greetings"), difficulty),
            "firstQuestion", str(picked.get(0), "question"), "round", 1, "totalEstimatedRounds", rounds));
    }

    Object reply(Req r) {
        replies.add(r.body);
        String sessionId = r.s("sessionId"), answer = r.s("userAnswer");
        if (sessionId.isEmpty()) return fail("缺少 sessionId");
        Session s = sessions.get(sessionId);
        if (s == null) return fail("面试会话不存在，请重新开始");
        if (s.reportId != null) return fail("本次面试已结束，请查看报告", "data", obj("isComplete", true, "reportId", s.reportId));
        if (answer.isEmpty()) return fail("回答不能为空");

        JsonObject question = s.questions.get(s.answers.size());
        Scored scored = score(answer, question, r.body.has("tooLong") && r.body.get("tooLong").getAsBoolean());
        s.answers.add(answer);
        s.scores.add(scored);
        String feedback = feedback(scored, question);
        int rounds = s.questions.size();
        if (s.answers.size() < rounds) {
            List<String> acks = strings(bank.getAsJsonObject("acknowledgements").get(scored.score >= 60 ? "good" : "weak"));
            String ack = acks.isEmpty() ? "" : acks.get(s.answers.size() % acks.size()) + " ";
            return ok("data", obj("officerReply", ack + str(s.questions.get(s.answers.size()), "question"),
                "round", s.answers.size() + 1, "isComplete", false, "feedback", feedback));
        }
        JsonObject report = buildReport(s);
        String result = str(report, "predictedResult");
        return ok("data", obj("officerReply", str(bank.getAsJsonObject("closings"), result), "round", rounds,
            "isComplete", true, "result", result, "reportId", s.reportId, "feedback", feedback));
    }

    Object report(Req r) {
        String id = URLDecoder.decode(r.path.substring(r.path.lastIndexOf('/') + 1), StandardCharsets.UTF_8);
        JsonObject report = reports.get(id);
        return report == null ? fail("报告不存在：" + id) : ok("data", report.deepCopy());
    }

    // ---------------------------------------------------------------- scoring and report

    /** Scores one answer 0–100 from its length, facts, the question's keywords, hedging and intent to stay. */
    static Scored score(String answer, JsonObject question, boolean tooLong) {
        Scored out = new Scored();
        String a = answer.toLowerCase(Locale.ROOT);
        int length = count(LATIN_WORD, a) + (count(CJK, a) + 1) / 2;
        int s = 35;
        if (length < 4) out.rules.add("short");
        else if (length > 60 || tooLong) { out.rules.add("long"); s += 10; }
        else s += 25;
        int numbers = count(NUMBER, a);
        boolean dated = DATE.matcher(a).find();
        s += Math.min(2, numbers) * 10 + (dated ? 10 : 0);
        if (numbers == 0 && !dated) out.rules.add("no_facts");
        for (String k : strings(question.get("keywords"))) {
            if (Pattern.compile("\\b" + Pattern.quote(k.toLowerCase(Locale.ROOT)) + "(s|es|ed|ing)?\\b").matcher(a).find()) out.keywordHits.add(k);
        }
        s += Math.min(3, out.keywordHits.size()) * 5;
        if (out.keywordHits.isEmpty()) { out.rules.add("off_topic"); s -= 5; }
        if (HEDGE.matcher(a).find()) { out.rules.add("hedging"); s -= 15; }
        if (INTENT.matcher(a).find()) { out.rules.add("intent"); s -= 30; }
        out.score = clamp(s, 0, 100);
        return out;
    }

    private static int count(Pattern p, String s) {
        Matcher m = p.matcher(s);
        int n = 0;
        while (m.find()) n++;
        return n;
    }

    private static String feedback(Scored s, JsonObject question) {
        List<String> parts = new ArrayList<>();
        for (String rule : s.rules) {
            String text = RULES.get(rule)[0];
            if (rule.equals("off_topic")) {
                List<String> keys = strings(question.get("keywords"));
                text += "（可围绕 " + String.join(" / ", keys.subList(0, Math.min(3, keys.size()))) + " 展开）";
            }
            parts.add(text);
        }
        String head = s.score >= 80 ? "回答具体、可信" : s.score >= 60 ? "回答基本可信，还可以更具体" : "这个回答难以让签证官信服";
        return head + "（" + s.score + " 分）" + (parts.isEmpty() ? "。" : "：" + String.join("；", parts) + "。");
    }

    private JsonObject buildReport(Session s) {
        int total = 0;
        boolean intent = false;
        JsonArray analysis = new JsonArray();
        Map<String, Integer> ruleCounts = new LinkedHashMap<>();
        Map<String, List<Integer>> byFactor = new LinkedHashMap<>();
        int weakest = 0, strongest = 0;
        for (int i = 0; i < s.answers.size(); i++) {
            Scored sc = s.scores.get(i);
            JsonObject q = s.questions.get(i);
            total += sc.score;
            intent |= sc.rules.contains("intent");
            for (String rule : sc.rules) ruleCounts.merge(rule, 1, Integer::sum);
            byFactor.computeIfAbsent(str(q, "factor"), k -> new ArrayList<>()).add(sc.score);
            if (sc.score < s.scores.get(weakest).score) weakest = i;
            if (sc.score > s.scores.get(strongest).score) strongest = i;
            analysis.add(obj("question", str(q, "question"), "answer", s.answers.get(i), "score", Math.round(sc.score / 10f), // the app shows it out of 10
                "feedback", feedback(sc, q), "bestAnswer", str(q, "bestAnswer")));
        }
        int overall = Math.round((float) total / s.answers.size());
        int pass = StubBackend.num(bank.getAsJsonObject("passScore"), s.difficulty, 75);
        String result = intent || overall < StubBackend.num(bank, "rejectBelow", 55) ? "rejected" : overall >= pass ? "approved" : "uncertain";

        List<String> improvements = new ArrayList<>();
        ruleCounts.put("intent", ruleCounts.getOrDefault("intent", 0) * 100); // stated intent to stay always comes first
        ruleCounts.entrySet().stream().filter(e -> e.getValue() > 0).sorted((x, y) -> y.getValue() - x.getValue())
            .forEach(e -> improvements.add(RULES.get(e.getKey())[1]));
        if (s.scores.get(weakest).score < 70) improvements.add("重点重练这道题：" + str(s.questions.get(weakest), "question"));
        if (improvements.isEmpty()) improvements.add("保持现在的回答方式，面签当天注意口头回答与 DS-160 一致");

        JsonArray risks = new JsonArray();
        byFactor.entrySet().stream()
            .map(e -> Map.entry(e.getKey(), (int) Math.round(e.getValue().stream().mapToInt(Integer::intValue).average().orElse(0))))
            .sorted(Map.Entry.comparingByValue())
            .forEach(e -> risks.add(obj("factor", e.getKey(), "score", e.getValue(), "note",
                e.getValue() >= 75 ? "表现稳定，继续保持" : e.getValue() >= 55 ? "说服力一般，需要补充具体事实" : "高风险：回答没有建立可信度，签证官会在此追问")));

        String verdict = result.equals("approved") ? "整体回答具体可信，约束力和行程交代清楚，倾向于签发。"
            : result.equals("rejected") ? (intent ? "回答中出现了留美意图，签证官会直接按 214(b) 拒签。" : "多数回答缺少可核实的事实，无法排除移民倾向，倾向于按 214(b) 拒签。")
            : "部分回答可信，但关键问题说服力不足，结果取决于材料和追问表现。";
        String perspective = String.format("从签证官的角度看：你最有说服力的是「%s」（%d 分），最薄弱的是「%s」（%d 分）。%s",
            str(s.questions.get(strongest), "factor"), s.scores.get(strongest).score,
            str(s.questions.get(weakest), "factor"), s.scores.get(weakest).score, verdict);

        s.reportId = "rpt_" + s.id.substring(5);
        JsonObject report = obj("id", s.reportId, "sessionId", s.id, "visaType", s.visaType, "overallScore", overall,
            "predictedResult", result, "officerPerspective", perspective, "questionAnalysis", analysis,
            "improvements", improvements, "riskFactors", risks);
        reports.put(s.reportId, report);
        return report;
    }
}
