package catalogueserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

/**
 * Stand-in for the company's catalogue server, a WordPress site whose admin-ajax.php answers
 * RemoteDataFetcher. It runs on a free loopback port and answers the four calls that the app
 * makes (get_brand, get_category, get_sub_category, get_product), each computed per request from
 * the catalogue in a data file (stubs/catalogue.json). Every 200 carries an ETag made from its
 * body, and a request whose If-None-Match equals it gets 304 with no body. Featured images are
 * served from the images folder beside the data file. The username and password are not
 * checked; an unknown fn or id gets 404.
 */
public class CatalogueServer {

	static final String[] SPECS = { "num", "part", "desc", "max_op_temp", "min_op_temp", "max_li_temp",
			"min_li_temp", "max_press", "materials", "lead", "max_gpm", "min_gpm", "max_head", "phase", "freq",
			"volt", "hp", "pump", "suc", "dis", "standard", "weight", "size", "con_type" };

	private final JsonObject catalogue;
	private final File images;
	private final HttpServer server;

	public CatalogueServer(File dataFile) throws IOException {
		try (Reader in = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
			catalogue = JsonParser.parseReader(in).getAsJsonObject();
		}
		images = new File(dataFile.getParentFile(), "images");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/wp-admin/admin-ajax.php", this::ajax);
		server.createContext("/images/", this::image);
		server.start();
	}

	/** The value for Constants.baseUrl. */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void ajax(HttpExchange exchange) throws IOException {
		String fn = null;
		List<Integer> ids = new ArrayList<Integer>();
		List<String> brands = new ArrayList<String>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] kv = pair.split("=", 2);
			String key = URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
			String value = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
			if (key.equals("fn"))
				fn = value;
			else if (key.equals("id") || key.equals("id[]")) {
				brands.add(value);
				if (value.matches("\\d+"))
					ids.add(Integer.valueOf(value));
			}
		}
		JsonElement answer = null;
		if ("get_brand".equals(fn))
			answer = getBrand(brands);
		else if (ids.size() == 1 && "get_category".equals(fn))
			answer = getCategory(ids.get(0));
		else if (ids.size() == 1 && "get_sub_category".equals(fn))
			answer = getSubCategory(ids.get(0));
		else if (ids.size() == 1 && "get_product".equals(fn))
			answer = getProduct(ids.get(0));
		if (answer == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		String etag = "\"" + sha1(body) + "\"";
		exchange.getResponseHeaders().set("ETag", etag);
		if (etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
			exchange.sendResponseHeaders(304, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		send(exchange, body);
	}

	private void image(HttpExchange exchange) throws IOException {
		File file = new File(images, new File(exchange.getRequestURI().getPath()).getName());
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		send(exchange, Files.readAllBytes(file.toPath()));
	}

	/** The categories of the given brands; null when none of them is known. */
	private JsonArray getBrand(List<String> brands) {
		JsonArray list = new JsonArray();
		for (JsonObject cat : all("categories"))
			if (brands.contains(cat.get("brand").getAsString()))
				list.add(pick(cat, "ID", "post_title", "post_content"));
		return list.size() == 0 ? null : list;
	}

	/** A category's subcategories, empty where it has none. */
	private JsonArray getCategory(int id) {
		if (find("categories", id) == null)
			return null;
		JsonArray list = new JsonArray();
		for (JsonObject sub : all("subcategories"))
			if (sub.get("category").getAsInt() == id)
				list.add(pick(sub, "ID", "post_title", "post_content"));
		return list;
	}

	/** The products of a subcategory, or of a category that has no subcategories. */
	private JsonArray getSubCategory(int id) {
		if (find("subcategories", id) == null && find("categories", id) == null)
			return null;
		JsonArray list = new JsonArray();
		for (JsonObject product : all("products"))
			if (product.get("parent").getAsInt() == id) {
				JsonObject item = pick(product, "ID", "post_title", "post_content");
				item.addProperty("featured_image", imageUrl(product));
				list.add(item);
			}
		return list;
	}

	private JsonObject getProduct(int id) {
		JsonObject product = find("products", id);
		if (product == null)
			return null;
		JsonObject answer = pick(product, "ID", "post_title", "post_content");
		for (String spec : SPECS)
			answer.add(spec, product.has(spec) ? product.get(spec) : new JsonArray());
		JsonArray image = new JsonArray();
		image.add(imageUrl(product));
		answer.add("featured_image", image);
		answer.add("literature", product.get("literature"));
		return answer;
	}

	/** "false" stays as it is; a file name becomes this server's URL for it. */
	private String imageUrl(JsonObject product) {
		String name = product.get("featured_image").getAsString();
		return name.equals("false") ? name : baseUrl() + "images/" + name;
	}

	private List<JsonObject> all(String table) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement row : catalogue.getAsJsonArray(table))
			rows.add(row.getAsJsonObject());
		return rows;
	}

	private JsonObject find(String table, int id) {
		for (JsonObject row : all(table))
			if (row.get("ID").getAsInt() == id)
				return row;
		return null;
	}

	private static JsonObject pick(JsonObject from, String... keys) {
		JsonObject to = new JsonObject();
		for (String key : keys)
			to.add(key, from.get(key));
		return to;
	}

	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String sha1(byte[] body) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(body));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
