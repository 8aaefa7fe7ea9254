/*
 * A stand-in for the game platform's server, NOT the real one: it only lets the FlyMe program be
 * run and tested on one machine. It serves the plain protocol of Game's platform client from a
 * small seed file (players, friendships, achievements, unlocks) and keeps the messages it is sent.
 *
 *   java stubs/PlatformServer.java [port] [seed file] [message log]
 *   (defaults: 8765, stubs/seed.txt, stubs/messages.log)
 *
 * Every request is a GET with ?user=<id>; answers are UTF-8 text, lines split by \n, fields by \t.
 * A player line is: id nickname score rank achievementPoints.
 *   login                  one player line, then avatar and motto as two more fields
 *   top?page=P&size=N      "myRank total", my line, then page P of all players by score
 *   friends-ranking?...    the same over the player and his friends
 *   achievements           name description points unlocked(1/0) unlockTime, one line each
 *   friends                the friends' player lines
 *   message?to=ID&text=T   stores the message, answers "ok"
 *   post?text=T            stores the post, answers "ok"
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlatformServer {
	static class Player {
		String id, nickname, avatar, motto;
		int score;
		List<Player> friends = new ArrayList<>();
		Map<String, Long> unlocked = new HashMap<>();
	}

	static class Achievement {
		String id, name, description;
		int points;
	}

	static final Map<String, Player> players = new LinkedHashMap<>();
	static final Map<String, Achievement> achievements = new LinkedHashMap<>();
	static Path log;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/seed.txt");
		log = Paths.get(args.length > 2 ? args[2] : "stubs/messages.log");
		for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			if (f[0].equals("player")) {
				Player p = new Player();
				p.id = f[1];
				p.nickname = f[2];
				p.score = Integer.parseInt(f[3]);
				p.avatar = f[4];
				p.motto = f[5];
				players.put(p.id, p);
			} else if (f[0].equals("friend")) {
				players.get(f[1]).friends.add(players.get(f[2]));
				players.get(f[2]).friends.add(players.get(f[1]));
			} else if (f[0].equals("achievement")) {
				Achievement a = new Achievement();
				a.id = f[1];
				a.name = f[2];
				a.points = Integer.parseInt(f[3]);
				a.description = f[4];
				achievements.put(a.id, a);
			} else if (f[0].equals("unlock")) {
				players.get(f[1]).unlocked.put(f[2], Long.parseLong(f[3]));
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", PlatformServer::handle);
		server.start();
		System.out.println("platform stand-in listening on port " + port + ", messages go to " + log);
	}

	static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			// %XX only: a '+' is a plus, not a space
			q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), "UTF-8"));
		}
		Player me = players.get(q.get("user"));
		String path = exchange.getRequestURI().getPath().substring(1);
		StringBuilder out = new StringBuilder();
		int code = 200;
		if (me == null) {
			code = 404;
			out.append("no such user");
		} else if (path.equals("login")) {
			out.append(line(me, rank(me, players.values()))).append('\t').append(me.avatar).append('\t').append(me.motto);
		} else if (path.equals("top")) {
			page(me, players.values(), q, out);
		} else if (path.equals("friends-ranking")) {
			List<Player> group = new ArrayList<>(me.friends);
			group.add(me);
			page(me, group, q, out);
		} else if (path.equals("achievements")) {
			for (Achievement a : achievements.values()) {
				Long time = me.unlocked.get(a.id);
				out.append(a.name).append('\t').append(a.description).append('\t').append(a.points).append('\t')
						.append(time == null ? "0\t0" : "1\t" + time).append('\n');
			}
		} else if (path.equals("friends")) {
			for (Player p : me.friends)
				out.append(line(p, rank(p, players.values()))).append('\n');
		} else if (path.equals("message") || path.equals("post")) {
			String entry = path + "\t" + me.id + "\t" + (path.equals("post") ? "" : q.get("to")) + "\t" + q.get("text");
			Files.write(log, (entry + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			System.out.println(entry);
			out.append("ok");
		} else {
			code = 404;
			out.append("unknown request");
		}
		if (out.length() > 0 && out.charAt(out.length() - 1) == '\n')
			out.setLength(out.length() - 1);
		byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(code, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	/** The players by score, best first. */
	static List<Player> ranked(Collection<Player> group) {
		List<Player> list = new ArrayList<>(group);
		list.sort((a, b) -> b.score - a.score);
		return list;
	}

	static int rank(Player p, Collection<Player> group) {
		return ranked(group).indexOf(p) + 1;
	}

	/** Header "myRank total", my line, then the players of the asked page with their ranks. */
	static void page(Player me, Collection<Player> group, Map<String, String> q, StringBuilder out) {
		List<Player> list = ranked(group);
		int size = Integer.parseInt(q.get("size"));
		int from = Math.min(list.size(), Math.max(0, (Integer.parseInt(q.get("page")) - 1) * size));
		int to = Math.min(list.size(), from + size);
		int myRank = list.indexOf(me) + 1;
		out.append(myRank).append('\t').append(list.size()).append('\n').append(line(me, myRank)).append('\n');
		for (int i = from; i < to; i++)
			out.append(line(list.get(i), i + 1)).append('\n');
	}

	static String line(Player p, int rank) {
		int points = 0;
		for (String a : p.unlocked.keySet())
			points += achievements.get(a).points;
		return p.id + "\t" + p.nickname + "\t" + p.score + "\t" + rank + "\t" + points;
	}
}
