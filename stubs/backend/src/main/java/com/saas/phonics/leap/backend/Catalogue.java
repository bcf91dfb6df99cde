package com.saas.phonics.leap.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The home tabs' lists, from the seed: a course's lectures (all of them, or one topic a page at a
 * time), the account's study statistics, picture books (finished as the modules the account
 * finished name them) and their details, video animations, and the word libraries with their
 * sub-categories, words and word details.
 * Asking for a course's lectures makes it the account's last-studied course.
 */
final class Catalogue {
    private Catalogue() {
    }

    static void register(Routes routes, Store store, Lectures lectures) {
        routes.session("/rdcsaasapi/user/course/lecture/list", call -> {
            long courseId = call.num("course_id", 0);
            JsonObject course = find(store.courses(), "course_id", courseId);
            if (course == null) {
                throw Routes.bad("课程不存在");
            }
            store.lastCourse.put(call.account.uid, courseId);
            long topicId = call.num("topic_id", 0);
            JsonArray all = new JsonArray();
            for (JsonElement e : store.lectures()) {
                JsonObject l = e.getAsJsonObject();
                if (l.get("course_id").getAsLong() == courseId
                        && (topicId == 0 || l.get("topic_id").getAsLong() == topicId)) {
                    all.add(lecture(l, course, lectures.studyStatus(call.account.uid, l.get("lecture_id").getAsLong())));
                }
            }
            int offset = (int) Math.max(0, call.num("offset", 0));
            int limit = (int) call.num("limit", all.size());
            JsonArray page = new JsonArray();
            for (int i = offset; i < all.size() && page.size() < limit; i++) {
                page.add(all.get(i));
            }
            JsonObject ent = new JsonObject();
            ent.add("course", courseItem(course));
            ent.add("items", page);
            // where the next page starts
            ent.addProperty("offset", offset + page.size());
            ent.addProperty("more", offset + page.size() < all.size());
            return Routes.ent(ent);
        });

        routes.session("/rdcsaasapi/user/study/statistics", call -> Routes.ent(lectures.statistics(call.account.uid)));

        routes.session("/rdcsaasapi/user/picture-book/list", call -> {
            long courseId = call.num("course_id", 0);
            java.util.Set<Long> finished = lectures.finishedBooks(call.account.uid);
            JsonArray items = new JsonArray();
            for (JsonElement e : store.seedList("picture_books")) {
                if (e.getAsJsonObject().get("course_id").getAsLong() == courseId) {
                    JsonObject book = e.getAsJsonObject().deepCopy();
                    book.getAsJsonObject("readcamp_info").addProperty("study_state", finished.contains(book.get("bookid").getAsLong()) ? 1 : 0);
                    items.add(book);
                }
            }
            JsonObject ent = new JsonObject();
            ent.add("items", items);
            return Routes.ent(ent);
        });

        routes.session("/rdcsaasapi/user/picture-book/info", call -> {
            JsonObject book = find(store.seedList("picture_books"), "bookid", call.num("bookid", 0));
            if (book == null) {
                throw Routes.bad("绘本不存在");
            }
            return Routes.ent(book.deepCopy());
        });

        routes.session("/rdcsaasapi/user/video-animation/list", call -> {
            long courseId = call.num("course_id", 0);
            JsonObject course = find(store.courses(), "course_id", courseId);
            JsonArray items = new JsonArray();
            JsonObject lectureMap = new JsonObject();
            for (JsonElement e : store.seedList("video_animations")) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("course_id").getAsLong() != courseId) {
                    continue;
                }
                JsonObject item = v.deepCopy();
                item.remove("course_id");
                JsonObject module = item.getAsJsonObject("module");
                long moduleId = module.get("id").getAsLong();
                module.add("conf", lectures.conf(moduleId, call.baseUrl));
                item.addProperty("finished_stars", lectures.progress(call.account.uid, moduleId) >= 100 ? 3 : 0);
                JsonObject submission = lectures.submission(call.account.uid, moduleId);
                if (submission != null) {
                    item.add("homework_photo_submission", submission);
                }
                items.add(item);
                long lectureId = module.get("lecture_id").getAsLong();
                JsonObject l = find(store.lectures(), "lecture_id", lectureId);
                if (l != null) {
                    lectureMap.add(String.valueOf(lectureId), lecture(l, course, lectures.studyStatus(call.account.uid, lectureId)));
                }
            }
            JsonObject ent = new JsonObject();
            ent.add("course", course == null ? null : courseItem(course));
            ent.add("items", items);
            ent.add("lecture_map", lectureMap);
            return Routes.ent(ent);
        });

        routes.session("/rdcsaasapi/user/word/lib/list", call -> {
            long type = call.num("type", 0);
            JsonArray libs = new JsonArray();
            for (JsonElement e : store.seedList("word_libs")) {
                JsonObject lib = e.getAsJsonObject();
                boolean ofType = type == 0;
                for (JsonElement t : lib.getAsJsonArray("types")) {
                    ofType |= t.getAsLong() == type;
                }
                if (ofType) {
                    JsonObject item = lib.deepCopy();
                    item.remove("types");
                    item.remove("subcategories");
                    int words = 0;
                    for (JsonElement sub : lib.getAsJsonArray("subcategories")) {
                        words += sub.getAsJsonObject().getAsJsonArray("words").size();
                    }
                    item.addProperty("word_num", words);
                    libs.add(item);
                }
            }
            JsonObject ent = new JsonObject();
            ent.add("lib_list", libs);
            return Routes.ent(ent);
        });

        routes.session("/rdcsaasapi/user/word/lib/subcategory/list", call -> {
            JsonObject lib = find(store.seedList("word_libs"), "libid", call.num("libid", 0));
            if (lib == null) {
                throw Routes.bad("词库不存在");
            }
            long type = call.num("subcategory_type", 0);
            JsonArray subs = new JsonArray();
            JsonArray words = new JsonArray();
            for (JsonElement e : lib.getAsJsonArray("subcategories")) {
                JsonObject sub = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("subcategory_type", sub.get("subcategory_type"));
                item.add("subcategory_name", sub.get("subcategory_name"));
                item.add("libname", lib.get("libname"));
                item.addProperty("word_num", sub.getAsJsonArray("words").size());
                subs.add(item);
                if (sub.get("subcategory_type").getAsLong() == type) {
                    for (JsonElement w : sub.getAsJsonArray("words")) {
                        JsonObject word = new JsonObject();
                        word.addProperty("word_status", 0);
                        word.add("worden", w.getAsJsonObject().get("worden"));
                        word.addProperty("pic_url", w.getAsJsonObject().get("pic_url").getAsString().replace("{base}", call.baseUrl));
                        words.add(word);
                    }
                }
            }
            JsonObject ent = new JsonObject();
            ent.add("subcategory_list", subs);
            ent.add("word_list", words);
            return Routes.ent(ent);
        });

        routes.session("/rdcsaasapi/user/word/detail", call -> {
            JsonObject lib = find(store.seedList("word_libs"), "libid", call.num("libid", 0));
            String text = call.str("word");
            if (lib != null && text != null) {
                for (JsonElement e : lib.getAsJsonArray("subcategories")) {
                    for (JsonElement w : e.getAsJsonObject().getAsJsonArray("words")) {
                        // the word's picture and voices are this server's files
                        JsonObject word = Lectures.withBase(w.getAsJsonObject(), call.baseUrl);
                        if (text.equals(word.get("worden").getAsString())) {
                            JsonObject info = new JsonObject();
                            info.add("word", word.get("worden"));
                            info.add("image_url", word.get("pic_url"));
                            info.add("word_cn", word.get("word_cn"));
                            info.add("word_voice_uk", word.get("word_voice_uk"));
                            info.add("phrases", word.get("phrases"));
                            JsonObject ent = new JsonObject();
                            ent.add("word_info", info);
                            return Routes.ent(ent);
                        }
                    }
                }
            }
            throw Routes.bad("单词不存在");
        });
    }

    private static JsonObject find(JsonArray list, String key, long id) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsLong() == id) {
                return o;
            }
        }
        return null;
    }

    /** a course as the lists carry it: its topics under extra */
    private static JsonObject courseItem(JsonObject course) {
        JsonObject c = course.deepCopy();
        JsonObject extra = new JsonObject();
        extra.add("topics", c.remove("topics"));
        c.add("extra", extra);
        return c;
    }

    /** a seed lecture with its topic's name, the account's study status and an (empty) front picture */
    private static JsonObject lecture(JsonObject l, JsonObject course, int studyStatus) {
        JsonObject o = l.deepCopy();
        o.remove("like_count");
        o.addProperty("study_status", studyStatus);
        if (course != null && course.has("topics")) {
            for (JsonElement t : course.getAsJsonArray("topics")) {
                if (t.getAsJsonObject().get("topic_id").getAsLong() == l.get("topic_id").getAsLong()) {
                    o.add("topic_name", t.getAsJsonObject().get("topic_name"));
                }
            }
        }
        if (!o.has("front_picture")) {
            JsonObject picture = new JsonObject();
            picture.addProperty("url", "");
            picture.addProperty("uri", "");
            o.add("front_picture", picture);
        }
        return o;
    }
}
