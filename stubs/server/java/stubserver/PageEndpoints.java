/*
 * The text pages of the stand-in server (FAQ, terms, privacy policy...), from the seed's "pages".
 * See StubServer.
 */
package stubserver;

import com.google.gson.JsonObject;

import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

final class PageEndpoints {

    private PageEndpoints() {
    }

    static void register(StubServer server) {
        server.route("FaqUrl", PageEndpoints::page);
        server.route("GetCmsPagesUrl", PageEndpoints::page);
    }

    /** <getter>/<page key>: an HTML page with the seed's text for that key. */
    static Reply page(Call c) {
        String key = c.argPath();
        JsonObject pages = c.store.seed.has("pages") ? c.store.seed.getAsJsonObject("pages") : new JsonObject();
        String text = Store.str(pages, key);
        if (text.isEmpty()) return Reply.html(404, html("Not found", "<p>No page " + escape(key) + ".</p>"));
        return Reply.html(200, html(key, text));
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body>" + body + "</body></html>";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
