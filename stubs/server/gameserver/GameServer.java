/*
 * Stand-in for the game's server (NOT the real one): a small in-memory implementation of the
 * protocol in SERVER.md, for runs and tests of the app on this machine. All state lives in memory
 * and every answer is computed from what the server was sent.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class GameServer {

    private static final String[] ALFABETO = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "Y", "X", "Z", "0", "1", "2", "3", "4", "5", "6", "7", "8",
            "9", "+", ":", "x", "-", "="};
    private static final int[] PUNTI = {1, 3, 2, 2, 1, 2, 2, 3, 1, 4, 4, 1, 2, 1, 1, 2, 4, 1, 1, 1, 2, 3, 4, 4,
            4, 4, 1, 1, 1, 2, 2, 2, 2, 3, 3, 4, 1, 4, 4, 2, 1};
    private static final int[] MULT = {1, 1, 1, 1, 2, 2, 2, 3, 3, 4};
    private static final String BOT = "scaraquick";
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String SUM_SYMBOLS = "0123456789+:x-=";
    private static final int COLUMNS = 5;
    private static final Pattern USERNAME = Pattern.compile("[a-z0-9_]{3,20}");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Set<String> SESSION_TYPES = Set.of("summary", "chat_notification", "friend", "room",
            "play", "new_game", "accept", "settings", "chat");

    private static final List<String> IT_WORDS = List.of("CASA", "CANE", "GATTO", "MARE", "SOLE", "LUNA", "PANE",
            "VINO", "ROSA", "LIBRO", "FIORE", "TRENO", "PORTA", "SEDIA", "TAVOLO", "CIELO", "NOTTE", "GIORNO",
            "ACQUA", "FUOCO", "TERRA", "MONTE", "LAGO", "FIUME", "NAVE", "AMICO", "SCUOLA", "ORO", "ARTE", "CUORE",
            "MANO", "PIEDE", "TESTA", "NASO", "BOCCA", "LATTE", "UOVO", "MELA", "PERA", "ALBERO", "ANNO", "ORA",
            "TETTO", "SALE");
    private static final List<String> EN_WORDS = List.of("CAT", "DOG", "SUN", "MOON", "STAR", "TREE", "BOOK",
            "HOUSE", "WATER", "FIRE", "BIRD", "FISH", "HAND", "FOOT", "HEAD", "DOOR", "ROAD", "CAR", "TRAIN",
            "APPLE", "BREAD", "MILK", "RAIN", "SNOW", "WIND", "CLOUD", "RIVER", "STONE", "GREEN", "BLUE", "RED",
            "GOLD", "KING", "QUEEN", "HORSE", "MOUSE", "TABLE", "CHAIR", "PLANET", "GARDEN", "WINTER", "BOX");
    private static final List<String> SUM_WORDS = sums();

    public final List<String> logs = Collections.synchronizedList(new ArrayList<>());
    public int maxOpenGames = 10;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Random rnd = new Random();
    private final SecureRandom secure = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> fbAccounts = new HashMap<>();
    private final Map<Integer, Room> rooms = new TreeMap<>();
    private int lastRoomId, lastChatId, fbCounter;

    static final class User {
        final String name, password, email, language;
        final Set<String> friends = new LinkedHashSet<>();
        String gcmId;
        int earned;
        boolean welcomed;

        User(String name, String password, String email, String language) {
            this.name = name;
            this.password = password;
            this.email = email;
            this.language = language;
        }

        int level() {
            return 1 + earned;
        }
    }

    static final class Entry {
        boolean closed;
        int points;
        String sol = "";
    }

    record Chat(int id, String from, String text) {
    }

    static final class Room {
        final int id, participants, rounds;
        final String createdBy, language;
        final boolean random;
        final String[] matrix, solutions;
        final List<String> players = new ArrayList<>(), joined = new ArrayList<>();
        final Set<String> pending = new LinkedHashSet<>(), refused = new HashSet<>();
        final Map<String, Entry[]> entries = new HashMap<>();
        final List<Chat> chats = new ArrayList<>();
        final Map<String, Integer> chatSent = new HashMap<>();
        boolean closed;
        String winner = "";
        int addLivello;

        Room(int id, String createdBy, int participants, int rounds, String language, boolean random) {
            this.id = id;
            this.createdBy = createdBy;
            this.participants = participants;
            this.rounds = rounds;
            this.language = language;
            this.random = random;
            matrix = new String[rounds + 1];
            solutions = new String[rounds + 1];
        }

        boolean member(String u) {
            return joined.contains(u) || pending.contains(u);
        }
    }

    static final class Reply {
        final int code;
        final Map<String, String> head = new LinkedHashMap<>(), bodyAttrs = new LinkedHashMap<>();
        final StringBuilder body = new StringBuilder();
        String customMessage, cookie;

        Reply(int code) {
            this.code = code;
        }

        String xml() {
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<scaraquick><head");
            head.forEach((k, v) -> attr(sb, k, v));
            sb.append("><code>").append(code).append("</code><message>").append(esc(message(code)))
                    .append("</message>");
            if (customMessage != null && !customMessage.isEmpty())
                sb.append("<customMessage>").append(esc(customMessage)).append("</customMessage>");
            sb.append("</head><body");
            bodyAttrs.forEach((k, v) -> attr(sb, k, v));
            return sb.append('>').append(body).append("</body></scaraquick>\n").toString();
        }
    }

    private GameServer(HttpServer http, ExecutorService pool) {
        this.http = http;
        this.pool = pool;
    }

    public static GameServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4);
        GameServer s = new GameServer(http, pool);
        http.createContext("/", s::handle);
        http.setExecutor(pool);
        http.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/request.php";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] a) throws IOException {
        GameServer s = start();
        System.out.println(s.url());
    }

    public synchronized String gcmId(String username) {
        User u = users.get(username);
        return u == null ? null : u.gcmId;
    }

    public synchronized void dropSessions() {
        sessions.clear();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            Map<String, String> p = params(ex);
            List<String> sessIds = cookies(ex);
            synchronized (this) {
                r = dispatch(p, sessIds);
            }
        } catch (RuntimeException e) {
            r = new Reply(500);
        }
        byte[] out = r.xml().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        if (r.cookie != null) ex.getResponseHeaders().add("Set-Cookie", "SESSID=" + r.cookie + "; Path=/");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) decodeForm(query, p);
        try (InputStream in = ex.getRequestBody()) {
            decodeForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void decodeForm(String form, Map<String, String> p) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static List<String> cookies(HttpExchange ex) {
        List<String> ids = new ArrayList<>();
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String c : header.split("[;,]")) {
                c = c.trim();
                if (c.startsWith("SESSID=")) ids.add(c.substring(7).replace("\"", ""));
            }
        return ids;
    }

    private Reply dispatch(Map<String, String> p, List<String> sessIds) {
        String type = p.getOrDefault("type", "");
        switch (type) {
            case "register": return register(p);
            case "login": return login(p);
            case "log":
                logs.add(p.getOrDefault("msg", ""));
                return new Reply(100);
            default:
        }
        if (!SESSION_TYPES.contains(type)) return new Reply(400);
        User u = null;
        for (String id : sessIds)
            if (u == null && sessions.containsKey(id)) u = users.get(sessions.get(id));
        if (u == null) return new Reply(404);
        switch (type) {
            case "summary": return summary(u);
            case "chat_notification": return chatNotification(u);
            case "friend": return friend(u, p.get("friend"));
            case "room": return room(u, p);
            case "play": return play(u, p);
            case "new_game": return newGame(u, p);
            case "accept": return accept(u, p);
            case "settings": return settings(u, p);
            default: return chat(u, p);
        }
    }

    // ---- requests ----

    private Reply register(Map<String, String> p) {
        String name = p.getOrDefault("username", ""), pwd = p.getOrDefault("password", ""),
                email = p.getOrDefault("email", "").trim();
        if (name.isEmpty() || pwd.isEmpty() || email.isEmpty()) return new Reply(401);
        if (!USERNAME.matcher(name).matches() || !EMAIL.matcher(email).matches()) return new Reply(408);
        if (users.containsKey(name) || name.equals(BOT)) return new Reply(407);
        for (User o : users.values())
            if (o.email != null && o.email.equalsIgnoreCase(email)) return new Reply(409);
        String lang = p.getOrDefault("language", "");
        users.put(name, new User(name, pwd, email, lang.isEmpty() ? "en" : lang));
        return new Reply(100);
    }

    private Reply login(Map<String, String> p) {
        String fb = p.get("fb_token");
        if (fb != null) {
            if (fb.isEmpty()) return new Reply(401);
            String name = fbAccounts.get(fb);
            if (name == null) {
                do name = "fb" + (++fbCounter); while (users.containsKey(name) || name.equals(BOT));
                users.put(name, new User(name, token(), null, "en"));
                fbAccounts.put(fb, name);
            }
            Reply r = session(name);
            r.head.put("user", name);
            r.bodyAttrs.put("auth_token", users.get(name).password);
            return r;
        }
        String name = p.getOrDefault("username", ""), pwd = p.getOrDefault("password", "");
        if (name.isEmpty() || pwd.isEmpty()) return new Reply(401);
        User u = users.get(name);
        if (u == null) return new Reply(402);
        if (!u.password.equals(pwd)) return new Reply(403);
        return session(name);
    }

    private Reply session(String name) {
        Reply r = new Reply(100);
        r.cookie = token();
        sessions.put(r.cookie, name);
        return r;
    }

    private Reply summary(User u) {
        Reply r = new Reply(100);
        r.head.put("level", String.valueOf(u.level()));
        if (!u.welcomed) {
            u.welcomed = true;
            r.customMessage = "Welcome to Scaraquick, " + u.name + "!";
        }
        int played = 0, won = 0, open = 0;
        for (Room room : rooms.values()) {
            if (!room.joined.contains(u.name)) continue;
            if (!room.closed) open++;
            else if (!room.winner.equals("#")) {
                played++;
                if (room.winner.equals(u.name)) won++;
            }
        }
        r.body.append("<msg>").append(esc(u.name + ": level " + u.level() + ", " + played + " games played, "
                + won + " won, " + open + " open")).append("</msg>");
        for (Room room : rooms.values())
            if (room.member(u.name)) r.body.append(roomOpen(room, u.name, true));
        for (Room room : rooms.values())
            if (!room.closed && room.pending.contains(u.name)) {
                StringBuilder sb = new StringBuilder("<request");
                attr(sb, "from", room.createdBy);
                attr(sb, "room", String.valueOf(room.id));
                attr(sb, "game", room.language);
                r.body.append(sb).append("/>");
            }
        return r;
    }

    private Reply chatNotification(User u) {
        StringBuilder ids = new StringBuilder();
        for (Room room : rooms.values()) {
            if (!room.member(u.name)) continue;
            int seen = room.chatSent.getOrDefault(u.name, 0);
            for (Chat c : room.chats)
                if (c.id() > seen && !c.from().equals(u.name)) {
                    ids.append(ids.length() == 0 ? ";" : "").append(room.id).append(';');
                    break;
                }
        }
        Reply r = new Reply(100);
        r.bodyAttrs.put("chat_notification", ids.toString());
        return r;
    }

    private Reply friend(User u, String friend) {
        Reply r;
        if (friend == null || friend.isEmpty()) {
            r = new Reply(100);
            for (String f : u.friends) userXml(r.body, users.get(f));
        } else if (friend.endsWith("%")) {
            r = new Reply(100);
            String prefix = friend.replaceAll("%+$", "").toLowerCase();
            for (User o : users.values())
                if (o != u && o.name.toLowerCase().startsWith(prefix)) userXml(r.body, o);
        } else {
            User o = users.get(friend.trim().toLowerCase());
            if (o == null || o == u) return new Reply(402);
            u.friends.add(o.name);
            r = new Reply(100);
        }
        return r;
    }

    private Reply room(User u, Map<String, String> p) {
        Room room = rooms.get(num(p.get("id")));
        if (room == null || !room.member(u.name)) return new Reply(402);
        Reply r = new Reply(100);
        r.body.append(roomOpen(room, u.name, false));
        for (int i = 1; i <= room.rounds; i++)
            for (String pl : room.joined) r.body.append(entryXml(room, pl, i, ""));
        r.body.append("</room>");
        return r;
    }

    private Reply play(User u, Map<String, String> p) {
        Room room = rooms.get(num(p.get("id")));
        int round = num(p.get("round"));
        if (room == null || room.closed || !room.joined.contains(u.name) || round < 1 || round > room.rounds)
            return new Reply(402);
        Entry e = room.entries.get(u.name)[round - 1];
        if (e.closed) return new Reply(402);
        String solution = p.get("solution");
        Reply r = new Reply(100);
        if (solution == null) {
            StringBuilder inner = new StringBuilder("<matrix");
            attr(inner, "id", "m" + room.id + "_" + round);
            inner.append('>').append(esc(room.matrix[round])).append("</matrix><solutions");
            attr(inner, "id", "s" + room.id + "_" + round);
            inner.append('>').append(esc(room.solutions[round])).append("</solutions>");
            r.body.append(roomOpen(room, u.name, false)).append(entryXml(room, u.name, round, inner.toString()))
                    .append("</room>");
            return r;
        }
        Set<String> valid = new HashSet<>(List.of(room.solutions[round].split(";")));
        Set<String> found = new LinkedHashSet<>();
        if (!solution.trim().equals("@"))
            for (String w : solution.split(";")) {
                w = w.trim();
                if (!w.isEmpty() && valid.contains(w)) found.add(w);
            }
        closeEntry(room, u.name, round, found);
        return r;
    }

    private Reply newGame(User u, Map<String, String> p) {
        int rounds = num(p.get("rounds")), participants = num(p.get("participants"));
        String lang = p.getOrDefault("language", "");
        String friend = p.getOrDefault("friend", "").trim();
        if (rounds < 1 || rounds > 100 || !(lang.equals("it") || lang.equals("en") || lang.equals("12")))
            return new Reply(401);
        if (friend.isEmpty() && (participants < 2 || participants > 100)) return new Reply(401);
        int open = 0;
        for (Room room : rooms.values())
            if (!room.closed && room.joined.contains(u.name)) open++;
        if (open >= maxOpenGames) return new Reply(410);
        if (friend.isEmpty()) {
            Room target = null;
            for (Room room : rooms.values())
                if (target == null && room.random && !room.closed && room.joined.size() < room.participants
                        && room.rounds == rounds && room.participants == participants
                        && room.language.equals(lang) && !room.joined.contains(u.name))
                    target = room;
            if (target == null) target = newRoom(u.name, participants, rounds, lang, true);
            target.players.add(u.name);
            join(target, u.name);
            return new Reply(100);
        }
        Set<String> friends = new LinkedHashSet<>();
        for (String f : friend.split(";")) {
            f = f.trim().toLowerCase();
            if (f.isEmpty()) continue;
            if (f.equals(BOT)) botUser();
            if (!users.containsKey(f) || f.equals(u.name)) return new Reply(402);
            friends.add(f);
        }
        if (friends.isEmpty()) return new Reply(401);
        Room room = newRoom(u.name, friends.size() + 1, rounds, lang, false);
        room.players.add(u.name);
        room.players.addAll(friends);
        join(room, u.name);
        for (String f : friends) {
            if (f.equals(BOT)) join(room, f);
            else room.pending.add(f);
        }
        return new Reply(100);
    }

    private Reply accept(User u, Map<String, String> p) {
        Room room = rooms.get(num(p.get("id")));
        if (room == null || room.closed || !room.pending.contains(u.name)) return new Reply(402);
        String a = p.getOrDefault("accept", "");
        if (a.equals("1")) {
            room.pending.remove(u.name);
            join(room, u.name);
        } else if (a.equals("0")) {
            room.pending.remove(u.name);
            room.refused.add(u.name);
            room.closed = true;
            room.winner = "#";
            room.pending.clear();
        } else return new Reply(401);
        return new Reply(100);
    }

    private Reply settings(User u, Map<String, String> p) {
        String id = p.getOrDefault("gcm_id", "");
        if (id.isEmpty()) return new Reply(401);
        u.gcmId = id.equals("@") ? null : id;
        return new Reply(100);
    }

    private Reply chat(User u, Map<String, String> p) {
        Room room = rooms.get(num(p.get("room")));
        if (room == null || !room.member(u.name)) return new Reply(402);
        String msg = p.getOrDefault("msg", "");
        if (!msg.trim().isEmpty()) room.chats.add(new Chat(++lastChatId, u.name, msg));
        int after = Math.max(num(p.get("id")), 0), max = room.chatSent.getOrDefault(u.name, 0);
        Reply r = new Reply(100);
        for (Chat c : room.chats)
            if (c.id() > after) {
                StringBuilder sb = new StringBuilder("<chat");
                attr(sb, "room", String.valueOf(room.id));
                attr(sb, "id", String.valueOf(c.id()));
                attr(sb, "from", c.from());
                r.body.append(sb).append('>').append(esc(c.text())).append("</chat>");
                max = Math.max(max, c.id());
            }
        room.chatSent.put(u.name, max);
        return r;
    }

    // ---- game logic ----

    private Room newRoom(String creator, int participants, int rounds, String lang, boolean random) {
        Room room = new Room(++lastRoomId, creator, participants, rounds, lang, random);
        for (int i = 1; i <= rounds; i++) buildRound(room, i);
        rooms.put(room.id, room);
        return room;
    }

    private void join(Room room, String name) {
        Entry[] es = new Entry[room.rounds];
        for (int i = 0; i < es.length; i++) es[i] = new Entry();
        room.entries.put(name, es);
        room.joined.add(name);
        if (name.equals(BOT))
            for (int i = 1; i <= room.rounds; i++) {
                Set<String> found = new LinkedHashSet<>();
                for (String w : room.solutions[i].split(";"))
                    if (!w.isEmpty() && rnd.nextInt(100) < 45) found.add(w);
                closeEntry(room, name, i, found);
            }
        else closeIfDone(room);
    }

    private void botUser() {
        if (!users.containsKey(BOT)) users.put(BOT, new User(BOT, token(), null, "en"));
    }

    private void closeEntry(Room room, String name, int round, Set<String> words) {
        Entry e = room.entries.get(name)[round - 1];
        e.closed = true;
        e.points = 0;
        StringBuilder sol = new StringBuilder();
        for (String w : words) {
            e.points += score(w);
            sol.append(w).append(';');
        }
        e.sol = sol.toString();
        closeIfDone(room);
    }

    private void closeIfDone(Room room) {
        if (room.closed || room.joined.size() < room.participants) return;
        for (Entry[] es : room.entries.values())
            for (Entry e : es)
                if (!e.closed) return;
        int best = Integer.MIN_VALUE, count = 0;
        String leader = null;
        for (String pl : room.joined) {
            int t = total(room, pl, room.rounds);
            if (t > best) {
                best = t;
                count = 1;
                leader = pl;
            } else if (t == best) count++;
        }
        room.closed = true;
        room.pending.clear();
        if (count == 1) {
            room.winner = leader;
            room.addLivello = room.joined.size() - 1;
            users.get(leader).earned += room.addLivello;
        } else room.winner = "@";
    }

    private static int total(Room room, String name, int upTo) {
        int t = 0;
        Entry[] es = room.entries.get(name);
        for (int i = 0; i < upTo; i++) t += es[i].points;
        return t;
    }

    private static String status(Room room, String name) {
        if (room.closed) return "CLOSED";
        if (room.joined.size() < room.participants || !room.joined.contains(name)) return "ISCRIZ";
        for (Entry e : room.entries.get(name))
            if (!e.closed) return "INGAME";
        return "WAITING";
    }

    static int score(String word) {
        if (word.isEmpty() || word.length() > MULT.length) return 0;
        int sum = 0;
        for (char c : word.toCharArray()) {
            int i = List.of(ALFABETO).indexOf(String.valueOf(c));
            if (i < 0) return 0;
            sum += PUNTI[i];
        }
        return sum * MULT[word.length() - 1];
    }

    private static List<String> words(String lang) {
        return lang.equals("it") ? IT_WORDS : lang.equals("en") ? EN_WORDS : SUM_WORDS;
    }

    private void buildRound(Room room, int round) {
        List<String> list = words(room.language);
        String symbols = room.language.equals("12") ? SUM_SYMBOLS : LETTERS;
        List<String> shuffled = new ArrayList<>(list);
        Collections.shuffle(shuffled, rnd);
        List<String> picked = shuffled.subList(0, Math.min(list.size(), 4 + rnd.nextInt(2)));
        int rows = 0;
        for (String w : picked) rows = Math.max(rows, w.length());
        String[][] grid = new String[rows][COLUMNS];
        for (int r = 0; r < rows; r++) {
            Set<String> need = new LinkedHashSet<>();
            for (String w : picked)
                if (w.length() > r) need.add(String.valueOf(w.charAt(r)));
            List<Integer> cols = new ArrayList<>();
            for (int c = 0; c < COLUMNS; c++) cols.add(c);
            Collections.shuffle(cols, rnd);
            int k = 0;
            for (String s : need) grid[r][cols.get(k++ % COLUMNS)] = s;
            for (int c = 0; c < COLUMNS; c++)
                if (grid[r][c] == null) grid[r][c] = String.valueOf(symbols.charAt(rnd.nextInt(symbols.length())));
        }
        List<String> rowTexts = new ArrayList<>();
        for (String[] row : grid) rowTexts.add(String.join(",", row));
        StringBuilder sol = new StringBuilder();
        for (String w : list)
            if (holds(grid, w)) sol.append(w).append(';');
        room.matrix[round] = String.join(";", rowTexts);
        room.solutions[round] = sol.toString();
    }

    private static boolean holds(String[][] grid, String w) {
        if (w.length() > grid.length) return false;
        for (int r = 0; r < w.length(); r++)
            if (!List.of(grid[r]).contains(String.valueOf(w.charAt(r)))) return false;
        return true;
    }

    private static List<String> sums() {
        List<String> l = new ArrayList<>();
        for (int a = 0; a <= 9; a++)
            for (int b = 0; b <= 9; b++) {
                if (a + b <= 9) l.add(a + "+" + b + "=" + (a + b));
                if (a - b >= 0) l.add(a + "-" + b + "=" + (a - b));
                if (a * b <= 9) l.add(a + "x" + b + "=" + (a * b));
                if (b != 0 && a % b == 0) l.add(a + ":" + b + "=" + (a / b));
            }
        return Collections.unmodifiableList(l);
    }

    // ---- XML ----

    private String roomOpen(Room room, String viewer, boolean selfClosing) {
        StringBuilder sb = new StringBuilder("<room");
        attr(sb, "id", String.valueOf(room.id));
        attr(sb, "created_by", room.createdBy);
        attr(sb, "participants", String.valueOf(room.participants));
        attr(sb, "players", String.join(";", room.players));
        attr(sb, "rounds", String.valueOf(room.rounds));
        // The summary's self-closing room carries the player's status; the room and play requests
        // carry the room's own, INGAME while any player has a round left.
        String status = status(room, viewer);
        attr(sb, "status", selfClosing || !status.equals("WAITING") ? status : "INGAME");
        attr(sb, "winner", room.winner);
        attr(sb, "language", room.language);
        return sb.append(selfClosing ? "/>" : ">").toString();
    }

    private String entryXml(Room room, String name, int round, String inner) {
        Entry e = room.entries.get(name)[round - 1];
        boolean lastClosed = room.closed && round == room.rounds && name.equals(room.winner);
        StringBuilder sb = new StringBuilder("<participant");
        attr(sb, "username", name);
        attr(sb, "round", String.valueOf(round));
        attr(sb, "points", String.valueOf(e.points));
        attr(sb, "tot_points", String.valueOf(total(room, name, round)));
        attr(sb, "status", e.closed ? "CLOSED" : "INGAME");
        attr(sb, "sol", e.sol);
        attr(sb, "add_livello", String.valueOf(lastClosed ? room.addLivello : 0));
        return inner.isEmpty() ? sb.append("/>").toString() : sb.append('>').append(inner).append("</participant>").toString();
    }

    private static void userXml(StringBuilder body, User u) {
        if (u == null) return;
        StringBuilder sb = new StringBuilder("<user");
        attr(sb, "username", u.name);
        attr(sb, "name", u.name);
        attr(sb, "level", String.valueOf(u.level()));
        attr(sb, "language", u.language);
        body.append(sb).append("/>");
    }

    private static void attr(StringBuilder sb, String k, String v) {
        sb.append(' ').append(k).append("=\"").append(esc(v == null ? "" : v)).append('"');
    }

    static String esc(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                case '\n': sb.append("&#10;"); break;
                case '\r': sb.append("&#13;"); break;
                case '\t': sb.append("&#9;"); break;
                default: if (c >= 0x20 && c != 0xFFFE && c != 0xFFFF) sb.append(c);
            }
        }
        return sb.toString();
    }

    private static final Map<Integer, String> MESSAGES = Map.of(100, "OK", 400, "Unknown request type",
            401, "Missing or invalid field", 402, "Not found", 403, "Wrong password", 404, "Login required",
            407, "Username already taken", 408, "Value not valid", 409, "Email already registered",
            410, "Too many open games");

    private static String message(int code) {
        return MESSAGES.getOrDefault(code, "Server error");
    }

    private static int num(String s) {
        try {
            return s == null ? -1 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private String token() {
        byte[] b = new byte[16];
        secure.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
