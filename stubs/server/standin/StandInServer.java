// Stand-in for the waiter server (hotelcallservice/waiter/*.json) that the app calls: one small
// HTTP server on this machine that computes every answer from stubs/data.json and the request.
package standin;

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
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Date;

public class StandInServer {

    /** Thrown by a handler for the failure header `mymhotel-message: CODE|text`. */
    static class Failure extends RuntimeException {
        Failure(String code, String text) {
            super(code + "|" + text);
        }
    }

    private final String dataFile;
    public JsonObject data;
    private final HttpServer http;

    public StandInServer(String dataFile, int port) throws IOException {
        this.dataFile = dataFile;
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Reads the data file again, dropping what requests changed. */
    public synchronized void reset() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        JsonObject body;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement parsed = JsonParser.parseReader(reader);
            body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException notJson) {
            body = new JsonObject();
        }
        JsonObject reply;
        synchronized (this) {
            reply = service(path, name, body);
        }
        if (reply != null) {
            send(exchange, reply);
            return;
        }
        if (path.startsWith("/locate/") || path.startsWith("/dhcp/")) {
            String query = exchange.getRequestURI().getQuery();
            String answer;
            synchronized (this) {
                answer = positioning(path, query == null ? "" : query.substring(query.indexOf('=') + 1));
            }
            send(exchange, answer.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (name.endsWith(".html")) {
            servePage(exchange, Paths.get(dataFile).resolveSibling("html5").resolve(name));
            return;
        }
        String ticket = exchange.getRequestHeaders().getFirst("mymhotel-ticket");
        JsonElement answer;
        try {
            synchronized (this) {
                answer = answer(name, body, ticket);
            }
        } catch (Failure failure) {
            exchange.getResponseHeaders().add("mymhotel-status", "FAIL");
            // Header bytes go out as given: UTF-8, which the app's client reads back.
            exchange.getResponseHeaders().add("mymhotel-message",
                    new String(failure.getMessage().getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().add("mymhotel-status", "OK");
        send(exchange, answer);
    }

    private static void send(HttpExchange exchange, JsonElement answer) throws IOException {
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        send(exchange, bytes);
    }

    private static void send(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The DHCP service: {"hardware": MAC} of a leased IP address; and the Wi-Fi positioning service:
     * an XML string element holding {ErrorCode, MapId, X, Y, MaxRssi} of a MAC address (ErrorCode 1
     * when it has no position).
     */
    private String positioning(String path, String key) {
        if (path.startsWith("/dhcp/")) {
            for (JsonElement lease : data.getAsJsonArray("dhcpLeases")) {
                if (lease.getAsJsonObject().get("ip").getAsString().equals(key)) {
                    JsonObject answer = new JsonObject();
                    answer.add("hardware", lease.getAsJsonObject().get("hardware"));
                    return answer.toString();
                }
            }
            return "{}";
        }
        JsonObject fix = new JsonObject();
        fix.addProperty("ErrorCode", 1);
        for (JsonElement element : data.getAsJsonArray("wifiPositions")) {
            JsonObject position = element.getAsJsonObject();
            if (position.get("mac").getAsString().equalsIgnoreCase(key)) {
                fix.addProperty("ErrorCode", 0);
                fix.add("MapId", position.get("wifiMapId"));
                fix.add("X", position.get("x"));
                fix.add("Y", position.get("y"));
                fix.add("MaxRssi", position.get("maxRssi"));
            }
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><string>" + fix + "</string>";
    }

    /** Records the waiter's position and zone. */
    private JsonObject updateMapInfo(JsonObject waiter, JsonObject body) {
        JsonObject upload = body.deepCopy();
        upload.add("waiterId", waiter.get("waiterId"));
        upload.addProperty("time", System.currentTimeMillis());
        data.getAsJsonArray("positions").add(upload);
        JsonObject result = new JsonObject();
        result.addProperty("retOk", 1);
        return result;
    }

    /** The messaging service: {code: 0} and the answer; 1 an unknown account, 2 a wrong password. */
    private JsonObject messaging(String name, JsonObject body) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        if ("login.json".equals(name)) {
            JsonObject account = imAccount(text(body, "userId"));
            if (account == null) {
                reply.addProperty("code", 1);
                reply.addProperty("msg", "user not found");
            } else if (!account.get("password").getAsString().equals(text(body, "password"))) {
                reply.addProperty("code", 2);
                reply.addProperty("msg", "wrong password");
            }
        } else if ("profile.json".equals(name)) {
            JsonArray profiles = new JsonArray();
            for (JsonElement userId : body.getAsJsonArray("userIds")) {
                JsonObject account = imAccount(userId.getAsString());
                if (account != null) {
                    JsonObject profile = new JsonObject();
                    profile.add("userId", account.get("userId"));
                    profile.add("nick", account.get("nick"));
                    profiles.add(profile);
                }
            }
            reply.add("profiles", profiles);
        }
        return reply;
    }

    private JsonObject imAccount(String userId) {
        for (JsonElement element : data.getAsJsonArray("imAccounts")) {
            if (element.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The e-code server: {code, msg, data}, code "200" on success. */
    private JsonObject eleCodes(String name, JsonObject body) {
        JsonObject reply = new JsonObject();
        try {
            if ("elelist.html".equals(name)) {
                reply.add("data", eleList(body));
            } else if ("updateEleCode.html".equals(name)) {
                reply.addProperty("data", verify(body));
            } else {
                throw new Failure("404", "没有这个接口");
            }
            reply.addProperty("code", "200");
            reply.addProperty("msg", "成功");
        } catch (Failure failure) {
            String[] codeAndText = failure.getMessage().split("\\|", 2);
            reply.addProperty("code", codeAndText[0]);
            reply.addProperty("msg", codeAndText[1]);
        }
        return reply;
    }

    private JsonObject order(String orderSn, String hotelCode) {
        for (JsonElement element : data.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (order.get("orderSn").getAsString().equals(orderSn)) {
                if (!order.get("hotelCode").getAsString().equals(hotelCode)) {
                    throw new Failure("403", "此订单不属于本酒店");
                }
                return order;
            }
        }
        throw new Failure("404", "订单不存在");
    }

    /** Type "0": every code of the order; type "1": the one code eleCode. */
    private JsonObject eleList(JsonObject body) {
        JsonObject order = order(text(body, "orderSn"), text(body, "hotelCode"));
        JsonArray codes = new JsonArray();
        for (JsonElement code : order.getAsJsonArray("eleList")) {
            if (!"1".equals(text(body, "type")) || code.getAsJsonObject().get("eleCode").getAsString().equals(text(body, "eleCode"))) {
                codes.add(code);
            }
        }
        if (codes.size() == 0) {
            throw new Failure("404", "电子码不存在");
        }
        JsonObject verification = new JsonObject();
        verification.add("sellerName", order.get("sellerName"));
        verification.add("eleList", codes);
        return verification;
    }

    /** Marks the comma-joined codes used, all or none: each must be the hotel's and unused (eleType "0"). */
    private String verify(JsonObject body) {
        List<JsonObject> found = new ArrayList<>();
        for (String eleCode : text(body, "eleCodes").split(",")) {
            JsonObject match = null;
            for (JsonElement element : data.getAsJsonArray("orders")) {
                JsonObject order = element.getAsJsonObject();
                for (JsonElement code : order.getAsJsonArray("eleList")) {
                    if (code.getAsJsonObject().get("eleCode").getAsString().equals(eleCode)
                            && order.get("hotelCode").getAsString().equals(text(body, "hotelCode"))) {
                        match = code.getAsJsonObject();
                    }
                }
            }
            if (match == null) {
                throw new Failure("404", "电子码" + eleCode + "不存在");
            }
            if (!"0".equals(match.get("eleType").getAsString())) {
                throw new Failure("400", "电子码" + eleCode + "不可核销");
            }
            found.add(match);
        }
        for (JsonObject code : found) {
            code.addProperty("eleType", "1");
            code.addProperty("verifiedBy", text(body, "userId"));
        }
        return "成功核销" + found.size() + "个电子码";
    }

    /** The pages of hotelcallservice/html5, from stubs/html5. */
    private void servePage(HttpExchange exchange, java.nio.file.Path page) throws IOException {
        if (!Files.isRegularFile(page)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(page);
        exchange.getResponseHeaders().add("Content-Type", "text/html;charset=utf-8");
        send(exchange, bytes);
    }

    /** The JSON services beside the waiter server, by path; null for any other path. */
    private JsonObject service(String path, String name, JsonObject body) {
        if (path.startsWith("/api/v1/shopping/orderEleRoducts/")) {
            return eleCodes(name, body);
        } else if (path.startsWith("/fapi/")) {
            return licence();
        } else if (path.startsWith("/call/")) {
            return callPositions(body);
        } else if (path.startsWith("/push/")) {
            return push(name, body);
        } else if (path.startsWith("/admin/")) {
            return admin(name, body);
        } else if (path.startsWith("/im/")) {
            return messaging(name, body);
        }
        return null;
    }

    JsonElement answer(String name, JsonObject body, String ticket) {
        switch (name) {
            case "login.json":
                return login(body);
            case "updatePass.json":
                return updatePass(waiter(ticket), body);
            case "getWaiterAttendStatus.json":
                return attendStatus(waiter(ticket));
            case "getTaskingList.json":
                return taskingList(waiter(ticket));
            case "updateMapInfo.json":
                return updateMapInfo(waiter(ticket), body);
            case "getTaskInfoStatic.json":
                return taskInfoStatic(waiter(ticket), body);
            case "getTipTotalDetail.json":
                return tipTotalDetail(waiter(ticket), body);
            case "getTipTotalDetailMonth.json":
                return tipDetail(waiter(ticket), body, text(body, "settleDateFrom"), text(body, "settleDateTo"));
            case "getAllExamples.json":
                waiter(ticket);
                return examples(null, "1", body);
            case "getMyExamples.json":
                return examples(waiter(ticket), text(body, "exampleStatus"), body);
            case "addExample.json":
                return addExample(waiter(ticket), body);
            case "getQAList.json":
                waiter(ticket);
                return qaList(body);
            case "getQATitleDetailList.json":
                waiter(ticket);
                return qaTitleDetail(body);
            default:
                return null;
        }
    }

    static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static int number(JsonObject body, String key, int fallback) {
        try {
            return Integer.parseInt(text(body, key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The waiter whose id the request's ticket carries. */
    JsonObject waiter(String ticket) {
        for (JsonElement element : data.getAsJsonArray("waiters")) {
            JsonObject waiter = element.getAsJsonObject();
            if (waiter.get("waiterId").getAsString().equals(ticket)) {
                return waiter;
            }
        }
        throw new Failure("EBCALL002", "登录信息无效");
    }

    /** The map vendor's licence check: a stand-in for a licence server always refuses the key. */
    private static JsonObject licence() {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 10);
        reply.addProperty("msg", "key not licensed");
        return reply;
    }

    /** The positioning server of the call service: keeps each MAC's latest upload, answers those asked for. */
    private JsonObject callPositions(JsonObject body) {
        JsonObject latest = data.getAsJsonObject("callPositions");
        for (JsonElement upload : body.getAsJsonArray("uploads")) {
            latest.add(upload.getAsJsonObject().get("mac").getAsString(), upload);
        }
        JsonArray positions = new JsonArray();
        for (JsonElement mac : body.getAsJsonArray("macs")) {
            if (latest.has(mac.getAsString())) {
                positions.add(latest.get(mac.getAsString()));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("positions", positions);
        return reply;
    }

    /** The push service: register.json gives a device a token, poll.json hands over what is queued for it. */
    private JsonObject push(String name, JsonObject body) {
        JsonObject reply = new JsonObject();
        JsonObject queues = data.getAsJsonObject("pushQueues");
        if ("register.json".equals(name)) {
            String token = "dt" + java.util.UUID.randomUUID().toString().substring(0, 8);
            queues.add(token, new JsonArray());
            reply.addProperty("deviceToken", token);
        } else {
            JsonArray queued = queues.getAsJsonArray(text(body, "deviceToken"));
            reply.add("messages", queued == null ? new JsonArray() : queued.deepCopy());
            if (queued != null) {
                queues.add(text(body, "deviceToken"), new JsonArray());
            }
        }
        return reply;
    }

    /** Queues a push message for the device the waiter last logged in from. */
    private void queuePush(JsonElement waiterId, String type, String text, String count) {
        for (JsonElement element : data.getAsJsonArray("waiters")) {
            JsonObject waiter = element.getAsJsonObject();
            if (waiter.get("waiterId").equals(waiterId) && waiter.has("deviceToken")) {
                JsonObject queues = data.getAsJsonObject("pushQueues");
                String token = waiter.get("deviceToken").getAsString();
                if (!queues.has(token)) {
                    queues.add(token, new JsonArray());
                }
                JsonArray queue = queues.getAsJsonArray(token);
                JsonObject message = new JsonObject();
                message.addProperty("type", type);
                message.addProperty("text", text);
                message.addProperty("count", count);
                queue.add(message);
            }
        }
    }

    /**
     * What a run asks of the stand-in: cancelTask.json {taskCode} cancels a task, auditExample.json
     * {exampleCode, exampleAuditStatus, auditDes} audits a case, push.json {waiterId, type, text,
     * count} sends a message; each pushes its notice to the waiter.
     */
    private JsonObject admin(String name, JsonObject body) {
        JsonObject reply = new JsonObject();
        reply.addProperty("queued", 0);
        JsonArray list = data.getAsJsonArray("cancelTask.json".equals(name) ? "tasks" : "cases");
        for (JsonElement element : "push.json".equals(name) ? new JsonArray() : list) {
            JsonObject item = element.getAsJsonObject();
            if ("cancelTask.json".equals(name) && item.get("taskCode").getAsString().equals(text(body, "taskCode"))) {
                item.addProperty("taskStatus", "9");
                queuePush(item.get("waiterId"), "CusCancelTask", "住客已取消呼叫服务", "");
                reply.addProperty("queued", 1);
            } else if ("auditExample.json".equals(name) && item.get("exampleCode").getAsString().equals(text(body, "exampleCode"))) {
                String status = text(body, "exampleAuditStatus");
                item.addProperty("exampleAuditStatus", status);
                item.addProperty("auditDes", text(body, "auditDes"));
                queuePush(item.get("waiterId"), "1".equals(status) ? "exapleOk" : "2".equals(status) ? "exapleFail" : "exapleBack",
                        item.get("exampleScene").getAsString(), "");
                reply.addProperty("queued", 1);
            }
        }
        if ("push.json".equals(name)) {
            queuePush(body.get("waiterId"), text(body, "type"), text(body, "text"), text(body, "count"));
            reply.addProperty("queued", 1);
        }
        return reply;
    }

    private JsonObject login(JsonObject body) {
        for (JsonElement element : data.getAsJsonArray("waiters")) {
            JsonObject waiter = element.getAsJsonObject();
            if (waiter.get("empNo").getAsString().equals(text(body, "empNo"))) {
                if (!waiter.get("password").getAsString().equals(text(body, "password"))) {
                    break;
                }
                waiter.addProperty("deviceToken", text(body, "deviceToken"));
                JsonObject login = new JsonObject();
                login.addProperty("retOk", 1);
                login.addProperty("message", "登录成功");
                for (String key : new String[]{"resetPassDiv", "waiterId", "uploadPerSecond", "waiterInfo"}) {
                    login.add(key, waiter.get(key).deepCopy());
                }
                JsonObject info = login.getAsJsonObject("waiterInfo");
                info.add("waiterNo", waiter.get("empNo"));
                info.addProperty("division", money(realTotal(tips(waiter, "0000-00-00", "9999-99-99"))));
                int delivered = 0;
                for (JsonElement task : data.getAsJsonArray("tasks")) {
                    delivered += task.getAsJsonObject().get("waiterId").equals(waiter.get("waiterId"))
                            && "8".equals(task.getAsJsonObject().get("taskStatus").getAsString()) ? 1 : 0;
                }
                info.addProperty("foodDelivery", String.valueOf(delivered));
                login.addProperty("nowTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                return login;
            }
        }
        throw new Failure("EBLOGIN001", "用户名或密码错误");
    }

    private JsonObject updatePass(JsonObject waiter, JsonObject body) {
        if (!waiter.get("password").getAsString().equals(text(body, "oldPassword"))) {
            throw new Failure("EBPASS001", "原密码错误");
        }
        waiter.addProperty("password", text(body, "newPassword"));
        waiter.addProperty("resetPassDiv", 1);
        JsonObject result = new JsonObject();
        result.addProperty("retOk", 1);
        return result;
    }

    /** The waiter's running tasks: every task of theirs that is neither finished (8) nor cancelled (9). */
    private JsonArray taskingList(JsonObject waiter) {
        JsonArray running = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject();
            String status = task.get("taskStatus").getAsString();
            if (task.get("waiterId").equals(waiter.get("waiterId")) && !"8".equals(status) && !"9".equals(status)) {
                running.add(task);
            }
        }
        return running;
    }

    private static long millis(JsonObject body, String key) {
        try {
            return Long.parseLong(text(body, key));
        } catch (NumberFormatException e) {
            throw new Failure("EBCALL004", "服务员接口必填参数未填");
        }
    }

    private static String percent(int part, int whole) {
        return whole == 0 ? "0.00%" : String.format(Locale.US, "%.2f%%", part * 100.0 / whole);
    }

    /** Rows of a detail dialog: how many of the day's tasks fall under each label, and their share. */
    private static JsonArray detailRows(String key, java.util.Map<String, Integer> counts, int whole) {
        JsonArray rows = new JsonArray();
        for (java.util.Map.Entry<String, Integer> count : counts.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty(key, count.getKey());
            row.addProperty("count", String.valueOf(count.getValue()));
            row.addProperty("proportion", percent(count.getValue(), whole));
            rows.add(row);
        }
        return rows;
    }

    /**
     * One day's statistics of the waiter: the tasks pushed to them that day (produceTime in
     * taskStartTime..taskEndTime), counted; those of the asked status, counted by accept mode
     * (comeFrom 1 self, 2 system) and paged as taskInfoList, filtered by acceptMode when it is set.
     */
    private JsonObject taskInfoStatic(JsonObject waiter, JsonObject body) {
        long from = millis(body, "taskStartTime"), to = millis(body, "taskEndTime");
        String status = text(body, "taskStatus"), mode = text(body, "acceptMode");
        int accepted = 0, cancelled = 0, tipped = 0, negative = 0, all = 0, self = 0, system = 0;
        java.util.Map<String, Integer> sources = new java.util.LinkedHashMap<>(), causes = new java.util.LinkedHashMap<>(),
                tips = new java.util.LinkedHashMap<>(), negatives = new java.util.LinkedHashMap<>();
        JsonArray list = new JsonArray();
        int pushed = 0;
        for (JsonElement element : data.getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject();
            long produced = task.has("produceTime") ? task.get("produceTime").getAsLong() : -1;
            if (!task.get("waiterId").equals(waiter.get("waiterId")) || produced < from || produced > to) {
                continue;
            }
            pushed++;
            String comeFrom = task.get("comeFrom").getAsString();
            if (!text(task, "acceptTime").isEmpty()) {
                accepted++;
                sources.merge("1".equals(comeFrom) ? "自主接单" : "管理员派单", 1, Integer::sum);
            }
            if ("9".equals(task.get("taskStatus").getAsString())) {
                cancelled++;
                causes.merge(task.getAsJsonObject("cancelDetail").get("causeDesc").getAsString(), 1, Integer::sum);
            }
            JsonObject tip = task.getAsJsonObject("tipDetail");
            if (tip != null && tip.get("tipResult").getAsInt() == 4) {
                tipped++;
                tips.merge(tip.get("tipMoney").getAsString(), 1, Integer::sum);
            } else if (tip != null && tip.get("tipResult").getAsInt() == 2) {
                negative++;
                negatives.merge(tip.get("causeDesc").getAsString(), 1, Integer::sum);
            }
            if (task.get("taskStatus").getAsString().equals(status)) {
                all++;
                if ("1".equals(comeFrom)) {
                    self++;
                } else {
                    system++;
                }
                if (mode.isEmpty() || mode.equals(comeFrom)) {
                    list.add(task);
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("allCount", all);
        result.addProperty("selfCount", self);
        result.addProperty("sysCount", system);
        result.addProperty("pushTaskCount", pushed);
        result.addProperty("acceptTaskCount", accepted);
        result.addProperty("cancelTaskCount", cancelled);
        result.addProperty("tipTaskCount", tipped);
        result.addProperty("nagtiveTaskCount", negative);
        result.add("taskInfoList", page(list, body));
        result.add("acceptDetailList", detailRows("comeFrom", sources, accepted));
        result.add("cancelDetailList", detailRows("causeDesc", causes, cancelled));
        JsonArray tipRows = detailRows("tipMoney", tips, tipped);
        for (JsonElement row : tipRows) {
            JsonObject tipRow = row.getAsJsonObject();
            tipRow.addProperty("totalTipMoney", money(Double.parseDouble(tipRow.get("tipMoney").getAsString())
                    * Integer.parseInt(tipRow.get("count").getAsString())));
        }
        result.add("tipMoneyDetailList", tipRows);
        result.add("nagtiveDetailList", detailRows("nagtiveCauseDesc", negatives, negative));
        return result;
    }

    /** workStatus 1 while the waiter has a running task, else 0. */
    private JsonObject attendStatus(JsonObject waiter) {
        JsonObject state = new JsonObject();
        state.addProperty("workStatus", taskingList(waiter).size() > 0 ? 1 : 0);
        return state;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** The waiter's tips dated from..to (yyyy-MM-dd, both days included), in date order. */
    private List<JsonObject> tips(JsonObject waiter, String from, String to) {
        List<JsonObject> tips = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("tips")) {
            JsonObject tip = element.getAsJsonObject();
            String day = tip.get("tipDate").getAsString().substring(0, 10);
            if (tip.get("waiterId").equals(waiter.get("waiterId")) && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                tips.add(tip);
            }
        }
        tips.sort(Comparator.comparing(tip -> tip.get("tipDate").getAsString()));
        return tips;
    }

    private double charge(JsonObject tip) {
        return tip.get("tipMoney").getAsDouble() * data.get("tipChargeRate").getAsDouble();
    }

    /** A tip as a paid task of the list: the fee is the charge rate of the tip. */
    private JsonObject taskPayDetail(JsonObject tip) throws ParseException {
        JsonObject detail = new JsonObject();
        for (String key : new String[]{"taskCode", "cusName", "cusGrade", "payType", "payTypeName"}) {
            detail.add(key, tip.get(key));
        }
        detail.addProperty("tipDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(tip.get("tipDate").getAsString()).getTime());
        detail.addProperty("tipMoney", money(tip.get("tipMoney").getAsDouble()));
        detail.addProperty("charge", money(charge(tip)));
        detail.addProperty("tipReal", money(tip.get("tipMoney").getAsDouble() - charge(tip)));
        return detail;
    }

    private double realTotal(List<JsonObject> tips) {
        double total = 0;
        for (JsonObject tip : tips) {
            total += tip.get("tipMoney").getAsDouble() - charge(tip);
        }
        return total;
    }

    /** The tips of a settlement period: its real total, whether it has ended (settled) and a page of them. */
    private JsonObject tipDetail(JsonObject waiter, JsonObject body, String from, String to) {
        List<JsonObject> tips = tips(waiter, from, to);
        JsonObject detail = new JsonObject();
        detail.addProperty("settleTipTotal", money(realTotal(tips)));
        detail.addProperty("settleStatus", to.compareTo(LocalDate.now().toString()) < 0 ? 1 : 0);
        JsonArray all = new JsonArray();
        try {
            for (JsonObject tip : tips) {
                all.add(taskPayDetail(tip));
            }
        } catch (ParseException e) {
            throw new Failure("EBTIP001", "小费记录的日期有误");
        }
        detail.add("listTaskPayDetail", page(all, body));
        return detail;
    }

    /** Totals of the current settlement period (the 26th to the next 25th) and its first page. */
    private JsonObject tipTotalDetail(JsonObject waiter, JsonObject body) {
        LocalDate today = LocalDate.now();
        LocalDate from = (today.getDayOfMonth() < 26 ? today.minusMonths(1) : today).withDayOfMonth(26);
        String to = from.plusMonths(1).withDayOfMonth(25).toString();
        List<JsonObject> period = tips(waiter, from.toString(), to);
        double tipTotal = 0, chargeTotal = 0;
        for (JsonObject tip : period) {
            tipTotal += tip.get("tipMoney").getAsDouble();
            chargeTotal += charge(tip);
        }
        JsonObject result = new JsonObject();
        result.addProperty("year", String.valueOf(today.getYear()));
        result.addProperty("settleDateFrom", from.toString());
        result.addProperty("settleDateTo", to);
        result.addProperty("tipTotal", money(tipTotal));
        result.addProperty("tipTotalCharge", money(chargeTotal));
        result.addProperty("tipRealTotal", money(tipTotal - chargeTotal));
        result.addProperty("settleTotal", money(realTotal(tips(waiter, today.getYear() + "-01-01", from.minusDays(1).toString()))));
        result.addProperty("settleTotalRemain", money(tipTotal - chargeTotal));
        result.add("tipDetail", tipDetail(waiter, body, from.toString(), to));
        return result;
    }

    /** Cases of one waiter (or of all), with one audit status ("-1" for all), newest first, paged. */
    private JsonObject examples(JsonObject waiter, String status, JsonObject body) {
        JsonArray found = new JsonArray();
        JsonArray cases = data.getAsJsonArray("cases");
        for (int i = cases.size() - 1; i >= 0; i--) {
            JsonObject example = cases.get(i).getAsJsonObject();
            if ((waiter == null || example.get("waiterId").equals(waiter.get("waiterId")))
                    && ("-1".equals(status) || example.get("exampleAuditStatus").getAsString().equals(status))) {
                found.add(example);
            }
        }
        JsonObject result = new JsonObject();
        result.add("listExample", page(found, body));
        return result;
    }

    /** A new case, or with exampleCode a rejected case sent again: either waits for audit. */
    private JsonObject addExample(JsonObject waiter, JsonObject body) {
        if (text(body, "exampleScene").isEmpty() || text(body, "exampleAnalysis").isEmpty()) {
            throw new Failure("EBCALL004", "服务员接口必填参数未填");
        }
        JsonObject example = null;
        for (JsonElement element : data.getAsJsonArray("cases")) {
            JsonObject known = element.getAsJsonObject();
            if (known.get("exampleCode").getAsString().equals(text(body, "exampleCode"))
                    && known.get("waiterId").equals(waiter.get("waiterId"))) {
                example = known;
            }
        }
        if (example == null && body.has("exampleCode")) {
            throw new Failure("EBCASE001", "案例不存在");
        }
        if (example == null) {
            example = new JsonObject();
            example.addProperty("exampleCode", "EX" + (data.getAsJsonArray("cases").size() + 1001));
            for (String key : new String[]{"waiterId", "waiterName", "job", "firDepName", "secDepName"}) {
                example.add(key, waiter.get(key));
            }
            example.addProperty("hotelCode", text(body, "hotelCode"));
            data.getAsJsonArray("cases").add(example);
        }
        example.addProperty("exampleScene", text(body, "exampleScene"));
        example.addProperty("exampleAnalysis", text(body, "exampleAnalysis"));
        example.addProperty("exampleAuditStatus", "0");
        example.addProperty("auditDes", "");
        example.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JsonObject result = new JsonObject();
        result.addProperty("retOk", 1);
        return result;
    }

    private boolean sameEntry(JsonObject entry, JsonObject body) {
        return entry.get("hotelCode").getAsString().equals(text(body, "hotelCode"))
                && entry.get("type").getAsInt() == number(body, "type", 0);
    }

    private JsonArray page(JsonArray all, JsonObject body) {
        int pageNo = number(body, "pageNo", 1), pageCount = number(body, "pageCount", 20);
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageCount; i >= 0 && i < all.size() && i < pageNo * pageCount; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private JsonObject qa(JsonObject entry) {
        JsonObject qa = new JsonObject();
        qa.add("question", entry.get("question"));
        qa.add("answer", entry.get("answer"));
        return qa;
    }

    /** The topics of the hotel and type, each with its first page of questions. */
    private JsonArray qaList(JsonObject body) {
        JsonArray titles = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("handbook")) {
            JsonObject entry = element.getAsJsonObject();
            if (!sameEntry(entry, body)) {
                continue;
            }
            JsonObject title = null;
            for (JsonElement t : titles) {
                if (t.getAsJsonObject().get("titleId").equals(entry.get("titleId"))) {
                    title = t.getAsJsonObject();
                }
            }
            if (title == null) {
                title = new JsonObject();
                title.add("titleId", entry.get("titleId"));
                title.add("titleName", entry.get("titleName"));
                title.add("listQA", new JsonArray());
                titles.add(title);
            }
            title.getAsJsonArray("listQA").add(qa(entry));
        }
        for (JsonElement t : titles) {
            t.getAsJsonObject().add("listQA", page(t.getAsJsonObject().getAsJsonArray("listQA"), body));
        }
        JsonObject all = new JsonObject();
        all.add("listTitle", titles);
        JsonArray result = new JsonArray();
        result.add(all);
        return result;
    }

    /** One topic's questions, paged. */
    private JsonArray qaTitleDetail(JsonObject body) {
        JsonArray questions = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("handbook")) {
            JsonObject entry = element.getAsJsonObject();
            if (sameEntry(entry, body) && entry.get("titleId").getAsInt() == number(body, "titleId", -1)) {
                questions.add(qa(entry));
            }
        }
        return page(questions, body);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(args.length > 0 ? args[0] : "stubs/data.json",
                args.length > 1 ? Integer.parseInt(args[1]) : 8181);
        System.out.println("stand-in server at " + server.baseUrl());
    }
}
