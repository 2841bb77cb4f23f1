// Stand-in for the waiter server (hotelcallservice/waiter/*.json) that the app calls: one small
// HTTP server on this machine that computes every answer from stubs/data.json and the request.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import java.text.SimpleDateFormat;
import java.util.Date;

public class StandInServer {

    /** Thrown by a handler for the failure header `mymhotel-message: CODE|text`. */
    static class Failure extends RuntimeException {
        Failure(String code, String text) {
            super(code + "|" + text);
        }
    }

    private final String dataFile;
    JsonObject data;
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
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("mymhotel-status", "OK");
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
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

    private JsonObject login(JsonObject body) {
        for (JsonElement element : data.getAsJsonArray("waiters")) {
            JsonObject waiter = element.getAsJsonObject();
            if (waiter.get("empNo").getAsString().equals(text(body, "empNo"))) {
                if (!waiter.get("password").getAsString().equals(text(body, "password"))) {
                    break;
                }
                JsonObject login = new JsonObject();
                login.addProperty("retOk", 1);
                login.addProperty("message", "登录成功");
                for (String key : new String[]{"resetPassDiv", "waiterId", "uploadPerSecond", "waiterInfo"}) {
                    login.add(key, waiter.get(key));
                }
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

    /** workStatus 1 while the waiter has a running task, else 0. */
    private JsonObject attendStatus(JsonObject waiter) {
        JsonObject state = new JsonObject();
        state.addProperty("workStatus", taskingList(waiter).size() > 0 ? 1 : 0);
        return state;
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
