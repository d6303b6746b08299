/*
 * Stand-in for Bukkit's YamlConfiguration: loads a YAML file (through snakeyaml); a missing or empty file loads as empty.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    private YamlConfiguration(Map<String, Object> map) {
        super(map);
    }

    public static YamlConfiguration loadConfiguration(File file) {
        if (file.length() == 0) {
            return new YamlConfiguration(new LinkedHashMap<>());
        }
        try (Reader reader = new FileReader(file)) {
            return new YamlConfiguration(stringKeys(new Yaml().load(reader)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** YAML reads keys such as 0 as numbers; paths name them as text. */
    private static Map<String, Object> stringKeys(Map<?, ?> yaml) {
        Map<String, Object> map = new LinkedHashMap<>();
        yaml.forEach((key, value) -> map.put(String.valueOf(key), value instanceof Map<?, ?> m ? stringKeys(m) : value));
        return map;
    }
}
