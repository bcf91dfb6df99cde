package com.saas.phonics.leap.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The H5 pages the app opens: served as HTML under {@link BackendServer#PAGES}, and one demo
 * project packed as an offline package (a zip holding appinfo.json with each file's md5, as the
 * app's OfflinePackageManager checks it).
 */
public final class OfflinePackage {
    public static final String PROJECT_ID = "1001";
    public static final String NAME = "rdc-cocos-picturebook";
    public static final int VERSION = 1;
    /** the page inside the package */
    public static final String INDEX = "web-mobile/index.html";

    private OfflinePackage() {
    }

    /** A page that talks to the app through its JS bridge. */
    public static String page(String path) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head>\n"
                + "<body><h1 id=\"path\">" + path + "</h1>\n"
                + "<script>\n"
                + "window.PalfishBridgeWeb = {calls: {}, response: function (r) { var c = this.calls[r.callId]; if (c) c(r); }};\n"
                + "function callApp(module, method, param, cb) {\n"
                + "  var id = String(Date.now() + Math.random());\n"
                + "  window.PalfishBridgeWeb.calls[id] = cb;\n"
                + "  PalfishBridgeAndroid.call(JSON.stringify({callId: id, module: module, method: method, param: param || {}}));\n"
                + "}\n"
                + "callApp('core', 'info', {}, function (r) { document.title = r.data ? 'ready' : 'error'; });\n"
                + "</script></body></html>\n";
    }

    public static byte[] zip() {
        byte[] index = page("/" + NAME + "/" + INDEX).getBytes(StandardCharsets.UTF_8);
        JsonObject resource = new JsonObject();
        resource.addProperty("name", INDEX);
        resource.addProperty("size", index.length);
        resource.addProperty("md5", BackendServer.md5Hex(index));
        resource.addProperty("key", INDEX);
        JsonArray resources = new JsonArray();
        resources.add(resource);
        JsonObject appinfo = new JsonObject();
        appinfo.add("resources", resources);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("appinfo.json"));
            zip.write(appinfo.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry(INDEX));
            zip.write(index);
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
