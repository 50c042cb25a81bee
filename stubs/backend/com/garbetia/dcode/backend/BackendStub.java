// Stand-in for D-CODE's backend, which can't be had here: one HTTP server on 127.0.0.1 serving the
// endpoints the app posts to under /new/android/api/ (form-encoded bodies), answering JSON in the
// shapes the app parses. Speakers, the agenda and the PDF articles come from stubs/backend/data.json;
// users, questions, votes and feedback are kept in memory while it runs. There is no mail server
// here: forgotPassword.php only answers that the password was sent.
// Alone: mvn -q test-compile exec:java -Dexec.args="PORT [DATA_FILE]"
package com.garbetia.dcode.backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendStub {
    public static final String API_PATH = "/new/android/api/";

    static class Speaker {
        String id, name, department, content, photo, isactive;
    }

    static class Article {
        String title, pdf_link;
    }

    static class Data {
        List<Speaker> speakers;
        String agenda;
        List<Article> articles;
    }

    private final Gson gson = new Gson();
    private final Data data;
    /** Registered users by username (their email), each the form they signed up with. */
    private final Map<String, Map<String, String>> users = new HashMap<>();
    private final List<Map<String, String>> questions = new ArrayList<>();
    /** A vote's option by username and speaker name. */
    private final Map<String, String> votes = new HashMap<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>();
    private HttpServer server;

    public BackendStub(Path dataFile) throws IOException {
        data = gson.fromJson(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8), Data.class);
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(API_PATH, this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(API_PATH.length());
        Object answer = answer(endpoint, parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        byte[] body = gson.toJson(answer == null ? reply("404", "No such endpoint: " + endpoint) : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** What the stand-in keeps of a registered user (the signup form, and the gcmId of the last login), or null. */
    public synchronized Map<String, String> user(String username) {
        return users.containsKey(username) ? new HashMap<>(users.get(username)) : null;
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static Map<String, Object> reply(String status, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("msg", msg);
        return reply;
    }

    private Speaker speakerNamed(String name) {
        for (Speaker speaker : data.speakers) {
            if (speaker.name.equals(name)) {
                return speaker;
            }
        }
        return null;
    }

    /** The JSON answer of one endpoint, or null when there is no such endpoint. */
    public synchronized Object answer(String endpoint, Map<String, String> form) {
        String username = form.get("username");
        Map<String, String> user = username == null ? null : users.get(username);
        switch (endpoint) {
            case "signup.php":
                for (Map<String, String> other : users.values()) {
                    if (other.get("username").equals(username) || other.get("mobile").equals(form.get("mobile"))) {
                        return reply("1", "Email id or mobile is already registered");
                    }
                }
                if (username == null || form.get("mobile") == null || form.get("password") == null) {
                    return reply("2", "Email id, mobile and password are required");
                }
                users.put(username, new HashMap<>(form));
                return reply("0", "Registration successful");
            case "login.php":
                if (user == null || !user.get("password").equals(form.get("password"))) {
                    return reply("1", "Username or password incorrect");
                }
                user.put("gcmId", form.get("gcmId"));
                return reply("0", "Login successful");
            case "forgotPassword.php":
                if (!users.containsKey(form.get("emailid"))) {
                    return reply("1", "This email id is not registered with us");
                }
                return reply("0", "Your password has been sent to " + form.get("emailid"));
            case "getDoctorList.php": {
                List<Map<String, String>> list = new ArrayList<>();
                for (Speaker speaker : data.speakers) {
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("name", speaker.name);
                    item.put("department", speaker.department);
                    item.put("content", speaker.content);
                    item.put("photo", speaker.photo);
                    list.add(item);
                }
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("status", "Success");
                answer.put("data", list);
                return answer;
            }
            case "askquestion.php": {
                String question = form.get("question");
                if (user == null || speakerNamed(form.get("speaker_name")) == null || question == null || question.isEmpty()) {
                    return reply("1", "Unknown user or speaker, or no question");
                }
                questions.add(form);
                return reply("0", "Question sent");
            }
            case "poll_doctor.php": {
                List<Map<String, String>> list = new ArrayList<>();
                for (Speaker speaker : data.speakers) {
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("dr_id", speaker.id);
                    item.put("doctor_name", speaker.name);
                    item.put("isactive", speaker.isactive);
                    list.add(item);
                }
                return list;
            }
            case "poll.php": {
                Speaker speaker = speakerNamed(form.get("doctor"));
                String option = form.get("option");
                if (user == null || speaker == null || !"0".equals(speaker.isactive) || option == null || !option.matches("[A-F]")) {
                    return reply("1", "Unknown user, speaker not in the poll, or no such option");
                }
                String key = username + "\n" + speaker.name;
                if (votes.containsKey(key)) {
                    return reply("2", "You have already voted for " + speaker.name);
                }
                votes.put(key, option);
                return reply("0", "Vote recorded");
            }
            case "feedback.php": {
                String feedback = form.get("feedback");
                if (user == null || feedback == null || !feedback.matches("\\d+~\\d+(\\|\\d+~\\d+)*")) {
                    return reply("1", "Feedback not accepted: unknown user or malformed answers");
                }
                feedbacks.add(form);
                return reply("0", "Feedback received");
            }
            case "agenda.php":
                return new String[]{data.agenda};
            case "articlelist.php": {
                if (!"pdf".equals(form.get("type"))) {
                    return reply("1", "No articles of type " + form.get("type"));
                }
                Map<String, Object> answer = reply("0", "Success");
                answer.put("data", data.articles);
                return answer;
            }
            default:
                return null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new BackendStub(Paths.get(args.length > 1 ? args[1] : "stubs/backend/data.json")).start(port);
        System.out.println("D-CODE backend stand-in on http://127.0.0.1:" + port + API_PATH);
    }
}
