// Plain stand-in for Minecraft's MutableComponent (Minecraft is the host, served by no registry here).
package net.minecraft.network.chat;

public class MutableComponent implements Component {
    private final StringBuilder text;

    MutableComponent(String text) {
        this.text = new StringBuilder(text);
    }

    public MutableComponent append(Component component) {
        return append(component.getString());
    }

    public MutableComponent append(String literal) {
        text.append(literal);
        return this;
    }

    @Override
    public String getString() {
        return text.toString();
    }
}
