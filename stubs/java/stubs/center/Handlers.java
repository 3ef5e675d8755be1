// Stand-in for the center server's services: registers each group of commands.
package stubs.center;

final class Handlers {

    private Handlers() {
    }

    static void registerAll(CenterServer server) {
        AccountHandlers.register(server);
        SyncHandlers.register(server);
        HomeHandlers.register(server);
        CourseHandlers.register(server);
        CreateHandlers.register(server);
        ActHandlers.register(server);
        StatsHandlers.register(server);
        DetailHandlers.register(server);
        ResourceHandlers.register(server);
        MeHandlers.register(server);
    }
}
