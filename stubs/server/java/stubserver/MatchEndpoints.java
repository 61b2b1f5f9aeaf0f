/*
 * The dashboard getters of the stand-in server: game types, slider images and the match lists
 * (all matches, and the signed-in user's joined matches). See StubServer.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.StubServer.BadRequest;
import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

final class MatchEndpoints {

    private MatchEndpoints() {
    }

    static void register(StubServer server) {
        server.route("GetGameTypeUrl", MatchEndpoints::gameTypes);
        server.route("GetSliderImagesUrl", MatchEndpoints::sliderImages);
        server.route("SliderImage", MatchEndpoints::sliderImage);
        server.route("GetListMatchFrontUrl", MatchEndpoints::matches);
        server.route("GetMyMatchesUrl", MatchEndpoints::myMatches);
    }

    /** The seed's game types: id, gname, icon. */
    static Reply gameTypes(Call c) {
        return Reply.ok(0, "", seedArray(c.store, "gameTypes"));
    }

    /** The URLs of the seed's slider images, served by sliderImage. */
    static Reply sliderImages(Call c) {
        JsonArray urls = new JsonArray();
        for (JsonElement image : seedArray(c.store, "sliderImages")) {
            urls.add(c.store.baseUrl + "SliderImage/" + Store.str(image.getAsJsonObject(), "name"));
        }
        return Reply.ok(0, "", urls);
    }

    /** GET SliderImage/<name>: a PNG in the seed entry's colour, 2.22 times as wide as high. */
    static Reply sliderImage(Call c) throws Exception {
        for (JsonElement element : seedArray(c.store, "sliderImages")) {
            JsonObject image = element.getAsJsonObject();
            if (!Store.str(image, "name").equals(c.argPath())) continue;
            BufferedImage png = new BufferedImage(444, 200, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = png.createGraphics();
            g.setColor(Color.decode(Store.str(image, "color")));
            g.fillRect(0, 0, 444, 200);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(png, "png", out);
            return new Reply(200, "image/png", out.toByteArray());
        }
        return Reply.json(404, true, 404, "No image " + c.argPath(), null);
    }

    /** gameid, atype and optionally page and limit: the matches of that game in that state. */
    static Reply matches(Call c) {
        return matchList(c, c.store.matches);
    }

    /** As matches, but only the matches the signed-in user has joined. */
    static Reply myMatches(Call c) {
        List<String> joined = c.store.joinedMatchIds(Store.str(c.user(), "id"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject match : c.store.matches) {
            if (joined.contains(Store.str(match, "matchid"))) list.add(match);
        }
        return matchList(c, list);
    }

    /**
     * The matches of the body's gameid whose status fits its atype ("fixtures": fixture, "live":
     * live, "results": completed, underreview, canceled), in seed order. With page (from 1) and
     * limit both given, only that page; past the end an empty list. The current time in epoch
     * seconds goes beside data as "servertime".
     */
    private static Reply matchList(Call c, List<JsonObject> from) {
        List<String> statuses;
        switch (c.str("atype")) {
            case "fixtures":
                statuses = Arrays.asList("fixture");
                break;
            case "live":
                statuses = Arrays.asList("live");
                break;
            case "results":
                statuses = Arrays.asList("completed", "underreview", "canceled");
                break;
            default:
                return Reply.error(0, "Invalid atype.");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject match : from) {
            if (Store.str(match, "gameid").equals(c.str("gameid")) && statuses.contains(Store.str(match, "status"))) {
                list.add(match);
            }
        }
        int page = intField(c, "page");
        int limit = intField(c, "limit");
        if (page > 0 && limit > 0) {
            int start = (int) Math.min((long) (page - 1) * limit, list.size());
            list = list.subList(start, Math.min(start + limit, list.size()));
        }
        JsonArray data = new JsonArray();
        for (JsonObject match : list) data.add(match);

        JsonObject json = new JsonObject();
        json.addProperty("error", false);
        json.addProperty("code", 0);
        json.addProperty("msg", "");
        json.add("data", data);
        json.addProperty("servertime", System.currentTimeMillis() / 1000);
        return new Reply(200, "application/json; charset=utf-8", StubServer.GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    /** A whole-number body field; 0 when absent. */
    private static int intField(Call c, String field) {
        String value = c.str(field);
        if (value.isEmpty()) return 0;
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new BadRequest(field + " must be a whole number.");
        }
    }

    private static JsonArray seedArray(Store store, String key) {
        return store.seed.has(key) ? store.seed.getAsJsonArray(key) : new JsonArray();
    }
}
