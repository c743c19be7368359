// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String getPath) {
    /**
     * No character check here, unlike Minecraft, which throws on an invalid namespace or path.
     */
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + getPath;
    }
}
