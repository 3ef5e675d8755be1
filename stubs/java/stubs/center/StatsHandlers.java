// Stand-in for the center server's services: the commands of one area (see register).
package stubs.center;

final class StatsHandlers {

    private StatsHandlers() {
    }

    static void register(CenterServer server) {
    }
}
