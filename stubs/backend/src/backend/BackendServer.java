/*
 * A small working replacement of the app's REST backend, for runs and tests on 127.0.0.1.
 * It answers the form posts of net/RestClient with JSON in the shapes the app's models read.
 * Categories, providers, their time slots and a sample user (with bookings already confirmed and
 * completed, since confirming is the provider's side) come from stubs/backend/data.json, or from
 * the file named by the system property "backend.data". Users, addresses, bookings, payments and
 * ratings are then kept in memory. An unknown or missing user_id is answered with HTTP 201 and
 * "Session expired", which the app takes as an ended session.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

public class BackendServer {

    static class Category {
        String category_id, category_name;
    }

    static class Slot {
        String time_id, time_slot_value;
    }

    static class Vendor {
        String vendor_id, firstname, lastname, email, phone_number, category_id, address_line_1,
                latitude, longitude, price_per_hour, rating, summary, work_experience, other_services;
        List<Slot> time_slots = new ArrayList<>();
        transient List<Double> ratings = new ArrayList<>();
    }

    static class User {
        String user_id, first_name, last_name, email, phone, password;
    }

    static class Address {
        String user_id, address_id, user_address, is_default;
    }

    static class Booking {
        String booking_id, user_id, vendor_id, booking_date, time_id, address_id, payment_amount,
                payment_type, booking_status;
    }

    /** The data file's layout. */
    static class Data {
        List<Category> categories = new ArrayList<>();
        List<Vendor> vendors = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Address> addresses = new ArrayList<>();
        List<Booking> bookings = new ArrayList<>();
    }

    private static final List<String> USER_CALLS = Arrays.asList("profile_update", "add_user_address",
            "get_user_address", "set_default_address", "delete_user_address", "get_all_category",
            "get_nearest_vendor", "get_vendor_timeslots", "booking", "getBookingHistory",
            "complete_payment", "rattingVendor");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final Path photo;
    private final Data data;
    private int lastId;

    private BackendServer(int port, Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, Data.class);
        }
        for (Vendor v : data.vendors) {
            v.ratings.add(Double.parseDouble(v.rating));
        }
        for (User u : data.users) lastId = Math.max(lastId, Integer.parseInt(u.user_id));
        for (Address a : data.addresses) lastId = Math.max(lastId, Integer.parseInt(a.address_id));
        for (Booking b : data.bookings) lastId = Math.max(lastId, Integer.parseInt(b.booking_id));
        photo = dataFile.resolveSibling("photo.png");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the port (0 = any free port) with the data file of "backend.data". */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port, Paths.get(System.getProperty("backend.data", "stubs/backend/data.json")));
        } catch (IOException e) {
            throw new IllegalStateException("Backend could not start", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(backend.url());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String[] segments = ex.getRequestURI().getPath().split("/");
        String call = segments.length == 0 ? "" : segments[segments.length - 1];
        if (segments.length > 1 && segments[segments.length - 2].equals("photo")) {
            sendPhoto(ex, call);
            return;
        }
        Map<String, String> form = readForm(ex);
        User user = userById(form.get("user_id"));
        int code = 200;
        Map<String, Object> body;
        if (USER_CALLS.contains(call) && user == null) {
            code = 201;
            body = fail("Session expired");
        } else {
            body = answer(call, form, user);
        }
        if (body == null) {
            code = 404;
            body = fail("Unknown call");
        }
        send(ex, code, "application/json; charset=UTF-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, Object> answer(String call, Map<String, String> f, User user) {
        switch (call) {
            case "register": return register(f);
            case "login": return login(f);
            case "forgot_password": return forgotPassword(f);
            case "change_password": return changePassword(f);
            case "profile_update": return profileUpdate(f, user);
            case "add_user_address": return addAddress(f, user);
            case "get_user_address": return getAddresses(user);
            case "set_default_address": return setDefaultAddress(f, user);
            case "delete_user_address": return deleteAddress(f, user);
            case "get_all_category": return ok("Categories", data.categories);
            case "get_nearest_vendor": return nearestVendors(f);
            case "get_vendor_timeslots": return timeSlots(f);
            case "booking": return book(f, user);
            case "getBookingHistory": return history(user);
            case "complete_payment": return completePayment(f, user);
            case "rattingVendor": return rateVendor(f);
            default: return null;
        }
    }

    private Map<String, Object> register(Map<String, String> f) {
        if (anyBlank(f, "first_name", "last_name", "email", "phone", "password")) {
            return fail("All fields are required");
        }
        if (userByEmail(f.get("email")) != null) return fail("This email is already registered");
        User u = new User();
        u.user_id = nextId();
        u.first_name = f.get("first_name");
        u.last_name = f.get("last_name");
        u.email = f.get("email").trim();
        u.phone = f.get("phone");
        u.password = f.get("password");
        data.users.add(u);
        return ok("Registration successful", null);
    }

    private Map<String, Object> login(Map<String, String> f) {
        User u = userByEmail(f.get("email"));
        if (u == null || !u.password.equals(f.get("password"))) return fail("Invalid email or password");
        Map<String, String> d = new LinkedHashMap<>();
        d.put("user_id", u.user_id);
        d.put("first_name", u.first_name);
        d.put("last_name", u.last_name);
        d.put("email", u.email);
        d.put("phone", u.phone);
        return ok("Login successful", d);
    }

    private Map<String, Object> forgotPassword(Map<String, String> f) {
        User u = userByEmail(f.get("email"));
        return u == null ? fail("This email is not registered")
                : ok("A password reset mail has been sent to " + u.email, null);
    }

    private Map<String, Object> changePassword(Map<String, String> f) {
        User u = userByEmail(f.get("email"));
        if (u == null) return fail("This email is not registered");
        if (!u.password.equals(f.get("old_password"))) return fail("Old password is wrong");
        if (f.getOrDefault("new_password", "").isEmpty()) return fail("New password is required");
        u.password = f.get("new_password");
        return ok("Password changed", null);
    }

    private Map<String, Object> profileUpdate(Map<String, String> f, User u) {
        if (anyBlank(f, "first_name", "last_name", "phone")) return fail("All fields are required");
        u.first_name = f.get("first_name");
        u.last_name = f.get("last_name");
        u.phone = f.get("phone");
        return ok("Profile updated", null);
    }

    private Map<String, Object> addAddress(Map<String, String> f, User u) {
        String text = f.getOrDefault("user_address", "").trim();
        if (text.isEmpty()) return fail("Address is required");
        Address a = new Address();
        a.user_id = u.user_id;
        a.address_id = nextId();
        a.user_address = text;
        a.is_default = addressesOf(u).isEmpty() ? "1" : "0";
        data.addresses.add(a);
        return ok("Address added", null);
    }

    private Map<String, Object> getAddresses(User u) {
        List<Address> list = addressesOf(u);
        return list.isEmpty() ? fail("No address found") : ok("Addresses", list);
    }

    private Map<String, Object> setDefaultAddress(Map<String, String> f, User u) {
        Address chosen = addressOf(u, f.get("address_id"));
        if (chosen == null) return fail("Address not found");
        for (Address a : addressesOf(u)) {
            a.is_default = a == chosen ? "1" : "0";
        }
        return ok("Default address set", null);
    }

    private Map<String, Object> deleteAddress(Map<String, String> f, User u) {
        Address gone = addressOf(u, f.get("address_id"));
        if (gone == null) return fail("Address not found");
        data.addresses.remove(gone);
        List<Address> left = addressesOf(u);
        if (gone.is_default.equals("1") && !left.isEmpty()) {
            left.get(0).is_default = "1";
        }
        return ok("Address deleted", null);
    }

    private Map<String, Object> nearestVendors(Map<String, String> f) {
        double lat, lon;
        try {
            lat = Double.parseDouble(f.getOrDefault("latitude", ""));
            lon = Double.parseDouble(f.getOrDefault("longitude", ""));
        } catch (NumberFormatException e) {
            return fail("Invalid location");
        }
        List<JsonObject> found = new ArrayList<>();
        for (Vendor v : data.vendors) {
            if (!v.category_id.equals(f.get("category_id"))) continue;
            JsonObject o = gson.toJsonTree(v).getAsJsonObject();
            o.addProperty("id", v.vendor_id);
            o.addProperty("category", categoryName(v.category_id));
            o.addProperty("distance", String.format(Locale.US, "%.2f",
                    distanceKm(lat, lon, Double.parseDouble(v.latitude), Double.parseDouble(v.longitude))));
            o.addProperty("vendor_photo", url() + "/photo/" + v.vendor_id);
            found.add(o);
        }
        if (found.isEmpty()) return fail("No vendor found");
        found.sort(Comparator.comparingDouble(o -> Double.parseDouble(o.get("distance").getAsString())));
        return ok("Nearest vendors", found);
    }

    private Map<String, Object> timeSlots(Map<String, String> f) {
        Vendor v = vendor(f.get("vendor_id"));
        if (v == null) return fail("Vendor not found");
        String date = parseDate(f.get("selected_date"));
        if (date == null) return fail("Invalid date");
        return ok("Time slots", v.time_slots.stream().filter(s -> !booked(v, date, s.time_id))
                .collect(Collectors.toList()));
    }

    private Map<String, Object> book(Map<String, String> f, User u) {
        Vendor v = vendor(f.get("vendor_id"));
        if (v == null) return fail("Vendor not found");
        String date = parseDate(f.get("booking_date"));
        if (date == null) return fail("Invalid date");
        if (slot(v, f.get("time_id")) == null) return fail("Time slot not found");
        if (addressOf(u, f.get("address_id")) == null) return fail("Address not found");
        if (booked(v, date, f.get("time_id"))) return fail("This time slot is already booked");
        Booking b = new Booking();
        b.booking_id = nextId();
        b.user_id = u.user_id;
        b.vendor_id = v.vendor_id;
        b.booking_date = date;
        b.time_id = f.get("time_id");
        b.address_id = f.get("address_id");
        b.payment_amount = v.price_per_hour;
        b.payment_type = "";
        b.booking_status = "pending";
        data.bookings.add(b);
        return ok("Booking request sent", null);
    }

    private Map<String, Object> history(User u) {
        Map<String, List<Map<String, String>>> split = new LinkedHashMap<>();
        for (String part : Arrays.asList("pending", "confirmed", "finished")) {
            split.put(part, new ArrayList<>());
        }
        for (Booking b : data.bookings) {
            if (!b.user_id.equals(u.user_id)) continue;
            Vendor v = vendor(b.vendor_id);
            Map<String, String> item = new LinkedHashMap<>();
            item.put("booking_id", b.booking_id);
            item.put("vendor_id", b.vendor_id);
            item.put("vendor_name", v.firstname + " " + v.lastname);
            item.put("service", categoryName(v.category_id));
            item.put("booking_date", b.booking_date);
            item.put("time_slot", slot(v, b.time_id).time_slot_value);
            item.put("payment_amount", b.payment_amount);
            item.put("payment_type", b.payment_type);
            item.put("booking_status", b.booking_status);
            String part = b.booking_status.equals("pending") || b.booking_status.equals("confirmed")
                    ? b.booking_status : "finished";
            split.get(part).add(item);
        }
        return ok("Booking history", split);
    }

    private Map<String, Object> completePayment(Map<String, String> f, User u) {
        Booking b = data.bookings.stream().filter(x -> x.booking_id.equals(f.get("booking_id"))
                && x.user_id.equals(u.user_id)).findFirst().orElse(null);
        if (b == null) return fail("Booking not found");
        if (!b.booking_status.equals("confirmed")) return fail("This booking is not awaiting payment");
        b.booking_status = "completed";
        b.payment_type = "card";
        return ok("Payment completed", null);
    }

    private Map<String, Object> rateVendor(Map<String, String> f) {
        Vendor v = vendor(f.get("vendor_id"));
        if (v == null) return fail("Vendor not found");
        double rating;
        try {
            rating = Double.parseDouble(f.getOrDefault("rating", ""));
        } catch (NumberFormatException e) {
            rating = -1;
        }
        if (!(rating >= 0 && rating <= 5)) return fail("Invalid rating");
        v.ratings.add(rating);
        v.rating = String.format(Locale.US, "%.1f",
                v.ratings.stream().mapToDouble(Double::doubleValue).average().orElse(rating));
        return ok("Thank you for your feedback", null);
    }

    /** The JSON body of an answer: status, message and, when given, data. */
    private static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", "success");
        body.put("message", message);
        if (data != null) {
            body.put("data", data);
        }
        return body;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> body = ok(message, null);
        body.put("status", "fail");
        return body;
    }

    private String nextId() {
        return String.valueOf(++lastId);
    }

    private User userById(String id) {
        return data.users.stream().filter(u -> u.user_id.equals(id)).findFirst().orElse(null);
    }

    private User userByEmail(String email) {
        return email == null ? null : data.users.stream()
                .filter(u -> u.email.equalsIgnoreCase(email.trim())).findFirst().orElse(null);
    }

    private List<Address> addressesOf(User u) {
        return data.addresses.stream().filter(a -> a.user_id.equals(u.user_id)).collect(Collectors.toList());
    }

    private Address addressOf(User u, String addressId) {
        return addressesOf(u).stream().filter(a -> a.address_id.equals(addressId)).findFirst().orElse(null);
    }

    private Vendor vendor(String vendorId) {
        return data.vendors.stream().filter(v -> v.vendor_id.equals(vendorId)).findFirst().orElse(null);
    }

    private static Slot slot(Vendor v, String timeId) {
        return v.time_slots.stream().filter(s -> s.time_id.equals(timeId)).findFirst().orElse(null);
    }

    /** Whether the vendor has a booking of that day and slot that is not cancelled. */
    private boolean booked(Vendor v, String date, String timeId) {
        return data.bookings.stream().anyMatch(b -> b.vendor_id.equals(v.vendor_id) && b.booking_date.equals(date)
                && b.time_id.equals(timeId) && !b.booking_status.equals("cancelled"));
    }

    private String categoryName(String categoryId) {
        return data.categories.stream().filter(c -> c.category_id.equals(categoryId))
                .map(c -> c.category_name).findFirst().orElse("");
    }

    private static boolean anyBlank(Map<String, String> f, String... fields) {
        return Arrays.stream(fields).anyMatch(field -> f.getOrDefault(field, "").trim().isEmpty());
    }

    /** A dd-MM-yyyy date written back in that form (so "1-2-2030" is "01-02-2030"), or null. */
    private static String parseDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = text == null ? null : format.parse(text, position);
        return date == null || position.getIndex() != text.length() ? null : format.format(date);
    }

    /** Great-circle distance by the haversine formula, in km. */
    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    private static Map<String, String> readForm(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private void sendPhoto(HttpExchange ex, String vendorId) throws IOException {
        if (vendor(vendorId) == null || !Files.exists(photo)) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "image/png", Files.readAllBytes(photo));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
