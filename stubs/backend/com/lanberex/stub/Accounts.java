/*
 * Stand-in for the backend's account, membership and payment side: api/auth/* (register, login, verify-token,
 * profile, logout, delete-account), api/membership/status, api/codes/verify, api/alipay/create-order, the
 * Alipay server notification api/alipay/notify, api/purchases/verify, and the licence server's
 * api/license/verify. Users, tokens, orders and memberships live in memory; plans come from data/products.json.
 * An order is paid only when the payment-SDK stand-in posts TRADE_SUCCESS to notify_url, so membership stays
 * inactive unless a test's own call made that happen. Every redemption code and licence code is refused.
 */
package com.lanberex.stub;

import static com.lanberex.stub.StubBackend.fail;
import static com.lanberex.stub.StubBackend.obj;
import static com.lanberex.stub.StubBackend.ok;
import static com.lanberex.stub.StubBackend.str;

import com.google.gson.JsonObject;
import com.lanberex.stub.StubBackend.Req;
import com.lanberex.stub.StubBackend.Res;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class Accounts {
    /** 2100-01-01T00:00:00Z: the expiry of a lifetime plan. */
    static final long LIFETIME_EXPIRES_AT = 4102444800000L;
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final StubBackend backend;
    private final Map<String, JsonObject> usersByPhone = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();            // token → user id
    private final Map<String, JsonObject> memberships = new HashMap<>();   // user or visitor id → {productId, expiresAt}
    private final Map<String, String> deviceGrants = new HashMap<>();      // X-Device-Id of a purchase → user or visitor id
    final Map<String, JsonObject> orders = new LinkedHashMap<>();          // outTradeNo → order
    private int userSeq, orderSeq;

    Accounts(StubBackend backend) { this.backend = backend; }

    // ---------------------------------------------------------------- accounts

    Object register(Req r) {
        String phone = r.s("phone"), username = r.s("username"), password = r.s("password");
        if (phone.isEmpty() || username.isEmpty() || password.isEmpty()) return fail("手机号、用户名和密码都不能为空");
        if (usersByPhone.containsKey(phone)) return fail("该手机号已注册，请直接登录");
        String salt = UUID.randomUUID().toString();
        JsonObject user = obj("id", "u_" + (++userSeq), "phone", phone, "username", username,
            "createdAt", System.currentTimeMillis(), "salt", salt, "hash", hash(salt, password));
        usersByPhone.put(phone, user);
        return ok("message", "注册成功", "token", issueToken(user), "user", publicView(user));
    }

    Object login(Req r) {
        String phone = r.s("phone"), password = r.s("password");
        if (phone.isEmpty() || password.isEmpty()) return fail("请输入手机号和密码");
        JsonObject user = usersByPhone.get(phone);
        if (user == null) return fail("该手机号未注册");
        if (!hash(str(user, "salt"), password).equals(str(user, "hash"))) return fail("密码错误");
        return ok("message", "登录成功", "token", issueToken(user), "user", publicView(user));
    }

    Object verifyToken(Req r) {
        JsonObject user = userOf(r);
        return user == null ? obj("success", false, "valid", false, "message", "登录已失效，请重新登录")
            : obj("success", true, "valid", true, "user", publicView(user));
    }

    Object profile(Req r) {
        JsonObject user = userOf(r);
        return user == null ? fail("登录已失效，请重新登录") : ok("user", publicView(user));
    }

    Object updateProfile(Req r) {
        JsonObject user = userOf(r);
        if (user == null) return fail("登录已失效，请重新登录");
        String username = r.s("username");
        if (username.isEmpty()) return fail("用户名不能为空");
        if (username.length() > 20) return fail("用户名不能超过 20 个字");
        user.addProperty("username", username);
        return ok("message", "资料已更新");
    }

    Object logout(Req r) {
        if (tokens.remove(r.token()) == null) return fail("登录已失效，请重新登录");
        return ok("message", "已退出登录");
    }

    Object deleteAccount(Req r) {
        JsonObject user = userOf(r);
        if (user == null) return fail("登录已失效，请重新登录");
        String id = str(user, "id");
        usersByPhone.remove(str(user, "phone"));
        tokens.values().removeIf(id::equals);
        memberships.remove(id);
        return ok("message", "账号已注销");
    }

    /** The registered user behind the request's Authorization header, or null. */
    JsonObject userOf(Req r) {
        String id = tokens.get(r.token());
        if (id == null) return null;
        for (JsonObject u : usersByPhone.values()) if (str(u, "id").equals(id)) return u;
        return null;
    }

    /**
     * True when the request's signed-in user, or a purchase made from the request's device, has an active membership
     * (a full-version plan is one too).
     */
    boolean isMember(Req r) {
        JsonObject user = userOf(r);
        return active(user == null ? null : memberships.get(str(user, "id"))) || active(memberships.get(deviceGrants.get(r.deviceId)));
    }

    private static boolean active(JsonObject m) {
        return m != null && m.get("expiresAt").getAsLong() > System.currentTimeMillis();
    }

    private String issueToken(JsonObject user) {
        String token = "tk_" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(user, "id"));
        return token;
    }

    private static JsonObject publicView(JsonObject u) {
        return obj("id", u.get("id"), "phone", u.get("phone"), "username", u.get("username"), "createdAt", u.get("createdAt"));
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(md.digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // ---------------------------------------------------------------- codes and licence: always refused

    Object verifyCode(Req r) {
        return r.s("code").isEmpty() ? fail("请输入使用码") : fail("使用码无效或已被使用");
    }

    Object verifyLicense(Req r) {
        return r.s("code").isEmpty() ? obj("ok", false, "code", "empty_code", "reason", "请输入激活码")
            : obj("ok", false, "code", "invalid_code", "reason", "激活码无效，请核对后重试");
    }

    // ---------------------------------------------------------------- membership, orders and payment

    Object membershipStatus(Req r) {
        String userId = r.q("userId");
        if (userId.isEmpty()) return fail("缺少 userId");
        JsonObject m = memberships.get(userId);
        if (m == null) return ok("isActive", false, "message", "暂无会员记录");
        long expiresAt = m.get("expiresAt").getAsLong();
        return ok("isActive", expiresAt > System.currentTimeMillis(), "expiresAt", expiresAt, "productId", m.get("productId"));
    }

    Object createOrder(Req r) {
        String productId = r.s("productId");
        if (productId.isEmpty()) return fail("缺少商品 ID");
        JsonObject plan = backend.product(productId);
        if (plan == null) return fail("商品不存在：" + productId);
        double price = plan.get("amount").getAsDouble(), amount = parseAmount(r.s("amount"), -1);
        if (Math.abs(amount - price) > 0.005) return fail(String.format(Locale.ROOT, "订单金额与商品价格不符（应为 %.2f）", price));
        String title = r.s("productTitle").isEmpty() ? str(plan, "title") : r.s("productTitle");
        int n = ++orderSeq;
        String outTradeNo = "LBX" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", n);
        String total = String.format(Locale.ROOT, "%.2f", amount);
        // The order string has no sign, sign_type, timestamp, version or biz_content. Alipay's
        // alipay.trade.app.pay request puts out_trade_no, total_amount, subject and product_code
        // inside biz_content and must be signed.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("app_id", "stub_app");
        params.put("method", "alipay.trade.app.pay");
        params.put("charset", "utf-8");
        params.put("out_trade_no", outTradeNo);
        params.put("total_amount", total);
        params.put("subject", title);
        params.put("product_code", "QUICK_MSECURITY_PAY");
        params.put("notify_url", backend.baseUrl() + "api/alipay/notify");
        StringBuilder orderInfo = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (orderInfo.length() > 0) orderInfo.append('&');
            orderInfo.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        JsonObject order = obj("orderId", "ord_" + n, "outTradeNo", outTradeNo, "planId", str(plan, "id"),
            "productId", str(plan, "productId"), "productTitle", title, "visaType", r.body.get("visaType"),
            "country", r.body.get("country"), "amount", Double.parseDouble(total), "phone", r.body.get("phone"), "payType", r.body.get("payType"),
            "metadata", r.body.get("metadata"), "status", "WAIT_BUYER_PAY", "createdAt", System.currentTimeMillis());
        orders.put(outTradeNo, order);
        return ok("orderId", order.get("orderId"), "outTradeNo", outTradeNo, "orderInfo", orderInfo.toString());
    }

    /** What Alipay's server (here: the payment-SDK stand-in) posts after a payment; answers Alipay's "success". */
    Object notifyPaid(Req r) {
        // No signature or app_id is checked here, while Alipay signs its notifications and the
        // receiver verifies that sign before acting on trade_status.
        JsonObject order = orders.get(r.s("out_trade_no"));
        if (order == null) return Res.text(400, "failure");
        String status = r.s("trade_status");
        if (Math.abs(parseAmount(r.s("total_amount"), order.get("amount").getAsDouble()) - order.get("amount").getAsDouble()) > 0.005) {
            return Res.text(400, "failure");
        }
        if ((status.equals("TRADE_SUCCESS") || status.equals("TRADE_FINISHED")) && !str(order, "status").equals("PAID")) {
            order.addProperty("status", "PAID");
            order.addProperty("paidAt", System.currentTimeMillis());
        } else if (!str(order, "status").equals("PAID") && !status.isEmpty()) {
            order.addProperty("status", status);
        }
        return Res.text(200, "success");
    }

    Object verifyPurchase(Req r) {
        String outTradeNo = r.s("outTradeNo"), productId = r.s("productId"), userId = r.s("userId");
        if (outTradeNo.isEmpty()) return fail("缺少订单号");
        JsonObject order = orders.get(outTradeNo);
        if (order == null) return fail("订单不存在：" + outTradeNo);
        if (!productId.isEmpty() && !productId.equals(str(order, "productId")) && !productId.equals(str(order, "planId"))) {
            return fail("商品与订单不符");
        }
        if (!str(order, "status").equals("PAID")) {
            return ok("paid", false, "message", "订单未支付", "productId", order.get("productId"));
        }
        if (userId.isEmpty()) return fail("缺少用户 ID");
        String grantedTo = str(order, "grantedTo");
        if (!grantedTo.isEmpty() && !grantedTo.equals(userId)) return fail("该订单已绑定其他账号");
        if (grantedTo.isEmpty()) {
            long expiresAt = grant(userId, backend.product(str(order, "productId")));
            order.addProperty("grantedTo", userId);
            order.addProperty("expiresAt", expiresAt);
            if (r.deviceId != null) deviceGrants.put(r.deviceId, userId);
        }
        return ok("paid", true, "message", "支付成功，会员已开通", "expiresAt", order.get("expiresAt"), "productId", order.get("productId"));
    }

    private static double parseAmount(String s, double fallback) {
        try {
            return s.isEmpty() ? fallback : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Adds the plan's days to a still-active membership (or to now); a lifetime plan or membership stays lifetime. */
    private long grant(String userId, JsonObject plan) {
        long now = System.currentTimeMillis();
        int days = plan.get("durationDays").getAsInt();
        JsonObject current = memberships.get(userId);
        long base = current == null ? now : Math.max(now, current.get("expiresAt").getAsLong());
        long expiresAt = days < 0 || base >= LIFETIME_EXPIRES_AT ? LIFETIME_EXPIRES_AT : base + days * DAY_MS;
        boolean keepLifetimeProduct = current != null && base >= LIFETIME_EXPIRES_AT;
        memberships.put(userId, obj("productId", keepLifetimeProduct ? current.get("productId") : plan.get("productId"), "expiresAt", expiresAt));
        return expiresAt;
    }
}
