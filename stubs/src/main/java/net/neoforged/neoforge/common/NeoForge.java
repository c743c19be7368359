// Stand-in for the host: NeoForge 21.1.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    // Built afresh by the server at each start.
    public static IEventBus EVENT_BUS;
}
