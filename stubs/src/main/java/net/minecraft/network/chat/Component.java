// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.network.chat;

public class Component {
    private final StringBuilder text;

    private Component(String text) {
        this.text = new StringBuilder(text);
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public Component append(Component other) {
        return append(other.getString());
    }

    public Component append(String other) {
        text.append(other);
        return this;
    }

    public String getString() {
        return text.toString();
    }

    /**
     * Unlike Minecraft, whose toString shows the component's structure, this returns the plain
     * text.
     */
    @Override
    public String toString() {
        return getString();
    }
}
