// Stand-in for Bukkit's FileConfiguration: a configuration that lives in a file (see YamlConfiguration).
package org.bukkit.configuration.file;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
}
