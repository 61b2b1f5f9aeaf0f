/*
 * The notification getters of the stand-in server: the signed-in user's notifications a page at a
 * time, marking one read, deleting one or all, and the picture a notification may carry. A user's
 * notifications are the seed's "notifications" (sent to every user) and those added for what the
 * user did (Store.addNotification). See StubServer.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

final class NotificationEndpoints {

    private NotificationEndpoints() {
    }

    static void register(StubServer server) {
        server.route("GetNotificationUrl", NotificationEndpoints::list);
        server.route("GetNotificationUpdateUrl", NotificationEndpoints::update);
        server.route("NotificationImage", NotificationEndpoints::image);
    }

    /**
     * page and limit (both from 1; without them every one): the notifications, latest first, as
     * MessageModel. A page with none is an error reply.
     */
    static Reply list(Call c) {
        Store s = c.store;
        List<JsonObject> list = new ArrayList<>(s.notificationsOf(Store.str(c.user(), "id")));
        Collections.reverse(list);
        int page = number(c.str("page"));
        int limit = number(c.str("limit"));
        if (page > 0 && limit > 0) {
            int start = (int) Math.min((long) (page - 1) * limit, list.size());
            list = list.subList(start, Math.min(start + limit, list.size()));
        }
        if (list.isEmpty()) return Reply.error(0, "No notifications.");
        JsonArray array = new JsonArray();
        for (JsonObject n : list) array.add(view(s, n));
        JsonObject data = new JsonObject();
        data.add("list", array);
        return Reply.ok(0, "", data);
    }

    /**
     * atype "statusUpdate" or "delete" with id: marks that notification read, or deletes it;
     * atype "deleteAll" deletes every one.
     */
    static Reply update(Call c) {
        List<JsonObject> list = c.store.notificationsOf(Store.str(c.user(), "id"));
        String atype = c.str("atype");
        if (atype.equals("deleteAll")) {
            list.clear();
            return Reply.ok(0, "All notifications deleted.", null);
        }
        if (!atype.equals("statusUpdate") && !atype.equals("delete")) return Reply.error(0, "Invalid atype.");
        JsonObject notification = null;
        for (JsonObject n : list) {
            if (Store.str(n, "id").equals(c.str("id"))) notification = n;
        }
        if (notification == null) return Reply.error(0, "Notification not found.");
        if (atype.equals("delete")) {
            list.remove(notification);
            return Reply.ok(0, "Notification deleted.", null);
        }
        notification.addProperty("read", true);
        return Reply.ok(0, "", null);
    }

    /** GET NotificationImage/<name>: a 2:1 PNG in the colour of the seed's "notificationImages" entry. */
    static Reply image(Call c) throws Exception {
        for (JsonElement element : c.store.seedArray("notificationImages")) {
            JsonObject image = element.getAsJsonObject();
            if (!Store.str(image, "name").equals(c.argPath())) continue;
            BufferedImage png = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = png.createGraphics();
            g.setColor(Color.decode(Store.str(image, "color")));
            g.fillRect(0, 0, 400, 200);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(png, "png", out);
            return new Reply(200, "image/png", out.toByteArray());
        }
        return Reply.json(404, true, 404, "No image " + c.argPath(), null);
    }

    /**
     * A notification as MessageModel.ListBean: _id.$oid, title, message, img (a URL, or ""),
     * sendAll, userid ("1" once the user has read it, "0" before) and created.
     */
    static JsonObject view(Store s, JsonObject n) {
        JsonObject id = new JsonObject();
        id.addProperty("$oid", Store.str(n, "id"));
        JsonObject v = new JsonObject();
        v.add("_id", id);
        v.addProperty("title", Store.str(n, "title"));
        v.addProperty("message", Store.str(n, "message"));
        v.addProperty("img", Store.str(n, "img").isEmpty() ? "" : s.baseUrl + "NotificationImage/" + Store.str(n, "img"));
        v.addProperty("sendAll", Store.str(n, "sendAll"));
        v.addProperty("userid", Store.flag(n, "read") ? "1" : "0");
        v.addProperty("created", (long) Store.num(n, "created"));
        return v;
    }

    /** A whole number sent as text; 0 when it is not one. */
    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
