// Stand-in for Bukkit's YamlConfiguration: loads and saves through SnakeYAML, as a server does.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import org.yaml.snakeyaml.*;

public class YamlConfiguration extends FileConfiguration {
    /** A missing file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) try (Reader in = new FileReader(file, StandardCharsets.UTF_8)) {
            Map<String, Object> values = new Yaml().load(in);
            if (values != null) config.map.putAll(values);
        } catch (IOException e) { throw new UncheckedIOException(e); }
        return config;
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer out = new FileWriter(file, StandardCharsets.UTF_8)) { new Yaml(options).dump(map, out); }
    }
}
