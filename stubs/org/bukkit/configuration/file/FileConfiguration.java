// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FileConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private boolean copyDefaults;
    private List<String> header = List.of();

    public FileConfiguration(Map<String, Object> read) {
        if (read != null) {
            values.putAll(read);
        }
    }

    public FileConfiguration options() {
        return this;
    }

    public void copyDefaults(boolean value) {
        copyDefaults = value;
    }

    public void setHeader(List<String> lines) {
        header = lines;
    }

    public String saveToString() {
        Map<String, Object> written = new LinkedHashMap<>(values);
        if (copyDefaults) {
            defaults.forEach(written::putIfAbsent);
        }
        StringBuilder text = new StringBuilder();
        header.forEach(line -> text.append("# ").append(line).append('\n'));
        // Writes each value flat with toString, so nested sections or lists would not come out as
        // YAML the way Bukkit's saveToString writes them.
        written.forEach((path, value) -> text.append(path).append(": ").append(value).append('\n'));
        return text.toString();
    }

    public int getInt(String path, int def) {
        return values.get(path) instanceof Number number ? number.intValue() : def;
    }

    public double getDouble(String path, double def) {
        return values.get(path) instanceof Number number ? number.doubleValue() : def;
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }
}
