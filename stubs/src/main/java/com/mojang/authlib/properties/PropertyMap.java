// Stand-in for the host: Minecraft 1.21.1.
package com.mojang.authlib.properties;

/**
 * Holds no properties, unlike authlib's multimap.
 */
public class PropertyMap {
    @Override
    public String toString() {
        return "{}";
    }
}
