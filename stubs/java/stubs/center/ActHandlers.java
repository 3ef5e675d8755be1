// Stand-in for the center server's services: the commands of one area (see register).
package stubs.center;

final class ActHandlers {

    private ActHandlers() {
    }

    static void register(CenterServer server) {
    }
}
