/* Part of the backend stand-in (see Backend): its state in memory, as tables of rows, seeded from seed.json. */
package backend;

import com.google.gson.reflect.TypeToken;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {
    public final Map<String, List<Map<String, Object>>> tables;

    Store(Path seed) throws Exception {
        tables = Backend.GSON.fromJson(Backend.read(seed),
                new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>() { }.getType());
    }

    /** A table, made empty when it is new. */
    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row whose field equals the value (compared as strings), or null. */
    public Map<String, Object> find(String table, String field, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (Objects.equals(String.valueOf(row.get(field)), String.valueOf(value))) return row;
        }
        return null;
    }

    public List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> p) {
        return table(table).stream().filter(p).collect(Collectors.toList());
    }

    /** Adds a row with the next id (a string, as the backend gives ids) and returns it. */
    public Map<String, Object> insert(String table, Map<String, Object> row) {
        int max = 0;
        for (Map<String, Object> r : table(table)) max = Math.max(max, Req.num(r.get("id")));
        Map<String, Object> copy = new LinkedHashMap<>();
        copy.put("id", String.valueOf(max + 1));
        copy.putAll(row);
        table(table).add(copy);
        return copy;
    }

    /** A row's list field (its images, say), empty when absent. */
    @SuppressWarnings("unchecked")
    public static List<Object> list(Map<String, Object> row, String field) {
        return row.get(field) instanceof List ? (List<Object>) row.get(field) : new ArrayList<>();
    }

    /** The rows, the last added first. */
    public static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> copy = new ArrayList<>(rows);
        java.util.Collections.reverse(copy);
        return copy;
    }

    /** A field as a string, "" when absent. */
    public static String string(Map<String, Object> row, String field) {
        Object v = row == null ? null : row.get(field);
        return v == null ? "" : v instanceof Double && (Double) v == Math.rint((Double) v) ? String.valueOf(((Double) v).longValue()) : String.valueOf(v);
    }
}
