// Stand-in for the random verse site, which can't be reached here: an HTTP server on 127.0.0.1
// that answers GET /random-bible-verse with a page holding a verse picked at random from
// stubs/site/verses.txt (reference|text, King James Version), laid out around the markers that
// MainActivity.sendGet cuts the reference and the text out by. Run alone, it prints its address.
package versesite;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VerseSite {
    final HttpServer server;
    final List<String[]> verses = new ArrayList<>();
    final Random random = new Random();
    /** The verse of the last page served, as {reference, text}. */
    public volatile String[] last;

    public VerseSite(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/site/verses.txt"))) {
            verses.add(line.split("\\|", 2));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/random-bible-verse", exchange -> {
            String[] verse = verses.get(random.nextInt(verses.size()));
            last = verse;
            // The first word is set in bold, markup that the app strips.
            int space = verse[1].indexOf(' ');
            String page = "<html><body><div class=\"vw\"><div class=\"vt\"><div class=\"vd\"><a href=\"/"
                    + verse[0].replaceAll("\\W+", "-").toLowerCase() + "\" class=\"vc\">" + verse[0]
                    + "</a><a href=\"/random-bible-verse\">Another verse</a></div></div></div>"
                    + "<div class=\"b1\"><span class=\"v1\"><b>" + verse[1].substring(0, space) + "</b>"
                    + verse[1].substring(space) + "</span><div class=\"vr\"><a href=\"/random-bible-verse\">"
                    + "Next</a></div></div></body></html>";
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/random-bible-verse";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new VerseSite(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }
}
