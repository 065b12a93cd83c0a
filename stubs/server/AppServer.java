package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Replacement of the app's JSON server (README, "Stand-ins and replacements"). The real server
 * can't be had, so this small HTTP server, started by the tests and the start command on
 * 127.0.0.1, answers every path that the app's network.ApiClient posts to, with its state in
 * memory: accounts with their passwords, tokens, balances, minutes, ledgers and calls; the SMS
 * codes it issued; daily sign-ins; orders; activities; and its catalogues (talk-time and data
 * packages, banners, apps).
 * <p>
 * Answers follow the app's beans: {result, result_desc, outdata or outparam}, where result says
 * that the request was served and outdata/outparam.RESULT (SUCCESS or ERROR) gives its outcome.
 * <p>
 * Billing is not rebuilt: a recharge card is invalid and an online order stays unpaid, unless a
 * test's own call ({@link #addCard}, {@link #markOrderPaid}) says otherwise. The SMS that would
 * carry a code is not sent: {@link #smsCode} reads the last code issued for a number, as the
 * phone would. Calls are billed by the SIP switch, which reports them with {@link #recordCall}.
 */
public class AppServer {

    /** Minutes that a daily sign-in gives. */
    static final int SIGN_IN_MINUTES = 5;
    /** Price of a call minute beyond the free minutes, in fen. */
    static final int RATE_FEN = 10;
    static final int APP_PAGE_SIZE = 10;

    private static final String CONTEXT = "/vop/";
    private static final String OK = "SUCCESS";
    private static final String ERROR = "ERROR";
    private static final String EXPIRED = "登录已失效，请重新登录";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer mServer;
    private final Gson mGson = new Gson();
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, Account> mAccounts = new HashMap<>();
    private final Map<String, Account> mTokens = new HashMap<>();
    /** The SMS codes not yet used, under their type and number ("1 phone": register, "2 phone": a new password). */
    private final Map<String, String> mSmsCodes = new LinkedHashMap<>();
    private final Map<String, Card> mCards = new HashMap<>();
    private final Map<String, Order> mOrders = new LinkedHashMap<>();
    private final List<JsonObject> mTimeProducts = new ArrayList<>();
    private final List<JsonObject> mFlowProducts = new ArrayList<>();
    private final List<Activity> mActivities = new ArrayList<>();
    private final List<JsonObject> mBanners = new ArrayList<>();
    private final List<JsonObject> mApps = new ArrayList<>();
    private final List<String> mFeedback = new ArrayList<>();
    private String mLatestVersion = "1.0";
    private int mSequence;

    private AppServer(HttpServer server) {
        mServer = server;
        seedCatalogues();
        seedPrizeTasks();
    }

    /**
     * Starts a server on 127.0.0.1 and a free port.
     */
    public static AppServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AppServer server = new AppServer(http);
        http.createContext(CONTEXT, server::exchange);
        http.start();
        return server;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The base URL to give ApiClient. */
    public String getBaseUrl() {
        return "http://" + host() + ":" + mServer.getAddress().getPort() + CONTEXT;
    }

    /** The last SMS code issued for phone and not yet used, or null. */
    public synchronized String smsCode(String phone) {
        String code = null;
        for (Map.Entry<String, String> each : mSmsCodes.entrySet()) {
            code = each.getKey().endsWith(" " + phone) ? each.getValue() : code;
        }
        return code;
    }

    /** Billing, for a test only: makes a recharge card of amountFen valid. */
    public synchronized void addCard(String cardNo, String cardPass, long amountFen) {
        mCards.put(cardNo, new Card(cardPass, amountFen));
    }

    /**
     * Billing, for a test only: marks an order paid. A talk-time order then credits its minutes to
     * the account that made it.
     */
    public synchronized boolean markOrderPaid(String salesOrderNo) {
        Order order = mOrders.get(salesOrderNo);
        if (order == null || order.paid) {
            return false;
        }
        order.paid = true;
        if (order.account != null) {
            order.account.minutes += order.minutes;
            order.account.addEntry("在线充值 " + order.prodName, "ORDER", "在线支付", 0, 0, order.minutes, null);
        }
        return true;
    }

    /**
     * The SIP switch's report of a finished call: its minutes come off the free minutes first, then
     * off the balance at RATE_FEN a minute.
     */
    public synchronized void recordCall(String phone, String dest, LocalDateTime start, int seconds) {
        Account account = mAccounts.get(phone);
        int minutes = (seconds + 59) / 60;
        int free = Math.min(minutes, account.minutes);
        long fen = (long) (minutes - free) * RATE_FEN;
        account.minutes -= free;
        account.minutesUsed += minutes;
        account.balanceFen -= fen;
        JsonObject call = new JsonObject();
        call.addProperty("ID", String.valueOf(++mSequence));
        call.addProperty("PHONE_NO", phone);
        call.addProperty("DEST_PHONE_NO", dest);
        call.addProperty("TIME_CREATE", TIME.format(start));
        call.addProperty("TIME_START", TIME.format(start));
        call.addProperty("TIME_END", TIME.format(start.plusSeconds(seconds)));
        call.addProperty("TOTAL_MINUTES", String.valueOf(minutes));
        call.addProperty("TOTAL_AMOUNT", yuan(fen));
        call.addProperty("CALL_TYPE_CODE", "VOIP");
        call.addProperty("CALL_TYPE_NAME", "网络电话");
        account.calls.add(call);
        account.addEntry("通话 " + dest, "CALL", "通话", -fen, 0, -free, dest);
    }

    /** Publishes a newer version of the app for the update check. */
    public synchronized void publishVersion(String version) {
        mLatestVersion = version;
    }

    private String host() {
        return mServer.getAddress().getAddress().getHostAddress();
    }

    private void exchange(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(CONTEXT.length());
        int status = 200;
        JsonObject answer = null;
        try (Reader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement request = JsonParser.parseReader(in);
            if (request.isJsonObject()) {
                answer = handle(path, request.getAsJsonObject());
                status = answer == null ? 404 : 200;
            } else {
                status = 400;
            }
        } catch (JsonParseException e) {
            status = 400;
        }
        byte[] body = (answer == null ? "{}" : mGson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Serves one request; null for a path that the server doesn't know.
     */
    synchronized JsonObject handle(String path, JsonObject request) {
        JsonObject p = request.has("params") && request.get("params").isJsonObject()
                ? request.getAsJsonObject("params") : new JsonObject();
        switch (path) {
            case "sms":
                return sms(str(request, "mobile"), str(request, "type"));
            case "smsPictureVerify":
                return smsPictureVerify(str(request, "phonenum"));
            case "register":
                return register(p);
            case "login":
                return login(p);
            case "findPassword":
                return findPassword(p);
            case "phoneIsExist":
                return phoneIsExist(str(p, "PHONE_NO"));
            case "newVersion":
                return newVersion(str(request, "version"));
            case "rechargeTime":
                return rechargeTime();
            case "flowValue":
                return flowValue();
            case "flowOrder":
                return flowOrder(p);
            case "necessaryApps":
                return necessaryApps(str(request, "id"), parse(str(request, "offSet"), 0));
            case "banner":
                return banner(str(p, "POSITION"));
            case "isActivities":
                return isActivities();
            case "activitiesSubmit":
                return activitiesSubmit(parse(str(request, "activityId"), -1), str(request, "phoneNo"));
            case "activitiesPaySubmit":
                return prizeAppSubmit(mTokens.get(str(request, "token")), p, str(request, "desc"));
            // invite
            case "inviteRanking":
                return inviteRanking(str(request, "code"));
            default:
                break;
        }
        // the rest are asked for by a logged-in account, named by its token
        Account account = mTokens.get(str(request, "token"));
        switch (path) {
            case "balance":
                return account == null ? answer("outdata", false, EXPIRED) : balance(account);
            case "vos":
                return account == null ? answer("outdata", false, EXPIRED) : vos(account, str(p, "DEST_PHONE_NO"));
            case "voipCallApply":
                return account == null ? answer("outdata", false, EXPIRED) : voipCallApply(account, str(p, "DEST_PHONE_NO"));
            case "modifyUserInfo":
                return account == null ? answer("outdata", false, EXPIRED) : modifyUserInfo(account, p);
            case "modifyPassword":
                return account == null ? answer("outdata", false, EXPIRED) : modifyPassword(account, p);
            case "recharge":
                return account == null ? answer("outdata", false, EXPIRED)
                        : recharge(account, str(p, "CARD_NO"), str(p, "CARD_PASS"));
            case "signIn":
                return account == null ? answer("outdata", false, EXPIRED) : signIn(account);
            case "feedBack":
                return account == null ? answer("outdata", false, EXPIRED) : feedBack(account, str(request, "desc"));
            case "signInRecord":
                return account == null ? answer("outparam", false, EXPIRED) : signInRecord(account);
            case "billed":
                return account == null ? answer("outparam", false, EXPIRED) : billed(account, p);
            case "personalBill":
                return account == null ? answer("outparam", false, EXPIRED) : ledger(account, false);
            case "rechargeRecords":
                return account == null ? answer("outparam", false, EXPIRED) : ledger(account, true);
            case "rechargeTimeOrder":
                return account == null ? answer("outparam", false, EXPIRED) : rechargeTimeOrder(account, p);
            case "flowHistory":
                return account == null ? answer("outparam", false, EXPIRED) : flowHistory(account);
            case "activitiesList":
                return account == null ? list(null, EXPIRED) : activitiesList(account);
            // invite
            case "shareReport":
                return account == null ? answer("outdata", false, EXPIRED) : shareReport(account);
            default:
                return null;
        }
    }

    // ---- accounts

    private JsonObject sms(String mobile, String type) {
        JsonObject answer = new JsonObject();
        if (!isPhone(mobile)) {
            answer.addProperty("errorCode", "1");
            return answer;
        }
        issueCode(type + " " + mobile);
        answer.addProperty("errorCode", "0");
        answer.addProperty("mid", String.valueOf(++mSequence));
        return answer;
    }

    private JsonObject smsPictureVerify(String phone) {
        if (!isPhone(phone)) {
            JsonObject answer = top(false, "手机号码格式不正确");
            answer.addProperty("error_code", "1");
            return answer;
        }
        // the picture-verified code is one to set a new password with
        issueCode("2 " + phone);
        JsonObject answer = top(true, "验证码已发送");
        answer.addProperty("error_code", "0");
        JsonObject outdata = new JsonObject();
        outdata.addProperty("image_verify_flag", "0");
        outdata.addProperty("image_verify_url", "");
        outdata.addProperty("session_token", newToken());
        answer.add("outdata", outdata);
        return answer;
    }

    private JsonObject register(JsonObject p) {
        String phone = str(p, "PHONE_NO");
        String password = str(p, "PASSWORD");
        if (!isPhone(phone)) {
            return answer("outdata", false, "手机号码格式不正确");
        }
        if (mAccounts.containsKey(phone)) {
            return answer("outdata", false, "该手机号已注册");
        }
        if (password == null || password.isEmpty()) {
            return answer("outdata", false, "密码不能为空");
        }
        if (!takeCode("1 " + phone, str(p, "SMS_CAPTCHA"))) {
            return answer("outdata", false, "验证码错误");
        }
        mAccounts.put(phone, new Account(phone, password, String.format("%08d", mRandom.nextInt(100000000))));
        return answer("outdata", true, "注册成功");
    }

    private JsonObject login(JsonObject p) {
        Account account = mAccounts.get(str(p, "PHONE_NO"));
        if (account == null || !account.password.equals(str(p, "PASSWORD"))) {
            JsonObject answer = answer("outdata", false, "手机号或密码错误");
            answer.getAsJsonObject("outdata").addProperty("RESULT_ERR_CODE", "1");
            return answer;
        }
        mTokens.remove(account.token);
        account.token = newToken();
        mTokens.put(account.token, account);
        JsonObject answer = answer("outdata", true, "登录成功");
        JsonObject outdata = answer.getAsJsonObject("outdata");
        outdata.addProperty("TOKEN", account.token);
        outdata.addProperty("USER_NICK_NAME", account.nick);
        outdata.addProperty("USER_SEX", account.sex);
        outdata.addProperty("USER_BIRTHDAY", account.birthday);
        JsonObject vos = new JsonObject();
        vos.addProperty("VOS_IP", host());
        vos.addProperty("VOS_ACC", account.phone);
        vos.addProperty("VOS_PW", account.vosPassword);
        outdata.addProperty("VOS_PARAMS", mGson.toJson(vos));
        return answer;
    }

    private JsonObject findPassword(JsonObject p) {
        String phone = str(p, "PHONE_NO");
        Account account = mAccounts.get(phone);
        if (account == null) {
            return answer("outdata", false, "该手机号未注册");
        }
        if (!takeCode("2 " + phone, str(p, "SMS_CAPTCHA"))) {
            return answer("outdata", false, "验证码错误");
        }
        account.password = str(p, "PASSWORD");
        return answer("outdata", true, "密码已重置");
    }

    private JsonObject phoneIsExist(String phone) {
        boolean exists = mAccounts.containsKey(phone);
        JsonObject answer = answer("outdata", true, exists ? "该手机号已注册" : "该手机号未注册");
        answer.getAsJsonObject("outdata").addProperty("RESULT_CODE", exists ? "1" : "0");
        return answer;
    }

    private JsonObject modifyUserInfo(Account account, JsonObject p) {
        if (p.has("USER_NICK_NAME")) {
            account.nick = str(p, "USER_NICK_NAME");
        }
        if (p.has("USER_SEX")) {
            account.sex = str(p, "USER_SEX");
        }
        if (p.has("USER_BIRTHDAY")) {
            account.birthday = str(p, "USER_BIRTHDAY");
        }
        return answer("outdata", true, "修改成功");
    }

    private JsonObject modifyPassword(Account account, JsonObject p) {
        String newPassword = str(p, "NEW_PASSWORD");
        if (!account.password.equals(str(p, "OLD_PASSWORD"))) {
            return answer("outdata", false, "原密码错误");
        }
        if (newPassword == null || newPassword.isEmpty()) {
            return answer("outdata", false, "密码不能为空");
        }
        account.password = newPassword;
        return answer("outdata", true, "密码修改成功");
    }

    private JsonObject feedBack(Account account, String text) {
        mFeedback.add(account.phone + ": " + text);
        return answer("outdata", true, "感谢您的反馈");
    }

    // ---- money, minutes and calls

    private JsonObject balance(Account account) {
        JsonObject answer = answer("outdata", true, "查询成功");
        JsonObject outdata = answer.getAsJsonObject("outdata");
        outdata.addProperty("BALANCE", yuan(account.balanceFen));
        outdata.addProperty("BALANCE_GIFT", yuan(account.giftFen));
        outdata.addProperty("BALANCE_MINUTES", String.valueOf(account.minutes));
        outdata.addProperty("MINUTES_USED", String.valueOf(account.minutesUsed));
        outdata.addProperty("TOTAL_MINUTES", String.valueOf(account.minutes + account.minutesUsed));
        outdata.addProperty("SCHEME_CODE", "VOIP");
        outdata.addProperty("SCHEME_NAME", "网络电话");
        outdata.addProperty("SCHEME_RATE", yuan(RATE_FEN));
        return answer;
    }

    private JsonObject vos(Account account, String dest) {
        if (dest == null || dest.isEmpty()) {
            return answer("outdata", false, "被叫号码不能为空");
        }
        JsonObject answer = answer("outdata", true, "查询成功");
        JsonObject outdata = answer.getAsJsonObject("outdata");
        outdata.addProperty("VOS_IP", host());
        outdata.addProperty("VOS_ACCOUNT", account.phone);
        outdata.addProperty("VOS_PASSWORD", account.vosPassword);
        outdata.addProperty("SRC_PHONE_NO", account.phone);
        outdata.addProperty("DEST_PHONE_NO", dest);
        outdata.addProperty("BALANCE_ALL", (account.balanceFen + account.giftFen) / 100.0);
        return answer;
    }

    /**
     * The right to call; with dest, a call-back, which the SIP switch at VOS_IP places: it rings
     * the user's number, then dest.
     */
    private JsonObject voipCallApply(Account account, String dest) {
        if (account.balanceFen + account.giftFen <= 0 && account.minutes <= 0) {
            return answer("outdata", false, "余额不足，请充值");
        }
        SipSwitch sipSwitch = SipSwitch.at(host());
        if (dest != null && !dest.isEmpty()) {
            if (sipSwitch == null) {
                return answer("outdata", false, "回拨失败，请稍后重试");
            }
            // on a thread of its own: the switch's reports come back to this server
            new Thread(() -> sipSwitch.callBack(account.phone, dest), "call-back").start();
        }
        JsonObject answer = answer("outdata", true, "允许呼叫");
        answer.addProperty("callbackRecord", String.valueOf(++mSequence));
        return answer;
    }

    private JsonObject recharge(Account account, String cardNo, String cardPass) {
        Card card = mCards.get(cardNo);
        if (card == null || card.used || !card.pass.equals(cardPass)) {
            return answer("outdata", false, "充值卡无效");
        }
        card.used = true;
        account.balanceFen += card.fen;
        account.addEntry("充值卡充值", "CARD", "充值卡", card.fen, 0, 0, null);
        return answer("outdata", true, "充值成功");
    }

    private JsonObject signIn(Account account) {
        LocalDate today = LocalDate.now();
        JsonObject answer;
        if (account.signIns.contains(today)) {
            answer = answer("outdata", false, "今天已经签到过了");
        } else {
            account.signIns.add(today);
            account.minutes += SIGN_IN_MINUTES;
            account.addEntry("签到赠送", "SIGNIN", "签到", 0, 0, SIGN_IN_MINUTES, null);
            answer = answer("outdata", true, "签到成功");
            answer.getAsJsonObject("outdata").addProperty("AMOUNT_MINUTES", String.valueOf(SIGN_IN_MINUTES));
        }
        JsonObject outdata = answer.getAsJsonObject("outdata");
        outdata.addProperty("TOTAL_MINUTES", String.valueOf(account.minutes));
        outdata.addProperty("SIGNIN_TOTAL_NUM", String.valueOf(account.signIns.size()));
        return answer;
    }

    /**
     * The month's calendar up to today (front_outdata), every sign-in (outdata), and the run of
     * days signed in up to today or yesterday.
     */
    private JsonObject signInRecord(Account account) {
        LocalDate today = LocalDate.now();
        int run = 0;
        for (LocalDate day = account.signIns.contains(today) ? today : today.minusDays(1);
             account.signIns.contains(day); day = day.minusDays(1)) {
            run++;
        }
        JsonObject answer = answer("outparam", true, "查询成功");
        JsonObject outparam = answer.getAsJsonObject("outparam");
        outparam.addProperty("CONFIG_DAYS", 7);
        outparam.addProperty("CONTINUE_DAY", run);
        outparam.addProperty("NOW_DATE", today.toString());
        outparam.addProperty("SEND_MINUTES", SIGN_IN_MINUTES);
        outparam.addProperty("SIGNIN_TOTAL_NUM", account.signIns.size());
        JsonArray calendar = new JsonArray();
        for (LocalDate day = today.withDayOfMonth(1); !day.isAfter(today); day = day.plusDays(1)) {
            boolean signed = account.signIns.contains(day);
            JsonObject item = new JsonObject();
            item.addProperty("SIGN_DATE", day.toString());
            item.addProperty("SIGNIN_FLAG", signed ? "1" : "0");
            item.addProperty("AMOUNT_MINUTES", signed ? String.valueOf(SIGN_IN_MINUTES) : "0");
            item.addProperty("AMOUNT_GIFT", "0");
            calendar.add(item);
        }
        answer.add("front_outdata", calendar);
        JsonArray signIns = new JsonArray();
        for (LocalDate day : account.signIns) {
            JsonObject item = new JsonObject();
            item.addProperty("SIGNIN_TIMT", day.toString());
            item.addProperty("AMOUNT_MINUTES", String.valueOf(SIGN_IN_MINUTES));
            item.addProperty("AMOUNT_GIFT", "0");
            signIns.add(item);
        }
        answer.add("outdata", signIns);
        return answer;
    }

    /**
     * The account's calls that started between DATE_START and DATE_END, newest first, one page
     * (PAGE_NO from 0) of PAGE_SIZE.
     */
    private JsonObject billed(Account account, JsonObject p) {
        LocalDateTime from;
        LocalDateTime to;
        try {
            from = LocalDateTime.parse(str(p, "DATE_START"), TIME);
            to = LocalDateTime.parse(str(p, "DATE_END"), TIME);
        } catch (DateTimeParseException | NullPointerException e) {
            return answer("outparam", false, "日期格式不正确");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject call : account.calls) {
            LocalDateTime start = LocalDateTime.parse(str(call, "TIME_START"), TIME);
            if (!start.isBefore(from) && !start.isAfter(to)) {
                found.add(0, call);
            }
        }
        int size = Math.max(1, parse(str(p, "PAGE_SIZE"), 10));
        int page = Math.max(0, parse(str(p, "PAGE_NO"), 0));
        JsonArray outdata = new JsonArray();
        for (int i = page * size; i < found.size() && i < (page + 1) * size; i++) {
            outdata.add(found.get(i));
        }
        JsonObject answer = answer("outparam", true, "查询成功");
        JsonObject outparam = answer.getAsJsonObject("outparam");
        outparam.addProperty("PAGE_NO", String.valueOf(page));
        outparam.addProperty("PAGE_SIZE", String.valueOf(size));
        outparam.addProperty("PAGE_COUNT", String.valueOf((found.size() + size - 1) / size));
        answer.add("outdata", outdata);
        return answer;
    }

    /**
     * The account's ledger, newest first: every entry (the personal bill) or only its recharges.
     */
    private JsonObject ledger(Account account, boolean rechargesOnly) {
        JsonArray outdata = new JsonArray();
        for (int i = account.ledger.size() - 1; i >= 0; i--) {
            Entry entry = account.ledger.get(i);
            if (!rechargesOnly || entry.source.equals("CARD") || entry.source.equals("ORDER")) {
                outdata.add(entry.toJson());
            }
        }
        JsonObject answer = answer("outparam", true, "查询成功");
        JsonObject outparam = answer.getAsJsonObject("outparam");
        outparam.addProperty("PAGE_NO", 0);
        outparam.addProperty("PAGE_SIZE", outdata.size());
        outparam.addProperty(rechargesOnly ? "PAGE_COUNT" : "COUNT", rechargesOnly ? 1 : outdata.size());
        answer.add("outdata", outdata);
        return answer;
    }

    // ---- packages and orders

    private JsonObject rechargeTime() {
        JsonObject answer = answer("outparam", true, "查询成功");
        JsonArray outdata = new JsonArray();
        mTimeProducts.forEach(outdata::add);
        answer.add("outdata", outdata);
        return answer;
    }

    private JsonObject rechargeTimeOrder(Account account, JsonObject p) {
        JsonObject product = find(mTimeProducts, "PROD_CODE", str(p, "PROD_CODE"));
        int quantity = parse(str(p, "QUANTITY"), 1);
        if (product == null || quantity < 1) {
            return answer("outparam", false, "产品不存在");
        }
        return order(account, p, product, str(product, "PROD_NAME"),
                quantity * parse(str(product, "MINUTES"), 0), null);
    }

    private JsonObject flowValue() {
        JsonObject answer = answer("outparam", true, "查询成功");
        JsonArray data = new JsonArray();
        mFlowProducts.forEach(data::add);
        answer.getAsJsonObject("outparam").add("RESULT_DATA", data);
        return answer;
    }

    private JsonObject flowOrder(JsonObject p) {
        JsonObject product = find(mFlowProducts, "PROD_CODE", str(p, "PROD_CODE"));
        if (product == null) {
            return answer("outparam", false, "产品不存在");
        }
        if (!isPhone(str(p, "RECHARGE_PHONE_NO"))) {
            return answer("outparam", false, "手机号码格式不正确");
        }
        return order(null, p, product, str(product, "PRODUCT_NAME"), 0, str(p, "RECHARGE_PHONE_NO"));
    }

    /**
     * An unpaid order; only a test's own markOrderPaid pays it.
     */
    private JsonObject order(Account account, JsonObject p, JsonObject product, String name, int minutes,
                             String rechargePhone) {
        String payMethod = str(p, "PAY_METHOD_CODE");
        if (!"WXPAY".equals(payMethod) && !"ALIPAY".equals(payMethod)) {
            return answer("outparam", false, "不支持的支付方式");
        }
        Order order = new Order();
        order.account = account;
        order.salesOrderNo = "SO" + (++mSequence);
        order.payOrderId = "PAY" + mSequence;
        order.prodCode = str(product, "PROD_CODE");
        order.prodName = name;
        order.minutes = minutes;
        order.rechargePhone = rechargePhone;
        order.payMethod = payMethod;
        order.created = LocalDateTime.now();
        mOrders.put(order.salesOrderNo, order);
        JsonObject answer = answer("outparam", true, "订单已创建，待支付");
        JsonObject outparam = answer.getAsJsonObject("outparam");
        outparam.addProperty("SALES_ORDER_NO", order.salesOrderNo);
        outparam.addProperty("PAY_ORDER_ID", order.payOrderId);
        return answer;
    }

    private JsonObject flowHistory(Account account) {
        JsonArray data = new JsonArray();
        List<Order> newestFirst = new ArrayList<>(mOrders.values());
        Collections.reverse(newestFirst);
        for (Order order : newestFirst) {
            if (account.phone.equals(order.rechargePhone)) {
                JsonObject item = new JsonObject();
                item.addProperty("ORDER_ID", order.payOrderId);
                item.addProperty("SALES_ORDER_NO", order.salesOrderNo);
                item.addProperty("ORDER_PROD_CODE", order.prodCode);
                item.addProperty("ORDER_PROD_NAME", order.prodName);
                item.addProperty("ORDER_RECHARGE_PHONE", order.rechargePhone);
                item.addProperty("ORDER_CREATE_TIME", TIME.format(order.created));
                item.addProperty("ORDER_STATUS", order.paid ? "1" : "0");
                item.addProperty("ORDER_STATUS_DESC", order.paid ? "已支付" : "待支付");
                item.addProperty("PAY_METHOD_NAME", order.payMethod.equals("WXPAY") ? "微信支付" : "支付宝");
                data.add(item);
            }
        }
        JsonObject answer = answer("outparam", true, "查询成功");
        JsonObject outparam = answer.getAsJsonObject("outparam");
        outparam.addProperty("PAGE_NO", "0");
        outparam.addProperty("PAGE_SIZE", String.valueOf(data.size()));
        outparam.addProperty("PAGE_COUNT", "1");
        outparam.add("RESULT_DATA", data);
        return answer;
    }

    // ---- catalogues, activities and versions

    private JsonObject newVersion(String version) {
        return compareVersions(version, mLatestVersion) < 0
                ? top(true, mLatestVersion) : top(false, "已是最新版本");
    }

    /** The banner items of a position (DISCOVER, NOTICE ...). */
    private JsonObject banner(String position) {
        JsonObject items = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject banner : mBanners) {
            if (banner.get("position").getAsString().equals(position)) {
                list.add(banner);
            }
        }
        items.add("items", list);
        JsonObject answer = new JsonObject();
        answer.add("valueObject", items);
        return answer;
    }

    /** One page of APP_PAGE_SIZE apps of a category, from offSet. */
    private JsonObject necessaryApps(String category, int offset) {
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonObject app : mApps) {
            if (app.get("category").getAsString().equals(category) && index++ >= offset
                    && list.size() < APP_PAGE_SIZE) {
                list.add(app);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /** The portal's root: this server's host, where the start and the tests put HostConfig.portalUrl. */
    private String portalUrl() {
        return getBaseUrl().replace(CONTEXT, "/");
    }

    private JsonObject isActivities() {
        List<JsonObject> open = new ArrayList<>();
        for (Activity activity : mActivities) {
            if (activity.state() == 1) {
                open.add(prizeTask(activity.toJson(portalUrl()), null));
            }
        }
        return list(open, null);
    }

    private JsonObject activitiesList(Account account) {
        List<JsonObject> all = new ArrayList<>();
        for (Activity activity : mActivities) {
            List<LocalDate> days = account.activityDays.getOrDefault(activity.id, new ArrayList<>());
            int today = countOf(days, LocalDate.now());
            JsonObject state = new JsonObject();
            state.addProperty("todayQtyLimit", activity.dayLimit);
            state.addProperty("todayDoneQty", today);
            state.addProperty("todayRestQty", Math.max(0, activity.dayLimit - today));
            state.addProperty("totalDoneQty", days.size());
            state.addProperty("signTodayDone", account.signIns.contains(LocalDate.now()));
            JsonObject item = prizeTask(activity.toJson(portalUrl()), account);
            item.add("playState", state);
            all.add(item);
        }
        return list(all, null);
    }

    /** Takes part in a running activity, at most dayLimit times a day. */
    private JsonObject activitiesSubmit(long activityId, String phone) {
        Account account = mAccounts.get(phone);
        Activity activity = null;
        for (Activity each : mActivities) {
            activity = each.id == activityId ? each : activity;
        }
        if (account == null) {
            return top(false, "该手机号未注册");
        }
        if (activity == null || activity.state() != 1) {
            return top(false, "活动未开放");
        }
        List<LocalDate> days = account.activityDays.computeIfAbsent(activity.id, id -> new ArrayList<>());
        if (countOf(days, LocalDate.now()) >= activity.dayLimit) {
            return top(false, "今日参与次数已用完");
        }
        if (mPrizeTasks.containsKey(activity.id) && !mPrizeTasks.get(activity.id).apps.isEmpty()) {
            return top(false, "安装应用后领取奖励");
        }
        days.add(LocalDate.now());
        rewardPrizeTask(account, activity.id);
        return top(true, "提交成功");
    }

    private void seedCatalogues() {
        mTimeProducts.add(product("T30", "30分钟", "3.00", "30"));
        mTimeProducts.add(product("T100", "100分钟", "9.00", "100"));
        mTimeProducts.add(product("T300", "300分钟", "25.00", "300"));
        mFlowProducts.add(flowProduct("F100", "100M", "10.00", "9.50"));
        mFlowProducts.add(flowProduct("F500", "500M", "30.00", "28.50"));
        LocalDateTime now = LocalDateTime.now();
        mActivities.add(new Activity(1, "每日分享", now.minusDays(30), now.plusDays(365), 1));
        mActivities.add(new Activity(2, "新春活动", now.minusDays(400), now.minusDays(300), 1));
        mBanners.add(banner("DISCOVER", "邀请好友送分钟", "InviteFriendsActivity", null));
        mBanners.add(banner("DISCOVER", "流量充值九五折", "FlowPayActivity", null));
        mBanners.add(banner("NOTICE", "公告", "", "每天签到送5分钟通话时长"));
        String[][] apps = {{"1501", "消消乐"}, {"1501", "跑酷"}, {"1402", "浏览器"}, {"1402", "输入法"}};
        for (int i = 0; i < apps.length; i++) {
            JsonObject app = new JsonObject();
            app.addProperty("category", apps[i][0]);
            app.addProperty("id", i + 1);
            app.addProperty("appId", 1000 + i);
            app.addProperty("name", apps[i][1]);
            app.addProperty("treePathName", apps[i][0].equals("1501") ? "游戏" : "应用");
            app.addProperty("versionCode", "1");
            mApps.add(app);
        }
    }

    private static JsonObject product(String code, String name, String price, String minutes) {
        JsonObject item = new JsonObject();
        item.addProperty("PROD_CODE", code);
        item.addProperty("PROD_NAME", name);
        item.addProperty("PRICE", price);
        item.addProperty("MINUTES", minutes);
        item.addProperty("MINUTES_GIFT", "0");
        return item;
    }

    private static JsonObject flowProduct(String code, String size, String price, String discountPrice) {
        JsonObject item = new JsonObject();
        item.addProperty("PROD_CODE", code);
        item.addProperty("PRODUCT_NAME", "全国流量" + size);
        item.addProperty("PROD_TYPE", "FLOW");
        item.addProperty("FACE_AMOUNT", size);
        item.addProperty("OPERATOR", "全网");
        item.addProperty("REGION_NAME", "全国");
        item.addProperty("STARDARD_CHARGE", price);
        item.addProperty("DISCOUNTPRICE", discountPrice);
        item.addProperty("PROD_UNIT_PRICE_NAME", "元");
        return item;
    }

    /** A banner item; detailUrl names the app screen it opens, notice is the notice bar's text. */
    private static JsonObject banner(String position, String title, String detailUrl, String notice) {
        JsonObject item = new JsonObject();
        item.addProperty("position", position);
        item.addProperty("title", title);
        item.addProperty("content", "");
        item.addProperty("detailUrl", detailUrl);
        if (notice != null) {
            item.addProperty("adContentBakVal", notice);
        }
        return item;
    }

    // ---- invite: friends who registered through an inviter's link, and the shares reported

    /** Places in an invite ranking. */
    static final int RANKING_SIZE = 10;
    /** Friend's number to the invite that brought them: a friend registers once. */
    private final Map<String, Invite> mInvites = new LinkedHashMap<>();
    private final Map<String, Integer> mShares = new HashMap<>();

    /**
     * The share page's report of friend, who registered through inviter's link on day (that page is
     * the shop site's and not rebuilt here). A friend counts for the first inviter only.
     */
    public synchronized void recordInvite(String inviter, String friend, LocalDate day) {
        mInvites.putIfAbsent(friend, new Invite(inviter, day));
    }

    /** How many shares phone's account has reported. */
    public synchronized int shareCount(String phone) {
        return mShares.getOrDefault(phone, 0);
    }

    /**
     * Last week's ranking ("VOP3130", Monday to Sunday): the inviters with most friends that week,
     * with their numbers masked, their week's and their total invites (outdata).
     */
    private JsonObject inviteRanking(String code) {
        if (!"VOP3130".equals(code)) {
            return answer("outparam", false, "未知的排行榜");
        }
        LocalDate from = LocalDate.now().with(DayOfWeek.MONDAY).minusWeeks(1);
        Map<String, Integer> week = new HashMap<>();
        Map<String, Integer> total = new HashMap<>();
        for (Invite invite : mInvites.values()) {
            total.merge(invite.inviter, 1, Integer::sum);
            if (!invite.day.isBefore(from) && invite.day.isBefore(from.plusWeeks(1))) {
                week.merge(invite.inviter, 1, Integer::sum);
            }
        }
        List<String> ranked = new ArrayList<>(week.keySet());
        ranked.sort((a, b) -> week.get(a).equals(week.get(b)) ? a.compareTo(b) : week.get(b) - week.get(a));
        JsonArray outdata = new JsonArray();
        for (String phone : ranked.subList(0, Math.min(RANKING_SIZE, ranked.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("phoneNo", phone.substring(0, 3) + "****" + phone.substring(7));
            item.addProperty("inviteNum", week.get(phone));
            item.addProperty("inviteCount", total.get(phone));
            outdata.add(item);
        }
        JsonObject answer = answer("outparam", true, "查询成功");
        answer.getAsJsonObject("outparam").addProperty("COUNT", outdata.size());
        answer.add("outdata", outdata);
        return answer;
    }

    private JsonObject shareReport(Account account) {
        mShares.merge(account.phone, 1, Integer::sum);
        return answer("outdata", true, "分享成功");
    }

    private static final class Invite {
        final String inviter;
        final LocalDate day;

        Invite(String inviter, LocalDate day) {
            this.inviter = inviter;
            this.day = day;
        }
    }

    // ---- answers and values

    /** A served request whose outcome sits in block: {RESULT, RESULT_DESC}. */
    private static JsonObject answer(String block, boolean ok, String desc) {
        JsonObject answer = top(true, "接口正常");
        JsonObject outcome = new JsonObject();
        outcome.addProperty("RESULT", ok ? OK : ERROR);
        outcome.addProperty("RESULT_DESC", desc);
        answer.add(block, outcome);
        return answer;
    }

    /** An answer with only result and result_desc. */
    private static JsonObject top(boolean ok, String desc) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", ok ? OK : ERROR);
        answer.addProperty("result_desc", desc);
        return answer;
    }

    /** The activities' answer: result 1 with the data, or 0 with an error message. */
    private static JsonObject list(List<JsonObject> datas, String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", datas == null ? 0 : 1);
        answer.addProperty("errorMessage", error);
        JsonArray array = new JsonArray();
        if (datas != null) {
            datas.forEach(array::add);
        }
        answer.addProperty("recordCount", array.size());
        answer.add("datas", array);
        return answer;
    }

    /** Issues a code under key (its type and number), the last one issued. */
    private void issueCode(String key) {
        mSmsCodes.remove(key);
        mSmsCodes.put(key, String.format("%06d", mRandom.nextInt(1000000)));
    }

    /** True when code is the one issued under key (its type and number); a code serves once. */
    private boolean takeCode(String key, String code) {
        if (code == null || !code.equals(mSmsCodes.get(key))) {
            return false;
        }
        mSmsCodes.remove(key);
        return true;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }

    private static JsonObject find(List<JsonObject> items, String key, String value) {
        for (JsonObject item : items) {
            if (item.get(key).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static int countOf(List<LocalDate> days, LocalDate day) {
        int count = 0;
        for (LocalDate each : days) {
            count += each.equals(day) ? 1 : 0;
        }
        return count;
    }

    /** Compares dotted versions number by number; a part that is no number counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = (i < x.length ? parse(x[i], 0) : 0) - (i < y.length ? parse(y[i], 0) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static String yuan(long fen) {
        return String.format("%.2f", fen / 100.0);
    }

    private static final class Account {
        final String phone;
        final String vosPassword;
        String password;
        String nick = "";
        String sex = "";
        String birthday = "";
        String token;
        long balanceFen;
        long giftFen;
        int minutes;
        int minutesUsed;
        final List<LocalDate> signIns = new ArrayList<>();
        final List<Entry> ledger = new ArrayList<>();
        final List<JsonObject> calls = new ArrayList<>();
        final Map<Long, List<LocalDate>> activityDays = new HashMap<>();

        Account(String phone, String password, String vosPassword) {
            this.phone = phone;
            this.password = password;
            this.vosPassword = vosPassword;
        }

        void addEntry(String title, String source, String sourceName, long fen, long giftFen, int minutes,
                      String dest) {
            Entry entry = new Entry();
            entry.id = ledger.size() + 1;
            entry.time = LocalDateTime.now();
            entry.title = title;
            entry.source = source;
            entry.sourceName = sourceName;
            entry.fen = fen;
            entry.giftFen = giftFen;
            entry.minutes = minutes;
            entry.dest = dest;
            entry.balanceFen = balanceFen;
            entry.balanceGiftFen = this.giftFen;
            entry.balanceMinutes = this.minutes;
            entry.minutesUsed = minutesUsed;
            ledger.add(entry);
        }
    }

    /** One line of an account's ledger, with the balances after it. */
    private static final class Entry {
        int id;
        LocalDateTime time;
        String title;
        String source;
        String sourceName;
        long fen;
        long giftFen;
        int minutes;
        String dest;
        long balanceFen;
        long balanceGiftFen;
        int balanceMinutes;
        int minutesUsed;

        JsonObject toJson() {
            JsonObject item = new JsonObject();
            item.addProperty("ID", String.valueOf(id));
            item.addProperty("DATE", TIME.format(time));
            item.addProperty("CREATE_TIME", TIME.format(time));
            item.addProperty("TITLE", title);
            item.addProperty("SOURCE_TYPE_CODE", source);
            item.addProperty("SOURCE_TYPE_NAME", sourceName);
            item.addProperty("BILL_TYPE", fen < 0 || minutes < 0 ? "OUT" : "IN");
            item.addProperty("AMOUNT", yuan(fen));
            item.addProperty("AMOUNT_GIFT", yuan(giftFen));
            item.addProperty("AMOUNT_MINUTES", String.valueOf(minutes));
            item.addProperty("DEST_PHONE_NO", dest);
            item.addProperty("BALANCE", yuan(balanceFen));
            item.addProperty("BALANCE_GIFT", yuan(balanceGiftFen));
            item.addProperty("BALANCE_MINUTES", String.valueOf(balanceMinutes));
            item.addProperty("MINUTES_USED", String.valueOf(minutesUsed));
            return item;
        }
    }

    private static final class Card {
        final String pass;
        final long fen;
        boolean used;

        Card(String pass, long fen) {
            this.pass = pass;
            this.fen = fen;
        }
    }

    private static final class Order {
        Account account;
        String salesOrderNo;
        String payOrderId;
        String prodCode;
        String prodName;
        String rechargePhone;
        String payMethod;
        int minutes;
        boolean paid;
        LocalDateTime created;
    }

    private static final class Activity {
        final long id;
        final String name;
        final LocalDateTime start;
        final LocalDateTime end;
        final int dayLimit;

        Activity(long id, String name, LocalDateTime start, LocalDateTime end, int dayLimit) {
            this.id = id;
            this.name = name;
            this.start = start;
            this.end = end;
            this.dayLimit = dayLimit;
        }

        /** 0 not yet begun, 1 running, 2 over. */
        int state() {
            LocalDateTime now = LocalDateTime.now();
            return now.isBefore(start) ? 0 : now.isAfter(end) ? 2 : 1;
        }

        /** The activity, with its page on the portal. */
        JsonObject toJson(String portalUrl) {
            JsonObject item = new JsonObject();
            item.addProperty("activityId", id);
            item.addProperty("activityName", name);
            item.addProperty("pageUrl", portalUrl + "activity/" + id + "/");
            item.addProperty("startTime", start.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
            item.addProperty("endTime", end.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
            item.addProperty("activityTimeState", state());
            item.addProperty("dayLimit", dayLimit);
            return item;
        }
    }

    // apps

    /** Adds an app to a catalogue list ("1402" apps, "1501" games); returns its id. */
    public synchronized int addApp(String category, String name) {
        int id = mApps.size() + 1;
        JsonObject app = new JsonObject();
        app.addProperty("category", category);
        app.addProperty("id", id);
        app.addProperty("appId", 1000 + id - 1);
        app.addProperty("appIdMark", "com.example.app" + id);
        app.addProperty("name", name);
        app.addProperty("treePathName", category.equals("1501") ? "游戏" : "应用");
        app.addProperty("versionCode", "1");
        mApps.add(app);
        return id;
    }

    // prize: the prize tasks (kind, reward in minutes, the apps of an app task), each user's done
    // apps and the work orders that claimed a reward

    private final Map<Long, PrizeTask> mPrizeTasks = new HashMap<>();
    private final Map<String, List<String>> mDoneApps = new HashMap<>();
    private final List<String> mClaimedOrders = new ArrayList<>();

    /**
     * Adds an app to the app task (activity 13): its id, name, package, file (md5 and path under
     * the app-download server's xfolder) and reward in minutes.
     */
    public synchronized void addPrizeApp(String id, int appId, String name, String packageName, String md5,
                                         String halfUrl, int minutes) {
        JsonObject app = new JsonObject();
        app.addProperty("activityId", 13);
        app.addProperty("id", id);
        app.addProperty("appId", appId);
        app.addProperty("name", name);
        app.addProperty("appIdMark", packageName);
        app.addProperty("md5", md5);
        app.addProperty("halfUrl", halfUrl);
        app.addProperty("versionCode", "1");
        app.addProperty("sendValue", minutes);
        mPrizeTasks.get(13L).apps.add(app);
    }

    /** The work orders that have claimed an app task's reward. */
    public synchronized List<String> claimedOrders() {
        return new ArrayList<>(mClaimedOrders);
    }

    private void seedPrizeTasks() {
        LocalDateTime now = LocalDateTime.now();
        prizeTask(new Activity(11, "每日打卡", now.minusDays(30), now.plusDays(365), 1), "MRRWAZ", "每天打卡一次", 2);
        prizeTask(new Activity(12, "限时体验", now.minusDays(1), now.plusDays(6), 1), "XSRWAZ", "活动期间每天可领", 5);
        prizeTask(new Activity(13, "安装应用", now.minusDays(30), now.plusDays(365), 2), "QTRWAZ", "安装应用领时长", 0);
        mBanners.add(banner("PRIZE_TASK", "做任务赚通话时长", "", null));
    }

    private void prizeTask(Activity activity, String kind, String content, int minutes) {
        mActivities.add(activity);
        mPrizeTasks.put(activity.id, new PrizeTask(kind, content, minutes));
    }

    /** An activity's item with its prize task's kind, reward and apps (done or not, for account). */
    private JsonObject prizeTask(JsonObject item, Account account) {
        PrizeTask task = mPrizeTasks.get(item.get("activityId").getAsLong());
        if (task == null) {
            return item;
        }
        item.addProperty("tscType", task.kind);
        item.addProperty("content", task.content);
        JsonArray conditions = new JsonArray();
        JsonObject condition = new JsonObject();
        condition.addProperty("targetQty", 1);
        condition.addProperty("sendValue", task.minutes);
        conditions.add(condition);
        item.add("conditions", conditions);
        if (!task.apps.isEmpty()) {
            JsonArray ids = new JsonArray();
            JsonArray apps = new JsonArray();
            List<String> done = account == null ? new ArrayList<>() : mDoneApps.getOrDefault(account.phone, new ArrayList<>());
            for (JsonObject app : task.apps) {
                ids.add(app.get("id").getAsString());
                JsonObject copy = app.deepCopy();
                copy.addProperty("done", done.contains(app.get("id").getAsString()));
                apps.add(copy);
            }
            item.add("idList", ids);
            item.add("appInfoList", apps);
        }
        return item;
    }

    private void rewardPrizeTask(Account account, long activityId) {
        PrizeTask task = mPrizeTasks.get(activityId);
        if (task != null && task.minutes > 0) {
            account.minutes += task.minutes;
            account.addEntry("有奖任务奖励", "ACTIVITY", "有奖任务", 0, 0, task.minutes, null);
        }
    }

    /**
     * An app task's reward (params POSITION the activity, POSITION_STR the work order of the app's
     * install, desc the app's id): once for each app and each work order, within the day's limit.
     */
    private JsonObject prizeAppSubmit(Account account, JsonObject p, String appId) {
        if (account == null) {
            return top(false, EXPIRED);
        }
        long activityId = parse(str(p, "POSITION"), -1);
        String order = str(p, "POSITION_STR");
        PrizeTask task = mPrizeTasks.get(activityId);
        JsonObject app = null;
        for (JsonObject each : task == null ? new ArrayList<JsonObject>() : task.apps) {
            app = String.valueOf(each.get("appId").getAsInt()).equals(appId) || each.get("id").getAsString().equals(appId) ? each : app;
        }
        Activity activity = null;
        for (Activity each : mActivities) {
            activity = each.id == activityId ? each : activity;
        }
        if (app == null || activity == null || activity.state() != 1) {
            return top(false, "活动未开放");
        }
        if (order == null || order.isEmpty() || mClaimedOrders.contains(order)) {
            return top(false, "工单无效");
        }
        List<String> done = mDoneApps.computeIfAbsent(account.phone, phone -> new ArrayList<>());
        if (done.contains(app.get("id").getAsString())) {
            return top(false, "该任务已完成");
        }
        List<LocalDate> days = account.activityDays.computeIfAbsent(activityId, id -> new ArrayList<>());
        if (countOf(days, LocalDate.now()) >= activity.dayLimit) {
            return top(false, "今日参与次数已用完");
        }
        days.add(LocalDate.now());
        done.add(app.get("id").getAsString());
        mClaimedOrders.add(order);
        int minutes = app.get("sendValue").getAsInt();
        account.minutes += minutes;
        account.addEntry("有奖任务奖励 " + app.get("name").getAsString(), "ACTIVITY", "有奖任务", 0, 0, minutes, null);
        return top(true, "领取成功，获得" + minutes + "分钟");
    }

    private static final class PrizeTask {
        final String kind;
        final String content;
        final int minutes;
        final List<JsonObject> apps = new ArrayList<>();

        PrizeTask(String kind, String content, int minutes) {
            this.kind = kind;
            this.content = content;
            this.minutes = minutes;
        }
    }
}
