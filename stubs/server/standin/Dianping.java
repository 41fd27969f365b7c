// Stand-in for the Dianping open API (v1 business/find_businesses, business/get_single_business): signed GETs, places from places.txt.
package standin;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Answers /v1/business/NAME with Dianping's envelope: {"status":"OK","total_count":…,"count":…,"businesses":[…]}
 * or {"status":"ERROR","error":{"errorCode":…,"errorMessage":…}}. A request carries appkey and sign, the upper-case
 * hex SHA-1 of secret + every other parameter as name and value, sorted by name, + secret.
 */
final class Dianping {
    static final Map<String, String> SECRETS = Map.of("YOUR_DIANPING_APP_KEY", "YOUR_DIANPING_APP_SECRET");
    static final String[] FIELDS = {"business_id", "name", "branch_name", "city", "categories", "latitude", "longitude",
            "avg_rating", "avg_price", "product_grade", "address"};
    static final List<Map<String, String>> PLACES = load();

    private Dianping() {
    }

    static Map<String, Object> answer(String name, Map<String, String> params) {
        Map<String, String> signed = new TreeMap<>(params);
        String appkey = signed.remove("appkey"), sign = signed.remove("sign");
        String secret = appkey == null ? null : SECRETS.get(appkey);
        if (secret == null) {
            return error(10001, "appkey 无效");
        }
        if (!sign(signed, secret).equals(sign)) {
            return error(10002, "签名错误");
        }
        List<Map<String, Object>> found = new ArrayList<>();
        if (name.equals("get_single_business")) {
            for (Map<String, String> p : PLACES) {
                if (p.get("business_id").equals(params.get("business_id"))) {
                    found.add(business(p, Double.NaN, Double.NaN));
                }
            }
            return found.isEmpty() ? error(10003, "商户不存在") : ok(found, 1);
        }
        if (!name.equals("find_businesses")) {
            return error(10004, "没有这个接口: " + name);
        }
        String city = params.getOrDefault("city", ""), keyword = params.getOrDefault("keyword", "");
        boolean near = params.containsKey("latitude") && params.containsKey("longitude");
        if (city.isEmpty() && !near) {
            return error(10005, "缺少 city 或 latitude/longitude");
        }
        double lat = near ? Api.number(params.get("latitude")) : Double.NaN;
        double lon = near ? Api.number(params.get("longitude")) : Double.NaN;
        double radius = Math.min(5000, params.containsKey("radius") ? Api.number(params.get("radius")) : 1000);
        List<String> categories = params.containsKey("category") ? List.of(params.get("category").split(",")) : null;
        for (Map<String, String> p : PLACES) {
            List<String> its = List.of(p.get("categories").split(","));
            String text = p.get("name") + p.get("branch_name") + p.get("address") + p.get("categories");
            if ((city.isEmpty() || city.equals(p.get("city")))
                    && (!near || meters(lat, lon, p) <= radius)
                    && (categories == null || categories.stream().anyMatch(its::contains))
                    && text.contains(keyword)) {
                found.add(business(p, lat, lon));
            }
        }
        int limit = Math.max(1, Math.min(40, params.containsKey("limit") ? (int) Api.number(params.get("limit")) : 20));
        return ok(found.subList(0, Math.min(found.size(), limit)), found.size());
    }

    /** A place's page (business_url): its name, address, average price and rating; null for an unknown id. */
    static String page(String id) {
        for (Map<String, String> p : PLACES) {
            if (p.get("business_id").equals(id)) {
                String name = p.get("name") + p.get("branch_name");
                return "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name
                        + "</h1><p>" + p.get("address") + "</p><p>人均 ￥" + p.get("avg_price") + "</p><p>评分 "
                        + p.get("avg_rating") + "</p></body></html>";
            }
        }
        return null;
    }

    static String sign(Map<String, String> params, String secret) {
        StringBuilder plain = new StringBuilder(secret);
        new TreeMap<>(params).forEach((k, v) -> plain.append(k).append(v));
        plain.append(secret);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(plain.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> business(Map<String, String> p, double lat, double lon) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("business_id", new BigDecimal(p.get("business_id")));
        b.put("name", p.get("name"));
        b.put("branch_name", p.get("branch_name"));
        b.put("address", p.get("address"));
        b.put("city", p.get("city"));
        b.put("categories", List.of(p.get("categories").split(",")));
        for (String number : new String[] {"latitude", "longitude", "avg_rating", "avg_price", "product_grade"}) {
            b.put(number, new BigDecimal(p.get(number)));
        }
        if (!Double.isNaN(lat)) {
            b.put("distance", Math.round(meters(lat, lon, p)));
        }
        b.put("rating_s_img_url", ""); // the stand-in has no pictures
        b.put("s_photo_url", "");
        b.put("business_url", Api.PLACES + p.get("business_id"));
        return b;
    }

    static double meters(double lat, double lon, Map<String, String> p) {
        double lat2 = Double.parseDouble(p.get("latitude")), lon2 = Double.parseDouble(p.get("longitude"));
        double dLat = Math.toRadians(lat2 - lat), dLon = Math.toRadians(lon2 - lon);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static Map<String, Object> ok(List<Map<String, Object>> businesses, int total) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "OK");
        m.put("total_count", total);
        m.put("count", businesses.size());
        m.put("businesses", businesses);
        return m;
    }

    static Map<String, Object> error(int code, String message) {
        return Map.of("status", "ERROR", "error", Map.of("errorCode", code, "errorMessage", message));
    }

    static List<Map<String, String>> load() {
        List<Map<String, String>> places = new ArrayList<>();
        for (String line : Api.readData("places.txt").split("\n")) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] cells = line.split("\\|", -1);
            Map<String, String> p = new LinkedHashMap<>();
            for (int i = 0; i < FIELDS.length; i++) {
                p.put(FIELDS[i], cells[i].trim());
            }
            places.add(p);
        }
        return places;
    }
}
