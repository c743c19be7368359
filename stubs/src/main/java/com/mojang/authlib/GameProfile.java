// Stand-in for the host: Minecraft 1.21.1.
package com.mojang.authlib;

/**
 * No id here, unlike authlib's, which also holds a UUID.
 */
public record GameProfile(String getName) {
}
