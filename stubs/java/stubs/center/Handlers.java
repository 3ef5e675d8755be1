// Stand-in for the center server's services: registers each group of commands.
package stubs.center;

final class Handlers {

    private Handlers() {
    }

    static void registerAll(CenterServer server) {
        AccountHandlers.register(server);
    }
}
