/*
 * Stand-in for the card server that the MIDlet's URLs name (.../cards/servlet/...). It keeps users,
 * collections and pending pick-ups in memory, reads players.dat for the cards, draws card images at
 * the asked size, and is reached through the emulator's HTTP proxy setting (http.proxyHost/Port).
 * Usage: java cardserver.CardServer <port> <players.dat>
 */
package cardserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class CardServer implements HttpHandler {
	private static final String WELCOME_FROM = "mswaps.com";

	private Vector cardNames = new Vector();
	private Hashtable passwords = new Hashtable();
	// tag -> Vector of Message: what the user has picked up (cards traded away are removed).
	private Hashtable collections = new Hashtable();
	// tag -> Vector of Message: what waits for the user's next pick-up.
	private Hashtable pending = new Hashtable();
	// card id -> Integer position in players.dat
	private Hashtable positions = new Hashtable();
	private int nextCardId = 1;
	private Random random = new Random();
	private HttpServer server;

	private static class Message {
		String from;
		String text;
		Vector cardIds = new Vector();
	}

	public CardServer(String playersFile) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(playersFile));
		String line;
		while ((line = reader.readLine()) != null) {
			cardNames.addElement(line.substring(0, line.indexOf(';')));
		}
		reader.close();
	}

	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/cards/servlet/", this);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = new CardServer(args[1]).start(Integer.parseInt(args[0]));
		System.out.println("Card server on 127.0.0.1:" + port);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String servlet = path.substring(path.lastIndexOf('/') + 1);
		Hashtable query = parseQuery(exchange.getRequestURI().getRawQuery());
		byte[] body;
		synchronized (this) {
			body = answer(servlet, query);
		}
		System.out.println("Card server: " + servlet + " " + query.get("username") + " -> " + body.length + " bytes");
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Hashtable parseQuery(String rawQuery) throws IOException {
		Hashtable query = new Hashtable();
		StringTokenizer pairs = new StringTokenizer(rawQuery == null ? "" : rawQuery, "&");
		while (pairs.hasMoreTokens()) {
			String pair = pairs.nextToken();
			int equals = pair.indexOf('=');
			if (equals > 0) {
				query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		return query;
	}

	private byte[] answer(String servlet, Hashtable query) throws IOException {
		String tag = (String) query.get("username");
		String password = (String) query.get("password");
		if (tag == null || password == null) {
			return "Tag and password are needed.".getBytes();
		}
		if (servlet.equals("AddNewUser")) {
			return addUser(tag.toLowerCase(), password).getBytes();
		}
		tag = tag.toLowerCase();
		if (!password.equals(passwords.get(tag))) {
			return "Wrong mSwaps Tag or password.".getBytes();
		}
		if (servlet.equals("GetAllCardsForUser")) {
			return lines((Vector) collections.get(tag)).getBytes();
		}
		if (servlet.equals("GetTradesNotPickedUpForUser")) {
			Vector messages = (Vector) pending.get(tag);
			pending.put(tag, new Vector());
			for (int i = 0; i < messages.size(); i++) {
				((Vector) collections.get(tag)).addElement(messages.elementAt(i));
			}
			return lines(messages).getBytes();
		}
		if (servlet.equals("Trade")) {
			return trade(tag, query).getBytes();
		}
		if (servlet.equals("DownloadImage")) {
			return drawCard((String) query.get("cardId"), (String) query.get("cardDimensions"));
		}
		return ("Unknown request " + servlet).getBytes();
	}

	private String addUser(String tag, String password) {
		if (passwords.containsKey(tag)) {
			return password.equals(passwords.get(tag)) ? "1" : "2";
		}
		passwords.put(tag, password);
		collections.put(tag, new Vector());
		Message welcome = new Message();
		welcome.from = WELCOME_FROM;
		welcome.text = "Welcome to mSwaps! Here is your free welcome pack.";
		for (int i = 0; i < 3; i++) {
			String cardId = String.valueOf(nextCardId++);
			positions.put(cardId, new Integer(random.nextInt(cardNames.size())));
			welcome.cardIds.addElement(cardId);
		}
		Vector waiting = new Vector();
		waiting.addElement(welcome);
		pending.put(tag, waiting);
		return "0";
	}

	private String trade(String tag, Hashtable query) {
		String recipient = ((String) query.get("to_username")).toLowerCase();
		if (!passwords.containsKey(recipient)) {
			return "The mSwaps Tag <" + recipient + "> does not exist.";
		}
		Message swap = new Message();
		swap.from = tag;
		// The message travels as one field of a line, so ';' and line breaks are left out.
		swap.text = ((String) query.get("message")).replace(';', ' ').replace('\n', ' ').replace('\r', ' ');
		String[] names = { "card_one_id", "card_two_id", "card_three_id" };
		Vector owner = (Vector) collections.get(tag);
		for (int i = 0; i < names.length; i++) {
			String cardId = (String) query.get(names[i]);
			if (cardId != null && findMessage(owner, cardId) == null) {
				return "You do not own the card " + cardId + ".";
			}
			if (cardId != null) {
				swap.cardIds.addElement(cardId);
			}
		}
		for (int i = 0; i < swap.cardIds.size(); i++) {
			findMessage(owner, (String) swap.cardIds.elementAt(i)).cardIds.removeElement(swap.cardIds.elementAt(i));
		}
		((Vector) pending.get(recipient)).addElement(swap);
		return "0";
	}

	private static Message findMessage(Vector messages, String cardId) {
		for (int i = 0; i < messages.size(); i++) {
			Message message = (Message) messages.elementAt(i);
			if (message.cardIds.contains(cardId)) {
				return message;
			}
		}
		return null;
	}

	// One line a message: from;message;cardId,position;... Messages whose cards have all gone are left out.
	private String lines(Vector messages) {
		StringBuffer body = new StringBuffer();
		for (int i = 0; i < messages.size(); i++) {
			Message message = (Message) messages.elementAt(i);
			if (message.cardIds.isEmpty()) {
				continue;
			}
			body.append(message.from).append(';').append(message.text);
			for (int j = 0; j < message.cardIds.size(); j++) {
				Object cardId = message.cardIds.elementAt(j);
				body.append(';').append(cardId).append(',').append(positions.get(cardId));
			}
			body.append('\n');
		}
		return body.toString();
	}

	private byte[] drawCard(String cardId, String dimensions) throws IOException {
		int width = Integer.parseInt(dimensions.substring(0, dimensions.indexOf('x')));
		int height = Integer.parseInt(dimensions.substring(dimensions.indexOf('x') + 1));
		Integer position = (Integer) positions.get(cardId);
		String name = position == null ? "Card " + cardId : (String) cardNames.elementAt(position.intValue());
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(new Color(0x1d5f2b));
		graphics.fillRect(0, 0, width, height);
		graphics.setColor(Color.WHITE);
		graphics.drawString(name, 4, height / 2);
		graphics.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}
}
